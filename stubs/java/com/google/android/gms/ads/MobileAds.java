/*
 * Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds: records the initialisation.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static String applicationId;
    private static boolean initialized;

    private MobileAds() {
    }

    /**
     * Only sets a flag here, unlike the SDK, which starts its ad services.
     */
    public static void initialize(Context context) {
        initialized = true;
    }

    public static void initialize(Context context, String appId) {
        applicationId = appId;
        initialized = true;
    }
}
