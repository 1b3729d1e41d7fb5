/*
 * Reads an on/off flag, an email address and a title from JSON. A null object keeps the flag false
 * and both strings empty.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class ReportSpamConfig {
    private boolean status;
    private String email = "";
    private String title = "";

    public ReportSpamConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
            email = jsonObject.optString("email");
            // The title is stored under the short key t.
            title = jsonObject.optString("t");
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

    public String getTitle() {
        return title;
    }
}
