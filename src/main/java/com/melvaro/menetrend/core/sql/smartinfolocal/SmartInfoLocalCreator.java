/*
 * Rebuilds SmartinfoArrival objects from a Parcel; any exception from its Parcel constructor is
 * logged under SmartinfoArrival.TAG and yields a null element instead of propagating.
 */
package com.melvaro.menetrend.core.sql.smartinfolocal;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class SmartInfoLocalCreator implements Parcelable.Creator<SmartinfoArrival> {
	@Override
	public SmartinfoArrival createFromParcel(Parcel in) {
		try {
			return new SmartinfoArrival(in);
		} catch (Exception e) {
			Log.e(SmartinfoArrival.TAG, String.format("createfromparcel error:%s", e));
		}
		return null;
	}

	@Override
	public SmartinfoArrival[] newArray(int size) {
		return new SmartinfoArrival[size];
	}
}
