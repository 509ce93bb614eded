/*
 * Holds the line-coordinate content URI, whose authority is read at class load from a system
 * property keyed by this interface's full name.
 */
package com.melvaro.menetrend.core.sql.linecoordinate;

import android.net.Uri;

public interface LineCoordinateContract {

    String AUTHORITY = System.getProperty(LineCoordinateContract.class.getName());

    Uri CONTENT_URI = Uri.parse("content://" +
            AUTHORITY + "/linecoordinate");

}
