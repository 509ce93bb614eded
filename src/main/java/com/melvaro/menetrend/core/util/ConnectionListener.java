package com.melvaro.menetrend.core.util;

public interface ConnectionListener {
    /**
     * Should be called when connection changes.
     * @param newType Currently available connection type.
     */
    void onConnectionChanged(ConnectionType newType);
}
