/*
 * Rebuilds StationItem objects from a Parcel and allocates typed arrays for Android's Parcelable
 * machinery.
 */
package com.melvaro.menetrend.core.sql.stationitem;

import android.os.Parcel;
import android.os.Parcelable;

final class StationItemCreator implements Parcelable.Creator<StationItem> {

    @Override
    public StationItem createFromParcel(Parcel in) {
        return new StationItem(in);
    }

    @Override
    public StationItem[] newArray(final int size) {
        return new StationItem[size];
    }
}
