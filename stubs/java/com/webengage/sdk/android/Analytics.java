/*
 * Stand-in for the WebEngage SDK's com.webengage.sdk.android.Analytics: records each tracked event
 * and its attributes in place of WebEngage's servers.
 */
package com.webengage.sdk.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {
    private final List<Map.Entry<String, Map<String, Object>>> events = Collections.synchronizedList(new ArrayList<>());

    Analytics() {
    }

    public void track(String eventName, Map<String, Object> attributes) {
        Map<String, Object> copy = attributes != null ? new HashMap<>(attributes) : new HashMap<>();
        events.add(new java.util.AbstractMap.SimpleImmutableEntry<>(eventName, Collections.unmodifiableMap(copy)));
        Log.d("WebEngage", "track " + eventName + " " + copy);
    }

    /** The events tracked so far, oldest first. */
    public List<Map.Entry<String, Map<String, Object>>> getTrackedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
