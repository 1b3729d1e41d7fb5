/*
 * Holds one shared mutable static string, null until some code assigns it.
 */
package com.android.viewerlib.utility;

public class Constants {
	public static String defaultValue;

}
