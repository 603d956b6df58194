/*
 * Gson fills this wrapper. The status is a boxed Integer, so it is null when the key is absent.
 * The result starts as an empty list, so a reply without "result" still gives an empty list,
 * although setResult can replace it with null.
 */
package com.galrafen.weatherforecast.bin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Envelope for the weather cities: a status (1 is success) and the cities.
 */
public class BinRespGetCitiesWeatherStatus {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("result")
    @Expose
    private ArrayList<BinRespGetCitiesWeatherData> result = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public ArrayList<BinRespGetCitiesWeatherData> getResult() {
        return result;
    }

    public void setResult(ArrayList<BinRespGetCitiesWeatherData> result) {
        this.result = result;
    }
}
