/*
 * Backs FavouriteStation.CREATOR: it rebuilds each station through the parcel constructor, and
 * newArray returns an array of the requested size.
 */
package com.melvaro.menetrend.core.sql.favourite.station;

import android.os.Parcel;
import android.os.Parcelable;

final class FavouriteStationCreator implements Parcelable.Creator<FavouriteStation> {

	@Override
	public FavouriteStation createFromParcel(Parcel source) {
		return new FavouriteStation(source);
	}

	@Override
	public FavouriteStation[] newArray(int size) {
		return new FavouriteStation[size];
	}

}
