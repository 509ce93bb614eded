package com.melvaro.menetrend.core.util.map;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;

/**
 * Parcelable so places can go into a Parcel. The Integer and Double returns allow null, which
 * CurrentPlace returns for the stand id and number.
 */
public interface PlaceItem extends Parcelable {
    Integer getStandId();

    String getSnippet();

    com.google.android.gms.maps.model.MarkerOptions toMarkerOptions();

    String getWebsite();

    PlaceType getPlaceType();

    String getDescription();

    Integer getStandNumber();

    String getAddress();

    Double getLatitude();

    Double getLongitude();

    String getName();

    String getPhone();

    PoiType getPoiType();

    Drawable getIcon();
}
