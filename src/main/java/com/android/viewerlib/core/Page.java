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

	public String getPageTextPrefix() {

		return pageText.substring(0, 10);
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setPageText(String pageText) {
		this.pageText = pageText;
	}

}
