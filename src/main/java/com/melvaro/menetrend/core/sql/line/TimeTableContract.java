package com.melvaro.menetrend.core.sql.line;

import android.net.Uri;

import com.melvaro.menetrend.core.util.data.UriContract;

/**
 * TimeTableContract
 *
 */
public interface TimeTableContract extends UriContract {

	/** The AUTHORITY */
	public static final String AUTHORITY =  System.getProperty(TimeTableContract.class.getName());

	/** The URI */
	Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/timetable");

}
