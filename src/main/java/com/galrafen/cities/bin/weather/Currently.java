package com.galrafen.cities.bin.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "currently" block of a forecast.io reply.
 */
public class Currently {

    // Seconds since the epoch.
    @SerializedName("time")
    @Expose
    private Long time;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
