// Stand-in for Google Maps' OnMapReadyCallback (map renderer, not usable here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
