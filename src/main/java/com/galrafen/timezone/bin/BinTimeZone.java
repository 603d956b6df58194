/*
 * Maps a Google Time Zone API reply for one location and time. The offsets are valid only when
 * status is "OK".
 */
package com.galrafen.timezone.bin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Google Time Zone API reply (/maps/api/timezone/json).
 */
public class BinTimeZone {

    // "OK" on success.
    @SerializedName("status")
    @Expose
    private String status;
    // Both offsets are in seconds.
    @SerializedName("rawOffset")
    @Expose
    private Integer rawOffset;
    /**
     * Local time is UTC plus rawOffset plus dstOffset. For example, rawOffset 19800 and dstOffset
     * 0 give UTC+5:30.
     */
    @SerializedName("dstOffset")
    @Expose
    private Integer dstOffset;
    /**
     * An IANA zone id such as "Asia/Kolkata", which java.util.TimeZone.getTimeZone accepts.
     */
    @SerializedName("timeZoneId")
    @Expose
    private String timeZoneId;
    @SerializedName("timeZoneName")
    @Expose
    private String timeZoneName;

    /**
     * Check this against "OK" before reading the other fields, which may be null on error.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getRawOffset() {
        return rawOffset;
    }

    public void setRawOffset(Integer rawOffset) {
        this.rawOffset = rawOffset;
    }

    public Integer getDstOffset() {
        return dstOffset;
    }

    public void setDstOffset(Integer dstOffset) {
        this.dstOffset = dstOffset;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }
}
