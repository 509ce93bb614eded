/*
 * Represents one timetable line, with its name, description, volan_id, vehicle type and direction
 * count, read from a cursor or a Parcel and written back to a Parcel. Both constructors fill the
 * same fields in the same order. vehicleType is never read from either source: it is rebuilt from
 * vehicleTypeId with VehicleType.fromId. IdEntity handles its own part first in each path, and
 * equals and hashCode cover the six fields on top of it.
 */
package com.melvaro.menetrend.core.sql.line;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.net.util.VehicleType;
import com.melvaro.menetrend.core.util.data.IdEntity;

/**
 * TimeTable
 *
 */
public class TimeTable extends IdEntity {

	private static final String TAG = TimeTable.class.getName();

	public static final String COLUMN_NAME = "vonal_nev";
	public static final String COLUMN_DESCR = "vonal_leiras";
	public static final String COLUMN_VOLANID = "volan_id";
	public static final String COLUMN_VEHICLETYPEID = "jarmu_tipus_id";
	public static final String COLUMN_VEHICLETYPENAME = "jarmu_tipus_nev";
	public static final String COLUMN_DIRECTIONCOUNT = "irany";

	/**
	 * Returned as LineProvider's projection and used by findByName; the cursor constructor looks
	 * up each column by name, so the cursor must include them.
	 */
	public static final String[] PROJECTION = new String[] {
		COLUMN_NAME,
		COLUMN_DESCR,
		"_id",
		COLUMN_VOLANID,
		COLUMN_VEHICLETYPEID,
		COLUMN_VEHICLETYPENAME,
		COLUMN_DIRECTIONCOUNT
	};

	private String name;
	private Integer operatorId;
	private String description;
	private VehicleType vehicleType;
	private Integer vehicleTypeId;
	private int directionCount;

	/**
	 * @param cursor
	 */
	public TimeTable(Cursor cursor) {
		super(cursor);
		this.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
		// getInt returns a primitive, so operatorId and vehicleTypeId are never null when built
		// from a cursor.
		this.operatorId = cursor.getInt(cursor.getColumnIndex(COLUMN_VOLANID));
		this.description = cursor.getString(cursor.getColumnIndex(COLUMN_DESCR));
		this.vehicleTypeId = cursor.getInt(cursor.getColumnIndex(COLUMN_VEHICLETYPEID));
		this.vehicleType = VehicleType.fromId(vehicleTypeId);
		this.directionCount = cursor.getInt(cursor.getColumnIndex(COLUMN_DIRECTIONCOUNT));
	}

	/**
	 * @param source the parcel
	 */
	public TimeTable(Parcel source) {
		super(source);
		this.name = source.readString();
		// Reads must follow writeToParcel's order exactly after IdEntity's fields: name,
		// operatorId, description, vehicleTypeId, directionCount.
		this.operatorId = source.readInt();
		this.description = source.readString();
		this.vehicleTypeId = source.readInt();
		// vehicleType is not in the parcel; it is derived again from the id just read.
		this.vehicleType = VehicleType.fromId(vehicleTypeId);
		this.directionCount = source.readInt();
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimeTable other = (TimeTable) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (directionCount != other.directionCount)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (operatorId == null) {
			if (other.operatorId != null)
				return false;
		} else if (!operatorId.equals(other.operatorId))
			return false;
		// vehicleType is compared by reference rather than with equals.
		if (vehicleType != other.vehicleType)
			return false;
		if (vehicleTypeId == null) {
			if (other.vehicleTypeId != null)
				return false;
		} else if (!vehicleTypeId.equals(other.vehicleTypeId))
			return false;
		return true;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Mixes the fields in the same order that equals checks them. With super hash 1, a null
		// description and directionCount 2, the first two steps give 31*1+0 = 31 and 31*31+2 =
		// 963. Int overflow wraps without error.
		int result = super.hashCode();
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + directionCount;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((operatorId == null) ? 0 : operatorId.hashCode());
		result = prime * result + ((vehicleType == null) ? 0 : vehicleType.hashCode());
		result = prime * result + ((vehicleTypeId == null) ? 0 : vehicleTypeId.hashCode());
		return result;
	}

	/**
	 * @return the type
	 */
	public VehicleType getVehicleType() {
		return vehicleType;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the directionCount
	 */
	public int getDirectionCount() {
		return directionCount;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// vehicleTypeId is not printed.
		return new StringBuilder("TimeTable").
				append(", id:").append(getId()).
				append(", name:").append(name).
				append(", operator:").append(operatorId).
				append(", description:").append(description).
				append(", vehicletype:").append(vehicleType).
				append(", directionCount:").append(directionCount).
				toString();
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		// Auto-unboxing here needs operatorId and vehicleTypeId to be non-null, which both
		// constructors ensure by filling them from getInt or readInt.
		dest.writeInt(operatorId);
		dest.writeString(description);
		dest.writeInt(vehicleTypeId);
		dest.writeInt(directionCount);
	}

	/**
	 * Android locates this by the field name CREATOR.
	 */
	public static final Parcelable.Creator<TimeTable> CREATOR = new TimeTableCreator();

}
