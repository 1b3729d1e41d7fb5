/*
 * Reads a feedback type and two titles from JSON. Each title is used in a different place: after a
 * user rating and in settings.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class FeedbackConfig {
    private String type = "";
    private String titleFromUserRating = "";
    private String titleFromSettings = "";

    public FeedbackConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // A null object or a missing key leaves each string empty.
            type = jsonObject.optString("type");
            // The two titles come from the keys t_rating and t_settings.
            titleFromUserRating = jsonObject.optString("t_rating");
            titleFromSettings = jsonObject.optString("t_settings");
        }
    }

    public String getType() {
        return type;
    }

    public String getTitleFromUserRating() {
        return titleFromUserRating;
    }

    public String getTitleFromSettings() {
        return titleFromSettings;
    }
}
