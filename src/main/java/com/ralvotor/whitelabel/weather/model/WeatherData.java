/*
 * Turns the weather reply into a flat set of strings plus lists of AqiItem and HourForecast, and
 * flattens it to a Parcel and back so it can be handed between components. The JSON constructor
 * fills the fields from the reply's data object. The Parcel constructor and writeToParcel must
 * agree on a fixed order: seventeen strings, then the two typed lists. Every value is kept as the
 * string the server sent; no numbers or times are parsed.
 */
package com.ralvotor.whitelabel.weather.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The current weather of a city as the weather endpoint (AppConfiguration.WEATHER + city) sends it:
 * {"status":true,"data":{"city", "temperature", "icon_url", "humidity", "pressure", "wind", "wind_speed", "sunrise",
 * "sunset", "description", "clouds", "max_temp", "min_temp", "weather_type", "provider_name",
 * "secondary_provider_name", "aqi":[...], "hourly":[...]}}.
 */
public class WeatherData implements Parcelable {

    private String city, temperature, iconUrl, humidity, pressure, wind, windSpeed, sunrise, sunset, description,
            clouds, maxTemp, minTemp, weatherType, providerName, secondaryProviderName, currentWeather;
    /**
     * Initialised here so they are never null: the JSON constructor may return early, and the
     * Parcel constructor reads into them.
     */
    private List<AqiItem> aqiList = new ArrayList<>();
    private List<HourForecast> hourForecasts = new ArrayList<>();

    /**
     * Leaves every string null and both lists empty.
     */
    public WeatherData() {
    }

    public WeatherData(Context context, JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // Without a data object every field stays null and the lists stay empty, so
        // getCurrentWeather returns null.
        if (data == null) return;
        currentWeather = data.toString();
        // Unlike the other fields, a missing city stays null rather than becoming "" through
        // optString.
        city = data.optString("city", null);
        temperature = data.optString("temperature");
        iconUrl = data.optString("icon_url");
        humidity = data.optString("humidity");
        pressure = data.optString("pressure");
        wind = data.optString("wind");
        windSpeed = data.optString("wind_speed");
        sunrise = data.optString("sunrise");
        sunset = data.optString("sunset");
        description = data.optString("description");
        clouds = data.optString("clouds");
        maxTemp = data.optString("max_temp");
        minTemp = data.optString("min_temp");
        weatherType = data.optString("weather_type");
        providerName = data.optString("provider_name");
        secondaryProviderName = data.optString("secondary_provider_name");
        JSONArray aqi = data.optJSONArray("aqi");
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array; a missing array leaves the list empty.
        for (int i = 0; aqi != null && i < aqi.length(); i++) {
            JSONObject item = aqi.optJSONObject(i);
            if (item != null) aqiList.add(new AqiItem(item.optString("aqi"), item.optString("description"), item.optString("quality")));
        }
        JSONArray hourly = data.optJSONArray("hourly");
        for (int i = 0; hourly != null && i < hourly.length(); i++) {
            JSONObject item = hourly.optJSONObject(i);
            if (item != null) hourForecasts.add(new HourForecast(item.optString("temperature"), item.optString("time"),
                    item.optString("icon_url"), item.optString("description")));
        }
    }

    protected WeatherData(Parcel in) {
        // Index i here is position i of the array written by writeToParcel, e.g. values[16] is
        // currentWeather; a new field must be added at the same index in both places.
        String[] values = in.createStringArray();
        city = values[0]; temperature = values[1]; iconUrl = values[2]; humidity = values[3]; pressure = values[4];
        wind = values[5]; windSpeed = values[6]; sunrise = values[7]; sunset = values[8]; description = values[9];
        clouds = values[10]; maxTemp = values[11]; minTemp = values[12]; weatherType = values[13];
        providerName = values[14]; secondaryProviderName = values[15]; currentWeather = values[16];
        // The lists follow the string array in the order they were written: AQI readings first,
        // then hourly forecasts.
        in.readTypedList(aqiList, AqiItem.CREATOR);
        in.readTypedList(hourForecasts, HourForecast.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and come back as null.
        dest.writeStringArray(new String[]{city, temperature, iconUrl, humidity, pressure, wind, windSpeed, sunrise,
                sunset, description, clouds, maxTemp, minTemp, weatherType, providerName, secondaryProviderName, currentWeather});
        dest.writeTypedList(aqiList);
        dest.writeTypedList(hourForecasts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherData> CREATOR = new Creator<WeatherData>() {
        @Override
        public WeatherData createFromParcel(Parcel in) {
            return new WeatherData(in);
        }

        @Override
        public WeatherData[] newArray(int size) {
            return new WeatherData[size];
        }
    };

    public String getCity() { return city; }
    public String getTemperature() { return temperature; }
    public String getIconUrl() { return iconUrl; }
    public String getHumidity() { return humidity; }
    public String getPressure() { return pressure; }
    public String getWind() { return wind; }
    public String getWindSpeed() { return windSpeed; }
    public String getSunrise() { return sunrise; }
    public String getSunset() { return sunset; }
    public String getDescription() { return description; }
    public String getClouds() { return clouds; }
    public String getMaxTemp() { return maxTemp; }
    public String getMinTemp() { return minTemp; }
    public String getWeatherType() { return weatherType; }
    public String getProviderName() { return providerName; }
    public String getSecondaryProviderName() { return secondaryProviderName; }
    /** The current weather as received (the reply's data object), null when none was received. */
    public String getCurrentWeather() { return currentWeather; }
    public List<AqiItem> getAqiList() { return aqiList; }
    public List<HourForecast> getHourForecasts() { return hourForecasts; }
}
