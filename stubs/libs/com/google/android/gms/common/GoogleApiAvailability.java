// Stand-in for Google Play services base (com.google.android.gms.common.GoogleApiAvailability), written for this project.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** The stand-in services are part of the app, so they are always present. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public final boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    public final String getErrorString(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SUCCESS: return "SUCCESS";
            case ConnectionResult.SERVICE_MISSING: return "SERVICE_MISSING";
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: return "SERVICE_VERSION_UPDATE_REQUIRED";
            case ConnectionResult.SERVICE_DISABLED: return "SERVICE_DISABLED";
            default: return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }

    /** Shows the error; there is nothing to install or enable, so the request code is not used. */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) {
        if (!isUserResolvableError(errorCode))
            return false;
        // The real dialog offers to install, update or enable the services; this one only shows
        // the error's constant name with an OK button.
        new AlertDialog.Builder(activity).setMessage(getErrorString(errorCode))
                .setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
