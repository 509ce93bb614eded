// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Marker), written for this project.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.Collection;

/** A marker on a map; every change redraws the map's view. */
public final class Marker {
    private final Collection<Marker> markers;
    private final View view;
    private LatLng position;
    private String title;
    private boolean visible = true;
    private float rotation;

    /** Made by GoogleMap.addMarker, which passes the collection that holds its markers and its view. */
    public Marker(MarkerOptions options, Collection<Marker> markers, View view) {
        this.markers = markers;
        this.view = view;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.postInvalidate();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        view.postInvalidate();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        view.postInvalidate();
    }

    /** Degrees clockwise, about the anchor. */
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        view.postInvalidate();
    }

    public void remove() {
        markers.remove(this);
        view.postInvalidate();
    }
}
