/*
 * Holds one clipped region of a page as strings: coordinates, title, volume and page ids, flags,
 * names, image URLs and a caption. A Clip can be filled from JSON or setters, or rebuilt from a
 * Parcel, and it is also Serializable. writeToParcel and the Parcel constructor must list the same
 * twenty fields in the same order. A new field must be added to both at the same position, or
 * every later field is read into the wrong slot.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class Clip implements Serializable, Parcelable {

	/**
	 * An explicit value means the serialization version check does not depend on a hash computed
	 * from the class.
	 */
	private static final long	serialVersionUID	= 1L;
	private String				id;
	/**
	 * Coordinates are stored exactly as the JSON strings, so callers must parse them before doing
	 * arithmetic.
	 */
	private String				x0;
	private String				y0;
	private String				x1;
	private String				y1;
	private String				titleId;
	private String				volumeId;
	private String				pageId;
	private String				titleType;
	private String				key;
	private String				deleted;
	private String				created;
	private String				featured;
	private String				featuredOn;
	private String				pageNum;
	private String				titleName;
	private String				volumeName;
	private String				thumbUrl;
	private String				originalUrl;
	private String				caption;

	public String getCreated() {
		return created;
	}

	public String getId() {
		return id;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public String getPageNum() {
		return pageNum;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getTitleId() {
		return titleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public String getVolumeId() {
		return volumeId;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public void setFeaturedOn(String featuredOn) {
		this.featuredOn = featuredOn;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setFeatured(String isFeatured) {
		this.featured = isFeatured;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setTitleType(String titleType) {
		this.titleType = titleType;
	}

	public void setVolumeId(String volumeId) {
		this.volumeId = volumeId;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public void setX0(String x0) {
		this.x0 = x0;
	}

	public void setX1(String x1) {
		this.x1 = x1;
	}

	public void setY0(String y0) {
		this.y0 = y0;
	}

	public void setY1(String y1) {
		this.y1 = y1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// We just need to write each field into the
		// parcel. When we read from parcel, they
		// will come back in the same order

		dest.writeString(id);
		// This order is the format that Clip(Parcel) reads back; writeString and readString both
		// carry null values through.
		dest.writeString(x0);
		dest.writeString(y0);
		dest.writeString(x1);
		dest.writeString(y1);
		dest.writeString(titleId);
		dest.writeString(volumeId);
		dest.writeString(pageId);
		dest.writeString(titleType);
		dest.writeString(key);
		dest.writeString(deleted);
		dest.writeString(created);
		dest.writeString(featured);
		dest.writeString(featuredOn);
		dest.writeString(pageNum);
		dest.writeString(titleName);
		dest.writeString(volumeName);
		dest.writeString(thumbUrl);
		dest.writeString(originalUrl);
		dest.writeString(caption);
	}

	public Clip() {
	}

	/**
	 * getString throws on the first missing key and the catch swallows it. Fields assigned before
	 * that point keep their values and the rest stay null. Because this order starts with created,
	 * page_num, thumb_url and original_url, those survive a missing "id". A null json leaves every
	 * field null.
	 */
	public Clip(JSONObject json) {
		try {

			created = json.getString("created");
			pageNum = json.getString("page_num");
			thumbUrl = json.getString("thumb_url");
			originalUrl = json.getString("original_url");
			id = json.getString("id");
			x0 = json.getString("x0");
			y0 = json.getString("y0");
			x1 = json.getString("x1");
			y1 = json.getString("y1");
			titleId = json.getString("title_id");
			volumeId = json.getString("volume_id");
			pageId = json.getString("page_id");
			titleType = json.getString("title_type");
			key = json.getString("key");
			deleted = json.getString("deleted");
			featured = json.getString("is_featured");
			featuredOn = json.getString("featured_on");
			titleName = json.getString("title_name");
			volumeName = json.getString("volume_name");
			caption = json.getString("caption");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads back with one readString per field, in exactly the order writeToParcel wrote them.
	 */
	private Clip(Parcel in) {
		// We just need to read back each
		// field in the order that it was
		// written to the parcel
		id = in.readString();
		x0 = in.readString();
		y0 = in.readString();
		x1 = in.readString();
		y1 = in.readString();
		titleId = in.readString();
		volumeId = in.readString();
		pageId = in.readString();
		titleType = in.readString();
		key = in.readString();
		deleted = in.readString();
		created = in.readString();
		featured = in.readString();
		featuredOn = in.readString();
		pageNum = in.readString();
		titleName = in.readString();
		volumeName = in.readString();
		thumbUrl = in.readString();
		originalUrl = in.readString();
		caption = in.readString();
	}

	/**
	 * Parcelable needs this to recreate clips from a Parcel and to allocate typed arrays.
	 */
	public static final Parcelable.Creator<Clip>	CREATOR	= new Parcelable.Creator<Clip>() {
																public Clip createFromParcel(Parcel in) {
																	return new Clip(in);
																}

																public Clip[] newArray(int size) {
																	return new Clip[size];
																}
															};

	/**
	 * Zero declares that the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

}
