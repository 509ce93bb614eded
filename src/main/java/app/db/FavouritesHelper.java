/*
 * Keeps the user's saved favourites in a local SQLite file with four tables: stations, lines,
 * nearby places and navigation plans. onCreate builds every table. onUpgrade and dropAllTables
 * both drop all four tables and then call onCreate, so a schema change or a reset discards every
 * stored favourite instead of migrating it.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import app.net.util.TransitApplication;

public class FavouritesHelper extends SQLiteOpenHelper {
	private static final String dbName = "favourites.db";
	/**
	 * Any change to this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
	 * wipes all saved favourites.
	 */
	private static final int dbVersion = 8;
	
	public FavouritesHelper(Context context){
		super(context,dbName, null, dbVersion);
	}
	/**
	 * Acts on the database handed out by TransitApplication, not on one opened through this
	 * helper. The drop list must match the tables in onCreate, because its plain create table
	 * statements throw if a table still exists.
	 */
	public void dropAllTables() {
		SQLiteDatabase db = TransitApplication.getFavouriteDatabase();
		  db.execSQL("drop table if exists station");
		  db.execSQL("drop table if exists line");
		  db.execSQL("drop table if exists nearplace");
          db.execSQL("drop table if exists navplan");
		  onCreate(db);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table station"+	
					"("+BaseColumns._ID+" integer primary key autoincrement,"+ 
            		"name text not null,"+
            		"number integer not null"+ 
            				");");
		db.execSQL("create table line"+	
				"("+BaseColumns._ID+" integer primary key autoincrement,"+ 
        		"name text not null,"+
        		"detail text not null,"+
        		"vehicle_type integer not null"+ 
        		");");
		db.execSQL("create table nearplace"+	
				"("+BaseColumns._ID+" integer primary key autoincrement,"+ 
        		"name text not null,"+
        		"poi_type integer not null"+ 
        		");");
          // In columns such as "walk_only walk_only integer", SQLite reads the first word as the
          // column name and the rest as a multi-word type. That type contains INT, so the column
          // still gets integer affinity, while the lat and long columns declared float get real
          // affinity.
          db.execSQL("create table navplan"+
                  "(" + BaseColumns._ID + " integer primary key autoincrement," +
                  "name text not null," +
                  "point_a_name text not null," +
                  "point_a_lat float not null," +
                  "point_a_long float not null," +
                  "point_b_name text not null," +
                  "point_b_lat float not null," +
                  "point_b_long float not null," +
                  "walk_only walk_only integer," +
                  "bus bus integer," +
                  "tram  integer," +
                  "trolley integer," +
                  "low_flow  low_flow integer," +
                  "attrib  attrib integer," +
                  "arrive_depart_now_start  arrive_depart_now_start integer" +
                  ");");
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// drop old version
		db.execSQL("drop table if exists station");
		db.execSQL("drop table if exists line");
		db.execSQL("drop table if exists nearplace");
          db.execSQL("drop table if exists navplan");
        // recreate tables
          onCreate(db);
	}

}
