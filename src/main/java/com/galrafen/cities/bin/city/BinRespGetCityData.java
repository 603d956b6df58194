/*
 * Gson fills one city of the list response into this object. Because it is Serializable, it can be
 * put into an Intent or Bundle, and the receiver reads back a copy.
 */
package com.galrafen.cities.bin.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the city list. Serializable, as it travels to CityDetails in a Bundle.
 */
public class BinRespGetCityData implements Serializable {

    /**
     * A fixed id keeps objects written by one build readable by another after compatible field
     * changes. Without it, a recompile that shifts the computed id makes deserialization throw
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so a missing cityId reads as 0.
     */
    @SerializedName("cityId")
    @Expose
    private int cityId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("backgroundImg")
    @Expose
    private String backgroundImg;
    /**
     * A primitive boolean, false when the key is absent. Gson reads fields directly, so the
     * isPurchased/setIsPurchased accessor names play no part in parsing.
     */
    @SerializedName("isPurchased")
    @Expose
    private boolean isPurchased;
    @SerializedName("mapZipFilename")
    @Expose
    private String mapZipFilename;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public String getMapZipFilename() {
        return mapZipFilename;
    }

    public void setMapZipFilename(String mapZipFilename) {
        this.mapZipFilename = mapZipFilename;
    }
}
