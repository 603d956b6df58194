// Stand-in for OSMBonusPack overlays, written for this project: only the members the app calls, handed on to osmdroid's own overlays.
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.views.MapView;

public abstract class InfoWindow extends org.osmdroid.views.overlay.infowindow.InfoWindow
{
    public InfoWindow(int layoutResId, MapView mapView)
    {
        super(layoutResId, mapView);
    }
}
