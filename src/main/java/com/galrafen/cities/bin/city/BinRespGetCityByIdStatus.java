package com.galrafen.cities.bin.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for one city's details: a status (1 is success), a message and the city.
 */
public class BinRespGetCityByIdStatus {

    @SerializedName("status")
    @Expose
    private Integer status;
    // The JSON key is "messsage" with three s's.
    @SerializedName("messsage")
    @Expose
    private String messsage;
    @SerializedName("result")
    @Expose
    private BinRespGetCityByIdData result;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMesssage() {
        return messsage;
    }

    public void setMesssage(String messsage) {
        this.messsage = messsage;
    }

    public BinRespGetCityByIdData getResult() {
        return result;
    }

    public void setResult(BinRespGetCityByIdData result) {
        this.result = result;
    }
}
