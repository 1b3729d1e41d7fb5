/*
 * Serializable model of a publication's title and volume. PublicationLoader.parsePublication fills
 * it one setter at a time, and the getters read it back. isArchive starts as "0", so getIsArchive
 * has a value even without an is_archive key.
 */
package com.android.viewerlib.core;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Publication implements Serializable {

	private static final long serialVersionUID = 1L;
	private int titleId;
	private int volumeId;
	private String volumeName;
	private String name;
	private String description;
	private String price;
	private String type;
	private int pid;
	private String language;
	private String thumbPath;

	private String isArchive = "0";

	public Publication() {
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
	}

	public String getDescription() {
		return description;
	}

	public String getIsArchive() {
		return isArchive;
	}

	public String getLanguage() {
		return language;
	}

	public String getName() {
		return name;
	}

	public int getPid() {
		return pid;
	}

	public String getPrice() {
		return price;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public int getTitleId() {
		return titleId;
	}

	public String getType() {
		return type;
	}

	public int getVolumeId() {
		return volumeId;
	}

	public String getVolumeName() {
		return volumeName;
	}

	/**
	 * Uppercases only the first character and keeps the rest as given, e.g. "magazine" becomes
	 * "Magazine" and "x" becomes "X". Both null and "" give "".
	 */
	private String capitalize(String string) {
		if (string == null || string.equals("")) {
			return "";
		}
		return Character.toUpperCase(string.charAt(0)) + (string.length() > 1 ? string.substring(1) : "");
	}

	/**
	 * Parses "yyyy-MM-dd kk:mm:ss", where kk is an hour from 1 to 24, and formats the result as
	 * "MMM dd, yyyy" in the default locale. Null input gives null. Any parse failure prints the
	 * stack trace and also gives null.
	 */
	private String formatDate(String arg) {
		String date = arg;
		SimpleDateFormat formatter = null;
		Date publishedDate = null;
		if (date == null) {
			return null;
		}
		try {

			formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
			publishedDate = formatter.parse(date);

			formatter = new SimpleDateFormat("MMM dd, yyyy");
			date = formatter.format(publishedDate);

		} catch (Exception e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisplayTags(String display_tags) {

	}

	public void setIsArchive(String isArchive) {
		this.isArchive = isArchive;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPname(String pname) {

	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setLanguageDisplay(String arg) {

	}

	/**
	 * A null argument throws NullPointerException on toString, which PublicationLoader catches
	 * like any other field error.
	 */
	public void setPublished(String published) {
		formatDate(published.toString());
	}

	public void setRateCount(int arg) {

	}

	public void setRating(float arg) {

	}

	public void setDigitalPrice(String digitalprice) {

	}

	public void setPrintPrice(String arg) {

	}

	
	public void setSubscription(Boolean subscription) {

	}
	
	public void setSubscriptionType(String subsciptionType) {

	}
	
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	/**
	 * Example: "default" capitalizes to "Default" and "DEFAULT" stays "DEFAULT"; both match
	 * ignoring case and store "Newspaper". "magazine" stores "Magazine", and null stores "".
	 */
	public void setType(String type) {
		String default1 = "Default";
		String type1 = capitalize(type);
		if (type1.equalsIgnoreCase(default1)) {
			this.type = "Newspaper";
		} else
			this.type = type1;
	}

	public void setVolCount(String arg) {

	}

	public void setVolDescription(String arg) {

	}

	public void setVolumeContentType(String arg) {

	}

	public void setVolumeId(int volumeId) {
		this.volumeId = volumeId;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public void setArchiveOn(String arg) {		

	}

	public void setCatId(int arg) {

	}

	public void setCategory(String arg) {

	}

	public void setCoverImage300(String arg) {

	}

	public void setCoverImage600(String arg) {

	}

	public void setDataAvailableFrom(String arg) {

	}

	public void setDeals(String arg0) {

	}

	public void setIsDataAvailable(String arg) {

	}

	public void setLangId(int arg) {

	}

}
