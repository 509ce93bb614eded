/*
 * Rebuilds PlaceType objects through their Parcel constructor and allocates typed arrays for
 * Android's Parcelable unmarshalling.
 */
package com.melvaro.menetrend.core.sql.placetype;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaceTypeCreator implements Parcelable.Creator<PlaceType> {
	@Override
	public PlaceType createFromParcel(Parcel in) {
		return new PlaceType(in);
	}

	@Override
	public PlaceType[] newArray(int size) {
		return new PlaceType[size];
	}
}
