package com.melvaro.menetrend.core.sql.favourite.station;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.dao.NamedItem;

/**
 * FavouriteStation
 *
 */
public class FavouriteStation extends NamedItem {

	/** ColumnName for FavouriteStation */
	public static final String COLUMN_STATIONNUMER = "number";

	/** Projection for FavouriteStation */
	public static final String[] PROJECTION = new String[] {
		"_id",
		"name",
		COLUMN_STATIONNUMER
	};

	/**
	 * Boxed, so it can be null; a parcel keeps the null.
	 */
	private Integer stationNumber;

	/**
	 * @param cursor the cursor
	 */
	public FavouriteStation(Cursor cursor) {
		super(cursor);
		this.stationNumber = cursor.getInt(cursor.getColumnIndex(COLUMN_STATIONNUMER));
	}

	/**
	 * @param source the parcel
	 */
	public FavouriteStation(Parcel source) {
		super(source);
		// Read after the super fields, matching the order in writeToParcel. Changing one side
		// breaks the other.
		this.stationNumber = (Integer) source.readValue(Integer.class.getClassLoader());
	}

	/**
	 * @param name the name
	 * @param stationNumber the station number
	 */
	public FavouriteStation(String name, Integer stationNumber) {
		super(name);
		this.stationNumber = stationNumber;
	}

	/* (non-Javadoc)
	 * @see app.data.dao.NamedItem#toContentValues(android.content.ContentValues)
	 */
	@Override
	public ContentValues toContentValues(ContentValues values) {
		ContentValues contentValues = super.toContentValues(values);
		contentValues.put(COLUMN_STATIONNUMER, stationNumber);
		return contentValues;
	}

	/* (non-Javadoc)
	 * @see app.data.dao.NamedItem#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Requires an exact class match, so subclasses never compare equal.
		if (getClass() != obj.getClass())
			return false;
		FavouriteStation other = (FavouriteStation) obj;
		if (stationNumber == null) {
			if (other.stationNumber != null)
				return false;
		} else if (!stationNumber.equals(other.stationNumber))
			return false;
		return true;
	}

	/**
	 * @return the stationNumber
	 */
	public Integer getStationNumber() {
		return stationNumber;
	}

	/* (non-Javadoc)
	 * @see app.data.dao.NamedItem#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Uses the same fields as equals, so equal stations hash alike.
		result = prime * result + ((stationNumber == null) ? 0 : stationNumber.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see app.data.dao.NamedItem#toString()
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer("Station ").append(super.toString())
				.append(", stationNumber:").append(stationNumber);
		return result.toString();
	}

	/* (non-Javadoc)
	 * @see app.data.dao.NamedItem#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the super fields. The Parcel constructor reads it back from that position.
		dest.writeValue(stationNumber);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<FavouriteStation> CREATOR = new FavouriteStationCreator();
}
