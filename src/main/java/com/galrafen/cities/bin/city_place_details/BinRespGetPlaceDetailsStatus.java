/*
 * Gson target for the place-detail response, wrapping the place under the key result.
 */
package com.galrafen.cities.bin.city_place_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for a place's details: a status (1 is success) and the place.
 */
public class BinRespGetPlaceDetailsStatus {

    /**
     * Boxed, so a missing status is null. A test such as getStatus() == 1 unboxes it and throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Null when the result key is absent or null.
     */
    @SerializedName("result")
    @Expose
    private BinRespGetPlaceDetailsData result;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BinRespGetPlaceDetailsData getResult() {
        return result;
    }

    public void setResult(BinRespGetPlaceDetailsData result) {
        this.result = result;
    }
}
