/*
 * Turns activity start and stop callbacks plus memory-trim signals into one foreground event and
 * one background event per transition. The started-activity count and the inBackground flag are
 * shared by all callbacks: a start while in the background reports foreground, and the stop that
 * brings the count to zero reports background. A trim with TRIM_MEMORY_UI_HIDDEN can report
 * background earlier, while activities are still counted. The instance must be registered for both
 * activity and component callbacks to receive both signals.
 */
package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Tells the listener when the app comes to the foreground (its first activity starts) and when it
 * goes to the background (its last activity stops, or its UI is hidden).
 */
final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private final LifecycleListener listener;
    /**
     * Activities started and not yet stopped.
     */
    private int startedActivities;
    /**
     * Starts true, so the first activity start reports foreground.
     */
    private boolean inBackground = true;

    AppLifecycleCallbacks(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (inBackground) {
            inBackground = false;
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start, for example when an activity was already started before these callbacks were
        // registered.
        if (startedActivities > 0) startedActivities--;
        if (startedActivities == 0 && !inBackground) {
            inBackground = true;
            listener.onBackground();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // The count is not reset here. When later stops bring it to zero, inBackground is already
        // true, so onBackground is not reported a second time.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && !inBackground) {
            inBackground = true;
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
