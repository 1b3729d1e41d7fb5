/*
 * Reads an enable flag, a slider title, an API key and an icon from JSON. A null object keeps the
 * flag false and all three strings empty.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class SodyoConfig {
    private boolean isSodyoEnabled;
    private String qrTitleOnSlider = "";
    private String apiKey = "";
    private String icon = "";

    public SodyoConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            isSodyoEnabled = jsonObject.optInt("s") == 1;
            // The slider title is read from the key title.
            qrTitleOnSlider = jsonObject.optString("title");
            apiKey = jsonObject.optString("api_key");
            icon = jsonObject.optString("icon");
        }
    }

    public boolean isSodyoEnabled() {
        return isSodyoEnabled;
    }

    public String getQrTitleOnSlider() {
        return qrTitleOnSlider;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getIcon() {
        return icon;
    }
}
