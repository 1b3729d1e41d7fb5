/*
 * Reads an enable flag and an ad code from JSON; only s equal to 1 enables it, and a missing ad
 * code gives an empty string.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

public class ImaSdkAdsConfig {
    private boolean isImaAdsEnable;
    private String adCode = "";

    public ImaSdkAdsConfig(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            isImaAdsEnable = jsonObject.optInt("s") == 1;
            adCode = jsonObject.optString("ad_code");
        }
    }

    public boolean isImaAdsEnable() {
        return isImaAdsEnable;
    }

    public String getAdCode() {
        return adCode;
    }
}
