/*
 * Table access for favourite near places: the table name is passed in, and the column set is
 * FavouriteNearPlace.PROJECTION.
 */
package com.melvaro.menetrend.core.sql.favourite.nearplace;

import android.database.sqlite.SQLiteDatabase;

import app.data.dao.TableDao;

public class NearPlaceDao extends TableDao<FavouriteNearPlace> {

	/**
	 * @param database
	 * @param table
	 */
	public NearPlaceDao(SQLiteDatabase database, String table) {
		super(database, table);
	}

	/* (non-Javadoc)
	 * @see app.data.dao.TableDao#getColumns()
	 */
	@Override
	protected String[] getColumns() {
		return FavouriteNearPlace.PROJECTION;
	}

}
