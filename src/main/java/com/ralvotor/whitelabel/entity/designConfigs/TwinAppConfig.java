/*
 * Reads a twin-app flag and a category id from the twinAppJson argument only. A null argument
 * leaves the flag false and the id empty.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

public class TwinAppConfig {
    private boolean isTwinApp;
    private String twinAppCatId = "";

    public TwinAppConfig(Context context, JSONObject twinAppJson, JSONObject dataJson) {
        if (twinAppJson != null) {
            isTwinApp = twinAppJson.optInt("s") == 1;
            // A missing cat_id gives an empty string, not null.
            twinAppCatId = twinAppJson.optString("cat_id");
        }
    }

    public boolean isTwinApp() {
        return isTwinApp;
    }

    public String getTwinAppCatId() {
        return twinAppCatId;
    }
}
