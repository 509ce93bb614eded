/*
 * Parcelable creator for SlidingUpPanelLayout.SavedState. It rebuilds one state from a parcel
 * through that class's Parcel constructor, and newArray returns a typed array of the requested
 * size filled with nulls.
 */
package com.melvaro.menetrend.core.util.slidinglayer;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<SlidingUpPanelLayout.SavedState> {
	@Override
    public SlidingUpPanelLayout.SavedState createFromParcel(Parcel source) {
	    return new SlidingUpPanelLayout.SavedState(source);
    }

	@Override
    public SlidingUpPanelLayout.SavedState[] newArray(int size) {
	    return new SlidingUpPanelLayout.SavedState[size];
    }
}
