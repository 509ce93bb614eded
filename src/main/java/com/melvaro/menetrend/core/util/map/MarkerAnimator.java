/*
 * One frame of the marker slide that BaseMapFragment.animateMarkerTo starts. Each run places the
 * marker at the interpolated point for the time elapsed since startTime. It then posts itself
 * again on the fragment's handler until the fraction reaches 1, and finally shows the marker if
 * asked.
 */
package com.melvaro.menetrend.core.util.map;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;

class MarkerAnimator implements Runnable {
    final BaseMapFragment mapFragment;
    final long startTime;
    final Interpolator interpolator;
    final int duration;
    final com.google.android.gms.maps.model.Marker marker;
    final LatLng fromPosition;
    final LatLng toPosition;
    final boolean makeVisible;

    MarkerAnimator(BaseMapFragment mapFragment, long startTime, Interpolator interpolator, int duration, com.google.android.gms.maps.model.Marker marker, LatLng fromPosition, LatLng toPosition, boolean makeVisible) {
        this.mapFragment = mapFragment;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.duration = duration;
        this.marker = marker;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.makeVisible = makeVisible;
    }

    @Override
    public void run() {

        long elapsed = SystemClock.uptimeMillis() - startTime;
        // The float cast avoids integer division: 150 ms into a 300 ms run gives 0.5, which the
        // linear interpolator returns unchanged.
        float t = interpolator.getInterpolation((float) elapsed / duration);
        marker.setPosition(BaseMapFragment.interpolate(t, fromPosition, toPosition));

        // A 16 ms delay gives roughly 60 frames per second.
        if (t < 1.0) {
            // Post again 16ms later.
            mapFragment.handler.postDelayed(this, 16);
        } else {
            // Visibility is set only after the last frame.
            if (makeVisible)
                marker.setVisible(true);
        }
    }
}
