/*
 * Content provider for duct signs built on ContentProviderBase. It registers the ductsign
 * collection and single-row URIs, asks for distinct rows, and limits every query to the volan_id
 * from TransitApplication.
 */
package com.melvaro.menetrend.core.sql.ductsign;

import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.util.data.ContentProviderBase;

/**
 * content provider for duct signs
 * 
 */
public class DuctSignProvider extends ContentProviderBase implements DuctSignContract
{
	static
	{
		URI_MATCHER.addURI(DuctSignContract.AUTHORITY, "ductsign", 1);
		URI_MATCHER.addURI(DuctSignContract.AUTHORITY, "ductsign/#", 2);
	}

	@Override
	public boolean onCreate()
	{
		return false;
	}

	@Override
	protected void applyExtraFilters(final SQLiteQueryBuilder qb)
	{
		// Distinct results collapse identical rows, so each sign appears once even when the source
		// holds it several times.
		qb.setDistinct(true);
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
		return "?";
	}

	@Override
	protected String getIdColumn()
	{
		return BaseColumns._ID;
	}

	@Override
	protected String[] getProjectionColumns()
	{
		return DuctSign.PROJECTION;
	}
}
