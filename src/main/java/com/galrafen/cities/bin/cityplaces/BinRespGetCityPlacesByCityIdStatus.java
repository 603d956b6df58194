/*
 * Models a paged response of city places; Gson fills the status code, message, next-page flag and
 * list of places from the JSON keys shown.
 */
package com.galrafen.cities.bin.cityplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BinRespGetCityPlacesByCityIdStatus {


    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("hasNextPage")
    @Expose
    private Boolean hasNextPage;
    /**
     * Starts as an empty list, so getResult returns an empty list rather than null when the key is
     * absent; an explicit JSON null or setResult(null) replaces it with null.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<BinRespGetCityPlacesByCityIdData> result = new ArrayList<>();


    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public ArrayList<BinRespGetCityPlacesByCityIdData> getResult() {
        return result;
    }

    public void setResult(ArrayList<BinRespGetCityPlacesByCityIdData> result) {
        this.result = result;
    }


}
