// Stand-in for Google Play services maps (com.google.android.gms.maps.MapsInitializer), written for this project.
package com.google.android.gms.maps;

import android.content.Context;

/** The stand-in maps need no set-up, so this always succeeds (0, ConnectionResult.SUCCESS). */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
