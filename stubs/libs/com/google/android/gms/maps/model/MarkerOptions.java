// Stand-in for Google Play services maps (com.google.android.gms.maps.model.MarkerOptions), written for this project.
package com.google.android.gms.maps.model;

/** What a marker is made from; the getters are read by GoogleMap.addMarker. */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title, snippet;
    private float anchorU = 0.5f, anchorV = 1.0f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** The point of the icon, in fractions of its width and height, that sits on the position. */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
