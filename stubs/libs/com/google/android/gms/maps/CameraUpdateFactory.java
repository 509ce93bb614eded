// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdateFactory), written for this project.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((from, width, height) -> position, false);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(target, zoom, from.tilt, from.bearing), false);
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(from.target, zoom, from.tilt, from.bearing), false);
    }

    /** Centres the bounds and takes the highest zoom at which they fit the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // The true flag marks this update as needing the view's size. The real API instead throws
        // IllegalStateException if this update is used before the map has been laid out.
        return new CameraUpdate((from, width, height) -> {
            double west = Projection.worldX(bounds.southwest.longitude), east = Projection.worldX(bounds.northeast.longitude);
            double north = Projection.worldY(bounds.northeast.latitude), south = Projection.worldY(bounds.southwest.latitude);
            double fit = Math.min(Math.max(1, width - 2 * padding) / ((east - west) * 256),
                    Math.max(1, height - 2 * padding) / ((south - north) * 256));
            float zoom = (float) (Math.log(fit) / Math.log(2));
            return new CameraPosition(Projection.fromWorld((west + east) / 2, (north + south) / 2), zoom, 0, 0);
        }, true);
    }
}
