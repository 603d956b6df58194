package com.galrafen.cities.bin.city_place_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for a rating submission: a status (1 is success) and the place's new rating.
 */
public class BinRespSubmitRatingStatus {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("result")
    @Expose
    private BinRespSubmitRatingData result;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BinRespSubmitRatingData getResult() {
        return result;
    }

    public void setResult(BinRespSubmitRatingData result) {
        this.result = result;
    }
}
