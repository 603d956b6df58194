/*
 * Request body for submitting a rating; Gson writes the place id, user id and rating value under
 * the JSON keys in the annotations.
 */
package com.galrafen.cities.bin.city_place_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BinReqSubmitRating {

    @SerializedName("cityPlaceId")
    @Expose
    private Integer cityPlaceId;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * This is a boxed Float, so an unset rating stays null, and Gson leaves null fields out of its
     * JSON by default.
     */
    @SerializedName("ratingValue")
    @Expose
    private Float ratingValue;

    public Integer getCityPlaceId() {
        return cityPlaceId;
    }

    public void setCityPlaceId(Integer cityPlaceId) {
        this.cityPlaceId = cityPlaceId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Float getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(Float ratingValue) {
        this.ratingValue = ratingValue;
    }
}
