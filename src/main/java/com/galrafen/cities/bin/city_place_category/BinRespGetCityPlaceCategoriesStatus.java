/*
 * Gson target for the category response, wrapping the list under the key result.
 */
package com.galrafen.cities.bin.city_place_category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Envelope for the place categories: a status (1 is success) and the categories.
 */
public class BinRespGetCityPlaceCategoriesStatus {

    /**
     * Boxed, so a missing status stays null.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * The list starts empty, so a response without a result key leaves an empty list. An explicit
     * JSON null replaces it with null.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<BinRespGetCityPlaceCategoriesData> result = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public ArrayList<BinRespGetCityPlaceCategoriesData> getResult() {
        return result;
    }

    public void setResult(ArrayList<BinRespGetCityPlaceCategoriesData> result) {
        this.result = result;
    }
}
