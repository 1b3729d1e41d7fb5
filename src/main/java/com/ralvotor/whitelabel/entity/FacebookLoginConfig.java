/*
 * Reads the social login switch, app ID and button label from JSON. A null object yields a
 * disabled config with empty strings.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class FacebookLoginConfig {
    private boolean status;
    private String facebookClientId;
    private String label;


    public FacebookLoginConfig(JSONObject object) {
        if (object != null) {
            // Enabled only when "s" is exactly 1. Missing keys give "" through optString.
            this.setStatus(object.optInt("s") == 1);
            this.setFacebookClientId(object.optString("f_app_id"));
            this.setLabel(object.optString("b_label"));
        } else {
            this.setStatus(false);
            this.setFacebookClientId("");
            this.setLabel("");
        }
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getFacebookClientId() {
        return facebookClientId;
    }

    public void setFacebookClientId(String facebookClientId) {
        this.facebookClientId = facebookClientId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
