/*
 * Stand-in for PubMatic OpenWrap's logger com.pubmatic.sdk.common.log.PMLog (the OpenWrap SDK is not
 * served here): writes to android.util.Log at or above the level set.
 */
package com.pubmatic.sdk.common.log;

import android.util.Log;

import app.sdk.core.SdkManager;

public final class PMLog {
    private static SdkManager.LogLevel logLevel = SdkManager.LogLevel.Warn;

    private PMLog() {
    }

    public static void setLogLevel(SdkManager.LogLevel level) {
        logLevel = level;
    }

    public static void debug(String tag, String message) {
        if (logLevel.getValue() <= SdkManager.LogLevel.Debug.getValue()) Log.d(tag, message);
    }
}
