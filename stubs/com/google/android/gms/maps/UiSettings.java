// Stand-in for Google Maps (map renderer), written for this project: only the members the app calls.
package com.google.android.gms.maps;

/**
 * Each setter only records a flag that nothing reads, unlike Google Maps, where these show or hide
 * the map's controls and gestures.
 */
public final class UiSettings
{
    private boolean myLocationButtonEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean zoomControlsEnabled;
    private boolean indoorLevelPickerEnabled = true;
    private boolean compassEnabled = true;

    UiSettings()
    {
    }

    public void setMyLocationButtonEnabled(boolean enabled)
    {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled)
    {
        zoomGesturesEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled)
    {
        mapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled)
    {
        zoomControlsEnabled = enabled;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled)
    {
        indoorLevelPickerEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled)
    {
        compassEnabled = enabled;
    }
}
