package com.melvaro.menetrend.core.util.map;

import com.google.android.gms.maps.model.g;

/**
 * Holds a pair of map model objects
 *
 */
public class MarkerPair {
    private g first;
    private g second;

    /**
     * Both objects get a(false) on construction; a null argument throws NullPointerException.
     */
    public MarkerPair(g first, g second) {
        this.first = first;
        this.second = second;
        this.second.a(false);
        this.first.a(false);
    }

    /** Get the second object. */
    public g getSecond() {
        return second;
    }

    /** Get the first object. */
    public g getFirst() {
        return first;
    }
}
