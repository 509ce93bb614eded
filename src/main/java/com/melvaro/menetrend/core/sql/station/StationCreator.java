/*
 * Rebuilds Station objects from parcels; any exception from the Station constructor is logged
 * under Station.TAG and null is returned instead of being rethrown.
 */
package com.melvaro.menetrend.core.sql.station;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class StationCreator implements Parcelable.Creator<Station> {
	@Override
	public Station createFromParcel(Parcel parcel) {
		Station station = null;
		try {
			station = new Station(parcel);
		} catch (Exception ex) {
			Log.e(Station.TAG, String.format("createfromparcel error:%s", ex));
		}
		return station;
	}

	@Override
	public Station[] newArray(int size) {
		return new Station[size];
	}
}
