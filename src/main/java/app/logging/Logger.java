/*
 * Wraps android.util.Log behind one runtime switch, loggingEnabled, and a set of compile-time
 * level constants. Each method returns the result of its Log call, or -1 without logging when the
 * switch or the level constant it checks is off. The forms without a tag use the fixed tag
 * "whitelabel1".
 */
package app.logging;

import android.util.Log;

public class Logger {

    /**
     * False by default. AdMobBannerLoader sets it from whether the app is debuggable, and it
     * applies to every caller.
     */
    public static boolean loggingEnabled;

    // each level is enabled only if the one before it is
    public static final Boolean alwaysEnabled = true;
    public static final Boolean infoEnabled   = alwaysEnabled && true;
    public static final Boolean verboseEnabled   = infoEnabled && true;
    public static final Boolean debugEnabled  = verboseEnabled && true;
    public static final Boolean warnEnabled   = debugEnabled && true;
    /**
     * Every constant in the chain evaluates to true, so loggingEnabled alone decides whether
     * anything is written.
     */
    public static final Boolean errorEnabled  = warnEnabled && true;

    public static int verbose(String tag, String msg) {
        return !verboseEnabled || !loggingEnabled  ? -1 : Log.v(tag, msg);
    }

    public static int debug(String msg) {
        return !debugEnabled || !loggingEnabled ? -1 : Log.d("whitelabel1", msg);
    }

    public static int debug(String tag, String msg) {
        // Only this overload replaces a null or empty message with "blank message".
        return !debugEnabled || !loggingEnabled ? -1 : Log.d(tag, msg == null || msg.isEmpty()? "blank message" : msg);
    }

    /**
     * log and print are plain aliases that forward to debug and info.
     */
    public static int log(String msg) {
        return debug(msg);
    }

    public static int log(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int print(String msg) {
        return info(msg);
    }

    public static int info(String msg) {
        return !infoEnabled || !loggingEnabled  ? -1 : Log.i("whitelabel1", msg);
    }

    public static int info(String tag, String msg) {
        return !infoEnabled || !loggingEnabled  ? -1 : Log.i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return !warnEnabled || !loggingEnabled  ? -1 : Log.w(tag, msg);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return !warnEnabled || !loggingEnabled  ? -1 : Log.w(tag, msg, tr);
    }

    public static int error(String msg) {
        return !infoEnabled || !loggingEnabled  ? -1 : Log.e("whitelabel1", msg);
    }

    public static int error(String tag, String msg) {
        return !errorEnabled || !loggingEnabled  ? -1 : Log.e(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return !errorEnabled || !loggingEnabled  ? -1 : Log.e(tag, msg, tr);
    }
}
