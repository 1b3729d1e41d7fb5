/*
 * Stand-in for the InMobi SDK's com.inmobi.sdk.InMobiSdk (inmobi-ads is not served here): records
 * the initialisation that InMobi ad objects require.
 */
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    private static boolean initialized;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
        initialized = accountId != null && !accountId.isEmpty();
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }
}
