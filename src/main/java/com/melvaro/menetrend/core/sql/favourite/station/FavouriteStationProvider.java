/*
 * Plugs the station table into ContentProviderBase by supplying its table name, the _id column and
 * FavouriteStation's projection. The base class does the querying and writing with these values,
 * and this subclass adds no filters of its own.
 */
package com.melvaro.menetrend.core.sql.favourite.station;

import android.annotation.SuppressLint;

import com.melvaro.menetrend.core.util.data.ContentProviderBase;

/**
 * FavouriteStationProvider
 *
 */
@SuppressLint("DefaultLocale")
public class FavouriteStationProvider extends ContentProviderBase {

	/**
	 * The same constant forms the path of FavouriteStationContract's content URI.
	 */
	public static final String TABLE = "station";

	/* (non-Javadoc)
	 * @see com.melvaro.menetrend.core.util.data.ContentProviderBase#getProjectionColumns()
	 */
	@Override
	protected String[] getProjectionColumns() {
		return FavouriteStation.PROJECTION;
	}

	/* (non-Javadoc)
	 * @see com.melvaro.menetrend.core.util.data.ContentProviderBase#getIdColumn()
	 */
	@Override
	protected String getIdColumn() {
		return "_id";
	}

	/* (non-Javadoc)
	 * @see com.melvaro.menetrend.core.util.data.ContentProviderBase#getTableName()
	 */
	@Override
	protected String getTableName() {
		return TABLE;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		return false;
	}

}
