/*
 * Builds and fills a weather card from an inflated layout. setup binds the views and picks a city,
 * and requestWeather and fetchWeather then download JSON through ApiClient. A good response is
 * cached in preferences, parsed into WeatherData and drawn by showWeather, which fills the texts,
 * the icon, the hourly list and the AQI marker. A failed request, an unusable response or no
 * network falls back to the cached JSON through loadCachedWeather. The AQI marker's offset needs
 * the bar width, which is only known after layout, so a layout listener measures it and runs
 * updateAqi again. Sharing captures the card as a bitmap, saves it as a PNG and hands it to
 * CustomShareChooser.
 */
package com.ralvotor.whitelabel.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.ralvotor.whitelabel.CustomShare.CustomShareChooser;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.weather.model.AqiItem;
import com.ralvotor.whitelabel.weather.model.HourForecast;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;

import app.net.ApiClient;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherCard {

    private Context context;
    private CardView cardView;
    private ImageView weatherIcon, brandingImage, shareImage;
    private TextView
            cityText,
            providerText,
            dateText,
            temperatureText,
            sunriseText,
            sunsetText,
            windText,
            cloudsText,
            maxText,
            minText,
            minMaxText,
            weatherTypeText,
            pressureText,
            humidityText,
            aqiText,
            aqiDescText,
            aqiQualityText;

    private FrameLayout aqiFrame;
    private View aqiPointGood,aqiPointModerate,aqiPointOrange,aqiPointRed,aqiPointSevere,aqiPointExtra;
    private View gradientBar1,gradientBar2,gradientBar3,gradientBar4,gradientBar5;
    /**
     * Width in pixels of the AQI frame, used to turn an AQI value into a marker offset. It stays 0
     * until the global layout listener in setup measures the frame.
     */
    private int aqiBarWidth;
    RelativeLayout headerLayout;
    private LinearLayout aqiLayout;
    private LinearLayout noNetworkLayout, parentLayout, contentLayout;
    RelativeLayout changeCityLayout;
    private ProgressBar progressBar;
    private Button tryAgainButton;
    /**
     * Last parsed weather, set by both the network path and the cache path. The layout listener
     * reads it to redraw the AQI marker once the bar width is known.
     */
    private WeatherData weatherData;
    /**
     * Set only when setup receives a WeatherCategory. bindViews reads its margins, so setup
     * assigns it before bindViews runs.
     */
    private WeatherCategory category;
    private RecyclerView hourlyList;
    private HourlyAdapter hourlyAdapter;
    /**
     * Replaced by the list from WeatherData on every showWeather call, and a new HourlyAdapter is
     * built around it each time.
     */
    private List<HourForecast> hourlyItems = new ArrayList<>();

    public WeatherCard() {
        new WeatherData();
    }

    /**
     * The context is used for resources, preferences, Picasso, toasts and network calls. The
     * change-city click casts it to Activity, so it must be an Activity for that click to work.
     */
    public WeatherCard(Context context) {
        new WeatherData();
        this.context = context;
    }

    /**
     * Needs bindViews to have run, because it writes straight into the bound views. It is reached
     * from both a fresh response and the cached JSON, so both paths render the same way.
     */
    private void showWeather(WeatherData weather) {
        if (Helper.isNonEmpty(weather.getProviderName()) && Helper.isNonEmpty(weather.getSecondaryProviderName())) {
            providerText.setText("© " + weather.getProviderName() + " & " + weather.getSecondaryProviderName());
        } else if (Helper.isNonEmpty(weather.getProviderName())) {
            providerText.setText("© " + weather.getProviderName());
        } else if (Helper.isNonEmpty(weather.getSecondaryProviderName())) {
            providerText.setText("© " + weather.getSecondaryProviderName());
        } else {
            providerText.setVisibility(View.GONE);
        }

        cityText.setText(weather.getCity());
        maxText.setText("Max: " + weather.getMaxTemp());
        minText.setText("Min:  " + weather.getMinTemp());
        pressureText.setText("Pressure: " + weather.getPressure() + " mBar");
        String wind = weather.getWindSpeed();
        cloudsText.setText("Clouds: " + weather.getClouds());
        temperatureText.setText(weather.getTemperature());
        humidityText.setText(weather.getHumidity() + "% of Humidity");

        // The date shown is produced by Helper.formatDate, not taken from the weather data.
        dateText.setText(Helper.formatDate("dd MMM yyyy"));
        Helper.formatDate("hh:mm aaa");

        // createStyledText shrinks and greys the text from the given index to the end. For "Wind:
        // 12 km/h" (length 13) the index is 9, so only "km/h" is styled.
        String str = "Wind: " + wind + " km/h";
        int length = str.length();
        SpannableString styledText = createStyledText(str, length - 4);

        windText.setText(styledText);

        // Offset length minus 2 styles only the last two characters of the sunrise string. The
        // sunset text below uses the same offset.
        str = "Sunrise: " + weather.getSunrise();
        length = str.length();
        styledText = createStyledText(str, length - 2);
        sunriseText.setText(styledText);

        str = "Sunset : " + weather.getSunset();
        length = str.length();
        styledText = createStyledText(str, length - 2);
        sunsetText.setText(styledText);

        // This styled "hpa" text replaces the plain "mBar" text set on pressureText earlier, so
        // this is what is shown. Offset length minus 3 styles "hpa".
        str = "Pressure: " + weather.getPressure() + " hpa";
        styledText = createStyledText(str, str.length() - 3);
        pressureText.setText(styledText);

        String tts = weather.getWeatherType();
        // Capitalises the first letter and lowercases the rest, so "CLEAR SKY" becomes "Clear
        // sky". A null or empty value is passed through unchanged. A single character works
        // because substring(1) is then empty.
        if (tts != null && !TextUtils.isEmpty(tts)) {
            tts = tts.substring(0, 1).toUpperCase() + tts.substring(1, tts.length()).toLowerCase();
        }
        String weather_type = tts;
        weatherTypeText.setText(weather_type);

        minMaxText.setText(weather.getMaxTemp() + "/" + weather.getMinTemp());

        // With no icon URL the image view keeps whatever it showed before.
        if (weather.getIconUrl() != null && !TextUtils.isEmpty(weather.getIconUrl())) {
            Picasso.with(context).load(weather.getIconUrl()).placeholder(R.drawable.cloud).into(weatherIcon);
        }

        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

        this.hourlyItems = weather.getHourForecasts();
        this.hourlyAdapter = new HourlyAdapter(this.hourlyItems, this.context, "");
        this.hourlyList.setAdapter(this.hourlyAdapter);

        // Runs on every render. Before the bar width is measured the marker lands at offset 0, and
        // the layout listener in setup later calls updateAqi again with the real width.
        updateAqi(weather);
    }

    /**
     * The branding image is shown and the share icon hidden only while the card is captured, so
     * the saved picture carries the branding without the share button. Both outcomes put the two
     * views back afterwards.
     */
    private void shareWeather() {
        brandingImage.setVisibility(View.VISIBLE);
        shareImage.setVisibility(View.GONE);
        Bitmap shareItemBitmap = captureView(cardView);

        if (shareItemBitmap != null) {
            brandingImage.setVisibility(View.INVISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            shareBitmap(shareItemBitmap);
        } else {
            brandingImage.setVisibility(View.INVISIBLE);
            shareImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the saved PNG as an ACTION_SEND image stream through the app's own chooser. If saving
     * failed, the stream extra is null.
     */
    private void shareBitmap(Bitmap sharebitmap) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");

        Uri bmpUri = saveBitmapToUri(sharebitmap, context);

        sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

        CustomShareChooser chooser = new CustomShareChooser(context);
        chooser.setShareIntent(sharingIntent);
        chooser.show();
    }

    /**
     * Only the first entry of the AQI list is used. Nothing changes when the list is empty or its
     * AQI string is empty.
     */
    private void updateAqi(WeatherData weatherData) {
        if (weatherData != null) {
            int aqiTemp = 0;
            AqiItem aqiForecast = null;
            String aqiStr = null;
            if(weatherData.getAqiList().size() > 0){
                aqiForecast = (AqiItem) weatherData.getAqiList().get(0);
                aqiStr = aqiForecast.getAqi();
            }

            if(aqiForecast != null){
                if(Helper.isNonEmpty(aqiStr)) {

                    aqiText.setText("AQI- " + aqiStr);
                    aqiDescText.setText(""+aqiForecast.getDescription());
                    aqiQualityText.setText("Air Quality: "+ aqiForecast.getQuality());

                    // Each marker is a 10dp square. The pixel size is computed through
                    // Helper.dpToPx so it scales with screen density.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) Helper.dpToPx(context,10f),  (int) Helper.dpToPx(context,10f));

                    try{
                        // If the string is not an integer, aqiTemp stays 0 and the value is drawn
                        // in the green band at the start of the bar.
                        aqiTemp = Integer.parseInt(aqiStr);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    // Bands are 100 wide: below 100 green, below 200 yellow, below 300 orange,
                    // below 400 red. Every value of 400 or more ends in the last branch, which
                    // uses the severe marker with the red outline. Each branch hides all markers
                    // first, so only one is visible.
                    if(aqiTemp <100){
                        hideAqiPoints();
                        aqiPointGood.setVisibility(View.VISIBLE);
                        int color = context.getResources().getColor(R.color.aqi_green);
                        positionAqiPoint(layoutParams, aqiTemp, aqiPointGood, color);
                    }else if(aqiTemp < 200){
                        hideAqiPoints();
                        aqiPointModerate.setVisibility(View.VISIBLE);
                        int color = context.getResources().getColor(R.color.aqi_yellow);
                        positionAqiPoint(layoutParams, aqiTemp, aqiPointModerate, color);
                    }else if(aqiTemp < 300){
                        hideAqiPoints();
                        aqiPointOrange.setVisibility(View.VISIBLE);
                        int color = context.getResources().getColor(R.color.aqi_orange);
                        positionAqiPoint(layoutParams, aqiTemp, aqiPointOrange, color);
                    }else if(aqiTemp < 400){
                        hideAqiPoints();
                        aqiPointRed.setVisibility(View.VISIBLE);
                        int color = context.getResources().getColor(R.color.aqi_red);
                        positionAqiPoint(layoutParams, aqiTemp, aqiPointRed, color);
                    } else if(aqiTemp < 500 || aqiTemp >= 500){
                        hideAqiPoints();
                        aqiPointSevere.setVisibility(View.VISIBLE);
                        int color = context.getResources().getColor(R.color.aqi_red);
                        positionAqiPoint(layoutParams, aqiTemp, aqiPointSevere, color);
                    }
                }
            }
        }
    }

    /**
     * Fills the view with a horizontal linear gradient from startColor at the left edge to
     * endColor at the right. When both colors are the same the result is a solid bar.
     */
    private void applyGradient(View view, int startColor, int endColor) {
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The gradient spans the view's current width rather than the width argument. The
                // factory is asked for a shader again when the drawable is resized, so the
                // gradient is rebuilt after layout.
                int measuredWidth = view.getWidth();
                LinearGradient lg = new LinearGradient(0, 0,
                        measuredWidth, 0, new int[] { startColor,
                        endColor }, new float[] { 0,1}, Shader.TileMode.REPEAT);
                return lg;
            }
        };

        PaintDrawable paint = new PaintDrawable();
        RectShape rectShape = new RectShape();
        paint.setShape(rectShape);
        paint.setShaderFactory(sf);
        view.setBackground(paint);
    }

    /**
     * Writes the bitmap as a PNG into the app's external Pictures directory. The timestamp in the
     * file name keeps each share in its own file. It returns a file Uri, or null if writing throws
     * IOException. The quality value 90 has no effect, because PNG is lossless.
     */
    private Uri saveBitmapToUri(Bitmap bitmap, Context context) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Reads the view's drawing cache and copies it with createBitmap before the cache is disabled.
     * Without the copy, the returned bitmap would be the cached one that disabling the cache
     * releases. Any exception, such as a null cache, gives null after the icon states are
     * restored.
     */
    private Bitmap captureView(View view) {
        try {
            view.setDrawingCacheEnabled(true);
            Bitmap bmp = view.getDrawingCache();
            bmp = Bitmap.createBitmap(bmp);
            view.setDrawingCacheEnabled(false);
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            brandingImage.setVisibility(View.INVISIBLE);
            shareImage.setVisibility(View.VISIBLE);
        }

        return null;
    }

    @NonNull
    private SpannableString createStyledText(String str, int startIndex) {
        int length = str.length();
        SpannableString span1 = new SpannableString(str);
        span1.setSpan(new RelativeSizeSpan(0.8f), startIndex, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.DKGRAY);
        span1.setSpan(fcs, startIndex, length, 0);
        return span1;
    }

    /**
     * Checks network availability first. Without a network, it goes straight to the cache and
     * shows a toast.
     */
    private void fetchWeather(String url) {
        boolean isInternetAvailable = AppConfiguration.getInstance(context).isNetworkAvailable();
        if (isInternetAvailable) {
            ApiClient.getInstance(context).getJson(url,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject responseObject) {
                            // A response counts as good only if its "status" field is true. Any
                            // other response, like a Volley error, falls back to the cached JSON.
                            if (responseObject != null && responseObject.optBoolean("status")) {
                                parentLayout.setVisibility(View.VISIBLE);

                                try {
                                    weatherData = new WeatherData(context, responseObject);
                                    // A response is cached only after it has parsed into a
                                    // WeatherData with a city. Because of this, a later offline
                                    // start never loads a response that failed that check.
                                    if (weatherData != null && weatherData.getCity() != null) {
                                        Helper.putStringPref(context, WeatherCard.class.getName(), "WEATHER_DATA", responseObject.toString());
                                        showWeather(weatherData);
                                    } else {
                                        loadCachedWeather();
                                    }
                                } catch (Exception e) {
                                    // A parse or render exception is only logged here. The
                                    // progress bar is still hidden below, and the card keeps
                                    // whatever it showed before.
                                    e.printStackTrace();
                                }
                            } else {
                                loadCachedWeather();
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadCachedWeather();
                        }
                    },
                    true, false
            );
        } else {
            loadCachedWeather();
            Toast.makeText(context, "No Network Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The city comes from the argument, then from the "CITY" preference, then from "Delhi", using
     * the first one that is non-empty.
     */
    private void loadCity(String cityId) {
        String city = cityId;
        if (!Helper.isNonEmpty(city)) {
            city = Helper.getPrefString(context, WeatherCard.class.getName(), "CITY");
            if (!Helper.isNonEmpty(city)) {
                city = "Delhi";
            }
        }

        requestWeather(city);
    }

    private void requestWeather(String city) {
        // The city is appended to the configured weather URL, and each run of whitespace becomes
        // one "%20". So "New Delhi" and "New  Delhi" both give "New%20Delhi".
        String url = AppConfiguration.WEATHER + city;
        url = url.replaceAll("\\s+", "%20");
        // The spinner is shown and the no-network panel hidden before the request. Each later
        // outcome hides the spinner again, but an exception thrown while parsing a good response
        // leaves the no-network panel hidden.
        progressBar.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        fetchWeather(url);
    }

    /**
     * Caches every view the other methods use. It must run before any of them, since none of them
     * check for null views.
     */
    private void bindViews(View view) {
        this.cardView = view.findViewById(R.id.card_view);
        if(category != null) {
            ViewGroup.MarginLayoutParams cardViewParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            // The margin array is read as left, top, right and bottom. The values are cast to int
            // and applied as pixels.
            cardViewParams.setMargins((int)category.margin[0], (int)category.margin[1], (int)category.margin[2], (int)category.margin[3]);
            cardView.requestLayout();
        }
        this.weatherIcon = view.findViewById(R.id.image);
        this.brandingImage = view.findViewById(R.id.rwBrandingIV);
        this.changeCityLayout = view.findViewById(R.id.changeCityRL);
        this.shareImage = view.findViewById(R.id.shareIV);
        this.noNetworkLayout = view.findViewById(R.id.noNetworkLayout);
        this.parentLayout = view.findViewById(R.id.parentLL);
        this.providerText = view.findViewById(R.id.providerTV);
        this.cityText = view.findViewById(R.id.city);
        this.maxText = view.findViewById(R.id.maxTV);
        this.minText = view.findViewById(R.id.minTV);
        this.dateText = view.findViewById(R.id.dateTV);
        this.humidityText = view.findViewById(R.id.humidTV);
        this.pressureText = view.findViewById(R.id.pressureTV);
        this.sunsetText = view.findViewById(R.id.sunsetTV);
        this.sunriseText = view.findViewById(R.id.sunriseTV);
        this.windText = view.findViewById(R.id.windspeedTV);
        this.cloudsText = view.findViewById(R.id.cloudsTV);
        this.temperatureText = view.findViewById(R.id.tempTV);
        this.weatherTypeText = view.findViewById(R.id.weatherTypeTV);
        this.progressBar = view.findViewById(R.id.weatherPB);
        // The content stays invisible with the spinner showing until either a response or the
        // cache fills it.
        this.progressBar.setVisibility(View.VISIBLE);
        this.parentLayout.setVisibility(View.INVISIBLE);
        this.tryAgainButton = view.findViewById(R.id.tryAgainBT);
        this.hourlyList = view.findViewById(R.id.hourBaseRV);

        aqiLayout = view.findViewById(R.id.aqiLL);
        aqiText = view.findViewById(R.id.aqiTV);
        aqiDescText = view.findViewById(R.id.aqiDescTV);
        minMaxText = view.findViewById(R.id.minMaxTempTv);
        aqiQualityText = view.findViewById(R.id.aqiQualityTV);
        aqiFrame = view.findViewById(R.id.aqiFL1);
        // This is usually 0 here because the frame has not been laid out yet. The listener added
        // in setup replaces it with the measured width.
        aqiBarWidth = aqiFrame.getWidth();

        aqiPointGood = view.findViewById(R.id.pointAqiIV);
        aqiPointModerate = view.findViewById(R.id.pointAqiIV2);
        aqiPointOrange = view.findViewById(R.id.pointAqiIV3);
        aqiPointRed = view.findViewById(R.id.pointAqiIV4);
        aqiPointSevere = view.findViewById(R.id.pointAqiIV5);
        aqiPointExtra = view.findViewById(R.id.pointAqiIV5);

        // Each of the five bar segments gets its own gradient. The first, fourth and fifth use a
        // single color, so they are solid, while the second fades from light green to yellow and
        // the third from orange to red.
        gradientBar1 = view.findViewById(R.id.view1);
        int color1 = context.getResources().getColor(R.color.aqi_lgt_green);
        int color2 = context.getResources().getColor(R.color.aqi_lgt_green);

        applyGradient(gradientBar1, color1, color2);

        gradientBar2 = view.findViewById(R.id.view2);
        int color1_2 = context.getResources().getColor(R.color.aqi_lgt_green);
        int color2_2 = context.getResources().getColor(R.color.aqi_yellow);

        applyGradient(gradientBar2, color1_2, color2_2);

        gradientBar3 = view.findViewById(R.id.view3);
        int color1_3 = context.getResources().getColor(R.color.aqi_orange);
        int color2_3 = context.getResources().getColor(R.color.aqi_red);

        applyGradient(gradientBar3, color1_3, color2_3);

        gradientBar4 = view.findViewById(R.id.view4);
        int color1_4 = context.getResources().getColor(R.color.aqi_red);
        int color2_4 = context.getResources().getColor(R.color.aqi_red);

        applyGradient(gradientBar4, color1_4, color2_4);

        gradientBar5 = view.findViewById(R.id.view5);
        int color1_5 = context.getResources().getColor(R.color.aqi_red);
        int color2_5 = context.getResources().getColor(R.color.aqi_red);

        applyGradient(gradientBar5, color1_5, color2_5);

        // On tablets the hourly list is given a fixed height of 200 pixels. The layout parameters
        // are replaced in place, and any failure is only logged.
        if(Helper.isTablet(context)){
            try {
                ViewGroup.LayoutParams params = this.hourlyList.getLayoutParams();
                params.height = 200;
                this.hourlyList.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A horizontal manager lays out the hourly forecast as a single scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        this.hourlyList.setLayoutManager(layoutManager);
        this.headerLayout = view.findViewById(R.id.headerLL);
        this.contentLayout = view.findViewById(R.id.ll);

        // This local drawable only supplies the share button icon. It shadows the weatherIcon
        // field and does not touch it.
        IconDrawable weatherIcon = new IconDrawable(context, FontAwesomeIcons.fa_share);
        weatherIcon.color(Color.parseColor("#4D4D4D"));
        weatherIcon.sizeDp(20);
        this.shareImage.setImageDrawable(weatherIcon);
    }

    /**
     * Called before one marker is made visible, so markers from an earlier render never stay on
     * screen.
     */
    private void hideAqiPoints(){
        aqiPointGood.setVisibility(View.GONE);
        aqiPointModerate.setVisibility(View.GONE);
        aqiPointOrange.setVisibility(View.GONE);
        aqiPointRed.setVisibility(View.GONE);
        aqiPointSevere.setVisibility(View.GONE);
        aqiPointExtra.setVisibility(View.GONE);
    }

    /**
     * Reads the last good response saved by fetchWeather. If there is none, it shows the
     * no-network panel with its try-again button and hides the content.
     */
    private void loadCachedWeather() {
        this.progressBar.setVisibility(View.GONE);
        this.noNetworkLayout.setVisibility(View.GONE);
        this.parentLayout.setVisibility(View.VISIBLE);

        String cachedWeather = Helper.getPrefString(context, WeatherCard.class.getName(), "WEATHER_DATA");

        if (cachedWeather == null || TextUtils.isEmpty(cachedWeather)) {
            this.noNetworkLayout.setVisibility(View.VISIBLE);
            this.parentLayout.setVisibility(View.INVISIBLE);
        } else {
            JSONObject responseObject = null;

            try {
                // If the cached text is not valid JSON, responseObject stays null. Any exception
                // thrown below by building or showing the weather is then caught and logged.
                responseObject = new JSONObject(cachedWeather);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                weatherData = new WeatherData(context, responseObject);
                showWeather(weatherData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Offsets the marker inside its segment of the AQI bar; values of 500 and above sit at the end.
    private void positionAqiPoint(FrameLayout.LayoutParams params, int aqiNo ,View view, int color) {
        // Example: with a 300 pixel bar and an AQI of 250, r is 50 and the left margin is 150
        // pixels. With an AQI of 520, r is 100 and the marker sits at the full width.
        int r = 100;
        if (aqiNo >= 500) {
            r = 100;
        } else {
            r = aqiNo % 100;
        }
        params.setMargins((int) (((double) aqiBarWidth / (double) 100) * r) , 0, 0, 0);
        view.setLayoutParams(params);

        // The marker's background must be a GradientDrawable, otherwise the cast throws. It is
        // filled white with a 5 pixel outline in the band color.
        GradientDrawable layers = (GradientDrawable) view.getBackground();
        layers.setColor(Color.WHITE);
        layers.setStroke(5,color);
    }

    /**
     * The order matters here: the category is stored before bindViews reads its margins, and the
     * views are bound before the listener and the click handlers use them.
     */
    public void setup(View view, String cityId, Category category) {
        try {
            if (category != null && category instanceof WeatherCategory)
                this.category = (WeatherCategory) category;
        }catch (Exception e){
            e.printStackTrace();
        }
        bindViews(view);
        // The first layout callback that sees a width of 0 unregisters the listener and records
        // the measured width. It then redraws the marker if weather data has already arrived. A
        // response that comes back before layout is drawn again this way.
        aqiFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (aqiBarWidth == 0) {
                    aqiFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    aqiBarWidth = aqiFrame.getMeasuredWidth();
                    if(weatherData != null) {
                        updateAqi(weatherData);
                    }
                }
            }
        });

        loadCity(cityId);

        changeCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Places autocomplete overlay needs an Activity to start for a result. The
                // selected place comes back to that activity under
                // MainActivityNewDesign.requestCode, and this class does not handle it.
                Activity activity = (Activity) context;
                String apiKey = "";
                if(AppConfiguration.getInstance(context).platFormConfig != null) {
                    apiKey = AppConfiguration.getInstance(context).platFormConfig.getGooglePlaceApiKey();
                }
                // Without a Places API key in the platform config the click does nothing. Places
                // is initialised only once per process, with the application context.
                if (Helper.isNonEmpty(apiKey)) {
                    if (!Places.isInitialized()) {
                        Places.initialize(context.getApplicationContext(), apiKey);
                    }

                    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME);
                    activity.startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(context), MainActivityNewDesign.requestCode);
                }
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry uses the saved city or "Delhi", the same fallback loadCity applies,
                // and repeats the whole request and cache path.
                String scity = Helper.getPrefString(context, WeatherCard.class.getName(), "CITY");

                if (Helper.isNonEmpty(scity)) {
                    loadCity(scity);
                } else {
                    loadCity("Delhi");
                }
            }
        });

        // The empty listener makes the card clickable, so taps on it are consumed here and do
        // nothing.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWeather();
            }
        });
    }
}
