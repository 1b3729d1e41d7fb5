/*
 * Reads one skip-login flag from JSON; only s equal to 1 turns it on.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class SkipLoginConfig {
    /**
     * This field is boxed but starts as false, and the constructor only assigns true or false, so
     * isStatus never returns null.
     */
    private Boolean status = false;

    public SkipLoginConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
        }
    }

    public Boolean isStatus() {
        return status;
    }
}
