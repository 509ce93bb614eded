/*
 * Content provider for the "navplan" table. It also offers static helpers that insert a plan into
 * the shared favourite database and test whether a name is already saved. The helpers log errors
 * and report them as false.
 */
package com.melvaro.menetrend.core.sql.favourite.navplan;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.util.data.ContentProviderBase;

public class FavouriteNavPlanProvider extends ContentProviderBase {

    private static final String TAG = FavouriteNavPlanProvider.class.getName();

    /**
     * Inserts directly into the "navplan" table of the favourite database; any exception is logged
     * and reported as false, as is a row that was not inserted.
     */
    public static boolean insertNavPlan(FavouriteNavPlan navParam) {

        try {
            // SQLiteDatabase.insert returns -1 when no row is inserted, so any other row id means
            // success.
            return TransitApplication.getFavouriteDatabase().insert("navplan", null, navParam.toContentValues(null)) != -1;
        } catch (Exception e) {
            Log.e(TAG, String.format("insertNavParam error:%s", e));
            return false;
        }
    }

    @SuppressLint("DefaultLocale")
    public static boolean isNavPlanExists(String navParamName) {
        // The name is bound as an argument instead of being spliced into the SQL
        String request = String.format("select count(*) from %s where %s=?;", "navplan", "name");

        try {
            // The third argument is the cancellation signal, passed as null.
            Cursor cursor = TransitApplication.getFavouriteDatabase().rawQuery(request,
                    new String[]{String.valueOf(navParamName)}, null);
            try {
                // count(*) returns one row, so the first column holds the number of plans with
                // this name; more than zero means the plan exists.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0) > 0;
                } else {
                    return false;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("isLineExists error:%s", e));
            return false;
        }
    }

    @Override
    protected String[] getProjectionColumns() {
        return FavouriteNavPlan.COLUMNS;
    }

    @Override
    protected String getTableName() {
        return "navplan";
    }

    @Override
    protected String getIdColumn() {
        return BaseColumns._ID;
    }

    @Override
    public boolean onCreate() {
        return false;
    }
}
