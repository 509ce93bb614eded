/*
 * Parcelable.Creator behind PoiType.CREATOR; it rebuilds PoiType instances from parcels and
 * allocates arrays for them.
 */
package com.melvaro.menetrend.core.sql.poitype;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiTypeCreator implements Parcelable.Creator<PoiType> {
	@Override
	public PoiType createFromParcel(Parcel in) {
		// Delegates to the Parcel constructor, which must read fields in the order they were
		// written.
		return new PoiType(in);
	}

	@Override
	public PoiType[] newArray(int size) {
		return new PoiType[size];
	}
}
