/*
 * Gson-mapped envelope of a city list response, holding a numeric status, a message, whether a
 * further page exists, and the page's cities as BinRespGetCityData items. Fields are bound by the
 * JSON keys named in @SerializedName.
 */
package com.galrafen.cities.bin.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class BinRespGetCityStatus {

    /**
     * Integer, so this is null when the response has no status key.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * The key is spelled "messsage" with three s letters and must match the JSON as sent.
     */
    @SerializedName("messsage")
    @Expose
    private String messsage;
    /**
     * A Boolean wrapper, null when absent, so using it directly in a condition unboxes it and
     * throws.
     */
    @SerializedName("hasNextPage")
    @Expose
    private Boolean hasNextPage;
    /**
     * Starts empty, so a response without "result" gives an empty list of cities.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<BinRespGetCityData> result = new ArrayList<BinRespGetCityData>();

    /**
     * @return The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return The messsage
     */
    public String getMesssage() {
        return messsage;
    }

    /**
     * @param messsage The messsage
     */
    public void setMesssage(String messsage) {
        this.messsage = messsage;
    }

    /**
     * @return The hasNextPage
     */
    public Boolean getHasNextPage() {
        return hasNextPage;
    }

    /**
     * @param hasNextPage The hasNextPage
     */
    public void setHasNextPage(Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * @return The result
     */
    public ArrayList<BinRespGetCityData> getResult() {
        // Returns the live list, so changes made by the caller affect this response object.
        return result;
    }

    /**
     * @param result The result
     */
    public void setResult(ArrayList<BinRespGetCityData> result) {
        this.result = result;
    }

}
