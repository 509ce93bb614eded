/*
 * Serves the v_megallok view through ContentProviderBase, with Station's columns as the projection
 * and its first column as the id column. A URI ending in station matches code 1, and station/
 * followed by a number matches code 2. Queries get a where clause for the current volan id, and
 * buildSearchSelection produces a text search selection for the name and description columns.
 */
package com.melvaro.menetrend.core.sql.station;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteQueryBuilder;

import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.util.data.ContentProviderBase;

public class StationProvider extends ContentProviderBase implements StationContract {

	static {
		URI_MATCHER.addURI(AUTHORITY, "station", 1);
		URI_MATCHER.addURI(AUTHORITY, "station/#", 2);
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	protected String getTableName() {
		return "v_megallok";
	}

	@Override
	protected String[] getProjectionColumns() {
		return Station.COLUMNS;
	}

	@Override
	protected String getIdColumn() {
		return Station.COLUMNS[0];
	}

	// Restricts every query to the stations of the current operator.
	@Override
	protected boolean hasCustomWhere(SQLiteQueryBuilder sqLiteQueryBuilder) {
		// appendWhere adds raw text, so the id string is attached directly after the equals sign
		// without quotes.
		sqLiteQueryBuilder.appendWhere("volan_id=");
		sqLiteQueryBuilder.appendWhere(TransitApplication.getVolanId().toString());
		return true;
	}

	@SuppressLint("DefaultLocale")
	public static String buildSearchSelection(String string) {
		// Quotes are doubled so the search text stays inside the SQL string literal.
		String escaped = string == null ? null : string.replace("'", "''");
		return String.format("volan_id=%s and nev  LIKE '%%%s%%' or megnevezes LIKE '%%%s%%'", TransitApplication.getVolanId(), escaped, escaped);
	}
}
