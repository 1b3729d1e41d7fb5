/*
 * Parses a section's "subsections" array into SubSection objects, in array order. Each one keeps a
 * section type, a banner from its "design" object, a collection id and URL from its "value"
 * object, and a margin and height taken from "design". Parsing in the constructor is unguarded, so
 * malformed input propagates as an exception instead of falling back, except for the margin and
 * height. The context is used only for dp-to-pixel margin conversion.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDoubleCategory extends Category {

    public  ArrayList<SubSection> sub_section_list = new ArrayList<>();
    public CustomDoubleCategory(Context context, JSONObject jsonObject, String lang){
        // optJSONArray returns null when "subsections" is missing, and the loop's length call then
        // throws, so the key is required.
        JSONArray jsonArray =  jsonObject.optJSONArray("subsections");

        sub_section_list.clear();
        for(int i=0;i<jsonArray.length();i++){
            // Each entry must be an object holding "design" and "value" objects; otherwise the
            // SubSection constructor throws a NullPointerException that nothing here catches.
            JSONObject  obj=jsonArray.optJSONObject(i);
            SubSection subSection = new SubSection(context,obj);
            sub_section_list.add(subSection);
        }
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to its enclosing
     * CustomDoubleCategory.
     */
    public class SubSection{
        public int height;
        private String sectionType1;
        private String banner;
        private String collectionId;
        private String tvUrl;
        public float[] margin = new float[4];

        public void setSectionType1(String sectionType1) {
            this.sectionType1 = sectionType1;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setCollectionId(String collectionId) {
            this.collectionId = collectionId;
        }


        SubSection(Context context ,JSONObject jsonObject){
            sectionType1 = jsonObject.optString("section_type");
            banner = jsonObject.optJSONObject("design").optString("banner");
            JSONObject collection = getValueJsonObj(jsonObject);
            collectionId = collection.optString("collection_id");
            tvUrl = collection.optString("url");
            // Runs after the banner read has already required the "design" object, so design()
            // only has to cope with bad "m" or "h" values.
            design(context , jsonObject);
        }
        private void design(Context context , JSONObject jsonObject){
            try {
                // Four comma-separated dp integers; a missing key, fewer parts or a non-integer
                // resets all four to 5dp.
                String[] array = jsonObject.getJSONObject("design").getString("m").split(",");
                margin[0] = Helper.dpToPx(context, Integer.parseInt(array[0]));
                margin[1] = Helper.dpToPx(context, Integer.parseInt(array[1]));
                margin[2] = Helper.dpToPx(context, Integer.parseInt(array[2]));
                margin[3] = Helper.dpToPx(context, Integer.parseInt(array[3]));
            } catch (Exception ex) {
                margin[0] = Helper.dpToPx(context, 5);
                margin[1] = Helper.dpToPx(context, 5);
                margin[2] = Helper.dpToPx(context, 5);
                margin[3] = Helper.dpToPx(context, 5);
            }

            try {
                // Height stays a raw integer and is not passed through dpToPx like the margin; it
                // is 200 when "h" is missing.
                height = jsonObject.getJSONObject("design").getInt("h");
            } catch (JSONException e) {
                height = 200;
            }

        }


        private JSONObject getValueJsonObj(JSONObject sectionJsonObj) {
           return sectionJsonObj.optJSONObject("value");
        }

        public String getCollectionId() {
            return collectionId;
        }

        public String getSectionType1() {

            return sectionType1;
        }

        public String getBanner() {
            return banner;
        }

        public String getTvUrl() {
            return tvUrl;
        }

        public void setTvUrl(String tvUrl) {
            this.tvUrl = tvUrl;
        }
    }

}
