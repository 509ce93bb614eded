/*
 * Holds one favourite near-place entry, a name plus a PoiType, and moves it between a database
 * row, ContentValues and a Parcel. The cursor and parcel constructors rebuild the PoiType from its
 * stored int id with PoiType.fromId. toContentValues and writeToParcel store it back as that id,
 * so both paths keep the same int form. In each of these paths NamedItem handles its own fields
 * first, and the POI type comes after them.
 */
package com.melvaro.menetrend.core.sql.favourite.nearplace;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.dao.NamedItem;
import com.melvaro.menetrend.core.sql.poitype.PoiType;

public class FavouriteNearPlace extends NamedItem {

	/** ColumnName for FavouriteNearPlace */
	public static final String COLUMN_POITYPE = "poi_type";

	/** Projection for FavouriteNearPlace */
	public static final String[] PROJECTION = new String[] {
		"_id",
		"name",
		COLUMN_POITYPE
	};

	private PoiType poiType;

	/**
	 * @param cursor the cursor
	 */
	public FavouriteNearPlace(Cursor cursor) {
		super(cursor);
		this.poiType = PoiType.fromId(cursor.getInt(cursor.getColumnIndex(COLUMN_POITYPE)));
	}

	/**
	 * @param source the parcel, read in the order writeToParcel writes it
	 */
	public FavouriteNearPlace(Parcel source) {
		super(source);
		this.poiType = PoiType.fromId(source.readInt());
	}

	/**
	 * @param name the name
	 * @param poiType the POI type
	 */
	public FavouriteNearPlace(String name, PoiType poiType) {
		super(name);
		this.poiType = poiType;
	}

	/* (non-Javadoc)
	 * @see app.data.dao.NamedItem#toContentValues(android.content.ContentValues)
	 */
	@Override
	public ContentValues toContentValues(ContentValues values) {
		ContentValues contentValues = super.toContentValues(values);
		// NamedItem's columns are already in contentValues; poiType must be non-null here, because
		// getId is called on it.
		contentValues.put(COLUMN_POITYPE, poiType.getId());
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
		// An exact class match is required, so a subclass instance with the same name and type is
		// not equal.
		if (getClass() != obj.getClass())
			return false;
		FavouriteNearPlace other = (FavouriteNearPlace) obj;
		if (poiType == null) {
			if (other.poiType != null)
				return false;
		} else if (!poiType.equals(other.poiType))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see app.data.dao.NamedItem#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Keeps equal objects with equal hashes by mixing poiType into NamedItem's hash, with a
		// null type counting as 0; for example, super hash 10 and type hash 3 give 31*10+3 = 313.
		result = prime * result + ((poiType == null) ? 0 : poiType.hashCode());
		return result;
	}

	/**
	 * @return the poiType
	 */
	public PoiType getPoiType() {
		return poiType;
	}

	/* (non-Javadoc)
	 * @see app.data.dao.NamedItem#toString()
	 */
	@Override
	public String toString() {
		// poiType is not part of this text; only the prefix is added to NamedItem's text.
		StringBuffer result = new StringBuffer("Nearplace ").append(super.toString());
		return result.toString();
	}

	/* (non-Javadoc)
	 * @see app.data.dao.NamedItem#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after NamedItem's fields, and read back as the last int by the parcel
		// constructor.
		dest.writeInt(poiType.getId());
	}

	/**
	 * Android finds this by the field name CREATOR when unparcelling; each instance is built
	 * through the parcel constructor.
	 */
	public static final Parcelable.Creator<FavouriteNearPlace> CREATOR = new Parcelable.Creator<FavouriteNearPlace>() {
		@Override
		public FavouriteNearPlace createFromParcel(Parcel source) {
			return new FavouriteNearPlace(source);
		}

		@Override
		public FavouriteNearPlace[] newArray(int size) {
			return new FavouriteNearPlace[size];
		}
	};

}
