/*
 * Holds the duct provider authority, read from a system property named after this interface, and
 * the content URI ending in /duct.
 */
package com.melvaro.menetrend.core.sql.duct;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Contract for the Duct content provider
 */
public interface DuctContract
{
	String AUTHORITY = System.getProperty(DuctContract.class.getName());
	Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/duct");
}
