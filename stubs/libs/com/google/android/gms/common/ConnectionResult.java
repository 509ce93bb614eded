// Stand-in for Google Play services base (com.google.android.gms.common.ConnectionResult), written for this project.
package com.google.android.gms.common;

/** The status codes of GoogleApiAvailability that this app meets. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;

    private ConnectionResult() {
    }
}
