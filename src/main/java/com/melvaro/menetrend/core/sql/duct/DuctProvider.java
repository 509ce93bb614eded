/*
 * Content provider serving trip rows from the v_jaratok table through ContentProviderBase, plus
 * two static helpers that build selection text. hasCustomWhere adds a volan_id filter from
 * TransitApplication, so queries see only rows of the current volan id. findDuct fetches one row
 * by id and date as a Duct, and buildSelection filters by line name, date and direction.
 */
package com.melvaro.menetrend.core.sql.duct;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.util.data.ContentProviderBase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Duct item content provider
 */
public class DuctProvider extends ContentProviderBase implements DuctContract
{
	static
	{
		// Code 1 matches the whole duct collection, and code 2 matches one row addressed as
		// duct/<number>.
		URI_MATCHER.addURI(DuctContract.AUTHORITY, "duct", 1);
		URI_MATCHER.addURI(DuctContract.AUTHORITY, "duct/#", 2);
	}

	private static final String TAG = DuctProvider.class.getName();

	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");


	@Override
	public boolean onCreate()
	{
		return false;
	}

	@Override
	protected boolean hasCustomWhere(final SQLiteQueryBuilder qb)
	{
		qb.appendWhere("volan_id=" + TransitApplication.getVolanId());
		return true;
	}

	@Override
	protected String getTableName()
	{
		return " v_jaratok";
	}

	@Override
	protected String getIdColumn()
	{
		return BaseColumns._ID;
	}

	@Override
	protected String[] getProjectionColumns()
	{
		return Duct.PROJECTION;
	}

	/**
	 * find duct by id
	 */
	@SuppressLint("DefaultLocale")
	public static Duct findDuct(final Context appCon, final Integer id, final Date date)
	{

		final ContentResolver cr = appCon.getContentResolver();
		Duct retVal = null;
		// Returns null when no row matches, when the row cannot be parsed, or when the query gives
		// no cursor. Each failure is logged, and a non-null cursor is closed in every case.
		final Cursor cursor = cr.query(DuctContract.CONTENT_URI, Duct.PROJECTION,
		        String.format("%s=%d and %s='%s'", BaseColumns._ID, id, Duct.DATUM_COLUMN, DATE_FORMAT.format(date)), null,
		        null);
		try
		{
			if (cursor.moveToFirst())
			{
				retVal = new Duct(cursor);
			}
		}
		catch (final Exception ex)
		{
			Log.e(TAG, String.format("findDuct error:%s", ex));
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return retVal;
	}
	
	/**
	 * gets selection
	 */	
	
	public static String buildSelection(final String lineName,final Date date,final String direction){
		// single quotes are doubled so the values stay inside the SQL string literals
		return String.format("%s='%s' and %s='%s' and %s='%s'",
				Duct.VONAL_NEV_COLUMN,String.valueOf(lineName).replace("'", "''"),
				Duct.DATUM_COLUMN,Duct.DATE_FORMAT.format(date),
				Duct.IRANY_COLUMN,String.valueOf(direction).replace("'", "''"));
	}

}
