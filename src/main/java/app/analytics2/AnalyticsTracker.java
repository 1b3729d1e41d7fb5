/*
 * Holds one shared Google Analytics tracker and sends event hits through it. initialize must run
 * first: it makes the object the shared instance, gets the GoogleAnalytics object for the context
 * and creates the tracker. Both send methods then build an event hit from category, action, label
 * and value. If a send fails, for example because the tracker is still null before initialize, the
 * exception is logged rather than thrown.
 */
package app.analytics2;

import android.content.Context;
import android.util.Log;

import app.config.AppConfig;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTracker {
    private static final String TAG = AnalyticsTracker.class.getSimpleName() + "PD--";
    private GoogleAnalytics analytics;
    private Tracker tracker;
    private static AnalyticsTracker instance = new AnalyticsTracker();

    /**
     * Creates the tracker only on the first call; later calls return the cached one and ignore
     * screenName. analytics must already be set, so only initialize calls this. The name is a key
     * into AppConfig.TrackerConfig for the tracking id. The local dispatch period is given in
     * seconds, so 1800 batches hits for up to 30 minutes.
     */
    private synchronized Tracker getTracker(String screenName) {
        if (tracker == null) {
            Log.d(TAG, " Acme AcmeAnalytics id getTracker: " + AppConfig.TrackerConfig.get(screenName).getTrackingId());
            tracker = analytics.newTracker(AppConfig.TrackerConfig.get(screenName).getTrackingId());
            analytics.setLocalDispatchPeriod(1800);
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(true);

        }
        return tracker;
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void initialize(Context context, String trackerName) {
        // Replaces the eagerly created instance, so later getInstance calls return the object that
        // holds the analytics and tracker.
        instance = this;
        analytics = GoogleAnalytics.getInstance(context);
        tracker = getTracker(trackerName);

    }
    public void sendEvent(String category, String action, String label, long value) {
        try {
            Log.d(TAG, "sendGAEvent :  category : " + category + ", action : " + action
                    + ", label : " + label + ", value :  " + value);
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends the same hit as sendEvent, field for field.
     */
    public void sendEventAgain(String category, String action, String label, long value) {
        try {
            Log.d(TAG, "sendGAEvent :  category : " + category + ", action : " + action
                    + ", label : " + label + ", value :  " + value);
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }


}
