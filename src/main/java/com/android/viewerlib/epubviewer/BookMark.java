/*
 * Serializable bookmark holding a name, a location label, a position, a progress value and a
 * creation date, with getters only; BookmarkStore saves lists of these and the bookmark list
 * screen shows them.
 */
package com.android.viewerlib.epubviewer;

import java.io.Serializable;
import java.util.Date;

public class BookMark implements Serializable {

	/**
	 * Changing this value stops bookmark files already saved by BookmarkStore from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String location;
	private double position;
	private double progress;
	private Date date;
	

	


	public BookMark(
	String name, String location, double position, double progress, Date date) {

		super();

		this.name = name;
		this.location = location;
		this.position = position;
		this.progress = progress;
		this.date = date;

	}
	
	
	public double getProgress() {
		return progress;
	}

	public double getPosition() {
		return position;
	}

	
	public Date getDate() {
		return date;
	}

	public String getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}
}
