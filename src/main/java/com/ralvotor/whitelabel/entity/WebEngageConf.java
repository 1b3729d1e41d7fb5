/*
 * Reads one on/off flag from JSON; a null object or any value other than 1 leaves it off.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class WebEngageConf {
    private boolean status;

    public WebEngageConf(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
        }
    }

    public boolean isStatus() {
        return status;
    }
}
