/*
 * Holds one hour of the forecast as four strings and is parcelable, so it can travel inside
 * WeatherData. iconUrl and description are public fields, while temperature and time are read
 * through getters.
 */
package com.ralvotor.whitelabel.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One hour of the forecast in the weather reply's "hourly" list; time as "dd-MM-yyyy HH:mm:ss". */
public class HourForecast implements Parcelable {

    private String temperature, time;
    public String iconUrl, description;

    public HourForecast(String temperature, String time, String iconUrl, String description) {
        this.temperature = temperature;
        this.time = time;
        this.iconUrl = iconUrl;
        this.description = description;
    }

    /**
     * The read order must match writeToParcel (temperature, time, iconUrl, description), which is
     * also the order of the main constructor's parameters.
     */
    protected HourForecast(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(temperature);
        dest.writeString(time);
        dest.writeString(iconUrl);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * WeatherData passes this creator to readTypedList to rebuild its hourly list.
     */
    public static final Creator<HourForecast> CREATOR = new Creator<HourForecast>() {
        @Override
        public HourForecast createFromParcel(Parcel in) {
            return new HourForecast(in);
        }

        @Override
        public HourForecast[] newArray(int size) {
            return new HourForecast[size];
        }
    };

    public String getTemperature() { return temperature; }
    public String getTime() { return time; }
}
