/*
 * Gson maps each field from the JSON key of the same name, and @Expose keeps the field when Gson
 * is set to skip unannotated fields. Latitude and longitude are primitive doubles, so a missing
 * key leaves 0.0 rather than null, while a missing name or country stays null.
 */
package com.galrafen.weatherforecast.bin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city offered for the weather forecast and time zone screens, with its coordinates.
 */
public class BinRespGetCitiesWeatherData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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
}
