/*
 * Passes the receiving context to TransitApplication.updateNetworkState for each broadcast it
 * gets, ignoring the intent's contents.
 */
package com.melvaro.menetrend.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.net.util.TransitApplication;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        TransitApplication.updateNetworkState(context);
    }
}
