package app.sdk.core;

import app.sdk.ads.core.listener.SdkListener;
import com.pubmatic.sdk.common.log.PMLog;

public class SdkManager {

	/**
	 * Returns a fixed literal that is not read from any build setting.
	 */
	public static String getVersion() {
		return "1.7.0";
	}

	/**
	 * Delegates to the SdkCore singleton.
	 */
	public static void addListener(SdkListener sdkListener) {
		SdkCore.getInstance().addListener(sdkListener);
	}

	public static void setLogLevel(LogLevel logLevel) {
		PMLog.setLogLevel(logLevel);
	}


	/**
	 * Each value equals its constant's ordinal, from All 0 up to Off 6.
	 */
	public enum LogLevel {
		/**
		 * Set this flag to turn on all logging
		 */
		All(0),

		/**
		 * Set this flag to turn on VERBOSE logging mode
		 */
		Verbose(1),

		/**
		 * Set this flag to turn on DEBUG logging mode
		 */
		Debug(2),

		/**
		 * Set this flag to turn on INFO logging mode
		 */
		Info(3),

		/**
		 * Set this flag to turn on WARN logging mode
		 */
		Warn(4),

		/**
		 * Set this flag to turn on ERROR logging mode
		 */
		Error(5),
		/**
		 * Set this flag to turn off logging
		 */
		Off(6);

		final int value;

		LogLevel(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
