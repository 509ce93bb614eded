// Stand-in for Google Play services maps, street view (com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback), written for this project.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
