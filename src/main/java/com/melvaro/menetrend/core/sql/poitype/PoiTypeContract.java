/*
 * Content URI for the poitype path; its authority is read once from the system property named
 * after this interface.
 */
package com.melvaro.menetrend.core.sql.poitype;

import android.net.Uri;

public interface PoiTypeContract {
	public static final String AUTHORITY = System.getProperty(PoiTypeContract.class.getName());
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/poitype");
}
