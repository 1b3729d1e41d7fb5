/*
 * Holds a clip's values as twenty plain strings, with no parsing or checks, and makes them
 * Parcelable so a clip can travel in an Intent or Bundle. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order, because a Parcel stores only values, not
 * names. A field added to one side but not the other shifts every later value into the wrong
 * field. CREATOR is the hook that Parcel uses to rebuild clips and arrays of clips.
 */
package com.android.viewerlib.clips;

import android.os.Parcel;
import android.os.Parcelable;

/** A clip cut from a page of a volume, as the clip APIs list it. */
public class Clip implements Parcelable {
    /**
     * Coordinates, page number and flags are kept as text, exactly as given, including null.
     */
    private String id, x0, y0, x1, y1, pageId, volumeId, titleId, titleType, key, deleted, created, featured, featuredOn, pageNum, titleName, volumeName, thumbUrl, originalUrl, caption;

    /**
     * Creates an empty clip whose fields are all null, to be filled through the setters.
     */
    public Clip() {
    }

    /**
     * Must follow writeToParcel's order exactly: id first and caption last. A null written on the
     * other side reads back as null.
     */
    protected Clip(Parcel in) {
        id = in.readString();
        x0 = in.readString();
        y0 = in.readString();
        x1 = in.readString();
        y1 = in.readString();
        pageId = in.readString();
        volumeId = in.readString();
        titleId = in.readString();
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
     * Each accessor only stores or returns its field. Values such as x0 or pageNum are never
     * converted to numbers here.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getX0() { return x0; }
    public void setX0(String x0) { this.x0 = x0; }
    public String getY0() { return y0; }
    public void setY0(String y0) { this.y0 = y0; }
    public String getX1() { return x1; }
    public void setX1(String x1) { this.x1 = x1; }
    public String getY1() { return y1; }
    public void setY1(String y1) { this.y1 = y1; }
    public String getPageId() { return pageId; }
    public void setPageId(String pageId) { this.pageId = pageId; }
    public String getVolumeId() { return volumeId; }
    public void setVolumeId(String volumeId) { this.volumeId = volumeId; }
    public String getTitleId() { return titleId; }
    public void setTitleId(String titleId) { this.titleId = titleId; }
    public String getTitleType() { return titleType; }
    public void setTitleType(String titleType) { this.titleType = titleType; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getDeleted() { return deleted; }
    public void setDeleted(String deleted) { this.deleted = deleted; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
    public String getFeatured() { return featured; }
    public void setFeatured(String featured) { this.featured = featured; }
    public String getFeaturedOn() { return featuredOn; }
    public void setFeaturedOn(String featuredOn) { this.featuredOn = featuredOn; }
    public String getPageNum() { return pageNum; }
    public void setPageNum(String pageNum) { this.pageNum = pageNum; }
    public String getTitleName() { return titleName; }
    public void setTitleName(String titleName) { this.titleName = titleName; }
    public String getVolumeName() { return volumeName; }
    public void setVolumeName(String volumeName) { this.volumeName = volumeName; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public String getOriginalUrl() { return originalUrl; }
    public void setOriginalUrl(String originalUrl) { this.originalUrl = originalUrl; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }

    @Override
    public int describeContents() {
        // 0, because a clip holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout that the Parcel constructor reads back.
        dest.writeString(id);
        dest.writeString(x0);
        dest.writeString(y0);
        dest.writeString(x1);
        dest.writeString(y1);
        dest.writeString(pageId);
        dest.writeString(volumeId);
        dest.writeString(titleId);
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

    /**
     * Parcel looks up this field by the name CREATOR to rebuild clips. newArray creates the typed
     * array used for parcelled clip arrays.
     */
    public static final Creator<Clip> CREATOR = new Creator<Clip>() {
        @Override
        public Clip createFromParcel(Parcel in) {
            return new Clip(in);
        }

        @Override
        public Clip[] newArray(int size) {
            return new Clip[size];
        }
    };
}
