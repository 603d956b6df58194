/*
 * Callbacks for a tapped image, with its position and data, and for a changed rating value.
 */
package com.galrafen.cities.event_interface;

import android.view.View;

import com.galrafen.cities.bin.city.BinRespGetCityData;

public interface clicks_events_city_places {
    void onClickOfImageView(View v, int pos, BinRespGetCityData binRespGetCityEventData);

    void onClickOfRatingBar(float rating);
}
