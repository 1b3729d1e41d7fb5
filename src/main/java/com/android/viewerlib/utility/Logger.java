/*
 * Wraps android.util.Log behind on/off flags, returning Log's result or -1 when a level is off.
 * The final Boolean flags chain to the same true value, so the mutable enabled field is the only
 * runtime switch. Untagged methods use a fixed tag, and the log, logTagged and trace aliases
 * delegate to the debug and verbose methods.
 */
package com.android.viewerlib.utility;

import android.util.Log;

public class Logger {
	/**
	 * Setting this false makes every method skip logging and return -1.
	 */
	public static boolean enabled = true;
	/**
	 * Each later flag copies the previous one, so all four are true.
	 */
	public static final Boolean verboseEnabled = true;
	public static final Boolean traceEnabled = verboseEnabled;
	public static final Boolean debugEnabled = traceEnabled;
	public static final Boolean errorEnabled = debugEnabled;

	public static int error(String tag, String data) {
		if (errorEnabled && enabled)
			return Log.e(tag, data);
		else
			return -1;
	}

	public static int info(String tag, String data) {
		if (verboseEnabled && enabled)
			return Log.i(tag, data);
		else
			return -1;
	}

	public static int debug(String data) {
		if (debugEnabled && enabled)
			return Log.d("Ralvotor", data);
		else
			return -1;
	}

	public static int debugWithTag(String tag, String data) {
		if (debugEnabled && enabled)
			return Log.d(tag, data);
		else
			return -1;
	}

	public static int verbose(String data) {
		if (verboseEnabled && enabled)
			return Log.v("Ralvotor", data);
		else
			return -1;
	}

	public static int verboseWithTag(String tag, String data) {
		if (traceEnabled && enabled)
			return Log.v(tag, data);
		else
			return -1;
	}

	public static int error(String data) {
		return error("Ralvotor", data);
	}

	public static int info(String data) {
		return info("Ralvotor", data);
	}

	public static int log(String data) {
		return debug(data);
	}

	public static int log(String tag, String data) {
		return debugWithTag(tag, data);
	}

	public static int logTagged(String tag, String data) {
		return debugWithTag(tag, data);
	}

	public static int trace(String tag, String data) {
		return verboseWithTag(tag, data);
	}

	public static int warn(String tag, String data) {
		if (errorEnabled && enabled)
			return Log.w(tag, data);
		else
			return -1;
	}
}
