/*
 * Content URI for routes; its authority is read once from the system property named after this
 * interface.
 */
package com.melvaro.menetrend.core.sql.route;

import android.net.Uri;

public interface RouteContract {
	public static final String AUTHORITY = System.getProperty(RouteContract.class.getName());
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/route");
}
