/*
 * Holds the venue rating Gson reads from a submit-rating response; it is an Integer and stays null
 * when the key is absent.
 */
package com.galrafen.cities.bin.city_place_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BinRespSubmitRatingData {

    @SerializedName("newVenueRating")
    @Expose
    private Integer newVenueRating;

    public Integer getNewVenueRating() {
        return newVenueRating;
    }

    public void setNewVenueRating(Integer newVenueRating) {
        this.newVenueRating = newVenueRating;
    }
}
