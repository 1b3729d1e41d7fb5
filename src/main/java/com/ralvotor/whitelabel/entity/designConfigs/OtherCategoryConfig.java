/*
 * Builds one OtherConfigModel for each entry of the categories array and collects each model's id
 * in a matching list. The category_designs object and the resources object are passed to every
 * model.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherCategoryConfig {
    public boolean isOtherCatEnable;
    public ArrayList<String> catIdList = new ArrayList<>();
    public ArrayList<OtherConfigModel> otherConfigModelList = new ArrayList<>();

    public OtherCategoryConfig(Context context, JSONObject otherCategoryJson, JSONObject resources) {
        if (otherCategoryJson != null) {
            // Unlike MultipleHomeCategoryConfig, the flag does not stop the loop, so models are
            // built even when s is not 1.
            isOtherCatEnable = otherCategoryJson.optInt("s") == 1;
            JSONObject categoryDesigns = otherCategoryJson.optJSONObject("category_designs");
            JSONArray categories = otherCategoryJson.optJSONArray("categories");
            if (categories != null) {
                for (int i = 0; i < categories.length(); i++) {
                    // Each element is passed as is, so an element that is not an object reaches
                    // OtherConfigModel as null; catIdList and otherConfigModelList stay
                    // index-aligned.
                    OtherConfigModel model = new OtherConfigModel(context, categories.optJSONObject(i), categoryDesigns, resources);
                    catIdList.add(model.getCateId());
                    otherConfigModelList.add(model);
                }
            }
        }
    }
}
