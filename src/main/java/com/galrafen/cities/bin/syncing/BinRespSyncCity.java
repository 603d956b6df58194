package com.galrafen.cities.bin.syncing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for a city sync: a status (1 is success) and the sync data.
 */
public class BinRespSyncCity {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("result")
    @Expose
    private BinRespSyncCityData result;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BinRespSyncCityData getResult() {
        return result;
    }

    public void setResult(BinRespSyncCityData result) {
        this.result = result;
    }
}
