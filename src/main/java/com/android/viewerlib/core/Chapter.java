/*
 * Serializable pairing of a chapter title with a page number. Lists of these are kept by
 * CurrentVolume.setChapters and returned by getChapters.
 */
package com.android.viewerlib.core;

import java.io.Serializable;

public class Chapter implements Serializable {
	

	private String title;
	private int pageNumber;

	private static final long serialVersionUID = 1L;

	public String getTitle() {
		return title;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

}
