/*
 * Rebuilds CurrentPlace objects from a Parcel for CurrentPlace.CREATOR.
 */
package com.melvaro.menetrend.core.util.map;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class CurrentPlaceCreator implements Parcelable.Creator<CurrentPlace> {
    @Override
    public CurrentPlace createFromParcel(Parcel parcel) {
        // Any exception while reading is logged and turned into a null result.
        try {
            return new CurrentPlace(parcel);
        } catch (Exception ex) {
            Log.e(CurrentPlace.TAG, String.format("createfromparcel error:%s", ex));
            return null;
        }
    }

    @Override
    public CurrentPlace[] newArray(int i) {
        return new CurrentPlace[i];
    }
}
