package com.melvaro.menetrend.core.sql.favourite.station;

import android.net.Uri;

/**
 * FavouriteStationContract
 *
 */
public interface FavouriteStationContract {

	/** The AUTHORITY */
	public static final String AUTHORITY =  System.getProperty(FavouriteStationContract.class.getName());

	/** The URI */
	Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FavouriteStationProvider.TABLE);

}
