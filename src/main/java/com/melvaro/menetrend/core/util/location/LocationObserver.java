/*
 * Callbacks through which LocationTracker reports provider availability and new position fixes.
 */
package com.melvaro.menetrend.core.util.location;

import android.location.Location;

public interface LocationObserver {
    void onAvailabilityChanged(boolean available);
    void onLocationUpdate(Location location);
}
