/*
 * Configures ContentProviderBase for the v_menetido view with DuctTime's projection and the _ID
 * column. When the class loads it registers code 1 for the ducttime collection and code 2 for a
 * single row addressed by a numeric id.
 */
package com.melvaro.menetrend.core.sql.ducttime;

import android.provider.BaseColumns;

import com.melvaro.menetrend.core.util.data.ContentProviderBase;

/**
 * Content provider for duct times.
 *
 */
public class DuctTimeProvider extends ContentProviderBase implements DuctTimeContract {

    static {
        URI_MATCHER.addURI(AUTHORITY, "ducttime", 1);
        URI_MATCHER.addURI(AUTHORITY, "ducttime/#", 2);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    protected String[] getProjectionColumns() {
        return DuctTime.COLUMNS;
    }

    @Override
    protected String getIdColumn() {
        return BaseColumns._ID;
    }

    @Override
    protected String getTableName() {
        return "v_menetido";
    }

}
