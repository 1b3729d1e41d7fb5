/*
 * Reads an enable flag and a channel name from JSON; only s equal to 1 enables it, and a missing
 * channel gives an empty string.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class EvvolinConfig {
    private boolean isEvvolinEnable;
    private String channelName = "";

    public EvvolinConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            isEvvolinEnable = jsonObject.optInt("s") == 1;
            channelName = jsonObject.optString("channel");
        }
    }

    public boolean isEvvolinEnable() {
        return isEvvolinEnable;
    }

    public String getChannelName() {
        return channelName;
    }
}
