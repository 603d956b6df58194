// Stand-in for Google Maps (map renderer), written for this project: only the members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback
{
    void onMapReady(GoogleMap googleMap);
}
