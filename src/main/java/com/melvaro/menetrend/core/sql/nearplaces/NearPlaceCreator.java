/*
 * Rebuilds NearPlace objects for the CREATOR field by calling NearPlace's Parcel constructor, and
 * allocates typed arrays of the requested size.
 */
package com.melvaro.menetrend.core.sql.nearplaces;

import android.os.Parcel;
import android.os.Parcelable;

final class NearPlaceCreator implements Parcelable.Creator<NearPlace> {
    @Override
    public NearPlace createFromParcel(Parcel source) {
        return new NearPlace(source);
    }

    @Override
    public NearPlace[] newArray(int size) {
        return new NearPlace[size];
    }
}
