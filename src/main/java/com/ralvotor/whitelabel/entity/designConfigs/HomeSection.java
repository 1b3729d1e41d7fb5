/*
 * Turns one section JSON into a section model. The section_type picks which Category subclass to
 * build, and for a few types a SectionConfig is resolved from the named design. Design definitions
 * come from the passed home object when given, otherwise from the platform config's "home" object,
 * and resources come from the platform config's "resources". Unknown types fall back to an
 * E_PaperCategory.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;


import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSection {
    public SectionConfig categoryConfig;
    /**
     * Null for category_link, notification_hub, my_section and radio, which build nothing.
     */
    public  Category category;
    public boolean isEnable=false;
    public String sectionType;
    public JSONObject value;
    /**
     * Set by HomeConfig when an earlier section has the same category id.
     */
    public boolean isAnyCategoryIsRepeated;

    /**
     * categoryJson is the full platform config and masterHomeJsonObj is the home-like object. The
     * shared map is forwarded unchanged to every SectionConfig built here.
     */
    public HomeSection(Context context, JSONObject homeSection, JSONObject categoryJson,HashMap<String,Integer> sectionDesignTypeHashMap,JSONObject masterHomeJsonObj) {
        JSONObject value = new JSONObject();

        JSONObject designs = new JSONObject();
        JSONObject resource = new JSONObject();
        // If "design" is missing, designs keeps the home object and resource stays empty, because
        // the exception skips the resources read that follows.
        try {

            if(masterHomeJsonObj==null) {
                designs = categoryJson.getJSONObject("home");
            }else{
                designs=masterHomeJsonObj;
            }

            designs = designs.getJSONObject("design");

            resource = categoryJson.getJSONObject("resources");


        }catch (Exception e){

        }


        try {
            // A missing key leaves sectionType null.
            sectionType = homeSection.getString("section_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Matching is case-insensitive. Only category_detail, horoscope, my_feed and nativead
        // resolve a categoryConfig.
        if (sectionType.equalsIgnoreCase("category_detail")) {
            categoryConfig = categorySection(context,homeSection,designs,resource,sectionDesignTypeHashMap);
            try {
                // category_detail builds a plain Category from the "value" object; if that object
                // is missing, category stays null.
                value = homeSection.getJSONObject("value");
                category = new Category(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (sectionType.equalsIgnoreCase("category_link")) {


        } else if (sectionType.equalsIgnoreCase("web_link")) {
            category = new WebviewCategory(context,homeSection,"web_link");

        } else if (sectionType.equalsIgnoreCase("epaper")) {
            category = new E_PaperCategory(context,homeSection);

        } else if (sectionType.equalsIgnoreCase("livetv")) {
            category = new LiveTvCategory(context,homeSection);

        } else if (sectionType.equalsIgnoreCase("notification_hub")) {

        } else if (sectionType.equalsIgnoreCase("my_section")) {

        } else if (sectionType.equalsIgnoreCase("radio")) {

        } else if (sectionType.equalsIgnoreCase("weather")) {
            category = new WeatherCategory(context,homeSection,"weather");
        } else if (sectionType.equalsIgnoreCase("bannerAd")) {
            category = new BannerADCategory(context,homeSection,"bannerAd");
        } else if (sectionType.equalsIgnoreCase("horoscope")) {
            categoryConfig = categorySection(context,homeSection,designs,resource,sectionDesignTypeHashMap);
            category = new HoroscopeCategory(context,homeSection,"horoscope");
        } else if(sectionType.equalsIgnoreCase("my_feed")) {
            categoryConfig = categorySection(context,homeSection,designs,resource,sectionDesignTypeHashMap);
            category = new MyFeedCategory(context,homeSection,"my_feed");
        } else if(sectionType.equalsIgnoreCase("cricket")){
            category =  new CricketCategory(context,homeSection,"cricket");
        }else if(sectionType.equalsIgnoreCase("polls")){
            category =  new PollsCategory(context,homeSection,"polls");
        } else if(sectionType.equalsIgnoreCase("user_rating")){
            category =  new UserRatingCategory(context,homeSection,sectionType);
        }
        else if (sectionType.equalsIgnoreCase("EpaperCategories_Collection")) {
            category = new EpaperCollectionCategory(context, homeSection);

        }else if(sectionType.equalsIgnoreCase("customdouble")){

            category = new CustomDoubleCategory(context,homeSection,"customdouble");


        }
        else if(sectionType.equalsIgnoreCase("custom_misc")){


            // custom_misc and multi_tv both receive the resources object, which is empty when the
            // earlier lookup failed.
            category = new CustomMiscCategory(context,homeSection,resource);


        }else if(sectionType.equalsIgnoreCase("multi_tv")) {

            category = new CustomMiscCategory(context,homeSection,resource);
        }
        else if(sectionType.equalsIgnoreCase("nativead")) {
            categoryConfig = categorySection(context,homeSection,designs,resource,sectionDesignTypeHashMap);
            category = new NativeAdsCategory(context);
        } else if(sectionType.equalsIgnoreCase("custom_cat")) {

            category = new CustomCategoryBanner(context,homeSection);
        }else if(sectionType.equalsIgnoreCase("fabrication")) {
            category =  new FabricationCategory(context,homeSection,sectionType);
        }else {
            category = new E_PaperCategory(context,homeSection);
        }

        // Stamps the raw section_type on the category, so later code sees the JSON spelling.
        if(category!=null){
            category.designType=sectionType;
        }
    }



    /**
     * Resolves the section's "design" name against design.category_designs. Any missing key
     * returns null, so categoryConfig is null for sections without a matching design.
     */
    private SectionConfig categorySection(Context context, JSONObject homeSection, JSONObject designs,JSONObject resource,HashMap<String,Integer> sectionDesignTypeHashMap) {
        SectionConfig sectionConfig = null;
        try {

            String designName = homeSection.getString("design");
            JSONObject catDesigns = designs.getJSONObject("category_designs");

            JSONObject jsonObject = catDesigns.getJSONObject(designName);
            if(jsonObject!=null)
            sectionConfig = new SectionConfig(context,jsonObject,resource,sectionDesignTypeHashMap);

        }catch (JSONException e){
            e.printStackTrace();
        }
        return sectionConfig;
    }
    /**
     * Builds a CustomDoubleCategory for each entry of "subsections" and overwrites category every
     * time, so the last subsection wins. It returns that last subsection, or null for an empty
     * array.
     */
    public JSONObject getCustomDoubleCat(Context context,JSONObject homeSection){
        JSONObject returnJSONObject=null;
        JSONArray subSection = homeSection.optJSONArray("subsections");
        for(int index=0;index<subSection.length();index++){
            returnJSONObject = subSection.optJSONObject(index);
            String section_type = returnJSONObject.optString("section_type");
            category = new CustomDoubleCategory(context,returnJSONObject,section_type);
        }
        return returnJSONObject;
    }
}
