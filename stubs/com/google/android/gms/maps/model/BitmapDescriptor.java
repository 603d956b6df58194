// Stand-in for Google Maps (map renderer), written for this project: only the members the app calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor
{
    private final int resourceId;

    BitmapDescriptor(int resourceId)
    {
        this.resourceId = resourceId;
    }

    public int getResourceId()
    {
        return resourceId;
    }
}
