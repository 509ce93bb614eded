/*
 * Value object for one route row, carried between Android components as a Parcelable. The IdEntity
 * part is handled by the superclass; the Parcel constructor and writeToParcel must read and write
 * the remaining fields in the same order after it, and RouteCreator calls that constructor when
 * unparcelling. equals and hashCode both cover the IdEntity part plus every field, so a field
 * added to one must be added to the other and to both parcel methods.
 */
package com.melvaro.menetrend.core.sql.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvaro.menetrend.core.util.data.IdEntity;

public class RouteInfo extends IdEntity {
	private static final String TAG = RouteInfo.class.getName();

	/**
	 * Nine columns with _id first; RouteProvider returns this array as its projection.
	 */
	public static final String[] PROJECTION = new String[] { "_id", "vonal_nev", "nyomvonal_nev", "irany",
			"id_tipus", "id_jarmu_tipus", "id_varos", "nyomvonal_kod", "volan_id" };

	public static final Parcelable.Creator<RouteInfo> CREATOR = new RouteCreator();

	private String lineName;
	private String routeName;
	private String direction;
	/**
	 * typeId, vehicleTypeId and volanId are nullable Integers, unlike the primitive routeCode,
	 * which always holds a value.
	 */
	private Integer typeId;
	private Integer vehicleTypeId;
	private String city;
	private int routeCode;
	private Integer volanId;

	/**
	 * Parcel constructor.
	 */
	public RouteInfo(Parcel in) {
		// The IdEntity fields come first in the parcel, matching the super call in writeToParcel.
		super(in);
		lineName = in.readString();
		routeName = in.readString();
		direction = in.readString();
		// readInt autoboxes, so these Integer fields are never null after unparcelling; a null
		// that was written as 0 comes back as Integer 0.
		typeId = in.readInt();
		vehicleTypeId = in.readInt();
		city = in.readString();
		routeCode = in.readInt();
		volanId = in.readInt();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The IdEntity part must match first; the exact class test below makes an instance of any
		// subclass unequal to a RouteInfo.
		if (!super.equals(obj))
			return false;
		if (RouteInfo.class != obj.getClass())
			return false;
		RouteInfo other = (RouteInfo) obj;
		if (city == null) {
			if (other.city != null)
				return false;
		} else if (!city.equals(other.city))
			return false;
		if (direction == null) {
			if (other.direction != null)
				return false;
		} else if (!direction.equals(other.direction))
			return false;
		if (lineName == null) {
			if (other.lineName != null)
				return false;
		} else if (!lineName.equals(other.lineName))
			return false;
		if (routeCode != other.routeCode)
			return false;
		if (routeName == null) {
			if (other.routeName != null)
				return false;
		} else if (!routeName.equals(other.routeName))
			return false;
		if (typeId == null) {
			if (other.typeId != null)
				return false;
		} else if (!typeId.equals(other.typeId))
			return false;
		if (vehicleTypeId == null) {
			if (other.vehicleTypeId != null)
				return false;
		} else if (!vehicleTypeId.equals(other.vehicleTypeId))
			return false;
		if (volanId == null) {
			if (other.volanId != null)
				return false;
		} else if (!volanId.equals(other.volanId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the IdEntity hash and folds in, with multiplier 31, the same fields equals
		// compares, each null adding 0, so equal objects hash alike.
		int result = super.hashCode();
		result = prime * result + ((city == null) ? 0 : city.hashCode());
		result = prime * result + ((direction == null) ? 0 : direction.hashCode());
		result = prime * result + ((lineName == null) ? 0 : lineName.hashCode());
		result = prime * result + routeCode;
		result = prime * result + ((routeName == null) ? 0 : routeName.hashCode());
		result = prime * result + ((typeId == null) ? 0 : typeId.hashCode());
		result = prime * result + ((vehicleTypeId == null) ? 0 : vehicleTypeId.hashCode());
		result = prime * result + ((volanId == null) ? 0 : volanId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return new StringBuffer("Route id:").append(getId()).append(", lineName:").append(lineName)
				.append(", routeName").append(routeName).append(", direction:").append(direction).append(", typeId:")
				.append(typeId).append(". vehicleTypeId:").append(vehicleTypeId).append(", city:").append(city)
				.append(", routeCode:").append(routeCode).append(", volanId:").append(volanId).toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(lineName);
		dest.writeString(routeName);
		dest.writeString(direction);
		// writeInt takes a primitive, so a null Integer is written as 0; after a round trip null
		// and 0 cannot be told apart.
		dest.writeInt((typeId != null) ? typeId : 0);
		dest.writeInt((vehicleTypeId != null) ? vehicleTypeId : 0);
		dest.writeString(city);
		dest.writeInt(routeCode);
		dest.writeInt((volanId != null) ? volanId : 0);
	}
}
