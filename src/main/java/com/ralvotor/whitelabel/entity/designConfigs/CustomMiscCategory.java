/*
 * Builds a category from a JSON section description: a section height, a header name, an optional
 * header configuration looked up in a separate header JSON, and an ordered list of subsections.
 * Each step sits in its own try block, so a missing or malformed piece leaves only that field at
 * its fallback and the rest still loads. Subsections are parsed in array order by the inner
 * SubSection class. SubSection reads its type, banner, collection id and url, then margins, height
 * and image ratio with defaults. Only subsections of type "custom_cat" get a Category, taken from
 * a CustomCategoryBanner.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomMiscCategory extends Category {
    public ArrayList<SubSection> sub_section_list = new ArrayList<>();
    public int sectionHeight;
    public HeaderConfig headerConfig;
    private String sectionHeaderName;

    public CustomMiscCategory(Context context, JSONObject typeObj, JSONObject headerJsonObj) {

        super();
        try {
            JSONObject designObject = typeObj.optJSONObject("design");

            // A missing "design" object makes optJSONObject return null, and the call throws; the
            // catch then sets 200. If "design" exists but lacks "h", optInt gives 0, not 200.
            sectionHeight = designObject.optInt("h");

        } catch (Exception e) {
            sectionHeight = 200;
        }

        try {
            JSONObject valueObject = typeObj.optJSONObject("value");
            // A missing "value" object throws here and leaves sectionHeaderName null. A present
            // object without "name" gives "" from optString.
            sectionHeaderName = valueObject.optString("name");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject designObjectJO = typeObj.optJSONObject("design");
            String headerType = designObjectJO.optString("header");


            // The design's "header" string picks an entry inside headerJsonObj's "header" object.
            // If any object on that path is missing, the chained calls throw and headerConfig
            // falls back to null.
            headerConfig = new HeaderConfig(context, headerJsonObj, headerJsonObj
                    .optJSONObject("header").optJSONObject(headerType));

        } catch (Exception e) {
            headerConfig = null;
        }

        try {
            JSONArray subSectionListObj = typeObj.optJSONArray("subsections");
            sub_section_list.clear();
            // A missing "subsections" array throws on length() and leaves the list empty. If one
            // SubSection constructor throws, the loop stops there: earlier subsections are kept
            // and later ones are dropped.
            for (int j = 0; j < subSectionListObj.length(); j++) {
                JSONObject subSectionObj = subSectionListObj.optJSONObject(j);
                SubSection subSection = new SubSection(context, subSectionObj);
                sub_section_list.add(subSection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public String getSectionHeaderName() {
        return sectionHeaderName;
    }

    public void setSectionHeaderName(String sectionHeaderName) {
        this.sectionHeaderName = sectionHeaderName;
    }

    /**
     * As a non-static inner class, every SubSection keeps a reference to the CustomMiscCategory
     * that created it.
     */
    public class SubSection {
        public float[] margin = new float[4];
        public Category category;
        public int height;
        CustomCategoryBanner customCategoryBanner;
        private String sectionType;
        private String url;
        private String collectionId;
        private String banner;
        public String imageRatio;

        SubSection(Context context, JSONObject subSectionObj) {

            sectionType = subSectionObj.optString("section_type");

            // For any other section type, category and customCategoryBanner stay null.
            if (sectionType.equalsIgnoreCase("custom_cat")) {
                customCategoryBanner = new CustomCategoryBanner(context, subSectionObj);
                category = customCategoryBanner.customCatObj;

            }
            // Unlike the outer class, nothing here catches errors. A subsection without "design"
            // or "value" throws a NullPointerException, which ends the outer subsection loop.
            JSONObject designObj = subSectionObj.optJSONObject("design");

            banner = designObj.optString("banner");
            JSONObject valueObject = getValueJsonObj(subSectionObj);
            collectionId = valueObject.optString("collection_id");

            url = valueObject.optString("url");

            // Runs last, so margins, height and imageRatio are filled only after the other fields
            // have parsed.
            design(context, subSectionObj);

        }

        // Reads margins, height and image ratio, falling back to defaults when missing
        private void design(Context context, JSONObject subSectionObj) {

            try {
                JSONObject designObj = subSectionObj.getJSONObject("design");
                String ir = designObj.getString("m");

                // "m" must hold four comma-separated integers in dp, each converted to px in the
                // order given; for example "8,0,8,0" fills margin[0..3] from 8, 0, 8 and 0 dp.
                // Fewer than four parts, or a non-number, throws, and the catch resets all four to
                // 5 dp, including any already set.
                String[] margin_string = ir.split(",");
                margin[0] = Helper.dpToPx(context, Integer.parseInt(margin_string[0]));
                margin[1] = Helper.dpToPx(context, Integer.parseInt(margin_string[1]));
                margin[2] = Helper.dpToPx(context, Integer.parseInt(margin_string[2]));
                margin[3] = Helper.dpToPx(context, Integer.parseInt(margin_string[3]));

            } catch (Exception e) {

                margin[0] = Helper.dpToPx(context, 5);
                margin[1] = Helper.dpToPx(context, 5);
                margin[2] = Helper.dpToPx(context, 5);
                margin[3] = Helper.dpToPx(context, 5);
            }

            try {
                JSONObject designObj = subSectionObj.getJSONObject("design");
                // Height is kept as given and is not converted with dpToPx. A missing "design" or
                // "h" throws JSONException and gives 200.
                height = designObj.getInt("h");

            } catch (JSONException e) {
                height = 200;
            }

            try {

                JSONObject desiogObj = subSectionObj.getJSONObject("design");
                imageRatio = desiogObj.getString("ir");

            } catch (JSONException e) {
                // The ratio is stored as the raw string; the default is "3,2".
                imageRatio = "3,2";
            }

        }

        /**
         * Returns null when the subsection has no "value" object.
         */
        private JSONObject getValueJsonObj(JSONObject subSectionObj) {
            return subSectionObj.optJSONObject("value");
        }

        public String getBanner() {
            return banner;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public String getImageRatio() {
            return imageRatio;
        }

        public String getSectionType() {
            return sectionType;
        }

        public String getUrl() {
            return url;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setCollectionId(String collectionId) {
            this.collectionId = collectionId;
        }

        public void setImageRatio(String imageRatio) {
            this.imageRatio = imageRatio;
        }

        public void setSectionType(String sectionType) {
            this.sectionType = sectionType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
