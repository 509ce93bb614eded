/*
 * Holds the nearby-places content URI, whose authority is read at class load from a system
 * property under this interface's full name.
 */
package com.melvaro.menetrend.core.sql.nearplaces;

import android.net.Uri;

public interface NearPlacesContract {

    String AUTHORITY = System.getProperty(NearPlacesContract.class.getName());

    Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/nearplaces");

}
