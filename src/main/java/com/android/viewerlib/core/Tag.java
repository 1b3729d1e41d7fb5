/*
 * Serializable holder for one tag string; getValue returns whatever setValue stored last.
 */
package com.android.viewerlib.core;

import java.io.Serializable;

public class Tag implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String value;

	public void setSummary(String summary) {
		// not processed
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
