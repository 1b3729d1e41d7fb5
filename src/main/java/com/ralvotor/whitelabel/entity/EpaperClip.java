/*
 * Holds one clipping from a digital paper page: its creation date string, page number and
 * thumbnail and full image URLs, read from JSON or a Parcel.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class EpaperClip implements Parcelable {
    public static final Creator<EpaperClip> CREATOR = new Creator<EpaperClip>() {
        @Override
        public EpaperClip createFromParcel(Parcel in) {
            return new EpaperClip(in);
        }

        @Override
        public EpaperClip[] newArray(int size) {
            return new EpaperClip[size];
        }
    };
    public String dateString;
    public String pageNum;
    public String thumbURL;
    public String fullImageURL;

    /**
     * Constructor to convert JSON object into a Java class instance
     *
     * @param object (JSONObject)
     */
    public EpaperClip(JSONObject object) {
        // Each key is read in its own try, so one missing key only blanks that field. A null
        // object makes every getString throw, and all four fields become "".
        try {
            this.dateString = object.getString("created");
        } catch (Exception e) {
            this.dateString = "";
        }
        try {
            this.pageNum = object.getString("page_num");
        } catch (Exception e) {
            this.pageNum = "";
        }
        try {
            this.thumbURL = object.getString("thumb_url");
        } catch (Exception e) {
            this.thumbURL = "";
        }
        try {
            this.fullImageURL = object.getString("original_url");
        } catch (Exception e) {
            this.fullImageURL = "";
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dateString);
        dest.writeString(pageNum);
        dest.writeString(thumbURL);
        dest.writeString(fullImageURL);
    }

    /**
     * Reads in the same order writeToParcel writes the four strings.
     */
    public EpaperClip(Parcel in) {
        this.dateString = in.readString();
        this.pageNum = in.readString();
        this.thumbURL = in.readString();
        this.fullImageURL = in.readString();
    }
}
