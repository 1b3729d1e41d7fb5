/*
 * Reads a sign-in block: an on/off flag, a client id and a button label. Both branches of the
 * constructor go through the setters, so every field gets a value.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class GoogleLoginConfig {
    private boolean status;
    private String googleClientId;
    private String label;


    public GoogleLoginConfig(JSONObject object) {
        if (object != null) {
            // Only s equal to 1 enables it; for example {"s":"1"} also counts, because optInt
            // converts numeric strings.
            this.setStatus(object.optInt("s") == 1);
            this.setGoogleClientId(object.optString("g_client_id"));
            this.setLabel(object.optString("b_label"));
        } else {
            this.setStatus(false);
            this.setGoogleClientId("");
            this.setLabel("");
        }
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
