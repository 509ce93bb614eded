/*
 * Builds the near-place content URI from an authority read from a system property named after this
 * interface.
 */
package com.melvaro.menetrend.core.sql.favourite.nearplace;

import android.net.Uri;

public interface NearPlaceContract {

	/** The AUTHORITY */
	public static final String AUTHORITY =  System.getProperty(NearPlaceContract.class.getName());

	/** The URI */
	Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FavouriteNearPlaceProvider.TABLE);

}
