/*
 * Configures ContentProviderBase for the v_jarat_megallok view: it names the table, the _ID column
 * and the DuctStation projection, and registers two URI patterns when the class loads.
 * buildSelection builds a filter that callers pass to keep rows for the current
 * TransitApplication.getVolanId() and one jarat_id.
 */
package com.melvaro.menetrend.core.sql.ductstation;

import android.annotation.SuppressLint;
import android.provider.BaseColumns;

import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.util.data.ContentProviderBase;

/**
 * Content provider for duct stations.
 *
 */
public class DuctStationProvider extends ContentProviderBase implements DuctStationContract {

    private static final String CLASS_NAME = DuctStationProvider.class.getName();

    static {
        // Code 1 matches the whole collection; code 2 matches a single row whose path ends in a
        // numeric id, since # matches digits only.
        URI_MATCHER.addURI(AUTHORITY, "ductstation", 1);
        URI_MATCHER.addURI(AUTHORITY, "ductstation/#", 2);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

	@SuppressLint("DefaultLocale")
	public static String buildSelection(Integer ductId) {
        return String.format("volan_id=%d and jarat_id=%d", TransitApplication.getVolanId(), ductId);
    }
	
	@Override
    protected String[] getProjectionColumns() {
        return DuctStation.COLUMNS;
    }

    @Override
    protected String getIdColumn() {
        return BaseColumns._ID;
    }

    @Override
    protected String getTableName() {
        return "v_jarat_megallok";
    }

}
