// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdate), written for this project.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A change of camera, made by CameraUpdateFactory and applied by GoogleMap. */
public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition from, int width, int height);
    }

    final Change change;
    /** True when the change depends on the view's size, so it waits for the view to be laid out. */
    final boolean needsSize;

    CameraUpdate(Change change, boolean needsSize) {
        this.change = change;
        this.needsSize = needsSize;
    }
}
