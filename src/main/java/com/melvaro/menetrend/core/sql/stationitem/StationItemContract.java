package com.melvaro.menetrend.core.sql.stationitem;

import android.net.Uri;

public interface StationItemContract {

    // The authority is supplied at runtime through a system property keyed by this interface's name.
    String AUTHORITY = System.getProperty(StationItemContract.class.getName());
    Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/stationitem");
}
