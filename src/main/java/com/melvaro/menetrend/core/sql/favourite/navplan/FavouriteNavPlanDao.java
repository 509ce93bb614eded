/*
 * Table access for favourite route plans, where saving and unsaving is one toggle keyed on the
 * plan's name.
 */
package com.melvaro.menetrend.core.sql.favourite.navplan;

import android.database.sqlite.SQLiteDatabase;

import app.data.dao.TableDao;

public class FavouriteNavPlanDao extends TableDao<FavouriteNavPlan> {

    public FavouriteNavPlanDao(SQLiteDatabase database, String tableName) {
        super(database, tableName);
    }

    @Override
    public boolean toggle(FavouriteNavPlan item, String columnValue) {
        // The lookup uses columnValue rather than the item, so callers pass the plan's name; the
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
        return FavouriteNavPlan.COLUMNS;
    }

}
