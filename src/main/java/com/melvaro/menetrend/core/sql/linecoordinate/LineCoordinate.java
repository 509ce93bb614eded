/*
 * Maps one row of the line-coordinate view, read through a Cursor, to a point that map code can
 * draw. The constructor copies latitude, longitude, operator id, sector order, sector point order
 * and line id from the cursor's current row. toMarkerOptions turns that position into
 * MarkerOptions. Most PlaceItem getters return null or an empty string, because a coordinate row
 * carries no name, address or type. equals and hashCode combine the superclass's result with all
 * six read fields, so two rows with the same id but different values are unequal.
 */
package com.melvaro.menetrend.core.sql.linecoordinate;

import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.data.IdEntity;
import com.melvaro.menetrend.core.util.map.PlaceItem;

public class LineCoordinate extends IdEntity implements PlaceItem {

    private static final String TAG = LineCoordinate.class.getName();

    public static final String LINE_ID_COLUMN = "id_nyomvonal";

    private static final String LATITUDE_COLUMN = "latitude";
    private static final String LONGITUDE_COLUMN = "longitude";
    private static final String OPERATOR_ID_COLUMN = "volan_id";
    private static final String SECTOR_ORDER_COLUMN = "szakasz_sorrend";
    private static final String SECTOR_POINT_ORDER_COLUMN = "szakasz_pont_sorrend";

    /**
     * The constructor looks up each of these columns by name, so a query made with a shorter
     * projection leaves getColumnIndex returning -1 for any column that is missing.
     */
    public static final String[] PROJECTION_COLUMNS = {
            "_id",
            LATITUDE_COLUMN,
            LONGITUDE_COLUMN,
            OPERATOR_ID_COLUMN,
            SECTOR_ORDER_COLUMN,
            SECTOR_POINT_ORDER_COLUMN,
            LINE_ID_COLUMN
    };

    private Double latitude;
    private Double longitude;
    /**
     * Sector order is held as a primitive double, while sector point order is an int; equals
     * compares the double by its bit pattern.
     */
    private double sectorOrder;
    private int sectorPointOrder;
    private Integer operatorId;
    private Integer lineId;

    /**
     * Reads the row the cursor is currently on, so the caller must have moved the cursor onto a
     * row first. Cursor getters return primitives that are then boxed, so the boxed fields are
     * never null after this constructor. equals and hashCode still allow for null.
     */
    public LineCoordinate(Cursor c) {
        super(c);
        latitude = c.getDouble(c.getColumnIndex(LATITUDE_COLUMN));
        longitude = c.getDouble(c.getColumnIndex(LONGITUDE_COLUMN));
        operatorId = c.getInt(c.getColumnIndex(OPERATOR_ID_COLUMN));
        sectorOrder = c.getDouble(c.getColumnIndex(SECTOR_ORDER_COLUMN));
        sectorPointOrder = c.getInt(c.getColumnIndex(SECTOR_POINT_ORDER_COLUMN));
        lineId = c.getInt(c.getColumnIndex(LINE_ID_COLUMN));
    }

    /**
     * Builds a new LatLng on each call by unboxing the stored coordinates.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public Integer getStandId() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public MarkerOptions toMarkerOptions() {
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(getLatLng());
        markerOptions.icon(getIconDescriptor());
        return markerOptions;
    }

    public BitmapDescriptor getIconDescriptor() {
        return null;
    }

    /**
     * Text getters differ: website, address and phone return an empty string, while name,
     * description and snippet return null, so callers have to handle both.
     */
    @Override
    public String getWebsite() {
        return "";
    }

    @Override
    public PlaceType getPlaceType() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public Integer getStandNumber() {
        return null;
    }

    @Override
    public String getAddress() {
        return "";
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
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public String getPhone() {
        return "";
    }

    @Override
    public PoiType getPoiType() {
        return null;
    }

    /**
     * Produces one line for logging, with the id followed by every stored field.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("LineCoordinate id");
        sb.append(getId())
                .append(", latitude:")
                .append(latitude)
                .append(", longitude:")
                .append(longitude)
                .append(", operatorId:")
                .append(operatorId)
                .append(", sectorOrder:")
                .append(sectorOrder)
                .append(",sectorPointOrder:")
                .append(sectorPointOrder)
                .append(",lineId")
                .append(lineId);
        return sb.toString();
    }

    /**
     * Starts from the superclass hash and folds in each field with the multiplier 31; a null field
     * contributes 0. sectorOrder goes in through doubleToLongBits, with the high and low 32 bits
     * XORed, which matches the bitwise test in equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
        result = prime * result + ((lineId == null) ? 0 : lineId.hashCode());
        result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
        long temp;
        temp = Double.doubleToLongBits(sectorOrder);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + sectorPointOrder;
        result = prime * result + ((operatorId == null) ? 0 : operatorId.hashCode());
        return result;
    }

    /**
     * Requires an exact class match, so an instance of a subclass never equals a LineCoordinate,
     * even with the same values.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (LineCoordinate.class != obj.getClass())
            return false;
        LineCoordinate other = (LineCoordinate) obj;
        if (latitude == null) {
            if (other.latitude != null)
                return false;
        } else if (!latitude.equals(other.latitude))
            return false;
        if (lineId == null) {
            if (other.lineId != null)
                return false;
        } else if (!lineId.equals(other.lineId))
            return false;
        if (longitude == null) {
            if (other.longitude != null)
                return false;
        } else if (!longitude.equals(other.longitude))
            return false;
        // Bitwise comparison treats NaN as equal to NaN and 0.0 as unequal to -0.0, the same way
        // the value is hashed.
        if (Double.doubleToLongBits(sectorOrder) != Double.doubleToLongBits(other.sectorOrder))
            return false;
        if (sectorPointOrder != other.sectorPointOrder)
            return false;
        if (operatorId == null) {
            if (other.operatorId != null)
                return false;
        } else if (!operatorId.equals(other.operatorId))
            return false;
        return true;
    }
}
