package com.melvaro.menetrend.core.sql.favourite.station;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.data.dao.TableDao;
import app.net.util.TransitApplication;

/**
 * FavouriteStationDao
 *
 */
public class FavouriteStationDao extends TableDao<FavouriteStation> {

	private static final String TAG = "FavouriteStationDao";

	/**
	 * @param database
	 * @param table
	 */
	public FavouriteStationDao(SQLiteDatabase database, String table) {
		super(database, table);
	}

	/**
	 * @param name the name
	 * @param stationNumber the stationNumber
	 * @return if exists
	 */
	@SuppressLint("DefaultLocale")
	public boolean existsStation(String name, Integer stationNumber) {
		try {
			// The name is bound as a query argument, while the number is formatted straight into
			// the SQL with %d.
			String sql = String.format("select count(*) from %s where %s=? and %s=%d;",
					tableName,
					"name",
					FavouriteStation.COLUMN_STATIONNUMER,
					stationNumber);
			// Queries the application's favourite database, not the one passed to the constructor.
			SQLiteDatabase db = TransitApplication.getFavouriteDatabase();
			Cursor cursor = db.rawQuery(sql, new String[] { name }, null);
			try {
				if (cursor.moveToFirst()) {
					return cursor.getInt(0)>0;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			// Any failure is logged and reported as "not present".
			Log.e(TAG, String.format("isExists error:%s", e));
		}
		return false;
	}

	/**
	 * @param name the name of the station
	 * @param stationNumber
	 */
	@SuppressLint("DefaultLocale")
	public int removeStation(String name, Integer stationNumber) {
		try {
			// Uses the same name and number match as existsStation. Returns the number of deleted
			// rows, or 0 on error.
			String where = String.format("%s=? and %s=%d", "name", FavouriteStation.COLUMN_STATIONNUMER, stationNumber);
			SQLiteDatabase db = TransitApplication.getFavouriteDatabase();
			return db.delete(tableName, where, new String[] { name });
		} catch (Exception e) {
			Log.e(TAG, String.format("delete error:%s",e));
		}
		return 0;
	}

	/**
	 * @param station the station
	 * @param name the name
	 * @param stationNumber the station number
	 * @return if insert succesfull
	 */
	public boolean toggle(FavouriteStation station, String name, Integer stationNumber) {
		// Acts as a toggle. An existing match is deleted and false is returned; otherwise the
		// station is inserted.
		if (existsStation(name, stationNumber)) {
			removeStation(name, stationNumber);
			return false;
		} else {
			return insert(station);
		}
	}

	/* (non-Javadoc)
	 * @see app.data.dao.TableDao#getColumns()
	 */
	@Override
	protected String[] getColumns() {
		return FavouriteStation.PROJECTION;
	}

}
