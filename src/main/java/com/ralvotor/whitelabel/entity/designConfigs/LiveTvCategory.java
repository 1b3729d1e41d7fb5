/*
 * Builds a BannerCategory whose name comes from its own JSON and not from the caller.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class LiveTvCategory extends BannerCategory {

    public LiveTvCategory(Context context, JSONObject catJson) {
        // catJson must not be null because it is read before the superclass call; without
        // section_type the name is livetv.
        super(context, catJson, catJson.optString("section_type", "livetv"));
    }
}
