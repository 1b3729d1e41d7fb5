/*
 * Adds to BannerCategory one string that is not read from JSON. It starts empty and changes only
 * through setChangedJsonData.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class HoroscopeCategory extends BannerCategory {
    private String changedJsonData = "";

    public HoroscopeCategory(Context context, JSONObject catJson, String name) {
        super(context, catJson, name);
    }

    public String getChangedJsonData() {
        return changedJsonData;
    }

    public void setChangedJsonData(String changedJsonData) {
        this.changedJsonData = changedJsonData;
    }
}
