/*
 * Holds one timetable trip row and moves it between a database cursor, an Android Parcel and
 * equality checks. The cursor constructor reads each column by name, turning the start time into
 * an hour and a minute and parsing the date text. The Parcel constructor reads fields back in
 * exactly the order writeToParcel writes them. Parsing goes through the static DATE_FORMAT,
 * TIME_FORMAT and CALENDAR, which all instances share and which the cursor constructor changes.
 * equals and hashCode cover the same fields on top of the IdEntity base.
 */
package com.melvaro.menetrend.core.sql.duct;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import app.net.util.Direction;
import app.net.util.VehicleType;

import com.melvaro.menetrend.core.util.data.IdEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Duct class
 * 
 */
public class Duct extends IdEntity
{

	public static final String JARAT_NEV_COLUMN = "jarat_nev";
	public static final String INDULAS_COLUMN = "indulas";
	public static final String MENETIDO_COLUMN = "id_menetido";
	public static final String NYOMVONAL_NEV_COLUMN = "nyomvonal_nev";
	public static final String KOZLEKEDESI_JEL_COLUMN = "kozlekedesi_jel";
	public static final String NYOMVONAL_ID_COLUMN = "id_nyomvonal";
	public static final String VOLAN_COLUMN = "volan_id";
	public static final String VONAL_NEV_COLUMN = "vonal_nev";
	public static final String DATUM_COLUMN = "datum";
	public static final String IRANY_COLUMN = "irany";
	public static final String JELZES_COLUMN = "jelzes";
	public static final String JARMU_TIPUS_COLUMN = "jarmu_tipus_id";
	public static final String ALACSONY_PADLOS_COLUMN = "alacsony_padlos";
	
	/**
	 * Column list that DuctProvider hands out as its projection and findDuct requests. The cursor
	 * constructor looks columns up by name, so their order here does not matter, but each name it
	 * reads must be present.
	 */
	public static final String[] PROJECTION = new String[]
	{
	        BaseColumns._ID,
	        JARAT_NEV_COLUMN,
	        INDULAS_COLUMN,
	        MENETIDO_COLUMN,
	        NYOMVONAL_NEV_COLUMN,
	        KOZLEKEDESI_JEL_COLUMN,
	        NYOMVONAL_ID_COLUMN,
	        VOLAN_COLUMN,
	        VONAL_NEV_COLUMN,
	        DATUM_COLUMN,
	        IRANY_COLUMN,
	        JELZES_COLUMN,
	        JARMU_TIPUS_COLUMN,
	        ALACSONY_PADLOS_COLUMN 
	};

	/**
	 * Log tag, also used by DuctCreator when a Parcel cannot be read.
	 */
	static final String TAG = Duct.class.getName();
	
	/**
	 * Pattern for the datum column and for the date text in a Parcel. DuctProvider.buildSelection
	 * formats with it too, so query text and parsed dates share one layout.
	 */
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Pattern for the indulas column: "07:45:30" parses to a time whose hour 7 and minute 45 are
	 * kept, while the seconds are dropped.
	 */
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
	
	/**
	 * Scratch calendar shared by all instances. It and TIME_FORMAT both use the default time zone,
	 * so reading HOUR_OF_DAY back gives the hour written in the text.
	 */
	public static final Calendar CALENDAR = Calendar.getInstance();


	private String tripName;
	private int startHour;
	private int startMinute;
	private int duration;
	/**
	 * sign comes from the kozlekedesi_jel column and signum from the jelzes column.
	 */
	private String sign;
	/**
	 * Filled from the id_nyomvonal column, not from vonal_nev. getInt returns a primitive, so the
	 * cursor constructor never leaves it null.
	 */
	private Integer lineId;
	private Integer volanId;
	private String lineName;
	private Date date;
	private Direction direction;
	private String signum;
	private VehicleType vehicleType;
	private String routeName;
	private boolean lowFloor;


	/**
	 * Reads the cursor's current row, so the caller must first move onto a row, as findDuct does
	 * with moveToFirst. A start time or date that does not match its pattern raises ParseException
	 * for the caller.
	 */
	public Duct(final Cursor cursor) throws ParseException
	{		
		super(cursor);
		this.tripName = cursor.getString(cursor.getColumnIndex(JARAT_NEV_COLUMN));
		final String startTimestamp = cursor.getString(cursor.getColumnIndex(INDULAS_COLUMN));
		final Date startTime = TIME_FORMAT.parse(startTimestamp);
		// The calendar is reused rather than created per row, so its value changes with every Duct
		// built from a cursor.
		CALENDAR.setTimeInMillis(startTime.getTime());
		this.startHour = CALENDAR.get(Calendar.HOUR_OF_DAY);
		this.startMinute = CALENDAR.get(Calendar.MINUTE);
		this.duration = cursor.getInt(cursor.getColumnIndex(MENETIDO_COLUMN));
		this.sign = cursor.getString(cursor.getColumnIndex(KOZLEKEDESI_JEL_COLUMN));
		this.lineId = cursor.getInt(cursor.getColumnIndex(NYOMVONAL_ID_COLUMN));
		this.volanId = cursor.getInt(cursor.getColumnIndex(VOLAN_COLUMN));
		this.lineName = cursor.getString(cursor.getColumnIndex(VONAL_NEV_COLUMN));
		this.date = DATE_FORMAT.parse(cursor.getString(cursor.getColumnIndex(DATUM_COLUMN)));
		// Spaces are removed from the irany text before the Direction is built, so "A - B" becomes
		// "A-B"; equals later compares this stripped form.
		this.direction = new Direction(cursor.getString(cursor.getColumnIndex(IRANY_COLUMN)).replace(" ", ""));
		this.signum = cursor.getString(cursor.getColumnIndex(JELZES_COLUMN));
		this.vehicleType = VehicleType.fromId(cursor.getInt(cursor.getColumnIndex(JARMU_TIPUS_COLUMN)));
		this.routeName = cursor.getString(cursor.getColumnIndex(NYOMVONAL_NEV_COLUMN));
		// Only the value 1 counts as low floor; 0 or any other number gives false.
		this.lowFloor = cursor.getInt(cursor.getColumnIndex(ALACSONY_PADLOS_COLUMN))==1;
	}
	
	/**
	 * Must read the same types in the same order as writeToParcel writes them; moving one line in
	 * either method shifts every later field.
	 */
	public Duct(final Parcel in) throws ParseException
	{
		super(in);
		this.tripName = in.readString();
		this.startHour = in.readInt();
		this.startMinute = in.readInt();
		this.duration = in.readInt();
		this.sign = in.readString();
		// A null lineId or volanId was written as 0, so it comes back as 0 rather than null.
		this.lineId = in.readInt();
		this.volanId  = in.readInt();
		this.lineName = in.readString();
		// The date travels as yyyy-MM-dd text, so any time of day it carried becomes midnight
		// after the round trip.
		this.date = DATE_FORMAT.parse(in.readString());
		this.direction = new Direction(in.readString());
		this.signum = in.readString();
		this.vehicleType = VehicleType.fromId(in.readInt());
		this.routeName = in.readString();
		this.lowFloor = in.readInt()==1;
	}

	/**
	 * Two trips are equal only if the IdEntity part matches, the runtime class is exactly Duct,
	 * and every field matches. Two null reference fields count as equal.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!super.equals(obj))
		{
			return false;
		}
		if (Duct.class != obj.getClass())
		{
			return false;
		}
		final Duct other = (Duct) obj;
		if (date == null)
		{
			if (other.date != null)
			{
				return false;
			}
		}
		else if (!date.equals(other.date))
		{
			return false;
		}
		if (direction == null)
		{
			if (other.direction != null)
			{
				return false;
			}
		}
		else if (!direction.equals(other.direction))
		{
			return false;
		}
		if (duration != other.duration)
		{
			return false;
		}
		if (lineId == null)
		{
			if (other.lineId != null)
			{
				return false;
			}
		}
		else if (!lineId.equals(other.lineId))
		{
			return false;
		}
		if (lineName == null)
		{
			if (other.lineName != null)
			{
				return false;
			}
		}
		else if (!lineName.equals(other.lineName))
		{
			return false;
		}
		if (lowFloor != other.lowFloor)
		{
			return false;
		}
		if (tripName == null)
		{
			if (other.tripName != null)
			{
				return false;
			}
		}
		else if (!tripName.equals(other.tripName))
		{
			return false;
		}
		if (routeName == null)
		{
			if (other.routeName != null)
			{
				return false;
			}
		}
		else if (!routeName.equals(other.routeName))
		{
			return false;
		}
		if (sign == null)
		{
			if (other.sign != null)
			{
				return false;
			}
		}
		else if (!sign.equals(other.sign))
		{
			return false;
		}
		if (signum == null)
		{
			if (other.signum != null)
			{
				return false;
			}
		}
		else if (!signum.equals(other.signum))
		{
			return false;
		}
		if (startHour != other.startHour)
		{
			return false;
		}
		if (startMinute != other.startMinute)
		{
			return false;
		}
		// Compared by reference, so two values match only when VehicleType.fromId returned the
		// same instance.
		if (vehicleType != other.vehicleType)
		{
			return false;
		}
		if (volanId == null)
		{
			if (other.volanId != null)
			{
				return false;
			}
		}
		else if (!volanId.equals(other.volanId))
		{
			return false;
		}
		return true;
	}

	
	public String getName(){
		return this.tripName;
	}
	
	/**
	 * Mixes the same fields as equals, multiplying by 31 at each step, so that trips equals
	 * accepts hash alike.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int retVal = super.hashCode();
		
		retVal = prime * retVal + ((date == null) ? 0 : date.hashCode());
		retVal = prime * retVal + ((direction == null) ? 0 : direction.hashCode());
		retVal = prime * retVal + duration;
		
		retVal = prime * retVal + ((lineId == null) ? 0 : lineId.hashCode());
		retVal = prime * retVal + ((lineName == null) ? 0 : lineName.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		retVal = prime * retVal + (lowFloor ? 1231 : 1237);
		retVal = prime * retVal + ((tripName == null) ? 0 : tripName.hashCode());
		retVal = prime * retVal + ((routeName == null) ? 0 : routeName.hashCode());
		retVal = prime * retVal + ((sign == null) ? 0 : sign.hashCode());
		retVal = prime * retVal + ((signum == null) ? 0 : signum.hashCode());
		retVal = prime * retVal + startHour;
		retVal = prime * retVal + startMinute;
		retVal = prime * retVal + ((vehicleType == null) ? 0 : vehicleType.hashCode());
		retVal = prime * retVal + ((volanId == null) ? 0 : volanId.hashCode());
		
		return retVal;
	}

	public VehicleType getVehicleType()
	{
		return vehicleType;
	}

	public String getRouteName()
	{
		return routeName;
	}

	public String getLineName()
	{
		return lineName;
	}

	public Date getDate()
	{
		return date;
	}

	public Direction getDirection()
	{
		return direction;
	}

	public Integer getLineId()
	{
		return lineId;
	}
	
	@Override
	public String toString()
	{
		return new StringBuffer("Duct id:").append(getId())
				.append("name:").append(this.tripName)
				.append(", startHour:").append(this.startHour)
				.append(", startMin:").append(this.startMinute)
				.append(", duringTime").append(this.duration)
				.append(", sign").append(this.sign)
				.append(", lineId:").append(this.lineId)
				.append(", volanId;").append(this.volanId)
				.append(", lineName:").append(this.lineName)
				.append(", date:").append(this.date)
				.append(", direction:").append(this.direction)
				.append(", signum:").append(this.signum)
				.append(", lowfloor:").append(this.lowFloor)				
				.toString();

	}

	
	/**
	 * return signum
	 */	
	public String getSignum(){
		return this.signum;
	}

	public int getStartHour(){
		return this.startHour;
	}
	
	public int getStartMinute(){
		return this.startMinute;
	}
	
	/**
	 * Android finds this public static field by the name CREATOR to rebuild a Duct. DuctCreator
	 * returns null instead of throwing when reading fails.
	 */
	public static final Parcelable.Creator<Duct> CREATOR
	= new DuctCreator();

	/**
	 * Flatten this object in to a Parcel.
	 * 
	 * @param dest
	 *            The Parcel in which the object should be written.
	 * @param flags
	 *            Additional flags about how the object should be written. May
	 *            be 0 or PARCELABLE_WRITE_RETURN_VALUE.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		 // The field order here defines the layout the Parcel constructor reads. date and
		 // direction are dereferenced, so both must be non-null before writing.
		 super.writeToParcel(dest, flags);
		 dest.writeString(this.tripName);
		 dest.writeInt(this.startHour);
		 dest.writeInt(this.startMinute);
		 dest.writeInt(this.duration);
		 dest.writeString(this.sign);
		 dest.writeInt(this.lineId==null?0:this.lineId);
		 dest.writeInt(this.volanId==null?0:this.volanId);
		 dest.writeString(this.lineName);
		 dest.writeString(DATE_FORMAT.format(this.date));
		 // The direction is stored as its display text and rebuilt from that text when read.
		 dest.writeString(this.direction.getDisplayDirection());
		 dest.writeString(this.signum);
		 // Stored as a numeric id and turned back with VehicleType.fromId when read.
		 dest.writeInt(VehicleType.getVehicleTypeId(this.vehicleType));
		 dest.writeString(this.routeName);
		 dest.writeInt(this.lowFloor?1:0);
		
	}

	public boolean isLowFloor()
	{
		return this.lowFloor;
	}

}
