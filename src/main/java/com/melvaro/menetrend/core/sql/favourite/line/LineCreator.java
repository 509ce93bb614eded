/*
 * Rebuilds FavouriteLine objects from a Parcel and sizes typed arrays, as required for the class's
 * CREATOR.
 */
package com.melvaro.menetrend.core.sql.favourite.line;

import android.os.Parcel;
import android.os.Parcelable;

final class LineCreator implements Parcelable.Creator<FavouriteLine> {

    @Override
    public FavouriteLine createFromParcel(Parcel parcel) {
        return new FavouriteLine(parcel);
    }

    @Override
    public FavouriteLine[] newArray(int size) {
        return new FavouriteLine[size];
    }
}
