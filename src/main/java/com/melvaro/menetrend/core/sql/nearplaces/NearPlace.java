/*
 * Holds one place row and serves it to map and list code through PlaceItem. An object is built
 * either from a Cursor row or from a Parcel. The cursor constructor reads every projected column,
 * resolves PlaceType and PoiType from their ids, and measures the straight-line distance in meters
 * from the location it is given. The Parcel constructor restores the same state in exactly the
 * order writeToParcel writes it, so the two methods must be changed together. Icons prefer the POI
 * type over the place type, and getSnippet and getAddress build the display text from the stored
 * fields.
 */
package com.melvaro.menetrend.core.sql.nearplaces;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvaro.dkv.R;
import app.net.util.TransitApplication;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.data.IdEntity;
import com.melvaro.menetrend.core.util.map.PlaceItem;

import java.text.DecimalFormat;

public class NearPlace extends IdEntity implements PlaceItem {

    private static final String TAG = NearPlace.class.getName();

    /**
     * Formats kilometres with at most two decimals; for example, 1.2345 is shown as 1.23 and 2.0
     * as 2.
     */
    private static DecimalFormat DISTANCE_FORMAT = new DecimalFormat("#.##");

    private static final String NAME_COLUMN = "hely_nev";
    private static final String OPERATOR_ID_COLUMN = "volan_id";
    private static final String STATION_NUMBER_COLUMN = "kocsiallas_szam";
    private static final String STATION_ID_COLUMN = "kocsiallas_id";
    private static final String POI_NAME_COLUMN = "poi_nev";
    private static final String ZIP_CODE_COLUMN = "iranyitoszam";
    private static final String CITY_COLUMN = "telepules_nev";
    private static final String PUBLIC_AREA_COLUMN = "kozterulet_nev";
    private static final String PUBLIC_AREA_TYPE_COLUMN = "kozterulet_tipus";
    private static final String HOUSE_NUMBER_COLUMN = "hazszam";
    private static final String FLOOR_COLUMN = "emelet";
    private static final String DOOR_COLUMN = "ajto";
    private static final String OPENING_HOURS_COLUMN = "nyitvatartas";
    private static final String PHONE_COLUMN = "telefonszamok";
    private static final String EMAIL_COLUMN = "email";
    private static final String LATITUDE_COLUMN = "gps_latitude";
    private static final String LONGITUDE_COLUMN = "gps_longitude";
    private static final String ALTITUDE_COLUMN = "gps_altitude";
    private static final String WEBSITE_COLUMN = "webcim";
    private static final String DESCRIPTION_COLUMN = "leiras";

    private static final String PLACE_TYPE_ID_COLUMN = "hely_tipus_id";
    private static final String POI_TYPE_ID_COLUMN = "poi_tipus_id";

    /**
     * The cursor constructor looks up every one of these columns by name, so a query has to use
     * this full projection.
     */
    public static final String[] PROJECTION_COLUMNS = {
            "_id",
            STATION_ID_COLUMN,
            STATION_NUMBER_COLUMN,
            NAME_COLUMN,
            PLACE_TYPE_ID_COLUMN,
            POI_TYPE_ID_COLUMN,
            OPERATOR_ID_COLUMN,
            LATITUDE_COLUMN,
            LONGITUDE_COLUMN,
            ALTITUDE_COLUMN,
            POI_NAME_COLUMN,
            ZIP_CODE_COLUMN,
            CITY_COLUMN,
            PUBLIC_AREA_COLUMN,
            PUBLIC_AREA_TYPE_COLUMN,
            HOUSE_NUMBER_COLUMN,
            FLOOR_COLUMN,
            DOOR_COLUMN,
            DESCRIPTION_COLUMN,
            OPENING_HOURS_COLUMN,
            WEBSITE_COLUMN,
            PHONE_COLUMN,
            EMAIL_COLUMN
    };

    private PlaceType placeType;
    private String name;
    private PoiType poiType;

    /**
     * The raw type ids are kept next to the resolved types so that writeToParcel can write the
     * ids; the Parcel constructor then resolves the types again.
     */
    private Integer placeTypeId;
    private Integer poiTypeId;
    private Integer stationId;
    /**
     * A primitive int, so "no number" is 0; getNameWithNumber only appends a number when it is
     * greater than 0.
     */
    private int stationNumber;
    private Integer operatorId;

    private String publicArea;
    private String publicAreaType;
    private String zipCode;
    private String city;
    private String houseNumber;
    private String floor;
    private String door;

    private String description;
    private String openingHours;
    private String website;
    private String phone;
    private String email;

    private Double latitude;
    private Double longitude;
    private Double altitude;

    /**
     * The distance in meters, fixed when the object is built from the location passed to the
     * constructor or taken from the parcel. It is not recomputed later and is 0 when no location
     * was given.
     */
    private double distance;
    /**
     * A Location built from the coordinates; the constructor measures distance from it and
     * getLatLng reads its position.
     */
    private Location placeLocation;

    /**
     * Reads the row the cursor is currently on. Because getInt returns a primitive, the boxed ids
     * are never null here, so fromId runs for every row. In the Parcel path, setPlaceType and
     * setPoiType skip id 0.
     */
    public NearPlace(Cursor cursor, Location currentLocation) {
        super(cursor);

        stationId = cursor.getInt(cursor.getColumnIndex(STATION_ID_COLUMN));
        stationNumber = cursor.getInt(cursor.getColumnIndex(STATION_NUMBER_COLUMN));
        placeTypeId = cursor.getInt(cursor.getColumnIndex(PLACE_TYPE_ID_COLUMN));
        name = cursor.getString(cursor.getColumnIndex(NAME_COLUMN));
        poiTypeId = cursor.getInt(cursor.getColumnIndex(POI_TYPE_ID_COLUMN));
        operatorId = cursor.getInt(cursor.getColumnIndex(OPERATOR_ID_COLUMN));
        // Coordinates are read as float and widened to double, so they carry only float precision.
        latitude = (double) cursor.getFloat(cursor.getColumnIndex(LATITUDE_COLUMN));
        longitude = (double) cursor.getFloat(cursor.getColumnIndex(LONGITUDE_COLUMN));
        altitude = (double) cursor.getFloat(cursor.getColumnIndex(ALTITUDE_COLUMN));

        zipCode = cursor.getString(cursor.getColumnIndex(ZIP_CODE_COLUMN));
        city = cursor.getString(cursor.getColumnIndex(CITY_COLUMN));
        publicArea = cursor.getString(cursor.getColumnIndex(PUBLIC_AREA_COLUMN));
        publicAreaType = cursor.getString(cursor.getColumnIndex(PUBLIC_AREA_TYPE_COLUMN));

        houseNumber = cursor.getString(cursor.getColumnIndex(HOUSE_NUMBER_COLUMN));
        floor = cursor.getString(cursor.getColumnIndex(FLOOR_COLUMN));
        door = cursor.getString(cursor.getColumnIndex(DOOR_COLUMN));

        description = cursor.getString(cursor.getColumnIndex(DESCRIPTION_COLUMN));
        openingHours = cursor.getString(cursor.getColumnIndex(OPENING_HOURS_COLUMN));

        website = cursor.getString(cursor.getColumnIndex(WEBSITE_COLUMN));
        phone = cursor.getString(cursor.getColumnIndex(PHONE_COLUMN));
        email = cursor.getString(cursor.getColumnIndex(EMAIL_COLUMN));

        if (placeTypeId != null) {
            placeType = PlaceType.fromId(placeTypeId);
        }

        if (poiTypeId != null) {
            poiType = PoiType.fromId(poiTypeId);
        }
        stationId = cursor.getInt(cursor.getColumnIndex(STATION_ID_COLUMN));


        // placeLocation has to be filled in before distanceTo is called and before getLatLng is
        // used.
        placeLocation = new Location("gprov");
        placeLocation.setLatitude(latitude);
        placeLocation.setLongitude(longitude);
        // distanceTo returns meters as a float; with a null current location the distance is 0,
        // and getSnippet then shows "(0 m)".
        distance = (currentLocation == null) ? 0 : placeLocation.distanceTo(currentLocation);
    }

    /**
     * Must read values in exactly the order writeToParcel writes them, starting with the IdEntity
     * part. A station id of 0 comes back as null, which reverses the null-to-0 mapping on write,
     * so a real id of 0 also becomes null. Type ids of 0 stay 0, but their types are left null.
     * The distance is restored as written rather than measured again.
     */
    public NearPlace(Parcel source) {
        super(source);

        int stationIdint = source.readInt();
        stationId = (stationIdint == 0) ? null : stationIdint;
        stationNumber = source.readInt();

        placeTypeId = source.readInt();
        name = source.readString();
        setPlaceType(placeTypeId);

        poiTypeId = source.readInt();
        setPoiType(poiTypeId);
        operatorId = source.readInt();

        latitude = source.readDouble();
        longitude = source.readDouble();
        altitude = source.readDouble();

        placeLocation = new Location("gprov");
        placeLocation.setLatitude(latitude);
        placeLocation.setLongitude(longitude);

        distance = source.readDouble();

        zipCode = source.readString();
        city = source.readString();
        publicArea = source.readString();
        publicAreaType = source.readString();
        houseNumber = source.readString();
        floor = source.readString();
        door = source.readString();

        description = source.readString();
        openingHours = source.readString();

        website = source.readString();
        phone = source.readString();
        email = source.readString();
    }

    /**
     * Skips null and 0, so a place type written as 0 leaves placeType null.
     */
    private void setPlaceType(Integer placeTypeId) {
        if (placeTypeId != null && placeTypeId != 0) {
            placeType = PlaceType.fromId(placeTypeId);
        }
    }

    private void setPoiType(Integer poiTypeId) {
        if (poiTypeId != null && poiTypeId != 0) {
            poiType = PoiType.fromId(poiTypeId);
        }
    }

    @Override
    public Integer getStandId() {
        return stationId;
    }

    /**
     * A POI type icon wins over a place type icon; the result is null when neither type is set.
     */
    @Override
    public Drawable getIcon() {
        Drawable icon = null;
        if (poiType != null) {
            icon = poiType.getIcon();
        } else if (placeType != null) {
            icon = placeType.getIcon();
        }
        return icon;
    }

    /**
     * Uses the same precedence as getIcon, but returns the map marker descriptor.
     */
    public BitmapDescriptor getIconDescriptor() {
        BitmapDescriptor icon = null;
        if (poiType != null) {
            icon = poiType.getMarkerIcon();
        } else if (placeType != null) {
            icon = placeType.getMarkerIcon();
        }
        return icon;
    }

    /**
     * The format gets the station number as its one argument. For example, name "Central", number
     * 5 and format "%02d" give "Central,05", with no space after the comma; a number of 0 gives
     * just the name.
     */
    public String getNameWithNumber(String zeroTokenFormat) {
        StringBuffer nameWithNumber = new StringBuffer(name);
        if (stationNumber > 0) {
            nameWithNumber.append(',');
            nameWithNumber.append(String.format(zeroTokenFormat, stationNumber));
        }
        return nameWithNumber.toString();
    }

    /**
     * The name is trimmed. Distances under 1000 m are rounded to whole meters, so 734.6 gives
     * "(735 m)" and 999.6 gives "(1000 m)". Longer distances are shown in kilometres, so 1234.5
     * gives "(1.23 Km)".
     */
    @Override
    public String getSnippet() {
        StringBuffer snippet = new StringBuffer(name.trim());
        snippet.append(" (");
        if (distance < 1000) {
            snippet.append(Math.round(distance)).append(" m)");
        } else {
            snippet.append(DISTANCE_FORMAT.format(distance / 1000)).append(" Km)");
        }
        return snippet.toString();
    }

    /**
     * The position comes from placeLocation, which holds the same coordinates as the latitude and
     * longitude fields.
     */
    @Override
    public MarkerOptions toMarkerOptions() {
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(getLatLng());
        markerOptions.icon(getIconDescriptor());
        return markerOptions;
    }

    @Override
    public String getWebsite() {
        return website;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PlaceType getPlaceType() {
        return placeType;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Boxes the primitive station number, so the result is never null and is 0 when there is no
     * number.
     */
    @Override
    public Integer getStandNumber() {
        return stationNumber;
    }

    @Override
    public String getAddress() {
        String address = "";
        // Stops and stations show the formatted station number. Other kinds, and a place without a
        // type, build "city, area type house floor door", skipping null or empty parts after the
        // area.
        if (placeType != null && (placeType.getKind() == PlaceType.PlaceKind.stop || placeType.getKind() == PlaceType.PlaceKind.station)) {
            // Takes resources from the application context, so this works without an Activity; the
            // string resource receives the station number as its format argument.
            Resources res = TransitApplication.getAppContext().getResources();
            address = res.getString(R.string.station_formatted, stationNumber);
        } else {
            StringBuffer addressBuffer = new StringBuffer(city);
            addressBuffer.append(", ");
            addressBuffer.append(publicArea);
            if (publicAreaType != null && !publicAreaType.isEmpty()) {
                addressBuffer.append(' ').append(publicAreaType);
            }
            if (houseNumber != null && !houseNumber.isEmpty()) {
                addressBuffer.append(' ').append(houseNumber);
            }
            if (floor != null && !floor.isEmpty()) {
                addressBuffer.append(' ').append(floor);
            }
            if (door != null && !door.isEmpty()) {
                addressBuffer.append(' ').append(door);
            }
            address = addressBuffer.toString();
        }
        return address;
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
        return phone;
    }

    @Override
    public PoiType getPoiType() {
        return poiType;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Builds the LatLng from placeLocation rather than from the boxed fields.
     */
    public LatLng getLatLng() {
        return new LatLng(placeLocation.getLatitude(), placeLocation.getLongitude());
    }

    public Location getPlaceLocation() {
        return placeLocation;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NearPlace - ");
        sb.append("id:")
                .append(getId())
                .append(" name:")
                .append(getName())
                .append(" long:")
                .append(latitude)
                .append(" distance:")
                .append(distance);

        return sb.toString();
    }

    /**
     * The write order defines the parcel layout that the Parcel constructor reads back. Null
     * integers are written as 0 and null coordinates as 0.0. Coordinates therefore come back as
     * 0.0 rather than null, and strings are written unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        int stationIdint = (stationId == null) ? 0 : stationId;
        dest.writeInt(stationIdint);
        dest.writeInt(stationNumber);

        int placeTypeIdint = (placeTypeId == null) ? 0 : placeTypeId;
        dest.writeInt(placeTypeIdint);
        dest.writeString(name);

        int poiTypeIdint = (poiTypeId == null) ? 0 : poiTypeId;
        dest.writeInt(poiTypeIdint);

        int operatorIdint = (operatorId == null) ? 0 : operatorId;
        dest.writeInt(operatorIdint);

        Double coordinate = (latitude == null) ? 0d : latitude;
        dest.writeDouble(coordinate);

        coordinate = (longitude == null) ? 0d : longitude;
        dest.writeDouble(coordinate);

        coordinate = (altitude == null) ? 0d : altitude;
        dest.writeDouble(coordinate);

        dest.writeDouble(distance);

        dest.writeString(zipCode);
        dest.writeString(city);
        dest.writeString(publicArea);
        dest.writeString(publicAreaType);
        dest.writeString(houseNumber);
        dest.writeString(floor);
        dest.writeString(door);

        dest.writeString(description);
        dest.writeString(openingHours);

        dest.writeString(website);
        dest.writeString(phone);
        dest.writeString(email);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild objects from a Parcel; the work is
     * done by NearPlaceCreator.
     */
    public static final Parcelable.Creator<NearPlace> CREATOR = new NearPlaceCreator();
}
