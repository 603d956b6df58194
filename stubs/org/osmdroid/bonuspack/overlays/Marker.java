// Stand-in for OSMBonusPack overlays, written for this project: only the members the app calls, handed on to osmdroid's own overlays.
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.views.MapView;

public class Marker extends org.osmdroid.views.overlay.Marker
{
    public Marker(MapView mapView)
    {
        super(mapView);
    }
}
