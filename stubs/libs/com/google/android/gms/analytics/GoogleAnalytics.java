// Stand-in for Google Play services analytics (com.google.android.gms.analytics.GoogleAnalytics), written for this project.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** An analytics service that sends nothing: the hits of its trackers stay here, in memory. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    /** The tracker's settings in the given XML resource are not read; it tracks with none. */
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    /** There is no server to send to, so the hits stay kept. */
    public void dispatchLocalHits() {
    }
}
