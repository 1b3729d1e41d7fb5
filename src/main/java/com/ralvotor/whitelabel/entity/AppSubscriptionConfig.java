/*
 * Parses subscription settings from JSON: an on flag ("s" equal to 1), an in-app product id and a
 * dialog configuration. For null JSON, status is false, inAppId is "" and the dialog configuration
 * is null.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class AppSubscriptionConfig {
    private boolean status;
    private String inAppId = "";
    private SubscriptionDialogConfig subscriptionDialogConfig;

    public AppSubscriptionConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optInt returns 0 for a missing key, so anything other than 1 leaves the flag false.
            status = jsonObject.optInt("s") == 1;
            inAppId = jsonObject.optString("in_app_id");
            subscriptionDialogConfig = new SubscriptionDialogConfig(jsonObject.optJSONObject("dialog"));
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getInAppId() {
        return inAppId;
    }

    public SubscriptionDialogConfig getSubscriptionDialogConfig() {
        return subscriptionDialogConfig;
    }
}
