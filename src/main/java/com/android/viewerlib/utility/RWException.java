/*
 * Checked exception that keeps only its message; the error code given to the constructor is not
 * stored.
 */
package com.android.viewerlib.utility;

public class RWException extends Exception {

	public RWException(int errorCode, String message) {
		super(message);
	}
}
