/*
 * Serves line timetable rows from v_vonalak through ContentProviderBase, limited to the current
 * volan_id from TransitApplication and returned as distinct rows. The static block registers the
 * timetable URIs on the matcher. hasCustomWhere and applyExtraFilters both act on the
 * SQLiteQueryBuilder they are given. findByName and buildSearchSelection are static helpers that
 * need no provider instance; findByName queries through the ContentResolver and wraps the first
 * row as a TimeTable.
 */
package com.melvaro.menetrend.core.sql.line;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.util.data.ContentProviderBase;

public class LineProvider extends ContentProviderBase implements TimeTableContract {

	private static final String TAG = LineProvider.class.getName();

	static {
		// Code 1 matches the bare timetable path and code 2 that path followed by an id, since #
		// in UriMatcher matches digits only.
		URI_MATCHER.addURI(AUTHORITY, "timetable", 1);
		URI_MATCHER.addURI(AUTHORITY, "timetable/#", 2);
	}

	/**
	 * Finds a timetable line by name
	 * @param context the context
	 * @param name the name of the line
	 * @return the line, or null if not found
	 */
	public static TimeTable findByName(Context context, String name) {
		TimeTable line = null;
		// The name is quoted and escaped by sqlEscapeString before it goes into the WHERE text.
		String where = String.format("%s=%s", TimeTable.COLUMN_NAME, DatabaseUtils.sqlEscapeString(String.valueOf(name)));
		ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(CONTENT_URI, TimeTable.PROJECTION, where, null, null);
		try {
			// Only the first matching row is used. With no rows the method returns null, and any
			// exception while reading is logged and also yields null.
			if (cursor.moveToFirst()) {
				line = new TimeTable(cursor);
			}
		} catch (Exception e) {
			Log.e(TAG, String.format("findDuct error:%s", e));
		} finally {
        	if (cursor != null) cursor.close();
		}
		return line;
	}

	/**
	 * @param search the search string
	 * @return the select
	 */
	public static String buildSearchSelection(String search) {
		// The search text is wrapped in % on both sides before escaping, so 12 becomes the quoted
		// LIKE pattern '%12%', matching it anywhere in the text.
		String pattern = DatabaseUtils.sqlEscapeString("%" + search + "%");
		return  String.format("volan_id=%s and vonal_nev  LIKE %s or vonal_leiras LIKE %s",
				TransitApplication.getVolanId(), pattern, pattern);
	}

	/* (non-Javadoc)
	 * @see com.melvaro.menetrend.core.util.data.ContentProviderBase#applyExtraFilters(android.database.sqlite.SQLiteQueryBuilder)
	 */
	@Override
	protected void applyExtraFilters(SQLiteQueryBuilder queryBuilder) {
		// Adds DISTINCT to the SELECT so that identical rows appear once.
		queryBuilder.setDistinct(true);
	}

	/* (non-Javadoc)
	 * @see com.melvaro.menetrend.core.util.data.ContentProviderBase#getProjectionColumns()
	 */
	@Override
	protected String[] getProjectionColumns() {
		return TimeTable.PROJECTION;
	}

	/* (non-Javadoc)
	 * @see com.melvaro.menetrend.core.util.data.ContentProviderBase#hasCustomWhere(android.database.sqlite.SQLiteQueryBuilder)
	 */
	@Override
	protected boolean hasCustomWhere(SQLiteQueryBuilder queryBuilder) {
		// The volan_id value is appended unquoted; the method returns true after adding this
		// condition.
		queryBuilder.appendWhere("volan_id="+TransitApplication.getVolanId());
		return true;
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
		return "v_vonalak";
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		return false;
	}

}
