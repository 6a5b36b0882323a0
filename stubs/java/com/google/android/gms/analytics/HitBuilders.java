/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics), which no registry here serves.
 * A plain stand-in: a screen view hit is a map with its type, as the Tracker stand-in takes it.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
