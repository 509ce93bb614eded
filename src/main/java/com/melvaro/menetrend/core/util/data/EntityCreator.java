/*
 * Rebuilds IdEntity objects from a Parcel and allocates IdEntity arrays; IdEntity.CREATOR uses it.
 */
package com.melvaro.menetrend.core.util.data;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityCreator implements Parcelable.Creator<IdEntity> {
    @Override
    public IdEntity createFromParcel(Parcel source) {
        // Reads the fields in the order set by IdEntity.writeToParcel.
        return new IdEntity(source);
    }

    @Override
    public IdEntity[] newArray(int size) {
        return new IdEntity[size];
    }
}
