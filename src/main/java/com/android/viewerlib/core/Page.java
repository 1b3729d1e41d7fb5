/*
 * Holds one page's number and text, as stored in CurrentVolume's page map.
 */
package com.android.viewerlib.core;

public class Page {

	private int pageNumber;
	private String pageText;

	public String getPageText() {
		return pageText;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Returns at most the first ten characters, e.g. all of a five-character text. A null text
	 * gives null.
	 */
	public String getPageTextPrefix() {

		if (pageText == null) {
			return null;
		}
		return pageText.substring(0, Math.min(10, pageText.length()));
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setPageText(String pageText) {
		this.pageText = pageText;
	}

}
