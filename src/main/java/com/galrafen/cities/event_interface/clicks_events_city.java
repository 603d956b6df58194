/*
 * Click callbacks for a city entry; each gets the clicked view, its list position and that city's
 * data.
 */
package com.galrafen.cities.event_interface;

import android.view.View;

import com.galrafen.cities.bin.city.BinRespGetCityData;

public interface clicks_events_city {
    void onClickOfDownloadView(View v, int pos, BinRespGetCityData binRespGetCityData);

    void onClickOfImageView(View v, int pos, BinRespGetCityData binRespGetCityData);

}
