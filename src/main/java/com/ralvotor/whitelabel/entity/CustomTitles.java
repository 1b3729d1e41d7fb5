/*
 * Reads an on/off flag plus a heading and a titles string from JSON. A null object keeps status
 * false and both strings empty, and a missing key also gives an empty string.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class CustomTitles {
    private boolean status;
    private String heading = "";
    private String titles = "";

    public CustomTitles(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
            heading = jsonObject.optString("heading");
            titles = jsonObject.optString("titles");
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getHeading() {
        return heading;
    }

    public String getTitles() {
        return titles;
    }
}
