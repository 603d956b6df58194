/*
 * Shows an osmdroid bonuspack info window over a map marker, with the place name and type taken
 * from the marker's related object. Tapping the window passes that object to the
 * OnOfflineInfoWindowClicked callback and then closes the window.
 */
package com.galrafen.cities.offlineOsmMap;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.cities.bin.cityplaces.BinRespGetCityPlacesByCityIdData;

import org.osmdroid.bonuspack.overlays.InfoWindow;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.views.MapView;

public class BasicInfoWindow extends InfoWindow {

    Activity activity;
    Marker markerRef;
    OnOfflineInfoWindowClicked onOfflineInfoWindowClicked;

    public BasicInfoWindow(Activity activity, int layoutResId, MapView mapView, OnOfflineInfoWindowClicked onOfflineInfoWindowClicked) {
        super(layoutResId, mapView);
        this.activity = activity;
        this.onOfflineInfoWindowClicked = onOfflineInfoWindowClicked;
    }


    @Override
    public void onOpen(Object item) {

        // The marker goes into a field because the click listener runs later and reads it from
        // there, so it always sees the marker from the most recent onOpen.
        markerRef = (Marker) item;


        // The layout id given to the constructor must contain these view ids; otherwise
        // findViewById returns null and the calls below fail.
        LinearLayout mllParent = (LinearLayout) getView().findViewById(R.id.llParent);
        TextView mtxtPlaceNameInfoWindow = (TextView) getView().findViewById(R.id.txtPlaceNameInfoWindow);
        TextView mtxtCityTypeInfoWindow = (TextView) getView().findViewById(R.id.txtCityTypeInfoWindow);
        RatingBar mratingBarInfoWindow = (RatingBar) getView().findViewById(R.id.ratingBarInfoWindow);


        // The marker's related object must be a BinRespGetCityPlacesByCityIdData; any other type
        // throws ClassCastException here.
        BinRespGetCityPlacesByCityIdData binMarker = (BinRespGetCityPlacesByCityIdData) markerRef.getRelatedObject();

        mtxtPlaceNameInfoWindow.setText(binMarker.getPlaceName());
        mtxtCityTypeInfoWindow.setText(binMarker.getPlaceType());

        mllParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback runs before close(), so the receiver gets the data while the window
                // is still showing.
                onOfflineInfoWindowClicked.getAssociatedData(markerRef.getRelatedObject());
                close();
            }
        });
    }

    @Override
    public void onClose() {

    }

}
