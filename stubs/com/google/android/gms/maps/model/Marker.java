// Stand-in for Google Maps (map renderer), written for this project: only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * A marker on a GoogleMap; the map that made it takes it off in remove().
 */
public abstract class Marker
{
    private final LatLng position;

    protected Marker(LatLng position)
    {
        this.position = position;
    }

    public LatLng getPosition()
    {
        return position;
    }

    public abstract void remove();
}
