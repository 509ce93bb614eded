/*
 * Defines the content URI that DuctTimeProvider serves; its authority comes from the system
 * property named after this interface's full class name.
 */
package com.melvaro.menetrend.core.sql.ducttime;

import android.net.Uri;

/**
 * Contract for {@link DuctTimeProvider}.
 *
 */
public interface DuctTimeContract {

    public static final String AUTHORITY = System.getProperty(DuctTimeContract.class.getName());
    @SuppressWarnings("javadoc")
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ducttime");

}
