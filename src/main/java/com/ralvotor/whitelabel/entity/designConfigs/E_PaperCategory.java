/*
 * Builds a BannerCategory whose name comes from its own JSON and not from the caller.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class E_PaperCategory extends BannerCategory {

    public E_PaperCategory(Context context, JSONObject catJson) {
        // catJson must not be null because it is read before the superclass call; {} gives the
        // name epaper, while {"section_type":"x"} gives x.
        super(context, catJson, catJson.optString("section_type", "epaper"));
    }
}
