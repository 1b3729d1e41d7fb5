/*
 * Reads an on/off flag and the title and message of a dialog from JSON. A null object or missing
 * keys leave the flag false and the strings empty.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class SkipConfig {
    private boolean status;
    private String dialogTitle = "";
    private String dialogMessage = "";

    public SkipConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
            // The title and message come from the short keys d_t and d_m.
            dialogTitle = jsonObject.optString("d_t");
            dialogMessage = jsonObject.optString("d_m");
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }
}
