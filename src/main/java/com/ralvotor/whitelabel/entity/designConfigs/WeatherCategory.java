package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class WeatherCategory extends BannerCategory {

    /** the city the user picked for the weather card (News for Me) */
    public String cityValue;

    /**
     * cityValue is not read from catJson; it stays null until setCityValue is called.
     */
    public WeatherCategory(Context context, JSONObject catJson, String name) {
        super(context, catJson, name);
    }

    public void setCityValue(String cityValue) {
        this.cityValue = cityValue;
    }
}
