// Stand-in for Google Maps' Marker (map renderer, not usable here): a marker the GoogleMap stand-in keeps.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
