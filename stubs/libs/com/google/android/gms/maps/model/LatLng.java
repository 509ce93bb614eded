// Stand-in for Google Play services maps (com.google.android.gms.maps.model.LatLng), written for this project.
package com.google.android.gms.maps.model;

/** A point in degrees: latitude clamped to -90..90, longitude wrapped into -180..180. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * There is no equals or hashCode, so two equal points are unequal here, unlike Google Maps.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = (-180.0 <= longitude && longitude < 180.0)
                ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }
}
