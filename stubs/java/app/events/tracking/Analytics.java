/*
 * Stand-in for the publisher's own event log (app.events.tracking.Analytics), which every
 * AnalyticsTracker call ends in. The real one sends each event to the publisher's server, whose
 * address and format are not in this repository; this stand-in records each event, with its
 * parameters and the time it was logged, in place of that server.
 */
package app.events.tracking;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {
    private static final String TAG = "Analytics";
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;
        public final long timeMillis;

        Event(String name, Map<String, String> params, long timeMillis) {
            this.name = name;
            this.params = Collections.unmodifiableMap(params);
            this.timeMillis = timeMillis;
        }

        @Override
        public String toString() {
            return name + params;
        }
    }

    private Analytics() {
    }

    public static void logEvent(String name, HashMap<String, String> params) {
        if (name == null) return;
        Event event = new Event(name, params != null ? new HashMap<>(params) : new HashMap<>(), System.currentTimeMillis());
        events.add(event);
        Log.d(TAG, "event " + event);
    }

    /** The events recorded so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
