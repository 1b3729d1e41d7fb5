// Stand-in for Amazon Mobile Analytics (aws-android-sdk-mobileanalytics, not served here): sessions are
// timed on the device and events queue until submitted; there is no service to submit them to, so
// submitting empties the queue.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobileAnalyticsManager {
    private static MobileAnalyticsManager instance;
    private final SessionClient sessionClient = new SessionClient();
    private final EventClient eventClient = new EventClient();

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId,
                                                                          String identityPoolId) {
        if (instance == null) instance = new MobileAnalyticsManager();
        return instance;
    }

    public static MobileAnalyticsManager getInstance(String appId) {
        return instance;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public static class SessionClient {
        private long startedAt;
        private long elapsed;

        public synchronized void pauseSession() {
            if (startedAt > 0) elapsed += System.currentTimeMillis() - startedAt;
            startedAt = 0;
        }

        public synchronized void resumeSession() {
            if (startedAt == 0) startedAt = System.currentTimeMillis();
        }
    }

    public static class EventClient {
        private final List<String> pending = new ArrayList<>();

        public synchronized void recordEvent(String eventType) {
            pending.add(eventType);
        }

        public synchronized void submitEvents() {
            pending.clear();
        }
    }
}
