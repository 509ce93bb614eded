/*
 * Holds one scheduled arrival row, built either from a database cursor by column name or from a
 * Parcel, and shown through the Departure interface the same way as a live departure. The arrival
 * time crosses the parcel as text in DATE_FORMAT and is parsed back, so both constructors can
 * throw ParseException. writeToParcel and the Parcel constructor must keep the same field order
 * after the IdEntity part. equals and hashCode combine the IdEntity result with the arrival
 * fields, so two rows are equal only when all of those fields agree.
 */
package com.melvaro.menetrend.core.sql.smartinfolocal;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.departures.adapter.Departure;
import app.net.util.VehicleType;
import com.melvaro.menetrend.core.util.data.IdEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SmartinfoArrival extends IdEntity implements Departure {

	static final String TAG = SmartinfoArrival.class.getName();

	/**
	 * The cursor constructor looks each column up by its position in this array, so reordering the
	 * entries changes which field receives which column.
	 */
	public static final String[] COLUMNS = new String[]{"_id", "vonal_nev", "nyomvonal_nev",
			"menetrendi_erkezes", "alacsony_tipus", "jarmu_tipus_id", "nyomvonal_id",
			"jarat_id", "menetrendi_varakozas_perc", "menetrendi_varakozas_masodperc", "megalloban", "megallo_nev", "kocsiallas_id",
			"volan_id"};

	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final Parcelable.Creator<SmartinfoArrival> CREATOR = new SmartInfoLocalCreator();


	/**
	 * Shared by every instance: getArriveMinute overwrites its time on each call before reading
	 * from it.
	 */
	public static final Calendar CALENDAR = Calendar.getInstance();
	private String lineName;
	private Integer routeId;
	private String routeName;
	private Date arriveTime;
	private boolean lowFloor;
	private VehicleType vehicleType;
	private Integer tripId;
	private int waitSec;
	private int waitMin;
	private boolean inStation;
	private Integer stationId;
	private String stationName;
	private Integer volanId;
	private int reserved = 0;

	/**
	 * Flag columns stored as integers become booleans by comparing with 0. The arrival column must
	 * be text matching DATE_FORMAT, otherwise ParseException leaves the constructor.
	 */
	public SmartinfoArrival(Cursor cursor) throws ParseException {
		super(cursor);
		this.lineName = cursor.getString(cursor.getColumnIndex(COLUMNS[1]));
		this.routeId = cursor.getInt(cursor.getColumnIndex(COLUMNS[6]));
		this.routeName = cursor.getString(cursor.getColumnIndex(COLUMNS[2]));

		String arriveTimeString = cursor.getString(cursor.getColumnIndex(COLUMNS[3]));

		this.arriveTime = DATE_FORMAT.parse(arriveTimeString);
		this.lowFloor = cursor.getInt(cursor.getColumnIndex(COLUMNS[4])) != 0;
		// The stored id is turned into a VehicleType here, and writeToParcel turns it back with
		// getVehicleTypeId.
		this.vehicleType = VehicleType.fromId(cursor.getInt(cursor.getColumnIndex(COLUMNS[5])));
		this.tripId = cursor.getInt(cursor.getColumnIndex(COLUMNS[7]));
		this.waitSec = cursor.getInt(cursor.getColumnIndex(COLUMNS[9]));
		this.waitMin = cursor.getInt(cursor.getColumnIndex(COLUMNS[8]));
		this.inStation = cursor.getInt(cursor.getColumnIndex(COLUMNS[10])) != 0;
		this.stationId = cursor.getInt(cursor.getColumnIndex(COLUMNS[12]));
		this.stationName = cursor.getString(cursor.getColumnIndex(COLUMNS[11]));
		this.volanId = cursor.getInt(cursor.getColumnIndex(COLUMNS[13]));
	}

	/**
	 * Reads in the exact order writeToParcel writes: lineName, routeId, routeName, arrival text,
	 * lowFloor, vehicle type id, tripId, waitSec, waitMin, inStation, stationId, stationName,
	 * volanId. An Integer that was null when written comes back as 0.
	 */
	public SmartinfoArrival(Parcel in) throws ParseException {
		super(in);
		this.lineName = in.readString();
		this.routeId = in.readInt();
		this.routeName = in.readString();
		this.arriveTime = DATE_FORMAT.parse(in.readString());
		this.lowFloor = in.readInt() != 0;
		this.vehicleType = VehicleType.fromId(in.readInt());
		this.tripId = in.readInt();
		this.waitSec = in.readInt();
		this.waitMin = in.readInt();
		this.inStation = in.readInt() != 0;
		this.stationId = in.readInt();
		this.stationName = in.readString();
		this.volanId = in.readInt();
	}

	public Integer getStationId() {
		return stationId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		// An exact class comparison instead of instanceof, so an instance of a subclass never
		// equals a SmartinfoArrival.
		if (SmartinfoArrival.class != obj.getClass()) return false;
		SmartinfoArrival other = (SmartinfoArrival) obj;
		if (arriveTime == null) {
			if (other.arriveTime != null) return false;
		} else if (!arriveTime.equals(other.arriveTime)) return false;
		if (tripId == null) {
			if (other.tripId != null) return false;
		} else if (!tripId.equals(other.tripId)) return false;
		if (inStation != other.inStation) return false;
		if (lineName == null) {
			if (other.lineName != null) return false;
		} else if (!lineName.equals(other.lineName)) return false;
		if (lowFloor != other.lowFloor) return false;
		if (routeId == null) {
			if (other.routeId != null) return false;
		} else if (!routeId.equals(other.routeId)) return false;
		if (routeName == null) {
			if (other.routeName != null) return false;
		} else if (!routeName.equals(other.routeName)) return false;
		if (stationId == null) {
			if (other.stationId != null) return false;
		} else if (!stationId.equals(other.stationId)) return false;
		if (stationName == null) {
			if (other.stationName != null) return false;
		} else if (!stationName.equals(other.stationName)) return false;
		if (vehicleType != other.vehicleType) return false;
		if (volanId == null) {
			if (other.volanId != null) return false;
		} else if (!volanId.equals(other.volanId)) return false;
		if (waitMin != other.waitMin) return false;
		if (waitSec != other.waitSec) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Mixes in the same fields that equals compares, so equal arrivals get equal hashes; the
		// booleans add 1231 or 1237 as Boolean.hashCode does.
		final int prime = 31;
		int result = super.hashCode();

		result = prime * result + ((arriveTime == null) ? 0 : arriveTime.hashCode());

		result = prime * result + ((tripId == null) ? 0 : tripId.hashCode());
		result = prime * result + (inStation ? 1231 : 1237);
		result = prime * result + ((lineName == null) ? 0 : lineName.hashCode());
		result = prime * result + (lowFloor ? 1231 : 1237);
		result = prime * result + ((routeId == null) ? 0 : routeId.hashCode());
		result = prime * result + ((routeName == null) ? 0 : routeName.hashCode());
		result = prime * result + ((stationId == null) ? 0 : stationId.hashCode());
		result = prime * result + ((stationName == null) ? 0 : stationName.hashCode());
		result = prime * result + ((vehicleType == null) ? 0 : vehicleType.hashCode());
		result = prime * result + ((volanId == null) ? 0 : volanId.hashCode());
		result = prime * result + waitMin;
		result = prime * result + waitSec;
		return result;
	}

	/**
	 * Minute of the hour in the default time zone, taken through the shared CALENDAR; an arrival
	 * at 14:07:30 gives 7.
	 */
	public int getArriveMinute() {
		CALENDAR.setTime(getArriveTime());
		return CALENDAR.get(Calendar.MINUTE);
	}

	@Override
	public VehicleType getVehicleType() {
		return vehicleType;
	}

	public Integer getTripId() {
		return tripId;
	}

	public String getRouteName() {
		return routeName;
	}

	public Date getArriveTime() {
		return arriveTime;
	}

	public String getLineName() {
		return lineName;
	}

	// As in a live departure row: the line name fills the coloured cell, the route name is the
	// destination, the scheduled waiting minutes are the delay and the stand id is the index.
	@Override
	public Integer getIndex() {
		return stationId;
	}

	@Override
	public int getDelay() {
		return waitMin;
	}

	@Override
	public Date getDate() {
		return arriveTime;
	}

	@Override
	public String getStopName() {
		return lineName;
	}

	@Override
	public String getTitle() {
		return routeName;
	}

	/**
	 * The trip id is handed to the Departure interface as the priority value.
	 */
	@Override
	public Integer getPriority() {
		return tripId;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("SmartinfoLocal:").append(super.toString())
				.append(", lineName:").append(lineName).append(", routeId:").append(routeId)
				.append(", routeName:").append(routeName).append(", arriveTime:").append(arriveTime)
				.append(", lowFloor:").append(lowFloor).append(", vehicelType:").append(vehicleType)
				.append(", ductId:").append(tripId).append(", waitMin:").append(waitMin)
				.append(", waitSec:").append(waitSec).append(", inStation:").append(inStation)
				.append(", stationName:").append(stationName).append(", stationId:").append(stationId)
				.append(", volanId:").append(volanId).toString();
	}

	/**
	 * Null Integer fields are written as 0, so after a round trip routeId, tripId, stationId and
	 * volanId are 0 rather than null, which changes the result of equals against the object that
	 * was written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(lineName);
		dest.writeInt(routeId == null ? 0 : routeId);
		dest.writeString(routeName);
		dest.writeString(DATE_FORMAT.format(arriveTime));
		dest.writeInt(lowFloor ? 1 : 0);
		dest.writeInt(VehicleType.getVehicleTypeId(vehicleType));
		dest.writeInt(tripId == null ? 0 : tripId);
		dest.writeInt(waitSec);
		dest.writeInt(waitMin);
		dest.writeInt(inStation ? 1 : 0);
		dest.writeInt(stationId == null ? 0 : stationId);
		dest.writeString(stationName);
		dest.writeInt(volanId == null ? 0 : volanId);
	}
}
