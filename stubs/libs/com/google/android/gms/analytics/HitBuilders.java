// Stand-in for Google Play services analytics (com.google.android.gms.analytics.HitBuilders), written for this project.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /** A screen view hit: hit type "screenview". */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
