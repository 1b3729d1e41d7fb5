/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which the Maven registry here does not serve:
 * only the members the weather card, weather detail and News for Me call. */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
