// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Circle), written for this project.
package com.google.android.gms.maps.model;

/** The circle GoogleMap.addCircle drew; it keeps a copy of what it was drawn from. */
public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = new CircleOptions().center(options.getCenter()).radius(options.getRadius())
                .strokeWidth(options.getStrokeWidth()).strokeColor(options.getStrokeColor())
                .fillColor(options.getFillColor());
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public float getStrokeWidth() {
        return options.getStrokeWidth();
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public int getFillColor() {
        return options.getFillColor();
    }
}
