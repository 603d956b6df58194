/*
 * Carries one place category, a numeric id and a name, filled by Gson from JSON and passed between
 * Android components as a Parcelable. The parcel holds bare values with no names, so writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.galrafen.cities.bin.city_place_category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BinRespGetCityPlaceCategoriesData implements Parcelable {

    @SerializedName("placeCategoryId")
    @Expose
    private Integer placeCategoryId;
    @SerializedName("placeCategoryName")
    @Expose
    private String placeCategoryName;

    public Integer getPlaceCategoryId() {
        return placeCategoryId;
    }

    public void setPlaceCategoryId(Integer placeCategoryId) {
        this.placeCategoryId = placeCategoryId;
    }

    public String getPlaceCategoryName() {
        return placeCategoryName;
    }

    public void setPlaceCategoryName(String placeCategoryName) {
        this.placeCategoryName = placeCategoryName;
    }


    /**
     * Android calls this to rebuild single instances and arrays of them from a parcel.
     */
    public static final Parcelable.Creator<BinRespGetCityPlaceCategoriesData> CREATOR = new Parcelable.Creator<BinRespGetCityPlaceCategoriesData>() {
        @Override
        public BinRespGetCityPlaceCategoriesData createFromParcel(Parcel in) {
            return new BinRespGetCityPlaceCategoriesData(in);
        }

        @Override
        public BinRespGetCityPlaceCategoriesData[] newArray(int size) {
            return new BinRespGetCityPlaceCategoriesData[size];
        }
    };

    public BinRespGetCityPlaceCategoriesData(Parcel in) {
        // A leading byte of 0 means the id was null and no int follows; the name is read next, in
        // the same order writeToParcel uses.
        placeCategoryId = in.readByte() == 0x00 ? null : in.readInt();
        placeCategoryName = in.readString();
    }

    public BinRespGetCityPlaceCategoriesData() {
    }


    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag byte lets the nullable Integer survive: an id of 7 is written as byte 1 then
        // int 7, while a null id is written as byte 0 alone, with the name after it in both cases.
        if (placeCategoryId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(placeCategoryId);
        }
        dest.writeString(placeCategoryName);
    }

}
