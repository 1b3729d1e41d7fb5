/*
 * Builds one HomeConfig per category from the categoryhome block of a design object. The category
 * ids and the models are kept in two lists in the same order. The whole design object is passed to
 * every HomeConfig together with that category's own sections array.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleHomeCategoryConfig {
    private boolean status;
    private ArrayList<String> multiCategoryList = new ArrayList<>();
    private ArrayList<MultiHomeModel> multiHomeModels = new ArrayList<>();

    /**
     * designObject must not be null, since it is read without a check; a missing categoryhome
     * block leaves status false and both lists empty.
     */
    public MultipleHomeCategoryConfig(Context context, JSONObject designObject) {
        JSONObject categoryHome = designObject.optJSONObject("categoryhome");
        if (categoryHome != null) {
            status = categoryHome.optInt("s") == 1;
            JSONArray cats = categoryHome.optJSONArray("cats");
            // Categories are read only when the flag is on, so with s set to 0 the lists stay
            // empty even if cats has entries.
            if (status && cats != null) {
                for (int i = 0; i < cats.length(); i++) {
                    JSONObject cat = cats.optJSONObject(i);
                    // Entries that are not objects are skipped. For example, cats
                    // [{"cat_id":"5"},"x",{"cat_id":"9"}] gives the ids "5" and "9".
                    if (cat == null) continue;
                    MultiHomeModel model = new MultiHomeModel(cat.optString("cat_id"),
                            new HomeConfig(context, designObject, cat.optJSONArray("sections")));
                    // The id and the model are added together, so index i of multiCategoryList
                    // always matches index i of multiHomeModels.
                    multiCategoryList.add(model.getCatId());
                    multiHomeModels.add(model);
                }
            }
        }
    }

    public boolean isStatus() {
        return status;
    }

    public ArrayList<String> getMultiCategoryList() {
        return multiCategoryList;
    }

    public ArrayList<MultiHomeModel> getMultiHomeModels() {
        return multiHomeModels;
    }

    public static class MultiHomeModel {
        private final String catId;
        private final HomeConfig homeConfig;

        public MultiHomeModel(String catId, HomeConfig homeConfig) {
            this.catId = catId;
            this.homeConfig = homeConfig;
        }

        public String getCatId() {
            return catId;
        }

        public HomeConfig getHomeConfig() {
            return homeConfig;
        }
    }
}
