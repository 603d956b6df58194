/*
 * Holds one place from a city's place list, filled by Gson from the JSON keys named in each
 * @SerializedName. It can also be written to and rebuilt from a Parcel through writeToParcel, the
 * Parcel constructor and CREATOR. Both sides use the same fixed field order: placeId first behind
 * a presence byte, then four strings, two doubles and distanceInMeters. Any field that is added or
 * moved must change both sides the same way.
 */
package com.galrafen.cities.bin.cityplaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place of a city's place list. Parcelable, as lists of places travel in Bundles.
 */
public class BinRespGetCityPlacesByCityIdData implements Parcelable {

    /**
     * Boxed so that a reply without placeId leaves it null; the Parcel code keeps that null with a
     * flag byte.
     */
    @SerializedName("placeId")
    @Expose
    private Integer placeId;
    @SerializedName("placeName")
    @Expose
    private String placeName;
    @SerializedName("placeType")
    @Expose
    private String placeType;
    @SerializedName("introduction")
    @Expose
    private String introduction;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Primitive, so a missing coordinate reads as 0.0, which cannot be told apart from a real 0°
     * latitude or longitude.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    // Set on the device for the offline Nearby sort; the server does not send it.
    private float distanceInMeters;

    public Integer getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Integer placeId) {
        this.placeId = placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDistanceInMeters() {
        return distanceInMeters;
    }

    public void setDistanceInMeters(float distanceInMeters) {
        this.distanceInMeters = distanceInMeters;
    }

    /**
     * Android uses this to rebuild places from a Bundle; newArray lets it size arrays of them.
     */
    public static final Parcelable.Creator<BinRespGetCityPlacesByCityIdData> CREATOR = new Parcelable.Creator<BinRespGetCityPlacesByCityIdData>() {
        @Override
        public BinRespGetCityPlacesByCityIdData createFromParcel(Parcel in) {
            return new BinRespGetCityPlacesByCityIdData(in);
        }

        @Override
        public BinRespGetCityPlacesByCityIdData[] newArray(int size) {
            return new BinRespGetCityPlacesByCityIdData[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public BinRespGetCityPlacesByCityIdData(Parcel in) {
        // Reads the flag byte that writeToParcel wrote: 0 means null and no int follows; any other
        // value means the next int is the id. For example, id 42 is stored as byte 1 then int 42.
        placeId = in.readByte() == 0x00 ? null : in.readInt();
        placeName = in.readString();
        placeType = in.readString();
        introduction = in.readString();
        image = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Read last because it is written last; if the order differs, every field after the change
        // is misread.
        distanceInMeters = in.readFloat();
    }

    public BinRespGetCityPlacesByCityIdData() {
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no null int, so a byte flag comes first: 0 alone for null, or 1 followed by
        // the value.
        if (placeId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(placeId);
        }
        dest.writeString(placeName);
        dest.writeString(placeType);
        dest.writeString(introduction);
        dest.writeString(image);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(distanceInMeters);
    }
}
