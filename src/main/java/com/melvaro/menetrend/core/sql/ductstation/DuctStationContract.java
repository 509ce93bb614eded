/*
 * Defines the content URI that DuctStationProvider serves.
 */
package com.melvaro.menetrend.core.sql.ductstation;

import android.net.Uri;

/**
 * Contract for {@link DuctStationProvider}.
 *
 */
public interface DuctStationContract {

    /**
     * Read from the system property named after this interface's full class name when the
     * interface is first initialised.
     */
    public static final String AUTHORITY = System.getProperty(DuctStationContract.class.getName());
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ductstation");

}
