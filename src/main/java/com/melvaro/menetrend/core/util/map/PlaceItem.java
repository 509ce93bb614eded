package com.melvaro.menetrend.core.util.map;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;

/**
 * Parcelable so places can go into a Parcel. The Integer and Double returns allow null, which
 * CurrentPlace returns for both resource ids.
 */
public interface PlaceItem extends Parcelable {
    Integer getIconRes();

    String getSnippet();

    com.google.android.gms.maps.model.MarkerOptions toMarkerOptions();

    String getCategory();

    PlaceType getPlaceType();

    String getDescription();

    Integer getImageRes();

    String getAddress();

    Double getLatitude();

    Double getLongitude();

    String getName();

    String getPhone();

    PoiType getPoiType();

    Drawable getIcon();
}
