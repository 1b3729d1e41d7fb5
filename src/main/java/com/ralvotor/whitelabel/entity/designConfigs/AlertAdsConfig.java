/*
 * Holds settings for an ad shown in alerts, read from a JSON object: an enable flag, an ad unit,
 * and a size given as "width,height". A null object leaves the ad disabled with a null unit and
 * size.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AlertAdsConfig {
    private String adUnit;
    private boolean isEnable;

    private String width;

    private String height;

    public String getAdUnit() {
        return adUnit;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public AlertAdsConfig(Context context, JSONObject alertSettings) {
        if (alertSettings != null) {
            // Enabled only when "s" is the number 1, and a missing key reads as 0.
            this.isEnable = (alertSettings.optInt("s") == 1);
            this.adUnit = alertSettings.optString("adunit");
            String size = alertSettings.optString("size");

            // Without a "size" key, width and height stay null. "468,60" gives width "468" and
            // height "60", while a single value "300" leaves the height at the default "250",
            // because get(1) throws.
            if (Helper.isNonEmpty(size)) {
                List<String> sizes = Arrays.asList(size.split(","));

                String height = "250";
                try {
                    height = sizes.get(1);
                } catch (Exception e) {
                }
                this.setHeight(height);

                String width = "300";
                try {
                    width = sizes.get(0);
                } catch (Exception ex) {
                }
                this.setWidth(width);
            }
        } else {
            this.isEnable = false;
        }
    }
}
