/*
 * Turns one section entry of the "newsforme" screen configuration into a display model. The
 * constructor reads the section's type, display name and id, then matches the type
 * case-insensitively to decide which Category subclass to build and whether to also build a
 * SectionConfig through categorySection. categorySection looks up the section's "design" key under
 * newsforme.design.category_designs and pairs that entry with the shared resources design. After
 * the branch runs, any category that was built is tagged with the section type in designType. The
 * selection flag is independent of parsing and only changes through its setter.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsForMeSection {

    public String sectionType;
    public String sectionDisplayNameAtSettings;
    public SectionConfig categoryConfig;
    public Category category;
    public int sectionId;
    public JSONObject value;
    public boolean isEnable = false;



    /**
     * Starts true and the constructor never touches it, so every new section counts as selected
     * until setSectionSelected(false) is called.
     */
    private boolean isSectionSelected = true;



    public NewsForMeSection(Context context, JSONObject sectionMetaJson, JSONObject designsJson, HashMap<String, Integer> categoriesWithIndices) {


        // Empty objects act as defaults: if designsJson lacks "newsforme", its "design" or
        // "resources", the catch swallows the error and the lookups below get empty objects
        // instead of null. Assignments made before the failing lookup are kept, so a missing
        // "resources" still leaves the newsforme design in place.
        JSONObject newsForMeDesign = new JSONObject();
        JSONObject resourcesDesign = new JSONObject();
        try {
            JSONObject newsForMe = designsJson.getJSONObject("newsforme");
            newsForMeDesign = newsForMe.getJSONObject("design");
            resourcesDesign = designsJson.getJSONObject("resources");
        } catch (Exception e) { }


        // optString gives "" for a missing key, so the comparisons below never see null; an absent
        // type matches no named branch and ends in the final else.
        sectionType = sectionMetaJson.optString("section_type");
        sectionDisplayNameAtSettings = sectionMetaJson.optString("section_dn");
        sectionId = sectionMetaJson.optInt("sec_id");

        if (sectionType.equalsIgnoreCase("category_detail")) {

            categoryConfig = categorySection(context, sectionMetaJson, newsForMeDesign, resourcesDesign, categoriesWithIndices);

            try {
                // getJSONObject throws when "value" is missing or not an object. The exception is
                // only printed, which leaves category null, so designType is not set below.
                category = new Category(sectionMetaJson.getJSONObject("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        else if(sectionType.equalsIgnoreCase("category_link")) {
            // nothing is built for this section type
        }
        else if(sectionType.equalsIgnoreCase("web_link")) {
            category = new WebviewCategory(context,sectionMetaJson,"web_link");
        }

        else if(sectionType.equalsIgnoreCase("epaper")) {
            category = new E_PaperCategory(context,sectionMetaJson);
        }
        else if(sectionType.equalsIgnoreCase("livetv")) {

            category = new LiveTvCategory(context,sectionMetaJson);

        }

        else if(sectionType.equalsIgnoreCase("notification_hub") ||

                sectionType.equalsIgnoreCase("my_section") ||
                sectionType.equalsIgnoreCase("radio")){
            // nothing is built for these section types
        }


        else if (sectionType.equalsIgnoreCase("weather")) {

            category =new WeatherCategory(context,sectionMetaJson, "weather");

        }


        else if(sectionType.equalsIgnoreCase("bannerAd")){

            category = new BannerADCategory(context,sectionMetaJson,"bannerAd");
        }

        else if(sectionType.equalsIgnoreCase("horoscope")) {

            // Like category_detail, the horoscope, my_feed and nativead branches and the fallback
            // branch get both a SectionConfig and a Category; most other types get only a
            // Category.
            categoryConfig = categorySection(context,sectionMetaJson,newsForMeDesign,resourcesDesign,categoriesWithIndices);
            category = new HoroscopeCategory(context,sectionMetaJson,"horoscope");

        }

        else if(sectionType.equalsIgnoreCase("my_feed")) {

            categoryConfig = categorySection(context,sectionMetaJson,newsForMeDesign,resourcesDesign,categoriesWithIndices);
            category = new MyFeedCategory(context, sectionMetaJson,"my_feed");

        }
        else if(sectionType.equalsIgnoreCase("cricket")) {
            category = new CricketCategory(context,sectionMetaJson,"cricket");
        }
        else if(sectionType.equalsIgnoreCase("polls")) {
            category = new PollsCategory(context,sectionMetaJson,"polls");
        }
        else if(sectionType.equalsIgnoreCase("user_rating")) {
            category = new UserRatingCategory(context,sectionMetaJson,sectionType);
        }
        else if(sectionType.equalsIgnoreCase("EpaperCategories_Collection")) {
            category = new EpaperCollectionCategory(context,sectionMetaJson);
        }
        else if(sectionType.equalsIgnoreCase("customdouble")) {
            category = new CustomDoubleCategory(context,sectionMetaJson,"customdouble");
        }

        else if(sectionType.equalsIgnoreCase("custom_misc")) {
            category = new CustomMiscCategory(context,sectionMetaJson,resourcesDesign);
        }
        else if(sectionType.equalsIgnoreCase("nativead")) {
            categoryConfig = categorySection(context,sectionMetaJson,newsForMeDesign,resourcesDesign,categoriesWithIndices);

            category = new NativeAdsCategory(context);

        }else if(sectionType.equalsIgnoreCase("custom_cat")) {
            category = new CustomCategoryBanner(context,sectionMetaJson);
        }
        else if(sectionType.equalsIgnoreCase("fabrication")) {
            category = new FabricationCategory(context,sectionMetaJson,sectionType);
        }

        else if(sectionType.equalsIgnoreCase("greeting")){
            // nothing is built for this section type
        }else{
            // Any unlisted type, including an empty one, is treated as an e-paper section with its
            // own design config.
            categoryConfig = categorySection(context,sectionMetaJson,newsForMeDesign,resourcesDesign,categoriesWithIndices);
            category = new E_PaperCategory(context,sectionMetaJson);
        }

        // Needed because category_link, notification_hub, my_section, radio and greeting build
        // nothing, and category_detail can fail to build.
        if(category != null) {
            category.designType  = sectionType;
        }

    }


    /**
     * Returns null unless the section names a design id and that id exists under category_designs;
     * getJSONObject throws for an unknown id, and the catch turns that into null. Example:
     * "design":"grid2" with a "grid2" entry under category_designs yields a SectionConfig built
     * from that entry plus the resources design.
     */
    private SectionConfig categorySection(Context context, JSONObject sectionMetaJson,JSONObject design,JSONObject resources, HashMap<String, Integer> categoriesWithIndices) {

        SectionConfig sectionDesign = null;

        try {

            JSONObject categoryDesigns = design.optJSONObject("category_designs");
            String id = sectionMetaJson.optString("design");
            JSONObject singularSectionPageDesign = null;
            if (Helper.isNonEmpty(id) && categoryDesigns != null) {
                singularSectionPageDesign = categoryDesigns.getJSONObject(id);
            }

            if (singularSectionPageDesign != null) {
                sectionDesign = new SectionConfig(context, singularSectionPageDesign, resources, categoriesWithIndices);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sectionDesign;
    }
    /**
     * Builds a CustomDoubleCategory for each entry of "subsections", each typed by that entry's
     * own section_type. category is overwritten on every pass, so afterwards it holds the last
     * entry's category. The returned object is that last entry, or null for an empty array. The
     * constructor does not call this method.
     */
    public JSONObject getCustomDoubleCat(Context context, JSONObject sectionMetaJson) {
        JSONArray jsonArrayDouble = sectionMetaJson.optJSONArray("subsections");
        JSONObject singularSectionPageDesign = null;
        for (int ic = 0; ic < jsonArrayDouble.length(); ic++) {
            singularSectionPageDesign = jsonArrayDouble.optJSONObject(ic);
            String sectType = singularSectionPageDesign.optString("section_type");
            category = new CustomDoubleCategory(context,singularSectionPageDesign,sectType);
        }

        return singularSectionPageDesign;

    }

    public boolean isSectionSelected() {
        return this.isSectionSelected;
    }

    public void setSectionSelected(boolean sectionSelected) {
        this.isSectionSelected = sectionSelected;
    }


}
