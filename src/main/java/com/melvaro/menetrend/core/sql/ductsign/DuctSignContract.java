/*
 * Holds the duct sign provider authority, read from a system property named after this interface,
 * and its content URI ending in /ductsign.
 */
package com.melvaro.menetrend.core.sql.ductsign;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Contract for duct sign content provider
 * 
 */
public interface DuctSignContract
{
	String AUTHORITY = System.getProperty(DuctSignContract.class.getName());
	Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/ductsign");
}
