/*
 * Rebuilds DuctTime objects for DuctTime.CREATOR: createFromParcel delegates to the Parcel
 * constructor, and newArray returns an array of the given size with every slot null.
 */
package com.melvaro.menetrend.core.sql.ducttime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link Parcelable.Creator} implementation for {@link DuctTime} class.
 *
 */
final class DuctTimeCreator implements Parcelable.Creator<DuctTime> {
    /**
     * {@inheritDoc}
     */
    @Override
    public DuctTime createFromParcel(Parcel source) {
        return new DuctTime(source);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DuctTime[] newArray(int size) {
        return new DuctTime[size];
    }
}
