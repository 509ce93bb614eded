/*
 * Serves the nearby-places view through ContentProviderBase and offers static helpers for building
 * selections and running queries. The bounding-box and POI-type builders return where-clause
 * fragments for callers to combine. getPlacesByName and searchPlaces query this provider's
 * CONTENT_URI with NearPlace's projection. getPlacesByName turns the rows into NearPlace objects,
 * while searchPlaces hands back the open cursor. The provider registers all rows as code 1 and one
 * row by id as code 2.
 */
package com.melvaro.menetrend.core.sql.nearplaces;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.data.ContentProviderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NearPlacesProvider extends ContentProviderBase implements NearPlacesContract {

    private static final String TAG = NearPlacesProvider.class.getName();

    static {
        URI_MATCHER.addURI(AUTHORITY, "nearplaces", 1);
        URI_MATCHER.addURI(AUTHORITY, "nearplaces/#", 2);
    }

    /**
     * Half-width is meters/111111 degrees of latitude, so 500 m gives about 0.0045, and that divided
     * by cos(latitude) degrees of longitude. Each bound is left as a "c-d" or "c+d" expression for
     * SQL to evaluate.
     */
    public static String buildBoundingBoxSelection(Double centerLat, Double centerLon, Float meters) {

        // At latitude 47, cos is about 0.682, so 500 m gives a longitude half-width of about
        // 0.0045 / 0.682 ≈ 0.0066 degrees. The width grows without bound as the latitude
        // approaches ±90.
        Double latDelta = meters / 111111d;
        Double lonDelta = meters / (111111d * Math.cos(Math.toRadians(centerLat)));

        StringBuffer sb = new StringBuffer();
        // The character between gps_latitude and BETWEEN is a tab, which SQL reads as ordinary
        // whitespace.
        sb.append("gps_longitude BETWEEN ")
                .append(centerLon.toString()).append('-').append(lonDelta).append(" AND ")
                .append(centerLon.toString()).append('+').append(lonDelta).append(" AND gps_latitude\tBETWEEN ")
                .append(centerLat.toString()).append('-').append(latDelta).append(" AND ")
                .append(centerLat.toString()).append('+').append(latDelta);
        return sb.toString();
    }

    public static String buildPoiTypeFilter(Set<PoiType> poiTypes, String filterName) {

        //STRING AZ ID-KBÕL
        StringBuilder poiTypeIds = new StringBuilder("(");
        for (PoiType poiType : poiTypes) {
            poiTypeIds.append(poiType.getId());
            poiTypeIds.append(',');
        }
        // Drops the trailing comma before closing the list. Ids 3 and 7 give " poi_tipus_id in
        // (3,7) ", and no ids give " poi_tipus_id in () ", which matches no row.
        poiTypeIds.delete(poiTypeIds.length() - (poiTypes.isEmpty() ? 0 : 1), poiTypeIds.length()).append(')');
        StringBuilder builder = new StringBuilder(String.format(" poi_tipus_id in %s ", poiTypeIds.toString()));

        //HELYNÉV
        if (filterName != null && !filterName.isEmpty()) {
            // quotes are doubled so the name stays inside the SQL literal
            builder.append(" and hely_nev like '%").append(filterName.replace("'", "''")).append("%'");
        }

        return builder.toString();
    }

    /**
     * Matches poi_nev exactly, with single quotes doubled; a null name is formatted as the text
     * null. Each place's distance is measured from the location that TransitApplication holds at
     * the time of the call. The result is an empty list when no row matches and null when anything
     * in the try block throws, including the NullPointerException from a null cursor. Callers
     * therefore have to tell these two cases apart.
     */
    public static List<NearPlace> getPlacesByName(Context c, String name) {
        String escapedName = (name == null) ? null : name.replace("'", "''");
        String selection = String.format("%s='%s'", "poi_nev", escapedName);
        Cursor cursor = c.getContentResolver().query(NearPlacesContract.CONTENT_URI,
                NearPlace.PROJECTION_COLUMNS, selection, null, null);
        List<NearPlace> placeList = null;
        try {
            placeList = new ArrayList<NearPlace>(cursor.getCount());

            if (cursor.moveToFirst()) {
                do {
                    NearPlace place = new NearPlace(cursor, TransitApplication.getLocation());
                    placeList.add(place);
                } while (cursor.moveToNext());
            }
        } catch (Throwable ex) {
            Log.e(TAG, String.format("getStationItemById error:%s", ex));
            return null;
        } finally {
            // The cursor is closed on every path, including the early return of null from the
            // catch block.
            if (cursor != null)
                cursor.close();
        }

        return placeList;
    }

    /**
     * Substring match on hely_nev: each doubled percent sign in the format gives a literal %, so
     * the term "Park" yields hely_nev like '%Park%'. The caller owns the returned cursor and must
     * close it.
     */
    public static Cursor searchPlaces(Context context, String term) {
        String escapedTerm = (term == null) ? null : term.replace("'", "''");
        String selection = String.format("%s like '%%%s%%'", "hely_nev", escapedTerm);
        return context.getContentResolver().query(NearPlacesContract.CONTENT_URI,
                NearPlace.PROJECTION_COLUMNS, selection, null, null);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    protected String[] getProjectionColumns() {
        return NearPlace.PROJECTION_COLUMNS;
    }

    @Override
    protected String getIdColumn() {
        return "_id";
    }

    @Override
    protected String getTableName() {
        return "v_kozeli_hely_reszletek";
    }
}
