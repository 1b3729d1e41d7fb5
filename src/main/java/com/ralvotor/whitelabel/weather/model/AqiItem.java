/*
 * Holds one air-quality reading as three strings and carries it between components as a
 * Parcelable.
 */
package com.ralvotor.whitelabel.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One air-quality reading in the weather reply's "aqi" list. */
public class AqiItem implements Parcelable {

    private String aqi, description, quality;

    public AqiItem(String aqi, String description, String quality) {
        this.aqi = aqi;
        this.description = description;
        this.quality = quality;
    }

    /**
     * Reads the strings in the order writeToParcel writes them (aqi, description, quality);
     * changing one order without the other swaps the fields.
     */
    protected AqiItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aqi);
        dest.writeString(description);
        dest.writeString(quality);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are carried.
        return 0;
    }

    /**
     * WeatherData passes this creator to readTypedList to rebuild its list of readings.
     */
    public static final Creator<AqiItem> CREATOR = new Creator<AqiItem>() {
        @Override
        public AqiItem createFromParcel(Parcel in) {
            return new AqiItem(in);
        }

        @Override
        public AqiItem[] newArray(int size) {
            return new AqiItem[size];
        }
    };

    public String getAqi() { return aqi; }
    public String getDescription() { return description; }
    public String getQuality() { return quality; }
}
