/*
 * Defines the maps receive permission name as a constant for lookup.
 */
package com.galrafen;

public final class Manifest
{
    public static final class permission
    {
        public static final String MAPS_RECEIVE = "com.myapp.android.locationapi.maps.permission.MAPS_RECEIVE";
    }
}
