/*
 * Content URI for the smartinfolocal path; its authority is read once from the system property
 * named after this interface.
 */
package com.melvaro.menetrend.core.sql.smartinfolocal;

import android.net.Uri;

public interface SmartinfoLocalContract {
	public static final String AUTHORITY = System.getProperty(SmartinfoLocalContract.class.getName());
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/smartinfolocal");
}
