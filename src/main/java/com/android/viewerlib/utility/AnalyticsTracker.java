/*
 * Sends analytics events and screen views to up to two Google Analytics trackers: a client tracker
 * built from the configured analytics id, and a master tracker built only when a usable master id
 * is configured. Both trackers and the context live in static fields that init fills, and each
 * send method calls init again whenever either tracker is still null. On a debuggable build, hits
 * are only written to the log and nothing is sent. Any exception thrown while sending is caught
 * and logged, so callers never see a failure.
 */
package com.android.viewerlib.utility;

import android.content.Context;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTracker {

	/**
	 * Created lazily and kept for the life of the process; masterTracker stays null when no master
	 * id is configured.
	 */
	private static Tracker clientTracker = null,masterTracker = null;
	/**
	 * Stored by init and reused by the send methods for re-initialising and for the debuggable
	 * check, so init must have been called with a context first.
	 */
	private static Context appContext = null;
	private final static String logTag = "com.android.viewerlib.utility.a";

	public static void init(Context context) {
		appContext = context;
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		if(clientTracker == null) {
			clientTracker = analytics.newTracker(
					ViewerSettings.getInstance().getAnalyticsId());
		}
		if(masterTracker == null) {
			String masterAID = ViewerSettings.getInstance().getMasterAnalyticsId();
			Logger.trace(logTag,"Debug Tracked master analytics Id>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> "+masterAID);
			// The literal text "null" (any case) counts as no id, the same as null or empty.
			if(masterAID != null && !masterAID.isEmpty() && !masterAID.equalsIgnoreCase("null")){
				masterTracker = analytics.newTracker(masterAID);
			}
		}

	}

	public static void sendEvent(String category, String action, String label, int opt_value) {
		try {
			// Because masterTracker may stay null by design, this can re-run init on every call;
			// init's null checks keep an existing client tracker rather than replacing it.
			if (clientTracker == null || masterTracker == null) {
				init(appContext);
			}

			if (Helper2.isDebuggable(appContext)) {
				if (clientTracker != null) {
					Logger.trace(logTag, "Debug Tracked Event Client >>>>>>>>>>>>>>>>>>category= " + category + " action= " + action + " label= " + label + " opt_value= " + opt_value);
				}
				if (masterTracker != null) {
					Logger.trace(logTag, "Debug Tracked Event Master >>>>>>>>>>>>>>>>>>category= " + category + " action= " + action + " label= " + label + " opt_value= " + opt_value);
				}
			} else {
				// The client tracker is used here without a null check; if it is null, the
				// exception is caught and logged below.
				clientTracker.send(new HitBuilders.EventBuilder()
						.setCategory(category)
						.setAction(action)
						.setLabel(label)
						.setValue(opt_value)
						.build());
				if(masterTracker != null) {
					masterTracker.send(new HitBuilders.EventBuilder()
							.setCategory(category)
							.setAction(action)
							.setLabel(label)
							.setValue(opt_value)
							.build());
				}

			}
		}catch (Exception e){
			Logger.trace(logTag, "EXCEPTION::" + e.toString());
		}

	}

	public static void sendPageView(String screenName) {
		try {
			if (clientTracker == null || masterTracker == null) {
				init(appContext);
			}

			if (Helper2.isDebuggable(appContext)) {
				if (clientTracker != null) {
					Logger.trace(logTag, "Debug Tracked pageviews Client>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + screenName);
				}
				if (masterTracker != null) {
					Logger.trace(logTag, "Debug Tracked pageviews Master>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + screenName);
				}
			} else {

				// The screen name is set on the tracker itself, so later hits from this tracker
				// also carry it.
				clientTracker.setScreenName(screenName);
				clientTracker.send(new HitBuilders.ScreenViewBuilder().build());
				if (masterTracker != null) {
					masterTracker.setScreenName(screenName);
					masterTracker.send(new HitBuilders.ScreenViewBuilder().build());
				}

			}
		}catch (Exception e){
			Logger.trace(logTag, "EXCEPTION::" + e.toString());
		}

	}

}
