/*
 * Rebuilds Duct objects from a Parcel for Android's Parcelable mechanism. When the Duct
 * constructor throws, the error is logged and null is returned.
 */
package com.melvaro.menetrend.core.sql.duct;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class DuctCreator implements Parcelable.Creator<Duct>
{

	@Override
	public Duct createFromParcel(final Parcel source)
	{
		Duct retVal = null;

		try
		{
			retVal =  new Duct(source);
		}
		catch (final Exception ex)
		{
			Log.e(Duct.TAG, String.format("createfromparcel error:%s", ex));
		}

		return retVal;
	}

	@Override
	public Duct[] newArray(final int size)
	{
		return new Duct[size];
	}

}
