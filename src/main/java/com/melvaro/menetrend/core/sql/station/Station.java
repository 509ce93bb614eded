/*
 * Holds one stop row with name, coordinates, order, volan id and description, built from a cursor
 * by column name or from a Parcel, and offers it through PlaceItem for lists and maps.
 * toMarkerOptions places a marker at getLatLng with the station marker icon taken from PlaceType.
 * The Parcel constructor reads its fields in the order that writeToParcel writes them, after the
 * IdEntity part.
 */
package com.melvaro.menetrend.core.sql.station;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.data.IdEntity;
import com.melvaro.menetrend.core.util.map.PlaceItem;

import java.util.Objects;

public class Station extends IdEntity implements PlaceItem {

	static final String TAG = Station.class.getName();

	/**
	 * The constructors fetch columns by their position in this array, so entries must keep their
	 * order.
	 */
	public static final String[] COLUMNS = new String[]{"_id", "nev", "latitude", "longitude", "sorrend", "volan_id", "megnevezes"};
	public static final Parcelable.Creator<Station> CREATOR = new StationCreator();

	private String name;
	private Double latitude;
	private Double longitude;
	private int order;
	private Integer volanId;
	private String description;

	/**
	 * Coordinates are read with getDouble and boxed into the Double fields.
	 */
	public Station(Cursor cursor) {
		super(cursor);
		this.name = cursor.getString(cursor.getColumnIndex(COLUMNS[1]));
		this.latitude = cursor.getDouble(cursor.getColumnIndex(COLUMNS[2]));
		this.longitude = cursor.getDouble(cursor.getColumnIndex(COLUMNS[3]));
		this.order = cursor.getInt(cursor.getColumnIndex(COLUMNS[4]));
		this.volanId = cursor.getInt(cursor.getColumnIndex(COLUMNS[5]));
		this.description = cursor.getString(cursor.getColumnIndex(COLUMNS[6]));
	}

	/**
	 * Reads name, latitude, longitude, order, volanId and description, matching the write order in
	 * writeToParcel.
	 */
	public Station(Parcel in) {
		super(in);
		this.name = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.order = in.readInt();
		this.volanId = in.readInt();
		this.description = in.readString();
	}

	/**
	 * Writes the fields after the IdEntity part in the order the Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(order);
		dest.writeInt(volanId);
		dest.writeString(description);
	}

	/**
	 * The stand id is the entity id itself.
	 */
	@Override
	public Integer getStandId() {
		return getId();
	}

	@Override
	public String getSnippet() {
		return name;
	}

	/**
	 * Only the position and icon are set on the marker, with no title or snippet.
	 */
	@Override
	public MarkerOptions toMarkerOptions() {
		final MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(getLatLng());
		markerOptions.icon(this.getMarkerIcon());
		return markerOptions;
	}

	@Override
	public String getWebsite() {
		// A station has no website or phone, so both return empty strings, and getPoiType returns
		// null.
		return "";
	}

	@Override
	public PlaceType getPlaceType() {
		return PlaceType.PlaceKind.station.toPlaceType();
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		// Exact class match, so a subclass instance never equals a Station.
		if (Station.class != obj.getClass()) return false;
		Station other = (Station) obj;
		if (description == null) {
			if (other.description != null) return false;
		} else if (!description.equals(other.description)) return false;
		if (latitude == null) {
			if (other.latitude != null) return false;
		} else if (!latitude.equals(other.latitude)) return false;
		if (longitude == null) {
			if (other.longitude != null) return false;
		} else if (!longitude.equals(other.longitude)) return false;
		if (name == null) {
			if (other.name != null) return false;
		} else if (!name.equals(other.name)) return false;
		if (order != other.order) return false;
		if (volanId == null) {
			if (other.volanId != null) return false;
		} else if (!volanId.equals(other.volanId)) return false;
		return true;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * The stand number is the row's order column value.
	 */
	@Override
	public Integer getStandNumber() {
		return order;
	}

	/**
	 * Address and description both return the same description column.
	 */
	@Override
	public String getAddress() {
		return description;
	}

	@Override
	public Double getLatitude() {
		return latitude;
	}

	@Override
	public Double getLongitude() {
		return longitude;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPhone() {
		return "";
	}

	/**
	 * Hashes the same fields that equals compares, so equal stations hash equally.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
		result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + order;
		result = prime * result + ((volanId == null) ? 0 : volanId.hashCode());
		return result;
	}

	@Override
	public PoiType getPoiType() {
		return null;
	}

	@Override
	public Drawable getIcon() {
		// requireNonNull throws NullPointerException right away if PlaceType has no entry for the
		// station kind.
		return Objects.requireNonNull(PlaceType.of(PlaceType.PlaceKind.station)).getIcon();
	}

	public BitmapDescriptor getMarkerIcon() {
		return  Objects.requireNonNull(PlaceType.of(PlaceType.PlaceKind.station)).getMarkerIcon();
	}

	public LatLng getLatLng() {
		// Unboxes the Double fields to build the map position.
		return new LatLng(latitude, longitude);
	}

	@Override
	public String toString() {
		return "Station id:" + getId() + ", name:" + name + ", latitude:" + latitude + ", longitude:" + longitude + ", order:" + order + ", volanId:" + volanId + ", description:" + description;
	}
}
