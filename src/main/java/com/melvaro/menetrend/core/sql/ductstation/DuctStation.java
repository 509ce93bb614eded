/*
 * Maps one row of the v_jarat_megallok view served by DuctStationProvider to a stop on a route.
 * The object serves both as a value object and as a PlaceItem for map and list display. The Cursor
 * constructor copies each column into a field once, and later calls only read those fields, except
 * date, which callers fill separately with setDate. Map output is built on demand: toMarkerOptions
 * combines getLatLng, the station place kind's marker icon, the stop order as title and geoName as
 * snippet. equals and hashCode cover the same column fields and must be edited together.
 */
package com.melvaro.menetrend.core.sql.ductstation;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.BaseColumns;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.data.IdEntity;
import com.melvaro.menetrend.core.util.map.PlaceItem;

import java.util.Date;

public class DuctStation extends IdEntity implements PlaceItem {
    private static final String TAG = DuctStation.class.getName();

    /**
     * Projection used by DuctStationProvider. Every name the Cursor constructor looks up must
     * appear here, because getColumnIndex returns -1 for a column missing from the cursor.
     */
    public static final String[] COLUMNS = { BaseColumns._ID, "jarat_id", "megallo_km",
            "menetido", "nyomvonal_km", "foldhely_nev", "id_menetido", "longitude", "latitude",
            "id_kocsiallas", "irany", "sorrend", "volan_id" };

    private int duringTime;
    /**
     * The boxed Integer and Double fields are filled from primitive cursor getters in the Cursor
     * constructor, so they are null only on objects built with the no-argument constructor.
     */
    private Integer timeId;
    private String geoName;
    private Double latitude;
    private Double longitude;
    private int order;
    private Integer stationId;
    private Double stationKm;
    private Integer volanId;
    private Double lineKm;
    private String address;

    /**
     * Leaves every column field null or 0, so calling getLatLng or toMarkerOptions on such an
     * object throws when the null coordinates are unboxed.
     */
    public DuctStation() {
        super(0);
    }
    /**
     * Not read from the cursor; only setDate fills it, and equals, hashCode and toString do not
     * look at it.
     */
    private Date date;

    /**
     * Expects a cursor already positioned on a row whose projection includes the names looked up
     * below; the cursor is not moved here.
     */
    public DuctStation(final Cursor cursor) {
        super(cursor);
        stationId = cursor.getInt(cursor.getColumnIndex("id_kocsiallas"));
        stationKm = cursor.getDouble(cursor.getColumnIndex("megallo_km"));
        timeId = cursor.getInt(cursor.getColumnIndex("id_menetido"));
        duringTime = cursor.getInt(cursor.getColumnIndex("menetido"));
        lineKm = cursor.getDouble(cursor.getColumnIndex("nyomvonal_km"));
        geoName = cursor.getString(cursor.getColumnIndex("foldhely_nev"));
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        address = cursor.getString(cursor.getColumnIndex("irany"));
        order = cursor.getInt(cursor.getColumnIndex("sorrend"));
        volanId = cursor.getInt(cursor.getColumnIndex("volan_id"));
    }

    @Override
    public Integer getStandId() {
        return stationId;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    @Override
    public String getSnippet() {
        return geoName;
    }

    @Override
    public MarkerOptions toMarkerOptions() {
        final MarkerOptions options = new MarkerOptions();
        options.position(getLatLng());
        options.icon(getMarkerIcon());
        options.title(Integer.toString(order));
        options.snippet(geoName);
        return options;
    }

    @Override
    public String getWebsite() {
        return "";
    }

    @Override
    public PlaceType getPlaceType() {
        // Every DuctStation reports the station place kind, and getIcon and getMarkerIcon take
        // their images from that same kind.
        return PlaceType.PlaceKind.station.toPlaceType();
    }

	@Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // Exact class match, so a DuctStationRecord and a DuctStation holding the same values are
        // never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DuctStation other = (DuctStation) obj;
        // Each boxed field is compared null-safely. Double.equals compares bit patterns, so 0.0
        // and -0.0 differ while NaN equals NaN.
        if (address == null) {
            if (other.address != null) {
                return false;
            }
        } else if (!address.equals(other.address)) {
            return false;
        }
        if (duringTime != other.duringTime) {
            return false;
        }
        if (timeId == null) {
            if (other.timeId != null) {
                return false;
            }
        } else if (!timeId.equals(other.timeId)) {
            return false;
        }
        if (geoName == null) {
            if (other.geoName != null) {
                return false;
            }
        } else if (!geoName.equals(other.geoName)) {
            return false;
        }
        if (latitude == null) {
            if (other.latitude != null) {
                return false;
            }
        } else if (!latitude.equals(other.latitude)) {
            return false;
        }
        if (lineKm == null) {
            if (other.lineKm != null) {
                return false;
            }
        } else if (!lineKm.equals(other.lineKm)) {
            return false;
        }
        if (longitude == null) {
            if (other.longitude != null) {
                return false;
            }
        } else if (!longitude.equals(other.longitude)) {
            return false;
        }
        if (order != other.order) {
            return false;
        }
        if (stationId == null) {
            if (other.stationId != null) {
                return false;
            }
        } else if (!stationId.equals(other.stationId)) {
            return false;
        }
        if (stationKm == null) {
            if (other.stationKm != null) {
                return false;
            }
        } else if (!stationKm.equals(other.stationKm)) {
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

    @Override
    public String getDescription() {
        return geoName;
    }

    @Override
    public Integer getStandNumber() {
        return order;
    }

    @Override
    public String getAddress() {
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
        return geoName;
    }

    @Override
    public String getPhone() {
        return "";
    }

	@Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike, and null fields add 0. A
        // change of 1 in order shifts the result by 31^3 = 29791, because three more fields are
        // folded in after it.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        result = prime * result + duringTime;
        result = prime * result + ((timeId == null) ? 0 : timeId.hashCode());
        result = prime * result + ((geoName == null) ? 0 : geoName.hashCode());
        result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
        result = prime * result + ((lineKm == null) ? 0 : lineKm.hashCode());
        result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
        result = prime * result + order;
        result = prime * result + ((stationId == null) ? 0 : stationId.hashCode());
        result = prime * result + ((stationKm == null) ? 0 : stationKm.hashCode());
        result = prime * result + ((volanId == null) ? 0 : volanId.hashCode());
        return result;
    }
    @Override
    public PoiType getPoiType() {
        // Returns null for every station.
        return null;
    }
    @Override
    public Drawable getIcon() {
        return PlaceType.PlaceKind.station.toPlaceType().getIcon();
    }
    public Date getDate() {
        return date;
    }

    public BitmapDescriptor getMarkerIcon() {
        return PlaceType.PlaceKind.station.toPlaceType().getMarkerIcon();
    }
    public int getDuringTime() {
        return duringTime;
    }
    public String getStationName() {
        return geoName;
    }

    @Override
    public String toString() {
        // Each label is fixed text followed by the raw value; null boxed fields print as "null"
        // and date is not included.
        final StringBuffer sb = new StringBuffer("DuctStation " + "id:" + this.getId());
        sb.append(", ");
        sb.append("stationId");
        sb.append(stationId);
        sb.append(", ");
        sb.append("stationKm:");
        sb.append(stationKm);
        sb.append(", ");
        sb.append("duringTImeId:");
        sb.append(timeId);
        sb.append(", ");
        sb.append("duringTime:");
        sb.append(duringTime);
        sb.append(", ");
        sb.append("lineKm:");
        sb.append(lineKm);
        sb.append(", ");
        sb.append("geoName:");
        sb.append(geoName);
        sb.append(", ");
        sb.append("latitude:");
        sb.append(latitude);
        sb.append(", ");
        sb.append("longitude:");
        sb.append(longitude);
        sb.append(", ");
        sb.append("order:");
        sb.append(order);
        sb.append(", ");
        sb.append("volanId:");
        sb.append(volanId);
        return sb.toString();
    }

    public LatLng getLatLng() {
        // LatLng takes primitive doubles, so both coordinates are unboxed here and must be
        // non-null. LatLng clamps latitude to -90..90 and wraps longitude into -180..180.
        return new LatLng(latitude, longitude);
    }
    public int getSequence() {
       return order;
    }
    public Integer getStationIdentifier() {
        return stationId;
    }
}
