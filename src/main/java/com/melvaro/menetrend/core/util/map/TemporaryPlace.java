/*
 * A CurrentPlace at a given position whose marker title, snippet and icon are read from JVM system
 * properties on every call. Each getter returns null when its property is unset, and a
 * non-BitmapDescriptor icon value throws ClassCastException.
 */
package com.melvaro.menetrend.core.util.map;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

/**
 * Temporary place whose marker data is read from system properties
 * 
 */
public class TemporaryPlace extends CurrentPlace {
    public TemporaryPlace(LatLng position) {
        super(position);
    }

    public String title() {
        return System.getProperty("current-temporay-place-marker-title");
    }

    public String snippet() {
        return System.getProperty("current-temporay-place-marker-snippet");
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return  (BitmapDescriptor) System.getProperties().get("current-temporay-place-bitmap");
    }
}
