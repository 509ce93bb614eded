/*
 * Serves place-type rows from v_hely_tipusok through ContentProviderBase, supplying the table
 * name, the _id key column and PlaceType.PROJECTION as the column list.
 */
package com.melvaro.menetrend.core.sql.placetype;

import com.melvaro.menetrend.core.util.data.ContentProviderBase;

public class PlaceTypeProvider extends ContentProviderBase implements PlaceTypeContract {
	static {
		// Code 1 matches the bare collection path, code 2 the path followed by one numeric id
		// segment.
		URI_MATCHER.addURI(PlaceTypeContract.AUTHORITY, "placetype", 1);
		URI_MATCHER.addURI(PlaceTypeContract.AUTHORITY, "placetype/#", 2);
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	protected String[] getProjectionColumns() {
		return PlaceType.PROJECTION;
	}

	@Override
	protected String getIdColumn() {
		return "_id";
	}

	@Override
	protected String getTableName() {
		return "v_hely_tipusok";
	}
}
