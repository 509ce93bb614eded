// Stand-in for Google Play services maps (com.google.android.gms.maps.model.BitmapDescriptor), written for this project.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A marker image: the bitmap it was given, or a drawable resource read when first drawn. */
public final class BitmapDescriptor {
    final int resourceId;
    Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Read by the stand-in GoogleMap to draw markers (not in the real API); null when the resource is not a bitmap. */
    public Bitmap bitmap(Resources res) {
        if (bitmap == null && resourceId != 0)
            bitmap = BitmapFactory.decodeResource(res, resourceId);
        return bitmap;
    }
}
