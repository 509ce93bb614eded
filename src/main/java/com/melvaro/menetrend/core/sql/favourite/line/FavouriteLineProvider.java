/*
 * Content provider for the "line" table, with FavouriteLine.COLUMNS as the projection and the
 * standard _id column as the row key.
 */
package com.melvaro.menetrend.core.sql.favourite.line;

import android.provider.BaseColumns;

import com.melvaro.menetrend.core.util.data.ContentProviderBase;

public class FavouriteLineProvider extends ContentProviderBase {

    @Override
    protected String[] getProjectionColumns() {
        return FavouriteLine.COLUMNS;
    }

    @Override
    protected String getTableName() {
        return "line";
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    protected String getIdColumn() {
        return BaseColumns._ID;
    }

}
