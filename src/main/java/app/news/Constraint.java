/*
 * Holds one restriction attached to a news item: a kind (line, station or none), a numeric id and
 * a name. It is read from a JSON object whose key names come from system properties. It is passed
 * between components as a Parcelable, rebuilt through ConstraintCreator.
 */
package app.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

public class Constraint implements Parcelable {

    // JSON keys are supplied through system properties
    private static final String typeKey = System.getProperty("nct");
    private static final String lineIdKey = System.getProperty("ncli");
    private static final String lineNameKey = System.getProperty("ncln");
    private static final String stationIdKey = System.getProperty("ncsi");
    private static final String stationNameKey = System.getProperty("ncsn");

    private static final String TAG = Constraint.class.getName();

    public enum ConstraintType {

        Line, Station, None;

        /**
         * Only the two exact labels below map to Line and Station; every other label gives None.
         */
        public static ConstraintType fromString(String name) {
            switch (name) {
                case "Vonali korlátozás":
                    return ConstraintType.Line;
                case "Megállói korlátozás":
                    return ConstraintType.Station;
            }
            return ConstraintType.None;
        }

    }

    public static final Parcelable.Creator<Constraint> CREATOR = new ConstraintCreator();
    private ConstraintType type;
    private Integer value;
    private String name;

    public Constraint(Parcel in) {
        // The order must match writeToParcel: type name, value, name.
        type = ConstraintType.valueOf(in.readString());
        value = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
    }

    /**
     * For a None constraint, value and name stay null. A missing key or bad value is logged rather
     * than thrown, and every field not yet assigned stays null.
     */
    public Constraint(JSONObject cr) {
        try {
            type = ConstraintType.fromString(cr.getString(typeKey));
            switch (type) {
                case Line:
                    value = cr.getInt(lineIdKey);
                    name = cr.getString(lineNameKey);
                    break;
                case Station:
                    value = cr.getInt(stationIdKey);
                    name = cr.getString(stationNameKey);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("Constrain json error:%s", e));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public ConstraintType getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel p, int f) {
        // Writes the enum constant's name so the Parcel constructor can restore it with valueOf.
        p.writeString(type.name());
        // A missing value, as a None constraint has, stays missing.
        p.writeValue(value);
        p.writeString(name);
    }

}
