// Stand-in for Google Play services analytics (com.google.android.gms.analytics.Tracker), written for this project.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Adds each hit, with the screen name set, to its GoogleAnalytics' hits. */
public final class Tracker {
    private final GoogleAnalytics analytics;
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null)
            hit.put("&cd", screenName);
        analytics.hits.add(hit);
    }
}
