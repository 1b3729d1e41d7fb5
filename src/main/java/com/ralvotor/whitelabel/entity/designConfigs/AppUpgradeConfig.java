/*
 * Reads app-upgrade prompt settings from JSON: a top-level "s" flag, exposed as isForceUpdate,
 * plus a message, interval, type and version from the nested "details" object. The field
 * initialisers, interval 12 and an empty message, survive only when "details" is absent. Any
 * exception is printed and swallowed, so values already set are kept.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class AppUpgradeConfig {
    boolean status;
    /**
     * This default of 12 survives only when "details" is absent, since a missing "interval" inside
     * it reads as 0.
     */
    int interval = 12;
    String message = "";
    String type;

    String appVersionFromConfig;


    public String getAppVersionFromConfig() {
        return appVersionFromConfig;
    }

    public int getInterval() {
        return interval;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the value read from the top-level "s" key.
     */
    public boolean isForceUpdate() {
        return status;
    }

    public void setAppVersionFromConfig(String appVersionFromConfig) {
        this.appVersionFromConfig = appVersionFromConfig;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AppUpgradeConfig(Context context, JSONObject upgradeSettings) {
        try {
            if (upgradeSettings != null) {
                // optBoolean accepts true or the string "true", and anything else, including a
                // missing key, gives false.
                this.setStatus(upgradeSettings.optBoolean("s"));
                JSONObject data = upgradeSettings.optJSONObject("details");
                if (data != null) {
                    this.setMessage(data.optString("msg"));
                    this.setInterval(data.optInt("interval"));
                    this.setType(data.optString("type"));
                    try {
                        // A missing "version" gives an empty string.
                        this.setAppVersionFromConfig(data.optString("version"));

                    } catch (Exception ex) {
                        // If reading the version throws, the installed app version from
                        // Helper.getAppVersion is used instead, or "1.0" when that returns null.
                        this.setAppVersionFromConfig("1.0");
                        String appVersion = Helper.getAppVersion(context);
                        if (appVersion != null) {
                            this.setAppVersionFromConfig(appVersion);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
