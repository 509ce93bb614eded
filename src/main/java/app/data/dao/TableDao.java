/*
 * Reads and writes one SQLite table of NamedItem rows keyed by _id and a name column, always
 * through the database from TransitApplication.getFavouriteDatabase(). Each method catches its own
 * exceptions, logs them and returns 0, false or null. toggle combines nameExists, deleteByName and
 * insert to add or remove an entry by name.
 */
package app.data.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.net.util.TransitApplication;

@SuppressLint("DefaultLocale")
public abstract class TableDao<T extends NamedItem> {

	private static final String TAG = "TableDao";
	protected SQLiteDatabase database;
	protected String tableName;
	
	public TableDao(SQLiteDatabase database, String tableName) {
		this.database = database;
		this.tableName = tableName;
	}

	/**
	 * Columns that listAll selects; subclasses must include every column their item's Cursor
	 * constructor reads.
	 */
	protected abstract String[] getColumns();
	
	public int deleteById(T item) {
		try {
			String delete = String.format("_id=%d",item.getId());
			// Returns the number of rows removed, or 0 when no row has that id.
			return TransitApplication.getFavouriteDatabase().delete(tableName, delete, null);
		} catch (Exception e) {
			Log.e(TAG, String.format("delete error:%s",e));
		}
		return 0;
	}
	
	public int deleteByName(String name) {
		try {
			String delete = String.format("%s=?","name");
			return TransitApplication.getFavouriteDatabase().delete(tableName, delete, new String[]{name});
		} catch (Exception e) {
			Log.e(TAG, String.format("delete error:%s",e));
		}
		return 0;
	}
	
	public Cursor listAll(String whereClause, String[] whereArgs, String sortOrder) {
		try {
			Log.d(TAG, String.format("selection:%s, args:%s",whereClause==null?"null":whereClause,
					whereArgs==null?"null":whereArgs[0]));
			// The caller owns the returned cursor and must close it; null means the query failed.
			return TransitApplication.getFavouriteDatabase().query(tableName, getColumns(), whereClause, whereArgs, null, null, sortOrder);
		} catch (Exception e) {
			Log.e(TAG, String.format("listall error:%s",e));
		}
		return null;
	}

	// Removes the entry if the name already exists, otherwise inserts the item
	public boolean toggle(T item, String name) {
		if (nameExists(name)) {
			// The delete's row count is ignored, so false comes back even if nothing was removed.
			deleteByName(name);
			return false;
		}
		return insert(item);
	}
	
	public boolean insert(T item) {
		try {
			SQLiteDatabase db = TransitApplication.getFavouriteDatabase();
			ContentValues cv = item.toContentValues(null);	
			// SQLiteDatabase.insert returns the new row id, or -1 on failure.
			return db.insert(tableName,null, cv) != -1;
		} catch (Exception e) {
			Log.e(TAG, String.format("insertLine error:%s",e));
		}
		return false;
	}
	
	@SuppressLint("DefaultLocale")
	public boolean nameExists(String name) {
		Cursor c = null;
		try {
			// Only the name is bound as a parameter; the table name is formatted into the SQL
			// text.
			String sql = String.format("select count(*) from %s where %s=?;",
					tableName, "name");
			c = TransitApplication.getFavouriteDatabase().rawQuery(sql, new String[]{name}, null);
			// count(*) always yields exactly one row, so this only guards against an empty cursor.
			if(!c.moveToFirst()) {
		        return false;
		    }
			return c.getInt(0) > 0;
		} catch (Exception e) {
			Log.e(TAG, String.format("isExists error:%s",e));
		} finally {
			// Closing in finally also covers the early return above.
			if (c!=null)
				c.close();
		}
		return false;
	}

}
