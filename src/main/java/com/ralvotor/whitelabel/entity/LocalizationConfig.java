/*
 * Parses one localization entry from JSON into a title, a weather URL, an enabled status and a
 * premium flag. A premium entry can only be enabled when Helper reports the viewer as enabled. A
 * null input leaves the entry disabled with null texts.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class LocalizationConfig {

    private String title;
    private String weatherUrl;
    private boolean status;
    private boolean isPremiumFeature;


    public LocalizationConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            Context context = WhitelabelApplication.getInstance().getApplicationContext();
            // Only the integer 1 counts as true for is_premium and s; a missing key or any other
            // value, such as 2, gives false.
            this.setPremiumFeature(jsonObject.optInt("is_premium", 0) == 1);
            // For example, is_premium 1 and s 1 give status true only when isViewerEnabled returns
            // true, and false otherwise.
            if (isPremiumFeature()) {
               if (Helper.getInstance().isViewerEnabled(context)) {
                   this.setStatus(jsonObject.optInt("s", 0) == 1);
               } else {
                   setStatus(false);
               }
            } else {
                this.setStatus(jsonObject.optInt("s", 0) == 1);
            }
            this.setTitle(jsonObject.optString("t"));
            this.setWeatherUrl(jsonObject.optString("weatherUrl"));
        } else {
            this.setStatus(false);
        }

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public void setWeatherUrl(String weatherUrl) {
        this.weatherUrl = weatherUrl;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isPremiumFeature() {
        return isPremiumFeature;
    }

    public void setPremiumFeature(boolean premiumFeature) {
        isPremiumFeature = premiumFeature;
    }
}
