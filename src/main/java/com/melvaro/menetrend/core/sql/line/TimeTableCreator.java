/*
 * Backs TimeTable.CREATOR, building each line through the parcel constructor and sizing arrays as
 * requested.
 */
package com.melvaro.menetrend.core.sql.line;

import android.os.Parcel;
import android.os.Parcelable;

final class TimeTableCreator implements Parcelable.Creator<TimeTable> {

	@Override
	public TimeTable createFromParcel(Parcel source) {
		return new TimeTable(source);
	}

	@Override
	public TimeTable[] newArray(int size) {
		return new TimeTable[size];
	}

}
