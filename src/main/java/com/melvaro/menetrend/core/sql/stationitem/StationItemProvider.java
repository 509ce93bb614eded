/*
 * Serves and loads stop rows from the v_kocsiallasok source through a content provider whose
 * authority comes from StationItemContract. The static block registers the collection path and the
 * single-row numeric path with the shared URI matcher. The overridden hooks give the base class
 * the table, id column and projection. The static helpers query through the ContentResolver, wrap
 * each row in a StationItem and close the cursor in every case; on error they log and return null
 * or an empty list.
 */
package com.melvaro.menetrend.core.sql.stationitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.util.data.ContentProviderBase;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class StationItemProvider extends ContentProviderBase implements StationItemContract {

    static {
        // Code 1 matches the bare stationitem path for all rows; code 2 matches stationitem
        // followed by a number, the form getStationItemById builds.
        URI_MATCHER.addURI(AUTHORITY, "stationitem", 1);
        URI_MATCHER.addURI(AUTHORITY, "stationitem/#", 2);
    }

    private static final String TAG = StationItemProvider.class.getName();

    @Override
    protected String[] getProjectionColumns() {
        return StationItem.PROJECTION;
    }

    @Override
    protected String getIdColumn() {
        return BaseColumns._ID;
    }

    @Override
    protected String getTableName() {
        return "v_kocsiallasok";
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Returns the first matching row, or null when nothing matches or the query fails. A null
     * cursor raises a NullPointerException inside the try, which is caught and logged, so the
     * result is null. wayPointId itself must not be null, because toString is called before the
     * try.
     */
    public static StationItem getStationItemById(final Context context, final Integer wayPointId) {
        StationItem stationItem = null;
        final Uri uri = Uri.parse(CONTENT_URI + "/" + wayPointId.toString());
        final Cursor cursor = context.getContentResolver().query(uri,
                StationItem.PROJECTION, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                stationItem = new StationItem(cursor);
            }
        } catch (Throwable e) {
            Log.e(TAG, String.format("getStationItemById error:%s", e));
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return stationItem;
    }

    public static final String buildIdSelection(final Integer geoId) {
        // Combines the application-wide id with the given place id, e.g. values 7 and 42 give
        // "volan_id=7 and id_foldhely=42".
        return String.format("volan_id=%d and id_foldhely=%d", TransitApplication.getVolanId(), geoId);
    }

    /**
     * Matches on exact name and stand number. String.valueOf turns a null name into the text
     * "null", and a name such as a'b is sent as 'a''b'.
     */
    public static List<StationItem> loadByNameAndNumber(final Context context,
            final String geoname, final Integer number) {
        // Quotes in the name are doubled so the value stays a single SQL string literal.
        String selection = String.format("%s='%s' and %s=%d",
                StationItem.COL_FOLDHELY_NAME, String.valueOf(geoname).replace("'", "''"),
                StationItem.COL_KOCSIALLAS, number);
        final Cursor cursor = context.getContentResolver().query(CONTENT_URI,
                StationItem.PROJECTION, selection, null, null);
        try {
            final List<StationItem> stops = new ArrayList<>(cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    final StationItem stop = new StationItem(cursor);
                    stops.add(stop);
                } while (cursor.moveToNext());
            }
            // The list is returned from inside the try, but the finally block still closes the
            // cursor first. The empty list at the end is reached only after a caught exception.
            return stops;
        } catch (Exception e) {
            Log.e(TAG, String.format("loadDuctStation error:%s", e));
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    public static List<StationItem> loadByFoldhelyId(final Context context, final Integer id) {
        // The numeric id goes straight into the selection without quoting, e.g. id 15 gives
        // "id_foldhely=15".
        String selection = String.format("%s=%d", StationItem.COL_FOLDHELY_ID, id);
        final Cursor cursor = context.getContentResolver().query(CONTENT_URI,
                StationItem.PROJECTION, selection, null, null);
        try {
            final List<StationItem> stops = new ArrayList<>(cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    final StationItem stop = new StationItem(cursor);
                    stops.add(stop);
                } while (cursor.moveToNext());
            }
            return stops;
        } catch (Exception e) {
            Log.e(TAG, String.format("loadDuctStation error:%s", e));
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

}
