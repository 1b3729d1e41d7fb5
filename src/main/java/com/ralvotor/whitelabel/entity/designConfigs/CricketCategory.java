/*
 * Passes the context, category JSON and name to BannerCategory's constructor unchanged and adds no
 * members of its own.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class CricketCategory extends BannerCategory {

    public CricketCategory(Context context, JSONObject catJson, String name) {
        super(context, catJson, name);
    }
}
