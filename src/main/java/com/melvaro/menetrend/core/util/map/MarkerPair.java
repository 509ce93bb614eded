package com.melvaro.menetrend.core.util.map;

import com.google.android.gms.maps.model.Marker;

/**
 * Holds a pair of map model objects
 *
 */
public class MarkerPair {
    private Marker first;
    private Marker second;

    /**
     * Both objects get setVisible(false) on construction; a null argument throws NullPointerException.
     */
    public MarkerPair(Marker first, Marker second) {
        this.first = first;
        this.second = second;
        this.second.setVisible(false);
        this.first.setVisible(false);
    }

    /** Get the second object. */
    public Marker getSecond() {
        return second;
    }

    /** Get the first object. */
    public Marker getFirst() {
        return first;
    }
}
