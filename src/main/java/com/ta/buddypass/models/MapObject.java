/*
 * Pairs a map coordinate with an address string; both are set only by the constructor and are read
 * back through getters.
 */
package com.ta.buddypass.models;

import com.google.android.gms.maps.model.LatLng;

public class MapObject {
    private LatLng latLng;
    private String adress;

    public MapObject(LatLng latLng, String adress) {
        this.latLng = latLng;
        this.adress = adress;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getAdress() {
        return adress;
    }
}
