/*
 * Reads an on/off flag, a publisher id and a publisher secret from JSON. A null object keeps the
 * flag false and both strings empty.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

public class ComscoreConfig {
    private boolean status;
    private String publisherId = "";
    private String publisherSecret = "";

    public ComscoreConfig(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
            // The publisher id is stored under key c2.
            publisherId = jsonObject.optString("c2");
            publisherSecret = jsonObject.optString("secret");
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getPublisherSecret() {
        return publisherSecret;
    }
}
