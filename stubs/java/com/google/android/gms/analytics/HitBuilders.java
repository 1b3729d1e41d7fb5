/*
 * Stand-in for Google Analytics v4's com.google.android.gms.analytics.HitBuilders: builds the
 * parameters of an event or screen-view hit, under the Measurement Protocol's names.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /**
     * Only category, action, label and value can be set here; the SDK's builders also take custom
     * dimensions, metrics and other hit fields.
     */
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
