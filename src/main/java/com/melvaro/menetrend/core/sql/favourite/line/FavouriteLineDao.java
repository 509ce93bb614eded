/*
 * Table access for favourite lines, where saving and unsaving a favourite is one toggle keyed on
 * the name.
 */
package com.melvaro.menetrend.core.sql.favourite.line;

import android.database.sqlite.SQLiteDatabase;

import app.data.dao.TableDao;

public class FavouriteLineDao extends TableDao<FavouriteLine> {

    public FavouriteLineDao(SQLiteDatabase database, String tableName) {
        super(database, tableName);
    }

    @Override
    public boolean toggle(FavouriteLine item, String columnValue) {
        // The lookup uses columnValue, not the item, so callers must pass the item's name; the
        // method returns false after a removal, or insert's result after an add.
        if (nameExists(columnValue)) {
            deleteByName(columnValue);
            return false;
        } else {
            return insert(item);
        }
    }

    @Override
    protected String[] getColumns() {
        return FavouriteLine.COLUMNS;
    }

}
