/*
 * Receives the related object of the map info window the user tapped.
 */
package com.galrafen.cities.offlineOsmMap;

public interface OnOfflineInfoWindowClicked {

    void getAssociatedData(Object obj);
}
