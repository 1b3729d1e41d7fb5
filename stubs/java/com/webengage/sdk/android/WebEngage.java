/*
 * Stand-in for the WebEngage SDK's entry point com.webengage.sdk.android.WebEngage (the WebEngage
 * SDK is not served here). No WebEngage account can be reached: tracked events are kept by the
 * Analytics stand-in, push payloads and the push token are logged.
 */
package com.webengage.sdk.android;

import android.util.Log;

import java.util.Map;

public final class WebEngage {
    private static final String TAG = "WebEngage";
    private static final WebEngage instance = new WebEngage();

    private final Analytics analytics = new Analytics();
    private String registrationId;

    private WebEngage() {
    }

    public static WebEngage get() {
        return instance;
    }

    public Analytics analytics() {
        return analytics;
    }

    public void receive(Map<String, String> data) {
        // Only logs here, where the SDK would show the push notification.
        Log.d(TAG, "received push " + data);
    }

    public void setRegistrationID(String registrationId) {
        this.registrationId = registrationId;
        Log.d(TAG, "registration id set");
    }
}
