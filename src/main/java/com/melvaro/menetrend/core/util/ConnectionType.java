/*
 * Lists the connection states that ConnectionListener.onConnectionChanged reports: offline, wifi
 * or mobile.
 */
package com.melvaro.menetrend.core.util;

public enum ConnectionType {
    offline,
    wifi,
    mobile
}
