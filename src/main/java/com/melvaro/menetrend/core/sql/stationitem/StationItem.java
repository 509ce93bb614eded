/*
 * Holds one stop row: its place id and name, coordinates, altitude, stand number, an id and a
 * direction. Instances are built either from the current row of a Cursor queried with PROJECTION
 * or from a Parcel written by writeToParcel, and those two paths must keep the same field order.
 * Through PlaceItem the object presents itself to map code as a stop: name and description both
 * come from the place name, the address is the formatted stand number, and icons come from the
 * stop PlaceType. equals and hashCode combine the inherited identity with every field.
 */
package com.melvaro.menetrend.core.sql.stationitem;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.melvaro.dkv.R;
import app.net.util.TransitApplication;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.data.IdEntity;
import com.melvaro.menetrend.core.util.map.PlaceItem;

public class StationItem extends IdEntity implements PlaceItem {

    private static final String TAG = StationItem.class.getName();

    public static final String COL_ID = BaseColumns._ID;

    public static final String COL_FOLDHELY_ID = "id_foldhely";
    public static final String COL_FOLDHELY_NAME = "foldhely_nev";
    public static final String COL_LATITUDE = "latitude";
    public static final String COL_LONGITUDE = "longitude";
    public static final String COL_ALTITUDE = "altitude";
    public static final String COL_KOCSIALLAS = "kocsiallas_szam";
    public static final String COL_VOLAN_ID = "volan_id";
    public static final String COL_DIRECTION = "irany";

    /**
     * Columns requested from the provider. The Cursor constructor looks each one up by name, so
     * their order here does not matter: longitude comes before latitude, yet each still lands in
     * its own field. A column left out makes getColumnIndex return -1 for that field.
     */
    public static final String[] PROJECTION = new String[]{
            COL_ID, COL_FOLDHELY_ID, COL_FOLDHELY_NAME, COL_LONGITUDE, COL_LATITUDE, COL_ALTITUDE,
            COL_KOCSIALLAS, COL_VOLAN_ID, COL_DIRECTION
    };

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<StationItem> CREATOR = new StationItemCreator();

    private Integer foldhelyId;
    private String foldhelyName;
    private Double latitude;
    private Double longitude;
    private Double altitude;
    private int stationNumber;
    private Integer volanId;
    private String direction;

    /**
     * Reads the row the cursor currently points at, so the caller must first move it onto a row,
     * as the provider does with moveToFirst and moveToNext. The cursor is neither moved nor closed
     * here. Each value is read as a primitive and boxed, so every boxed field is non-null
     * afterwards.
     */
    public StationItem(final Cursor cursor) {
        super(cursor);
        foldhelyId = cursor.getInt(cursor.getColumnIndex(COL_FOLDHELY_ID));
        foldhelyName = cursor.getString(cursor.getColumnIndex(COL_FOLDHELY_NAME));
        latitude = cursor.getDouble(cursor.getColumnIndex(COL_LATITUDE));
        longitude = cursor.getDouble(cursor.getColumnIndex(COL_LONGITUDE));
        altitude = cursor.getDouble(cursor.getColumnIndex(COL_ALTITUDE));
        stationNumber = cursor.getInt(cursor.getColumnIndex(COL_KOCSIALLAS));
        volanId = cursor.getInt(cursor.getColumnIndex(COL_VOLAN_ID));
        direction = cursor.getString(cursor.getColumnIndex(COL_DIRECTION));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass has read
     * its own part. Changing the order on only one side shifts every later value.
     */
    public StationItem(final Parcel in) {
        super(in);
        foldhelyId = in.readInt();
        foldhelyName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        stationNumber = in.readInt();
        volanId = in.readInt();
        direction = in.readString();
    }

    public int getStopNumber() {
        return stationNumber;
    }

    public String getFoldhelyNameValue() {
        return foldhelyName;
    }

    @Override
    public String getWebsite() {
        return "";
    }

    /**
     * The stand id is the row id from the entity base class, not stationNumber.
     */
    @Override
    public Integer getStandId() {
        return getId();
    }

    @Override
    public Drawable getIcon() {
        return PlaceType.fromKind(PlaceType.PlaceKind.stop).getIcon();
    }

    public BitmapDescriptor getMarkerIcon() {
        return PlaceType.fromKind(PlaceType.PlaceKind.stop).getMarkerIcon();
    }

    @Override
    public String getPhone() {
        return "";
    }

    @Override
    public String getSnippet() {
        return getName();
    }

    /**
     * Both coordinates are unboxed here, so latitude and longitude must be non-null or a
     * NullPointerException is thrown.
     */
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    /**
     * Only position and icon are set; title and snippet stay unset on the returned options.
     */
    @Override
    public MarkerOptions toMarkerOptions() {
        final MarkerOptions options = new MarkerOptions();
        options.position(getPosition());
        options.icon(getMarkerIcon());
        return options;
    }

    @Override
    public String getDescription() {
        return getName();
    }

    public String getFoldhelyName() {
        return getName();
    }

    /**
     * Formats stationNumber into the station_formatted string resource read through the
     * application context, so the text follows the app's localized resources.
     */
    @Override
    public String getAddress() {
        return TransitApplication.getAppContext().getString(R.string.station_formatted, stationNumber);
    }

    @Override
    public PoiType getPoiType() {
        return null;
    }

    @Override
    public String getName() {
        return foldhelyName;
    }

    @Override
    public PlaceType getPlaceType() {
        return PlaceType.fromKind(PlaceType.PlaceKind.stop);
    }

    @Override
    public Integer getStandNumber() {
        return stationNumber;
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
    public String toString() {
        return new StringBuffer("StationItem id:").append(getId()).
                append(", latitude:").append(latitude).
                append(", longitude:").append(longitude).
                append(", altitude:").append(altitude).
                append(", number:").append(stationNumber).
                append(", volanId:").append(volanId).
                append("direction:").append(direction).
                append(", geoId:").append(foldhelyId).
                append(", geoname:").append(foldhelyName).toString();
    }

    /**
     * Writes the base fields first, then this class's fields in the order the Parcel constructor
     * reads them. A Parcel primitive cannot hold null, so a null boxed field is written as 0 and
     * comes back as 0 rather than null.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(foldhelyId != null ? foldhelyId : 0);
        dest.writeString(foldhelyName);
        dest.writeDouble(latitude != null ? latitude : 0d);
        dest.writeDouble(longitude != null ? longitude : 0d);
        dest.writeDouble(altitude != null ? altitude : 0d);
        dest.writeInt(stationNumber);
        dest.writeInt(volanId != null ? volanId : 0);
        dest.writeString(direction);
    }

    /**
     * Starts from the inherited hash and folds in every field, multiplying by 31 between steps. It
     * uses the same fields as equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((altitude == null) ? 0 : altitude.hashCode());
        result = prime * result + ((direction == null) ? 0 : direction.hashCode());
        result = prime * result + ((foldhelyId == null) ? 0 : foldhelyId.hashCode());
        result = prime * result + ((foldhelyName == null) ? 0 : foldhelyName.hashCode());
        result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
        result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
        result = prime * result + stationNumber;
        result = prime * result + ((volanId == null) ? 0 : volanId.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // After the inherited comparison, the exact-class test (rather than instanceof) means a
        // subclass instance never equals a StationItem, which keeps equals symmetric.
        if (!super.equals(obj)) {
            return false;
        }
        if (StationItem.class != obj.getClass()) {
            return false;
        }
        StationItem other = (StationItem) obj;
        // Boxed fields are compared with equals and count as equal when both are null. For Doubles
        // this means 0.0 and -0.0 differ, while NaN equals NaN.
        if (altitude == null) {
            if (other.altitude != null) {
                return false;
            }
        } else if (!altitude.equals(other.altitude)) {
            return false;
        }

        if (direction == null) {
            if (other.direction != null) {
                return false;
            }
        } else if (!direction.equals(other.direction)) {
            return false;
        }

        if (foldhelyId == null) {
            if (other.foldhelyId != null) {
                return false;
            }
        } else if (!foldhelyId.equals(other.foldhelyId)) {
            return false;
        }

        if (foldhelyName == null) {
            if (other.foldhelyName != null) {
                return false;
            }
        } else if (!foldhelyName.equals(other.foldhelyName)) {
            return false;
        }

        if (latitude == null) {
            if (other.latitude != null) {
                return false;
            }
        } else if (!latitude.equals(other.latitude)) {
            return false;
        }

        if (longitude == null) {
            if (other.longitude != null) {
                return false;
            }
        } else if (!longitude.equals(other.longitude)) {
            return false;
        }

        if (stationNumber != other.stationNumber) {
            return false;
        }

        if (volanId == null) {
            if (other.volanId != null) {
                return false;
            }
        } else if (!volanId.equals(other.volanId)) {
            return false;
        }
        return true;
    }

}
