package com.melvaro.menetrend.core.sql.favourite.navplan;

import android.net.Uri;

public class NavPlanContract {
    // Provider authority, read from a system property named after this class
    static final String authority =
            System.getProperty(NavPlanContract.class.getName());
    static final Uri CONTENT_URI =
            Uri.parse("content://" + NavPlanContract.authority + "/navplan");
}
