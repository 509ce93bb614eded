/*
 * Serves route rows from v_vonal_nyomvonal through ContentProviderBase, supplying the table name,
 * the _id key column and RouteInfo.PROJECTION as the column list.
 */
package com.melvaro.menetrend.core.sql.route;

import com.melvaro.menetrend.core.util.data.ContentProviderBase;

public class RouteProvider extends ContentProviderBase implements RouteContract {
	static {
		// Code 1 matches the bare route path, code 2 the path followed by one numeric id.
		URI_MATCHER.addURI(RouteContract.AUTHORITY, "route", 1);
		URI_MATCHER.addURI(RouteContract.AUTHORITY, "route/#", 2);
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	protected String[] getProjectionColumns() {
		return RouteInfo.PROJECTION;
	}

	@Override
	protected String getIdColumn() {
		return "_id";
	}

	@Override
	protected String getTableName() {
		return "v_vonal_nyomvonal";
	}
}
