/*
 * Serves the line-coordinate view through ContentProviderBase by supplying its table, its id
 * column and its projection. It registers the whole collection as code 1 and a single row by
 * numeric id as code 2.
 */
package com.melvaro.menetrend.core.sql.linecoordinate;

import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.util.data.ContentProviderBase;

public class LineCoordinateProvider extends ContentProviderBase implements LineCoordinateContract {

    static {
        URI_MATCHER.addURI(AUTHORITY, "linecoordinate", 1);
        URI_MATCHER.addURI(AUTHORITY, "linecoordinate/#", 2);
    }

    /**
     * Limits rows to one line of the current operator. For example, lineId 12 with operator 3
     * gives "id_nyomvonal=12 and volan_id=3", and a null lineId is formatted as the text null.
     */
    public static String buildSelection(Integer lineId) {
        return String.format("id_nyomvonal=%s and volan_id=%s", lineId, TransitApplication.getVolanId());
    }

    @Override
    protected String[] getProjectionColumns() {
        return LineCoordinate.PROJECTION_COLUMNS;
    }

    @Override
    protected String getIdColumn() {
        return "_id";
    }

    @Override
    protected String getTableName() {
        return "v_nyomvonal_koordinatak";
    }

    @Override
    public boolean onCreate() {
        return false;
    }
}
