/*
 * Holds a nullable integer id that can be read from a cursor's _ID column, written to
 * ContentValues, sent through a Parcel, and used for equality and hashing.
 */
package com.melvaro.menetrend.core.util.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

/**
 * Base entity class with id column.
 */
public class IdEntity implements Parcelable, Identifiable {
    /**
     * Stays null when the no-argument constructor is used.
     */
    private Integer id;

    public IdEntity() {}

    public IdEntity(Integer id) {
        this.id = id;
    }

    /**
     * The cursor must be positioned on a row that has a BaseColumns._ID column.
     */
    public IdEntity(Cursor mCursor) {
        this.id = mCursor.getInt(mCursor
                .getColumnIndex(BaseColumns._ID));
    }

    public IdEntity(Parcel source) {
        // readValue pairs with writeValue in writeToParcel, so a null id survives the round trip.
        id = (Integer) source.readValue(Integer.class.getClassLoader());
    }

    public Integer getId() {
        return id;
    }

    /**
     * Reuses the given ContentValues when it is not null, so callers can add other columns to the
     * same object.
     */
    public ContentValues toContentValues(ContentValues mContentValues) {
        if (mContentValues == null) {
            mContentValues = new ContentValues();
        }

        mContentValues.put(BaseColumns._ID, id);

        return mContentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
    }

    public static final Parcelable.Creator<IdEntity> CREATOR = new EntityCreator();

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id hashes to 31, the same value for every entity without an id.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes keeps a subclass instance from equaling an IdEntity that has the
        // same id.
        if (getClass() != obj.getClass())
            return false;
        IdEntity other = (IdEntity) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
}
