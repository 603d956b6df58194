/*
 * Holds one phrase pair that Gson fills from JSON and that Android can flatten into a Parcel.
 * writeToParcel writes the two strings, and CREATOR rebuilds the object through the Parcel
 * constructor. The no-arg constructor lets Gson and callers build an empty one.
 */
package com.galrafen.cities.bin.city_place_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A phrase of a place (name and meaning). Parcelable, as the list travels to the phrase screen
 * in a Bundle.
 */
public class PhraseList implements Parcelable {

    @SerializedName("phraseName")
    @Expose
    private String phraseName;
    @SerializedName("phraseDescription")
    @Expose
    private String phraseDescription;

    public String getPhraseName() {
        return phraseName;
    }

    public void setPhraseName(String phraseName) {
        this.phraseName = phraseName;
    }

    public String getPhraseDescription() {
        return phraseDescription;
    }

    public void setPhraseDescription(String phraseDescription) {
        this.phraseDescription = phraseDescription;
    }

    /**
     * Must be a public static field named CREATOR, because Android finds it by that name when
     * unparcelling, as in getParcelableArrayList.
     */
    public static final Parcelable.Creator<PhraseList> CREATOR = new Parcelable.Creator<PhraseList>() {
        @Override
        public PhraseList createFromParcel(Parcel in) {
            return new PhraseList(in);
        }

        @Override
        public PhraseList[] newArray(int size) {
            // Returns an array of nulls, sized for the framework to fill.
            return new PhraseList[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public PhraseList(Parcel in) {
        phraseName = in.readString();
        phraseDescription = in.readString();
    }

    public PhraseList() {
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are among the fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip. A new field needs a write here and a read in the Parcel constructor at the
        // same position.
        dest.writeString(phraseName);
        dest.writeString(phraseDescription);
    }
}
