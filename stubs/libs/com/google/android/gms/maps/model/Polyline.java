// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Polyline), written for this project.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** The line GoogleMap.addPolyline drew: the points and style it had when it was added. */
public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width, zIndex;

    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.zIndex = options.getZIndex();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float getZIndex() {
        return zIndex;
    }
}
