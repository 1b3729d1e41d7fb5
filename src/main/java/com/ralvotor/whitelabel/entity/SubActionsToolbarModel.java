/*
 * Reads the key, title, icon, action and web link of one toolbar sub-action from JSON. Nothing
 * else is computed from these values.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class SubActionsToolbarModel {
    private String key;
    private String title;
    private String icon;
    private String action;
    private String webLink;

    /**
     * A null object leaves all five strings null, whereas a present object with missing keys gives
     * empty strings.
     */
    public SubActionsToolbarModel(JSONObject jsonObject) {
        if (jsonObject != null) {
            key = jsonObject.optString("k");
            title = jsonObject.optString("t");
            icon = jsonObject.optString("icon");
            action = jsonObject.optString("action");
            webLink = jsonObject.optString("web_link");
        }
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getWebLink() {
        return webLink;
    }
}
