// Stand-in for Google Play services maps (com.google.android.gms.maps.Projection), written for this project.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Screen pixels for a camera and a view size: Web Mercator, 256 px per world tile at zoom 0, the
 * camera target in the middle of the view, turned by the bearing; tilt is not drawn.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }

    private double scale() {
        return 256.0 * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = (worldX(location.longitude) - worldX(camera.target.longitude)) * scale();
        double dy = (worldY(location.latitude) - worldY(camera.target.latitude)) * scale();
        double a = Math.toRadians(-camera.bearing);
        return new Point((int) Math.round(width / 2.0 + dx * Math.cos(a) - dy * Math.sin(a)),
                (int) Math.round(height / 2.0 + dx * Math.sin(a) + dy * Math.cos(a)));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = point.x - width / 2.0, sy = point.y - height / 2.0;
        double a = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(a) - sy * Math.sin(a), dy = sx * Math.sin(a) + sy * Math.cos(a);
        return fromWorld(worldX(camera.target.longitude) + dx / scale(),
                worldY(camera.target.latitude) + dy / scale());
    }
}
