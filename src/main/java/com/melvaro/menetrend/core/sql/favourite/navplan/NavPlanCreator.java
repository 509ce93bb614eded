/*
 * Rebuilds FavouriteNavPlan objects from a Parcel and sizes typed arrays, backing the class's
 * CREATOR.
 */
package com.melvaro.menetrend.core.sql.favourite.navplan;

import android.os.Parcel;
import android.os.Parcelable;

final class NavPlanCreator implements Parcelable.Creator<FavouriteNavPlan> {

    @Override
    public FavouriteNavPlan createFromParcel(Parcel parcel) {
        return new FavouriteNavPlan(parcel);
    }

    @Override
    public FavouriteNavPlan[] newArray(int size) {
        return new FavouriteNavPlan[size];
    }

}
