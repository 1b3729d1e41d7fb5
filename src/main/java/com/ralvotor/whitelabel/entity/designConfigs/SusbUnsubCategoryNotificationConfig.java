/*
 * Reads one on/off flag from JSON; only s equal to 1 turns it on.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class SusbUnsubCategoryNotificationConfig {
    private boolean status;

    public SusbUnsubCategoryNotificationConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
        }
    }

    public boolean isStatus() {
        return status;
    }
}
