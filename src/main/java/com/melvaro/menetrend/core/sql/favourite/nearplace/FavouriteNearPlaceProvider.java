/*
 * Plugs the nearplace table into ContentProviderBase by supplying its table name, its id column
 * and FavouriteNearPlace's projection.
 */
package com.melvaro.menetrend.core.sql.favourite.nearplace;

import com.melvaro.menetrend.core.util.data.ContentProviderBase;

public class FavouriteNearPlaceProvider extends ContentProviderBase {

	/**
	 * The same constant forms the path of NearPlaceContract's content URI.
	 */
	public static final String TABLE = "nearplace";

	/* (non-Javadoc)
	 * @see com.melvaro.menetrend.core.util.data.ContentProviderBase#getProjectionColumns()
	 */
	@Override
	protected String[] getProjectionColumns() {
		return FavouriteNearPlace.PROJECTION;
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
