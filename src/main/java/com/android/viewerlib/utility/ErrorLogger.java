/*
 * Exposes a synchronized static write method beside a shared vector and a millisecond timestamp
 * format.
 */
package com.android.viewerlib.utility;

import java.text.SimpleDateFormat;
import java.util.Vector;

public class ErrorLogger {
	private static final Vector tempVector = new Vector(1);
	
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

	public static synchronized void write(String str) {
		
	}
}
