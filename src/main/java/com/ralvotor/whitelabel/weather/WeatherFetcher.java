/*
 * Loads current weather for one city and passes it to a callback, starting the request as soon as
 * the object is constructed. A good response, with status true and a city, is cached under
 * WEATHER_DATA in the same WeatherCard preferences the detail screen reads, then passed on. A bad
 * response or a request error passes the cached copy instead. Offline, it only shows a toast and
 * never calls back.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFetcher {

    public interface WeatherCallback {
        void onWeatherLoaded(WeatherData data);
    }

    private WeatherData weatherData;
    private WeatherCallback callback;
    private Context context;

    /**
     * There is no other public method: building the object is what starts the request, so the
     * callback must be ready before construction.
     */
    public WeatherFetcher(Context context, WeatherCallback callback,String cityName) {
        this.context = context;
        this.callback = callback;

        String defaultCityName = "Delhi";
        String mCityName = defaultCityName;
        // A missing or empty name falls back to Delhi, and every run of whitespace in the URL
        // becomes %20.
        if (cityName !=null && !TextUtils.isEmpty(cityName)) mCityName = cityName;

        String url = (AppConfiguration.WEATHER + mCityName).replaceAll("\\s+", "%20");
        requestWeather(url);
    }

    private void requestWeather(String url) {
        AppConfiguration configuration = AppConfiguration.getInstance(context);
        if (configuration.isNetworkAvailable()) {
            ApiClient client = ApiClient.getInstance(context);
            client.getJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    if (response != null && response.optBoolean("status")) {
                        try {
                            weatherData = new WeatherData(context, response);
                            if (weatherData != null && weatherData.getCity() != null) {
                                Helper.putStringPref(context, WeatherCard.class.getName(), "WEATHER_DATA", response.toString());
                                // If the callback throws, the exception is caught below, and the
                                // cached copy is not tried in that case.
                                callback.onWeatherLoaded(weatherData);
                            } else {
                                loadCachedWeather();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        loadCachedWeather();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadCachedWeather();
                }
            }, true, false);
        }
        else {
            Toast.makeText(context, "No Network Found", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * With no cached string the callback is not called at all, so callers must cope with never
     * hearing back.
     */
    private void loadCachedWeather() {
        String savedWeather = Helper.getPrefString(context, WeatherCard.class.getName(), "WEATHER_DATA");
        if (savedWeather != null && !TextUtils.isEmpty(savedWeather)) {
            JSONObject json = null;
            try {
                // A parse failure leaves json null; building from it happens in the next try,
                // whose catch absorbs any failure.
                json = new JSONObject(savedWeather);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                weatherData = new WeatherData(context, json);
                callback.onWeatherLoaded(weatherData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
