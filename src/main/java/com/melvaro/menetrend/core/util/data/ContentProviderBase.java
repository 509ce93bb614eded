package com.melvaro.menetrend.core.util.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import app.net.util.TransitApplication;

import java.util.Arrays;
import java.util.HashSet;

public abstract class ContentProviderBase extends ContentProvider implements UriContract {

	protected static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private SQLiteDatabase database = null;

	protected abstract String[] getProjectionColumns();

    protected abstract String getTableName();

    protected abstract String getIdColumn();

    /**
     * Initializes a database instance or returns the opened and initialized if it is already created.
     * @return Database for queries.
     */
    protected SQLiteDatabase getDatabase() {
        if (database == null) {
            database = TransitApplication.getDatabase();
        }

        return database;
    }

    /**
     * Set to true if WHERE clause should be set. Otherwise helper column name will
     * be appended to WHERE clause when there is id filter.
     * @param builder Query object.
     * @return Flag for WHERE clause usage.
     */
    protected boolean hasCustomWhere(SQLiteQueryBuilder builder) {
        return false;
    }

    /**
     * Override to implement custom logic for derived class.
     * @param uriCode Code of the request.
     * @param queryBuilder Query buffer.
     * @param projection Same as in content provider.
     * @param selection Same as in content provider.
     * @param arguments Same as in content provider.
     * @param order Same as in content provider.
     * @return Finished query.
     */
    protected Cursor queryCustom(int uriCode, SQLiteQueryBuilder queryBuilder, String[] projection, String selection,
                            String[] arguments, String order) {
        // Default version.
        throw new IllegalArgumentException("Unknown URI");
    }

    /**
     * Override to implement custom logic for derived class.
     * @param builder Query helper object with already added tables.
     */
    protected void applyExtraFilters(SQLiteQueryBuilder builder) {
    }

    /**
     * Ensures the projection is valid according to the definitions in subclass.
     * @param projection Rows for a query
     */
    protected void checkProjection(String[] projection) {
        if (projection == null) {
            return;
        }

        HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
        HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(getProjectionColumns()));
        if (!availableColumns.containsAll(requestedColumns)) {
            throw new IllegalArgumentException("Unknown columns in projection");
        }
    }

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
        checkProjection(projection);

		// Using SQLiteQueryBuilder instead of query() method
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		Cursor cursor = null;

		// Set the table
		queryBuilder.setTables(getTableName());

		int uriCode = URI_MATCHER.match(uri);
		boolean hasWhere = hasCustomWhere(queryBuilder);
		switch (uriCode) {
		case 1: // Query for multiple types
			break;

		case 2: // Query for single items
			// Adding the ID at the given select clause
			if (hasWhere) queryBuilder.appendWhere(" and ");
            queryBuilder.appendWhere(getIdColumn() + "=");
            queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
			break;

		default:
            cursor = queryCustom(uriCode, queryBuilder, projection, selection, arguments, order);
            break;
		}

		if (cursor == null) {
            applyExtraFilters(queryBuilder);
            cursor = queryBuilder.query(getDatabase(), projection, selection, arguments, null, null,
                    order);
        }

		// Registers to watch a content URI for changes.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
