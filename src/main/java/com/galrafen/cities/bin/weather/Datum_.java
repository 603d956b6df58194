/*
 * Maps one day of the forecast's daily data; every field is boxed, so a key missing from the reply
 * is left null.
 */
package com.galrafen.cities.bin.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the "daily" block of a forecast.io reply.
 */
public class Datum_ {

    // Seconds since the epoch (start of the day).
    @SerializedName("time")
    @Expose
    private Long time;
    @SerializedName("icon")
    @Expose
    private String icon;
    // Fahrenheit.
    @SerializedName("apparentTemperatureMax")
    @Expose
    private Double apparentTemperatureMax;
    /**
     * Given in the same units as the max; may be null when the reply leaves it out.
     */
    @SerializedName("apparentTemperatureMin")
    @Expose
    private Double apparentTemperatureMin;

    /**
     * In seconds, so multiply by 1000 for Java millisecond times: 1500000000 becomes
     * 1500000000000.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public void setApparentTemperatureMax(Double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
    }

    public Double getApparentTemperatureMin() {
        return apparentTemperatureMin;
    }

    public void setApparentTemperatureMin(Double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }
}
