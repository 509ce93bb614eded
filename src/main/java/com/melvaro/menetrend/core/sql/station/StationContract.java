/*
 * Supplies the station content URI, whose authority is read from a system property named after
 * this interface.
 */
package com.melvaro.menetrend.core.sql.station;

import android.net.Uri;

public interface StationContract {

	String AUTHORITY = System.getProperty(StationContract.class.getName());
	Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/station");

}
