/*
 * Rebuilds DuctSign objects for Android's Parcelable mechanism; unlike DuctCreator, it catches
 * nothing, so read errors reach the caller.
 */
package com.melvaro.menetrend.core.sql.ductsign;

import android.os.Parcel;
import android.os.Parcelable;

final class DuctSignCreator implements Parcelable.Creator<DuctSign>
{

	@Override
	public DuctSign createFromParcel(final Parcel source)
	{
		return new DuctSign(source);
	}

	@Override
	public DuctSign[] newArray(final int size)
	{
		return new DuctSign[size];
	}

}
