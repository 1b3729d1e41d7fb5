package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AWS Mobile Analytics (aws-android-sdk-mobileanalytics), whose service can't be reached here.
 * Only the members the app calls: a session that is paused and resumed, and an event client whose
 * recorded events are dropped on submit (there is no service to send them to).
 */
public class MobileAnalyticsManager {

    private static MobileAnalyticsManager instance;

    private final SessionClient sessionClient = new SessionClient();
    private final EventClient eventClient = new EventClient();

    private MobileAnalyticsManager() {
    }

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new MobileAnalyticsManager();
        }
        return instance;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public static class SessionClient {
        private boolean paused;

        public void pauseSession() {
            paused = true;
        }

        public void resumeSession() {
            paused = false;
        }

        public boolean isPaused() {
            return paused;
        }
    }

    public static class EventClient {
        private final List<String> pending = new ArrayList<>();

        public void recordEvent(String eventType) {
            pending.add(eventType);
        }

        public void submitEvents() {
            pending.clear();
        }
    }
}
