/*
 * Extends BannerCategory with one Category parsed from the banner's "value" object, together with
 * its visible sub-categories. The base constructor runs first with this class's name; then
 * getCatObject builds the category. If a required key of the parent category is missing, the
 * JSONException is printed and customCatObj stays null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomCategoryBanner extends BannerCategory {
    public Category customCatObj;


    public CustomCategoryBanner(Context context, JSONObject jsonObject) {
        super(context, jsonObject, CustomCategoryBanner.class.getName());
        try {
            customCatObj = getCatObject(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Category getCatObject(JSONObject jsonObject) throws JSONException {

        JSONObject valueJson = jsonObject.getJSONObject("value");
        String catId = valueJson.getString("id");
        String catName = valueJson.getString("name");
        String catIcon = valueJson.getString("icon");
        String webpage_link = valueJson.optString("webpage_link");

        ArrayList<Category> sub_category = new ArrayList<>();
        try {

            // A missing "sub_category" array or a bad entry jumps to the catch below, which keeps
            // the entries added so far, so the parent category is still built.
            JSONArray sub_categoryJsonArray = valueJson.getJSONArray("sub_category");

            for (int i = 0; i < sub_categoryJsonArray.length(); i++) {

                JSONObject json = sub_categoryJsonArray.getJSONObject(i);
                String subCatId = json.getString("id");
                String subCatName = json.getString("name");
                String subCatIcon = json.getString("icon");
                String subCatType = json.getString("type");

                // optBoolean returns false when "is_visible" is absent, so entries without the
                // flag are dropped.
                boolean is_visible = json.optBoolean("is_visible");
                String subCatwebpage_link="";
                try {
                    subCatwebpage_link = json.getString("webpage_link");
                }
                catch (Exception ex)
                {}
                Category subCat = new Category(subCatId, subCatName, subCatType, subCatIcon,
                        null, subCatwebpage_link);
                if (is_visible)
                    sub_category.add(subCat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Read after the sub-categories; if "type" is missing the whole method throws and
        // customCatObj stays null.
        String catType = valueJson.getString("type");
        return new Category(catId, catName, catType, catIcon, sub_category, webpage_link);

    }
}
