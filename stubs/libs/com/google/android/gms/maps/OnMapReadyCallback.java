// Stand-in for Google Play services maps (com.google.android.gms.maps.OnMapReadyCallback), written for this project.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
