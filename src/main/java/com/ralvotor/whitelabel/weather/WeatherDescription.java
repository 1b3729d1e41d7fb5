/*
 * Shows the detail weather screen, with current conditions, an hourly strip and a daily list, for
 * a city the user can change through Places autocomplete. At startup the data comes from the
 * intent's parcelable extra, or else from JSON cached in preferences. applyWeatherData copies its
 * values into string fields, and populateViews writes those fields to the views, builds the hourly
 * adapter and starts the daily forecast request. Choosing a city saves it, fetches fresh data,
 * caches it and repopulates the screen. Failures fall back to the weather and forecast JSON cached
 * under the WeatherCard preference name.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.weather.model.HourForecast;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;
import app.net.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDescription extends AppCompatActivity {

    private RecyclerView forecastList, hourlyList;
    private RecyclerView.Adapter forecastAdapter;
    private TextView cityView, dateView, tempView, conditionView, windView, humidityView, pressureView, cloudsView, sunriseView, sunsetView;
    private ImageView iconView;
    private Button tryAgainButton;
    /**
     * Created in initViews and then reused: parseForecast clears and refills it and hands it to a
     * new DailyAdapter.
     */
    ArrayList<ForecastDay> forecastDays;
    private ProgressBar progressBar;
    private LinearLayout noNetworkLayout;
    private HourlyAdapter hourlyAdapter;

    /**
     * These display strings are copied from weatherData by applyWeatherData; populateViews reads
     * only them, so the two must run in that order.
     */
    private String city;
    private WeatherData weatherData;
    private String temperature;
    private String iconUrl;
    private String humidity;
    private String pressure;
    private String wind;
    private String sunrise;
    private String sunset;
    private String description;
    private String clouds;
    private List<HourForecast> hourlyItems;

    /**
     * Set to this at the start of onCreate; every helper uses it as the Context, so none of them
     * may run before that.
     */
    private WeatherDescription activity;

    private void loadWeatherData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            weatherData = extras.getParcelable("weatherData");
            applyWeatherData(weatherData);
        }
        // Reached when the intent had no extras; rebuilds the data from the last response cached
        // under WEATHER_DATA, and a cached string that fails to parse leaves weatherData null.
        if (weatherData == null) {
            String savedWeather = Helper.getPrefString(activity, WeatherCard.class.getName(), "WEATHER_DATA");
            if (savedWeather != null && !TextUtils.isEmpty(savedWeather)) {
                try {
                    JSONObject json = new JSONObject(savedWeather);
                    weatherData = new WeatherData(activity, json);
                    applyWeatherData(weatherData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void fetchForecast(String city) {
        // Requests five days in metric units for the city name as given; parseForecast then drops
        // the first entry, leaving four rows.
        String url = com.ralvotor.whitelabel.publisher.PublisherHost.of("http://api.openweathermap.org/data/2.5/forecast/daily?q=") + city + "&units=metric&cnt=5&appid=YOUR_OPENWEATHERMAP_APP_ID";
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET,url,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The raw response is cached under FORECAST_DATA before parsing, so
                // showCachedForecast can replay it after a failed request or when offline.
                Helper.putStringPref(activity, WeatherCard.class.getName(), "FORECAST_DATA", response.toString());
                parseForecast(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request error falls back to the last cached forecast, or hides the list if
                // none exists.
                showCachedForecast();
            }
        });
        requestQueue.add(request);
    }

    private void applyWeatherData(WeatherData data) {
        city = data.getCity();
        temperature = data.getTemperature();
        iconUrl = data.getIconUrl();
        humidity = data.getHumidity();
        pressure = data.getPressure();
        wind = data.getWind();
        sunrise = data.getSunrise();
        sunset = data.getSunset();
        description = data.getDescription();
        // Needs a non-empty description; the first letter becomes upper case and the rest lower,
        // so light RAIN becomes Light rain.
        description = description.substring(0, 1).toUpperCase() + description.substring(1, description.length()).toLowerCase();
        clouds = data.getClouds();
    }

    private void fetchWeather(String url, final String city) {

        // The spinner is hidden again at the end of the response listener, or by showCachedWeather
        // on every other path.
        progressBar.setVisibility(View.VISIBLE);

        AppConfiguration configuration = AppConfiguration.getInstance(activity);

        if (configuration.isNetworkAvailable()) {
            ApiClient client = ApiClient.getInstance(activity);
            client.getJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // A reply counts as good only when it carries status true; optBoolean returns
                    // false when the key is missing, which sends the reply to the cache path.
                    if (response != null && response.optBoolean("status")) {
                        try {
                            weatherData = new WeatherData(activity, response);
                            // A parsed object without a city is handled like a failed request.
                            if (weatherData != null && weatherData.getCity() != null) {
                                // The response and the city are stored first, so later offline
                                // visits and WeatherFetcher's cache read see this city's data.
                                Helper.putStringPref(activity, WeatherCard.class.getName(), "WEATHER_DATA", response.toString());
                                Helper.putStringPref(activity, WeatherCard.class.getName(), "CITY", city);
                                applyWeatherData(weatherData);
                                populateViews();
                            } else {
                                showCachedWeather();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showCachedWeather();
                    }

                    progressBar.setVisibility(View.GONE);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showCachedWeather();
                }
            }, true, false);
        }
        else {
            // Offline, the cached weather is shown before the toast; if no cache exists, the
            // no-network layout appears instead.
            showCachedWeather();
            Toast.makeText(activity, "No Network Found", Toast.LENGTH_SHORT).show();
        }
    }

    private void searchCity(String city) {
        // A missing or empty name falls back to Delhi, which is also saved as the current city.
        if (city == null || TextUtils.isEmpty(city)) city = "Delhi";
        Helper.putStringPref(activity, WeatherCard.class.getName(), "CITY", city);
        // Every run of whitespace in the whole URL becomes %20, so New Delhi is sent as
        // New%20Delhi.
        String url = (AppConfiguration.WEATHER + city).replaceAll("\\s+", "%20");
        fetchWeather(url, city);
    }

    private void initViews() {
        cityView = (TextView) findViewById(R.id.cityTV);
        dateView = (TextView) findViewById(R.id.dater);
        tempView = (TextView) findViewById(R.id.temp);
        iconView = (ImageView) findViewById(R.id.image);
        conditionView = (TextView) findViewById(R.id.cloud);
        windView = (TextView) findViewById(R.id.wind);
        humidityView = (TextView) findViewById(R.id.humid);
        pressureView = (TextView) findViewById(R.id.pressure);
        cloudsView = (TextView) findViewById(R.id.clouds);
        sunriseView = (TextView) findViewById(R.id.rise);
        sunsetView = (TextView) findViewById(R.id.set);
        forecastList = findViewById(R.id.my_recycler_view);
        hourlyList = findViewById(R.id.hourBaseRV);

        Helper.getDisplayHeight(activity);

        Helper.isTablet(activity);
        RecyclerView.LayoutManager manager;

        // The daily list scrolls vertically; the hourly list gets a horizontal manager below.
        LinearLayoutManager mHorizontalLayout = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        manager = mHorizontalLayout;

        forecastList.setLayoutManager(manager);

        setHorizontalLayout(hourlyList);

        // The list must exist before any forecast callback runs, because parseForecast clears it
        // first.
        forecastDays = new ArrayList<>();

        progressBar = (ProgressBar) findViewById(R.id.weatherPB);
        progressBar.setVisibility(View.GONE);
        tryAgainButton = (Button) findViewById(R.id.tryAgainBT);
        noNetworkLayout = (LinearLayout) findViewById(R.id.noNetworkLayout);

        try {
            setStatusBarTransparent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCachedWeather() {

        // Both the spinner and the no-network panel are cleared first; the panel comes back only
        // when there is no cached weather.
        progressBar.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);

        String savedWeather = Helper.getPrefString(activity, WeatherCard.class.getName(), "WEATHER_DATA");
        if (savedWeather != null && !TextUtils.isEmpty(savedWeather)) {
            JSONObject json = null;
            // Parsing and building sit in separate try blocks; a failure in either is printed, and
            // the views keep what they already showed.
            try {
                json = new JSONObject(savedWeather);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                weatherData = new WeatherData(activity, json);
                applyWeatherData(weatherData);
                populateViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            noNetworkLayout.setVisibility(View.VISIBLE);
    }

    private void showCachedForecast() {
        String savedForecast = Helper.getPrefString(activity, WeatherCard.class.getName(), "FORECAST_DATA");
        if (savedForecast != null && !TextUtils.isEmpty(savedForecast)) {
            try {
                JSONObject json = new JSONObject(savedForecast);
                parseForecast(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no cached forecast, the daily list and the view with id vw are hidden.
            forecastList.setVisibility(View.GONE);
            findViewById(R.id.vw).setVisibility(View.GONE);
        }
    }

    private void setHorizontalLayout(RecyclerView recyclerView){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onBackPressed() {
        try {
            // Returns RESULT_OK to the launching activity; any failure here is ignored, so back
            // navigation still goes ahead.
            setResult(RESULT_OK, new Intent(activity, MainActivityNewDesign.class));
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    private void setStatusBarTransparent() {
        // Window.setStatusBarColor exists only from API 21, hence the version check; older devices
        // keep the theme's bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#A9AEAA"));
        }
    }

    private void populateViews() {
        // With no data nothing is shown. All the writes share one try, so an exception stops the
        // remaining views from being filled.
        if (weatherData != null) {
            try {
                tempView.setText(temperature);
                if (iconUrl != null && !TextUtils.isEmpty(iconUrl))
                    Picasso.with(activity).load(iconUrl).into(iconView);
                cityView.setText(city);
                humidityView.setText(humidity + " %");
                // Each populate also refreshes the daily list: online it requests the forecast for
                // the current city, offline it replays the cached one.
                if (Helper.isNetworkAvailable(activity)) {
                    fetchForecast(city);
                } else {
                    showCachedForecast();
                }
                pressureView.setText(pressure + " mBar");
                windView.setText(wind + " km/h");
                sunriseView.setText(sunrise);
                sunsetView.setText(sunset);
                cloudsView.setText(clouds);
                conditionView.setText(description);

                hourlyItems = weatherData.getHourForecasts();
                // The source tag makes HourlyAdapter draw its text in white on this screen.
                hourlyAdapter = new HourlyAdapter(hourlyItems,activity,"WeatherDescription");
                hourlyList.setAdapter(hourlyAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description_main);

        // Must be set before loadWeatherData, which uses it as the Context for reading
        // preferences.
        activity = this;
        // loadWeatherData touches no views, so it can run before initViews; populateViews must
        // come after initViews because it writes to the views.
        loadWeatherData();

        initViews();

        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                String googlePlaceKey = "";
                // The Places key comes from the platform config; if it is missing or empty, the
                // click does nothing.
                if (AppConfiguration.getInstance(activity).platFormConfig!=null)
                googlePlaceKey=    AppConfiguration.getInstance(activity).platFormConfig.getGooglePlaceApiKey();

                if (Helper.isNonEmpty(googlePlaceKey)) {
                    // Places is initialized once per process, on the first click that has a key.
                    if (!Places.isInitialized()) {
                        Places.initialize(activity.getApplicationContext(), googlePlaceKey);
                    }
                    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME);

                    Intent intent = null;
                    intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(activity);

                    // Started with MainActivityNewDesign.requestCode so that onActivityResult
                    // recognizes the autocomplete result.
                    fragmentActivity.startActivityForResult(intent, MainActivityNewDesign.requestCode);

                }
            }
        });

        populateViews();

        try {
            // Analytics failures are swallowed so they cannot break screen creation.
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("Weather Detail Screen", activity);
        } catch (Exception e) {
        }
    }



    private void parseForecast(JSONObject response) {
        // Cleared first so that repeated fetches and cache replays do not pile up entries.
        forecastDays.clear();
        try {
            JSONArray list = response.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject dayForecast = list.getJSONObject(i);

                // dt, temp, weather, the first weather entry, main and icon are all required: a
                // missing one throws and aborts the whole parse, so no adapter is set.
                Long timestamp = dayForecast.getLong("dt");

                JSONObject temp = dayForecast.getJSONObject("temp");
                // optInt gives 0 for a missing value and drops the fraction, so 21.7 becomes 21.
                int min = temp.optInt("min");
                int max = temp.optInt("max");

                JSONArray weather = dayForecast.getJSONArray("weather");
                JSONObject weatherDay = weather.getJSONObject(0);
                String main = weatherDay.getString("main");
                String icon = weatherDay.getString("icon");

                ForecastDay forecastDay = new ForecastDay();
                forecastDay.setTimestamp(timestamp);
                forecastDay.setMinTemp(min);
                forecastDay.setMaxTemp(max);
                forecastDay.setMain(main);
                forecastDay.setIcon(icon);

                forecastDays.add(forecastDay);
            }
            if (forecastDays != null && forecastDays.size() > 0) {
                // The first entry is removed so that DailyAdapter's row 0, labelled Tomorrow,
                // holds the next entry; five entries give four rows.
                forecastDays.remove(0);
                forecastAdapter = new DailyAdapter(forecastDays, this);
                forecastList.setAdapter(forecastAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the autocomplete launched from the city label is handled. A chosen place's name
        // starts a new search, and errors reading it are ignored.
        if (requestCode == MainActivityNewDesign.requestCode) {
            if (resultCode == RESULT_OK) {

                Place place = Autocomplete.getPlaceFromIntent(data);
                try {
                    searchCity(place.getName().toString());
                } catch (Exception e) {
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }
        }
    }
}
