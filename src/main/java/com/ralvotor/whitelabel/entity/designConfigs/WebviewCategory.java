/*
 * Extends BannerCategory with two web-card settings read from the category JSON's "value" object
 * after the parent constructor runs: a page URL and a refresh flag. When "value" is absent, the
 * URL stays empty and the flag stays false.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class WebviewCategory extends BannerCategory {
    private boolean isWebCardShouldRefreshType;

    public String webViewUrl = "";

    public WebviewCategory(Context context, JSONObject catJson, String name) {
        super(context, catJson, name);

        JSONObject webCardJsonData = catJson.optJSONObject("value");
        if (webCardJsonData != null) {
            webViewUrl = webCardJsonData.optString("url");
            // Only an "is_web_refresh" value of 1 counts as true; a missing key defaults to 0.
            isWebCardShouldRefreshType = (webCardJsonData.optInt("is_web_refresh", 0) == 1);
        }
    }

    public boolean isWebCardShouldRefreshType() {
        return isWebCardShouldRefreshType;
    }
}
