/*
 * Stand-in for Google Analytics v4's com.google.android.gms.analytics.GoogleAnalytics (its
 * implementation, play-services-analytics-impl, is not served here). Makes trackers; hits they send
 * are kept on the tracker, as no Analytics property can be reached.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private int localDispatchPeriod = 1800;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void setLocalDispatchPeriod(int seconds) {
        // Only stored here; Analytics dispatches hits on this period.
        this.localDispatchPeriod = seconds;
    }
}
