/*
 * A PlaceItem for the user's own position: a Location, plus marker graphics taken from System
 * properties, with empty strings and nulls for the descriptive fields. The no-argument constructor
 * takes a snapshot of TransitApplication.getLocation() and does not follow later moves, so a new
 * position needs a new instance. Parceling writes altitude, latitude and longitude, and the Parcel
 * constructor reads them back in that order.
 */
package com.melvaro.menetrend.core.util.map;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;

import app.net.util.TransitApplication;

public class CurrentPlace implements PlaceItem {

    static final String TAG = "CurrentPlace";
    /**
     * Used by the Parcelable machinery to rebuild instances.
     */
    public static final Parcelable.Creator<CurrentPlace> CREATOR = new CurrentPlaceCreator();
    private Location location;

    public CurrentPlace() {
        location = TransitApplication.getLocation();
    }

    /**
     * Only altitude, latitude and longitude are carried; provider name, time and accuracy are not
     * restored.
     */
    public CurrentPlace(Parcel parcel) {
        location = new Location("gprov");
        // The read order must match writeToParcel.
        location.setAltitude(parcel.readDouble());
        location.setLatitude(parcel.readDouble());
        location.setLongitude(parcel.readDouble());
    }

    public CurrentPlace(LatLng position) {
        location = BaseMapFragment.toLocation(position);
    }

    @Override
    public Integer getStandId() {
        return null;
    }

    @Override
    public String getSnippet() {
        return "";
    }

    @Override
    public com.google.android.gms.maps.model.MarkerOptions toMarkerOptions() {
        com.google.android.gms.maps.model.MarkerOptions opt = new com.google.android.gms.maps.model.MarkerOptions();
        opt.position(toLatLng());
        opt.icon(getBitmapDescriptor());
        return opt;
    }

    @Override
    public String getWebsite() {
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PlaceType getPlaceType() {
        return null;
    }

    @Override
    public String getDescription() {
        return "";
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
        // Autoboxed from a primitive, so never null for this class.
        return location.getLatitude();
    }

    @Override
    public Double getLongitude() {
        return location.getLongitude();
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getPhone() {
        return "";
    }

    @Override
    public PoiType getPoiType() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        // Taken from the "current-place-drawable" System property: null when it is unset, and a
        // ClassCastException when it holds another type.
        return (Drawable) System.getProperties().get("current-place-drawable");
    }

    public com.google.android.gms.maps.model.BitmapDescriptor getBitmapDescriptor() {
        // Taken from the "current-place-bitmap" System property in the same way; toMarkerOptions
        // uses it as the marker icon.
        return (com.google.android.gms.maps.model.BitmapDescriptor) System.getProperties().get("current-place-bitmap");
    }

    public LatLng toLatLng() {
        // Builds a new LatLng on each call from the stored location.
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(location.getAltitude());
        parcel.writeDouble(location.getLatitude());
        parcel.writeDouble(location.getLongitude());
    }

}
