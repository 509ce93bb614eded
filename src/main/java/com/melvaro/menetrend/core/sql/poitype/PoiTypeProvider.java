/*
 * Serves poitype rows from v_poi_tipusok through ContentProviderBase, supplying the table name,
 * the _id key column and PoiType.PROJECTION as the column list.
 */
package com.melvaro.menetrend.core.sql.poitype;

import com.melvaro.menetrend.core.util.data.ContentProviderBase;

public class PoiTypeProvider extends ContentProviderBase implements PoiTypeContract {
	static {
		// Code 1 is the bare poitype path; code 2 adds a numeric id segment, which UriMatcher's #
		// wildcard matches.
		URI_MATCHER.addURI(PoiTypeContract.AUTHORITY, "poitype", 1);
		URI_MATCHER.addURI(PoiTypeContract.AUTHORITY, "poitype/#", 2);
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	protected String[] getProjectionColumns() {
		return PoiType.PROJECTION;
	}

	@Override
	protected String getIdColumn() {
		return "_id";
	}

	@Override
	protected String getTableName() {
		return "v_poi_tipusok";
	}
}
