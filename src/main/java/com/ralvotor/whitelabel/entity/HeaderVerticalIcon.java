/*
 * Reads an on/off flag and an icon string from JSON. A null object or a missing key leaves the
 * flag false and the icon empty.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class HeaderVerticalIcon {
    private boolean status;
    private String icon = "";

    public HeaderVerticalIcon(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
            icon = jsonObject.optString("icon");
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }
}
