/*
 * Holds an image URL and a caption that can be passed between Android components through a Parcel.
 * It can be built empty and filled through setters, built from both values, or rebuilt from a
 * Parcel through CREATOR.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Gallery implements Parcelable {
    private String image_url;
    private String caption;

    public Gallery() {
    }

    public Gallery(String imageUrl, String caption) {
        this.image_url = imageUrl;
        this.caption = caption;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, image_url then caption; changing
     * the order on one side only would swap the values.
     */
    protected Gallery(Parcel in) {
        image_url = in.readString();
        caption = in.readString();
    }

    /**
     * Android uses this factory to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries only two strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(caption);
    }
}
