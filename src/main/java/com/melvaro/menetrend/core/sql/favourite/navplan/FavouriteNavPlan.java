/*
 * Models a saved favourite route plan as a NamedItem extended with two named endpoints and their
 * coordinates. It also holds five mode flags and two integers for time mode and preference. A plan
 * is built from a PlanState, a database Cursor, or a Parcel, and written back through
 * toContentValues and writeToParcel. When built from a PlanState, the name is composed from the
 * endpoint names, the flags and the preference. Flags are stored as 0/1 integers in both the
 * database and the parcel, and the parcel field order must stay the same in the constructor and in
 * writeToParcel.
 */
package com.melvaro.menetrend.core.sql.favourite.navplan;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.dao.NamedItem;
import app.geocode.PlanState;

public class FavouriteNavPlan extends NamedItem {

    /**
     * Column order is the projection used by the DAO and provider; each key must match the strings
     * used in the Cursor constructor and in toContentValues.
     */
    public static final String[] COLUMNS = {"_id", "name",
            "point_a_name", "point_a_lat", "point_a_long",
            "point_b_name", "point_b_lat", "point_b_long",
            "walk_only", "bus", "tram", "trolley", "low_flow",
            "arrive_depart_now_start", "attrib"
    };

    public static final Parcelable.Creator<FavouriteNavPlan> CREATOR = new NavPlanCreator();
    private String pointAName;
    private double pointALat;
    private double pointALong;
    private String pointBName;
    private double pointBLat;
    private double pointBLong;
    private boolean tram;
    private boolean walkOnly;
    private boolean bus;
    private boolean trolley;
    private boolean lowFlow;
    /**
     * Holds the ordinal of PlanState's timeMode, so reordering that enum's constants changes what
     * stored rows mean.
     */
    private int arriveDepartNowStart;
    /**
     * Holds the ordinal of PlanState's preference, with the same reordering caveat as
     * arriveDepartNowStart.
     */
    private int attrib;

    public FavouriteNavPlan(Cursor cursor) {
        super(cursor);

        pointAName = cursor.getString(cursor.getColumnIndex("point_a_name"));
        // Coordinates are read with getFloat and widened to double, so values loaded from the
        // database carry only float precision.
        pointALat = cursor.getFloat(cursor.getColumnIndex("point_a_lat"));
        pointALong = cursor.getFloat(cursor.getColumnIndex("point_a_long"));
        pointBName = cursor.getString(cursor.getColumnIndex("point_b_name"));
        pointBLat = cursor.getFloat(cursor.getColumnIndex("point_b_lat"));
        pointBLong = cursor.getFloat(cursor.getColumnIndex("point_b_long"));
        // Any nonzero stored integer reads as true; toContentValues only ever writes 0 or 1.
        walkOnly = cursor.getInt(cursor.getColumnIndex("walk_only")) != 0;
        bus = cursor.getInt(cursor.getColumnIndex("bus")) != 0;
        tram = cursor.getInt(cursor.getColumnIndex("tram")) != 0;
        trolley = cursor.getInt(cursor.getColumnIndex("trolley")) != 0;
        lowFlow = cursor.getInt(cursor.getColumnIndex("low_flow")) != 0;
        arriveDepartNowStart = cursor.getInt(cursor.getColumnIndex("arrive_depart_now_start"));
        attrib = cursor.getInt(cursor.getColumnIndex("attrib"));
    }

    public FavouriteNavPlan(Parcel parcel) {
        super(parcel);

        pointAName = parcel.readString();
        pointALat = parcel.readDouble();
        pointALong = parcel.readDouble();
        pointBName = parcel.readString();
        pointBLat = parcel.readDouble();
        pointBLong = parcel.readDouble();
        walkOnly = parcel.readInt() != 0;
        bus = parcel.readInt() != 0;
        tram = parcel.readInt() != 0;
        trolley = parcel.readInt() != 0;
        lowFlow = parcel.readInt() != 0;
        arriveDepartNowStart = parcel.readInt();
        attrib = parcel.readInt();
    }

    public FavouriteNavPlan(PlanState planState) {
        // The ternaries mix Character and String, so append(Object) is chosen and calls toString
        // on the result. Example: start "X", end "Y", with only bus and tram set, gives
        // "X-Y[BTm][" followed by the preference's toString and "]". Coordinates and timeMode are
        // not part of the name, so plans that differ only in those get the same name.
        super(new StringBuffer(planState.getStart().name).append('-').append(planState.getEnd().name)
                .append('[')
                .append(planState.walkOnly ? Character.valueOf((char) 0x26f9) : "")
                .append(planState.bus ? Character.valueOf('B') : "")
                .append(planState.tram ? "Tm" : "")
                .append(planState.trolley ? "Ty" : "")
                .append(planState.lowFlow ? Character.valueOf((char) 0x267f) : "")
                .append(']')
                .append('[')
                .append(planState.preference).append(']')
                .toString());
        // getStart() and getEnd() and their location are dereferenced without null checks, so the
        // PlanState must have both endpoints set.
        pointAName = planState.getStart().name;
        pointALat = planState.getStart().location.getLatitude();
        pointALong = planState.getStart().location.getLongitude();
        pointBName = planState.getEnd().name;
        pointBLat = planState.getEnd().location.getLatitude();
        pointBLong = planState.getEnd().location.getLongitude();

        walkOnly = planState.walkOnly;
        bus = planState.bus;
        tram = planState.tram;
        trolley = planState.trolley;
        lowFlow = planState.lowFlow;
        arriveDepartNowStart = planState.timeMode.ordinal();
        attrib = planState.preference.ordinal();
    }

    public boolean isTram() {
        return tram;
    }

    public boolean isTrolley() {
        return trolley;
    }

    public boolean isWalkOnly() {
        return walkOnly;
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues) {
        // Base fields are added first, then each column below.
        contentValues = super.toContentValues(contentValues);
        contentValues.put("point_a_name", pointAName);
        contentValues.put("point_a_lat", pointALat);
        contentValues.put("point_a_long", pointALong);
        contentValues.put("point_b_name", pointBName);
        contentValues.put("point_b_lat", pointBLat);
        contentValues.put("point_b_long", pointBLong);
        // Booleans are stored as 1/0, matching the != 0 test in the Cursor constructor.
        contentValues.put("walk_only", walkOnly ? 1 : 0);
        contentValues.put("bus", bus ? 1 : 0);
        contentValues.put("tram", tram ? 1 : 0);
        contentValues.put("trolley", trolley ? 1 : 0);
        contentValues.put("low_flow", lowFlow ? 1 : 0);
        contentValues.put("arrive_depart_now_start", arriveDepartNowStart);
        contentValues.put("attrib", attrib);

        return contentValues;
    }

    /**
     * All fields are compared after the base check. Coordinates are compared by their long bit
     * patterns, so two NaN values count as equal, while 0.0 and -0.0 do not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (FavouriteNavPlan.class != obj.getClass())
            return false;
        FavouriteNavPlan other = (FavouriteNavPlan) obj;
        if (arriveDepartNowStart != other.arriveDepartNowStart)
            return false;
        if (attrib != other.attrib)
            return false;
        if (bus != other.bus)
            return false;
        if (lowFlow != other.lowFlow)
            return false;
        if (Double.doubleToLongBits(pointALat) != Double
                .doubleToLongBits(other.pointALat))
            return false;
        if (Double.doubleToLongBits(pointALong) != Double
                .doubleToLongBits(other.pointALong))
            return false;
        if (pointAName == null) {
            if (other.pointAName != null)
                return false;
        } else if (!pointAName.equals(other.pointAName))
            return false;
        if (Double.doubleToLongBits(pointBLat) != Double
                .doubleToLongBits(other.pointBLat))
            return false;
        if (Double.doubleToLongBits(pointBLong) != Double
                .doubleToLongBits(other.pointBLong))
            return false;
        if (pointBName == null) {
            if (other.pointBName != null)
                return false;
        } else if (!pointBName.equals(other.pointBName))
            return false;
        if (tram != other.tram)
            return false;
        if (trolley != other.trolley)
            return false;
        if (walkOnly != other.walkOnly)
            return false;
        return true;
    }

    /**
     * The fields are the same as in equals. Booleans contribute 1231/1237 and doubles are folded
     * as (bits ^ bits >>> 32), the same values Boolean.hashCode and Double.hashCode give, so equal
     * plans hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + arriveDepartNowStart;
        result = prime * result + attrib;
        result = prime * result + (bus ? 1231 : 1237);
        result = prime * result + (lowFlow ? 1231 : 1237);
        long temp;
        temp = Double.doubleToLongBits(pointALat);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(pointALong);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result
                + ((pointAName == null) ? 0 : pointAName.hashCode());
        temp = Double.doubleToLongBits(pointBLat);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(pointBLong);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result
                + ((pointBName == null) ? 0 : pointBName.hashCode());
        result = prime * result + (tram ? 1231 : 1237);
        result = prime * result + (trolley ? 1231 : 1237);
        result = prime * result + (walkOnly ? 1231 : 1237);
        return result;
    }

    public int getArriveDepartNowStart() {
        return arriveDepartNowStart;
    }

    public int getAttrib() {
        return attrib;
    }

    public double getPointALat() {
        return pointALat;
    }

    public double getPointALong() {
        return pointALong;
    }

    /**
     * Returns the name, which for a plan built from a PlanState is the composed route label.
     */
    @Override
    public String toString() {
        return getName();
    }

    public String getPointAName() {
        return pointAName;
    }

    public double getPointBLat() {
        return pointBLat;
    }

    public double getPointBLong() {
        return pointBLong;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: base fields, then A name/lat/long, B name/lat/long, walkOnly, bus, tram, trolley,
        // lowFlow, arriveDepartNowStart, attrib. It must match the Parcel constructor field for
        // field.
        super.writeToParcel(dest, flags);

        dest.writeString(pointAName);
        dest.writeDouble(pointALat);
        dest.writeDouble(pointALong);
        dest.writeString(pointBName);
        dest.writeDouble(pointBLat);
        dest.writeDouble(pointBLong);
        dest.writeInt(walkOnly ? 1 : 0);
        dest.writeInt(bus ? 1 : 0);
        dest.writeInt(tram ? 1 : 0);
        dest.writeInt(trolley ? 1 : 0);
        dest.writeInt(lowFlow ? 1 : 0);
        dest.writeInt(arriveDepartNowStart);
        dest.writeInt(attrib);
    }

    public String getPointBName() {
        return pointBName;
    }

    public boolean isBus() {
        return bus;
    }

    public boolean isLowFlow() {
        return lowFlow;
    }

}
