/*
 * Wraps auto-notification settings read from JSON: an enable flag, a sync time and a score
 * percentage from "s_p", with the last two kept as raw strings. The constructor is
 * package-private, and the two string setters are private, so those values are read-only outside
 * the class.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class AutoNotificationConfig {
    private String scorePercentage;
    private String syncTime;

    private boolean isEnable;

    /**
     * json must not be null: only the enable read is guarded, and its failure just disables the
     * feature, while the following optString calls run unguarded.
     */
    AutoNotificationConfig(JSONObject json) {
        try {
            setEnable(Helper.optBooleanOne(json, "s"));
        } catch (Exception e) {
            setEnable(false);
        }

        setSyncTime(json.optString("sync_time"));
        setScorePercentage(json.optString("s_p"));
    }

    private void setScorePercentage(String scorePercentage) {
        this.scorePercentage = scorePercentage;
    }

    private void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getScorePercentage() {
        return scorePercentage;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
