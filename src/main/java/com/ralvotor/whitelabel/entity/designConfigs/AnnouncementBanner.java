/*
 * Reads an enable flag and banner text from JSON; only s equal to 1 enables it, and missing text
 * gives an empty string.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class AnnouncementBanner {
    private boolean isEnable;
    private String text = "";

    public AnnouncementBanner(JSONObject jsonObject) {
        if (jsonObject != null) {
            isEnable = jsonObject.optInt("s") == 1;
            text = jsonObject.optString("text");
        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getText() {
        return text;
    }
}
