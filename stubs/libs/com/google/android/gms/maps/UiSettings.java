// Stand-in for Google Play services maps (com.google.android.gms.maps.UiSettings), written for this project.
package com.google.android.gms.maps;

/** Which controls the map shows; the stand-in's plain view draws none, it keeps the settings. */
public final class UiSettings {
    private boolean compass = true, myLocationButton = true, rotateGestures = true, zoomControls;

    UiSettings() {
    }

    /**
     * The setters only store flags that nothing here reads; in Google Maps they show or hide the
     * control.
     */
    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
