/*
 * Rebuilds RouteInfo objects through RouteInfo's Parcel constructor and allocates typed arrays for
 * Android's Parcelable unmarshalling.
 */
package com.melvaro.menetrend.core.sql.route;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCreator implements Parcelable.Creator<RouteInfo> {
	@Override
	public RouteInfo createFromParcel(Parcel in) {
		return new RouteInfo(in);
	}

	@Override
	public RouteInfo[] newArray(int size) {
		return new RouteInfo[size];
	}
}
