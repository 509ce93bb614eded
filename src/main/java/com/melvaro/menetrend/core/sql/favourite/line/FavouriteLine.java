/*
 * Models a saved favourite transit line as a NamedItem extended with a detail string and a vehicle
 * type. An instance is built from a database Cursor row, from a Parcel, or from plain values. It
 * is written back through toContentValues for SQLite and writeToParcel for Android parcelling. The
 * vehicle type is stored in both forms as an integer id, converted with VehicleType.fromId and
 * VehicleType.getVehicleTypeId. The parcel write order (base fields, then detail, then type id)
 * must match the order the Parcel constructor reads.
 */
package com.melvaro.menetrend.core.sql.favourite.line;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.dao.NamedItem;
import app.net.util.VehicleType;

public class FavouriteLine extends NamedItem {

    /**
     * Projection used by both the DAO and the content provider; the keys "detail" and
     * "vehicle_type" must match those read in the Cursor constructor and written in
     * toContentValues.
     */
    public static final String[] COLUMNS = {"_id", "name",
            "detail", "vehicle_type"
    };
    public static final Parcelable.Creator<FavouriteLine> CREATOR = new LineCreator();

    private String detail;
    private VehicleType vehicleType;

    public FavouriteLine(Cursor cursor) {
        super(cursor);

        detail = cursor.getString(cursor.getColumnIndex("detail"));
        vehicleType = VehicleType.fromId(cursor.getInt(cursor.getColumnIndex("vehicle_type")));
    }

    public FavouriteLine(Parcel parcel) {
        super(parcel);

        detail = parcel.readString();
        vehicleType = VehicleType.fromId(parcel.readInt());
    }

    public FavouriteLine(String name, String detail, VehicleType vehicleType) {
        super(name);
        this.detail = detail;
        this.vehicleType = vehicleType;
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues) {
        contentValues = super.toContentValues(contentValues);
        contentValues.put("detail", detail);
        contentValues.put("vehicle_type", VehicleType.getVehicleTypeId(vehicleType));

        return contentValues;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (FavouriteLine.class != obj.getClass()) return false;
        FavouriteLine other = (FavouriteLine) obj;
        if (detail == null) {
            if (other.detail != null) return false;
        } else if (!detail.equals(other.detail)) return false;
        // Vehicle types are compared by reference, not with equals.
        if (vehicleType != other.vehicleType) return false;
        return true;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null detail adds 0, which matches the null handling in equals, so equal lines get the
        // same hash.
        result = prime * result + ((detail == null) ? 0 : detail.hashCode());
        result = prime * result + ((vehicleType == null) ? 0 : vehicleType.hashCode());
        return result;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("Line ");
        buffer.append(super.toString());
        buffer.append(", deail:").append(detail);

        return buffer.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor exactly, or every later field is read
        // from the wrong slot.
        super.writeToParcel(dest, flags);
        dest.writeString(detail);
        dest.writeInt(VehicleType.getVehicleTypeId(vehicleType));
    }

}
