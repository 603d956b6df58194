/*
 * Callback through which a caller receives a device Location.
 */
package com.galrafen.cities.event_interface;

import android.location.Location;

public interface Get_location {
    void getLatLong(Location location);
}
