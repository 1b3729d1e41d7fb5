/*
 * Builds the home screen layout from a platform configuration JSON. Each constructor picks either
 * the "home" or the "categoryhome" object and hands it to homeConfigWork, which reads the status
 * flag, the display fields and the list of sections. Each section JSON becomes a HomeSection and,
 * where its type and feature gates allow, a parallel Category; both go into homeSectionsList and
 * homeCategoryList in config order. Along the way an integer code is recorded per section type in
 * sectionTypeHashMap, and a second map is shared with every HomeSection for its design lookups.
 * Feature gates read the AppConfiguration singleton, so its platFormConfig must be non-null before
 * this class is built.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import app.logging.Logger;

import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.FeedBackFormActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeConfig {

    /**
     * Taken from the "name" key, falling back to "Home" when that key is absent or unreadable.
     */
    public String homeCatName;
    public String homeCatIcon;
    public String designType;
    public String backgroundColor;
    /**
     * Holds one entry per accepted section in config order. It stays null when status is false and
     * is reset to an empty list if any section fails to parse.
     */
    public ArrayList<HomeSection> homeSectionsList;
    /**
     * Parallel to homeSectionsList: the i-th category here was built alongside the i-th section.
     * The two are separate objects, and each gets its own baseIndex.
     */
    public ArrayList<Category> homeCategoryList;
    /**
     * Read from "renderassubcategory"; optBoolean yields false when the key is missing.
     */
    public boolean renderSubHome;
    /**
     * Maps each section_type string, spelled as in the JSON, to a fixed integer code. Some types
     * get an entry even when no category is created for them.
     */
    HashMap<String, Integer> sectionTypeHashMap;
    /**
     * From the "s" key via Helper.optBooleanOne. When false, homeConfigWork skips everything else
     * and all other fields keep their defaults.
     */
    public boolean status;
    /**
     * Initialised to true and never changed in this class.
     */
    public boolean showNativeAds=true;

    /**
     * Created fresh when sections exist and passed by reference to every HomeSection, so all
     * sections of one config share the same map.
     */
    HashMap<String, Integer> sectionDesignTypeHashMap;

    /**
     * Filled from design.horizontal_sections only in the "home" path. It stays null for the
     * categoryhome constructor or when there is no design object.
     */
    private ArrayList<String> homeSectionsHorizantolCatList;

    public HomeConfig(Context context, JSONObject platFormConfigJson) {


        JSONObject d = new JSONObject();
        try {
            // optJSONObject yields null instead of throwing when "home" is missing, and that null
            // is what homeConfigWork receives.
            d = platFormConfigJson.optJSONObject("home");
        } catch (Exception e) {
        }
        homeConfigWork(context,platFormConfigJson,d,false,null);
    }

    /**
     * Shared parser for both constructors: d is the home-like object, and when ishomeAsCates is
     * true the sections come from catArray instead of d.design.sections. Every list and map is
     * recreated inside, so a call replaces any earlier results.
     */
    private void homeConfigWork(Context context,JSONObject platFormConfigJson,JSONObject d,boolean ishomeAsCates,JSONArray catArray) {

        // Read once before the loop. A null value means no gating, so weather and fabrication
        // sections are then always included.
        FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        try {
            // Any exception here leaves status false, which skips all remaining parsing.
            this.status = Helper.optBooleanOne(d, "s");
        } catch (Exception e) {
            status = false;
        }

        if (status) {
            try {
                homeCatName = d.getString("name");
            } catch (Exception e) {
                homeCatName = "Home";
            }

            try {
                renderSubHome = d.optBoolean("renderassubcategory");
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Dark theme always wins: the configured "bg" colour is used only in light theme, with
            // white as its fallback.
            if (Helper.getInstance().isDarkTheme(context)) {
                backgroundColor = "#0f0d0b";
            } else {
                try {
                    backgroundColor = d.getString("bg");
                } catch (Exception e) {
                    backgroundColor = "#FFFFFF";
                }
            }


            try {
                homeCatIcon = d.getString("icon");
            } catch (Exception e) {
                homeCatIcon = "";
            }

            try {
                // Falls back to "verticallisting" when either "design" or its "designType" is
                // missing.
                designType = d.getJSONObject("design").getString("designType");
            } catch (Exception e) {
                designType = "verticallisting";
            }

            try {
                // Sections come from catArray for categoryhome and otherwise from design.sections.
                // With neither, sectionsArray stays null and both lists end empty.
                JSONArray sectionsArray = null;
                JSONObject designobj = d.optJSONObject("design");

                if(ishomeAsCates){
                    sectionsArray = catArray;
                }else {

                    if (designobj != null) {
                        sectionsArray = designobj.optJSONArray("sections");

                        homeSectionsHorizantolCatList = new ArrayList<>();

                        JSONArray horizontalSectionArray = designobj.optJSONArray("horizontal_sections");
                        if (horizontalSectionArray != null) {
                            for (int index = 0; index < horizontalSectionArray.length(); index++) {
                                homeSectionsHorizantolCatList.add(horizontalSectionArray.getString(index));
                            }
                        }

                    }
                }


                // Both lists are recreated here, so once status is true even a config with no
                // sections yields empty, non-null lists.
                homeSectionsList = new ArrayList<HomeSection>();
                homeCategoryList = new ArrayList<Category>();


                homeSectionsList.clear();



                // The two maps are created only when at least one section exists, so their getters
                // return null for an empty section list.
                if (sectionsArray != null && sectionsArray.length() > 0) {
                    sectionTypeHashMap = new HashMap<String, Integer>();
                    sectionDesignTypeHashMap = new HashMap<String, Integer>();

                    for (int index = 0; index < sectionsArray.length(); index++) {
                        // getJSONObject here and getString("section_type") below throw on a
                        // malformed entry. That jumps to the outer catch, which empties both lists
                        // and drops every section, including ones already accepted.
                        JSONObject sectionObj = sectionsArray.getJSONObject(index);
                        // Built before the type switch, so a HomeSection is constructed even for
                        // sections the gates below reject. It is kept only if category ends
                        // non-null.
                        HomeSection homeSection = new HomeSection(context, sectionObj,platFormConfigJson,sectionDesignTypeHashMap,d);
                        Category category=null;

                        // Matching is case-insensitive, but the map key keeps the JSON's original
                        // spelling.
                        String section_type = sectionObj.getString("section_type");
                        if(section_type.equalsIgnoreCase("category_detail")){
                            category = new Category(sectionObj.getJSONObject("value"));
                            sectionTypeHashMap.put(section_type, 37);

                        }else if (section_type.equalsIgnoreCase("weather")) {

                            if(featuresConfig==null){
                                category = new WeatherCategory(context,sectionObj,section_type);
                                sectionTypeHashMap.put(section_type,25);
                            }else {

                                // Gate pattern shared with horoscope and fabrication: include when
                                // no features config exists, skip when the feature is premium and
                                // not enabled, and include otherwise.
                                if (featuresConfig.weatherConfig.isPremiumFeature() && !featuresConfig.weatherConfig.isStatus()) {

                                } else {
                                    category = new WeatherCategory(context,sectionObj,section_type);
                                    sectionTypeHashMap.put(section_type,25);
                                }


                            }

                        }else if (section_type.equalsIgnoreCase("bannerAd")) {
                            category = new BannerADCategory(context,sectionObj,section_type);
                            sectionTypeHashMap.put(section_type,31);
                        }else if (section_type.equalsIgnoreCase("horoscope")) {
                            // Same gate as weather, but the features config is read through the
                            // singleton each time instead of from the cached featuresConfig.
                            if (AppConfiguration.getInstance().platFormConfig.featuresConfig == null) {
                                Logger.debug("HomeConfig", "horoscope for home section feature config null");
                                category = new HoroscopeCategory(context, sectionObj, section_type);
                                sectionTypeHashMap.put(section_type, 26);

                            } else if (AppConfiguration.getInstance().platFormConfig.featuresConfig.horoscope.isPremiumFeature() == true && AppConfiguration.getInstance().platFormConfig.featuresConfig.horoscope.isStatus() == false) {
                                Logger.debug("HomeConfig","horoscope is premium and not enabled ( due to user not subscribed)");
                            } else {
                                Logger.debug("HomeConfig", "horoscope is premium and enabled");
                                category = new HoroscopeCategory(context, sectionObj, section_type);
                                sectionTypeHashMap.put(section_type, 26);

                            }
                        }else if (section_type.equalsIgnoreCase("my_feed")) {
                            category = new MyFeedCategory(context, sectionObj, section_type);
                            sectionTypeHashMap.put(section_type, 42);

                        } else if (section_type.equalsIgnoreCase("nativead")) {
                            category = new NativeAdsCategory(context);
                            sectionTypeHashMap.put(section_type, 41);
                        } else if (section_type.equalsIgnoreCase("customdouble")) {
                            category = new CustomDoubleCategory(context, sectionObj, section_type);
                            sectionTypeHashMap.put(section_type, 23);

                        } else if (section_type.equalsIgnoreCase("custom_misc")) {
                            JSONObject resource = platFormConfigJson.optJSONObject("resources");
                            // The category is built only when the top-level "resources" object
                            // exists, but the type code is recorded either way.
                            if(resource!=null) {
                                category = new CustomMiscCategory(context, sectionObj, resource);
                            }
                            sectionTypeHashMap.put(section_type, 30);
                        }else if (section_type.equalsIgnoreCase("multi_tv")) {
                            // Builds the same CustomMiscCategory as custom_misc and differs only
                            // in the recorded code.
                            JSONObject resource = platFormConfigJson.optJSONObject("resources");
                            if(resource!=null) {
                                category = new CustomMiscCategory(context, sectionObj, resource);
                            }
                            sectionTypeHashMap.put(section_type, 47);
                        }
                        else if (section_type.equalsIgnoreCase("web_link")) {
                            category = new WebviewCategory(context, sectionObj, section_type);
                            sectionTypeHashMap.put(section_type, 24);
                        } else if(section_type.equalsIgnoreCase("cricket")) {
                            category = new CricketCategory(context, sectionObj, section_type);
                            sectionTypeHashMap.put(section_type, 29);

                        } else if(section_type.equalsIgnoreCase("polls")) {
                            category = new PollsCategory(context, sectionObj, section_type);
                            sectionTypeHashMap.put(section_type, 34);
                        }else if(section_type.equalsIgnoreCase("fabrication")) {
                            if(featuresConfig==null){
                                Logger.debug("HomeConfig","fabrication for home section feature config null");
                                category = new FabricationCategory(context,sectionObj,section_type);
                                sectionTypeHashMap.put(section_type,44);

                            }else{

                                // Uses isPremium and isEnable on fabricationConfig rather than the
                                // isPremiumFeature and isStatus pair used for weather and
                                // horoscope.
                                if(featuresConfig.fabricationConfig.isPremium() && !featuresConfig.fabricationConfig.isEnable()){
                                    Logger.debug("HomeConfig","fabrication is premium and not enabled (user not subscribed)");
                                }else{
                                    Logger.debug("HomeConfig","fabrication is premium and enabled");
                                    category = new FabricationCategory(context,sectionObj,section_type);
                                    sectionTypeHashMap.put(section_type,44);
                                }

                            }

                        } else if (section_type.equalsIgnoreCase("EpaperCategories_Collection")) {
                            category = new EpaperCollectionCategory(context, sectionObj);
                            sectionTypeHashMap.put(section_type, 32);

                        }else if (section_type.equalsIgnoreCase("custom_cat")) {
                            category = new CustomCategoryBanner(context, sectionObj);
                            sectionTypeHashMap.put(section_type, 22);

                        } else if (section_type.equalsIgnoreCase("user_rating")) {

                            UserRatingConfig userRatingConfig=null;
                            if(featuresConfig!=null){
                                userRatingConfig= featuresConfig.userRatingConfig;
                            }
                            FeedDatabaseHelper db = FeedDatabaseHelper.getInstance(context);

                            // All conditions must hold. The rating status must be 1, and the
                            // read-story count must be strictly above storyCount: with storyCount
                            // 10, 11 read stories show the section and 10 do not. No feedback may
                            // have been submitted per the FeedBackFormActivity preference. A null
                            // features config or rating config hides the section.
                            if(userRatingConfig!=null && (userRatingConfig.getStatus()==1) && (db.getReadStoriesCount() > userRatingConfig.getStoryCount()) &&  !Helper.getPrefBoolean(context, FeedBackFormActivity.class.getSimpleName(), "FEEDBACK_SUBMIT_FLAG", false) ) {
                                category = new UserRatingCategory(context, sectionObj, section_type);
                            }
                            sectionTypeHashMap.put(section_type, 45);


                        }

                            else if (section_type.equalsIgnoreCase("popularPost")) {
                            /*here checking if popular is enable*/
                            if(AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig.isEnable()) {
                                /*checking if the popular alarm was received within the last 240 minutes*/
                                long oldtime = Helper.getPrefLong(context, PopularNewsActivity.class.getName(), "popular_alram_recieve_time");
                                long currentTime = System.currentTimeMillis();
                                // Gives the minutes since the last stored popular alarm. An alarm
                                // 180 minutes ago gives 180, which is within the 240-minute window
                                // and adds the section; 300 minutes does not.
                                long timeDifferenceInMinutes = TimeUnit.MILLISECONDS.toMinutes(currentTime - oldtime);
                                if (timeDifferenceInMinutes <= 240L) {
                                    category = new E_PaperCategory(context, sectionObj);
                                }
                            }

                            // Code 22 is recorded even when the checks above hide the section.
                            sectionTypeHashMap.put(section_type, 22);

                        } else {
                             // Any unrecognised type, including "epaper" and "livetv", falls back
                             // to an E_PaperCategory with code 22.
                             category = new E_PaperCategory(context, sectionObj);
                             sectionTypeHashMap.put(section_type, 22);

                        }

                        // Sections whose category is null, whether gated out or lacking resources,
                        // are dropped from both lists.
                        if(category!=null){

                            // Overwrites whatever designType the category set with the raw
                            // section_type string.
                            category.designType=section_type;

                            boolean categoryIsavailable=false;
                            // Only categories with a real id (non-empty and not "-1") take part in
                            // duplicate detection. Others are appended without a baseIndex change.
                            if(Helper.isNonEmpty(category.categoryId) && !category.categoryId.equalsIgnoreCase("-1")){
                                categoryIsavailable=true;
                            }


                            try {

                                if (categoryIsavailable) {
                                    try {
                                        // Scans earlier sections for the same category id,
                                        // ignoring case. On the first match, the new section's
                                        // category gets the earlier one's postCount as baseIndex
                                        // and is flagged as repeated. For example, an earlier id
                                        // "12" with postCount 5 followed by another "12" gives the
                                        // new one baseIndex 5. The id compared comes from
                                        // homeSection.category, the HomeSection's own object.
                                        for (int homeSectionIndex = 0; homeSectionIndex < homeSectionsList.size(); homeSectionIndex++) {
                                            HomeSection existingHomeSectionObj = homeSectionsList.get(homeSectionIndex);
                                            Category existingCat = existingHomeSectionObj.category;
                                            String categoryId = existingCat.categoryId;
                                            String newCategoryId = ((Category)homeSection.category).categoryId;
                                            if (newCategoryId != null && categoryId != null) {
                                                if (categoryId.equalsIgnoreCase(newCategoryId)) {
                                                    homeSection.category.baseIndex = existingCat.postCount;
                                                    homeSection.isAnyCategoryIsRepeated = true;
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A failure in the scan, such as an earlier section whose
                                        // category is null, is printed, and the section is still
                                        // added without a baseIndex.
                                        e.printStackTrace();
                                    }
                                }
                                homeSectionsList.add(homeSection);


                                if (categoryIsavailable) {
                                    try {
                                        // Runs the same duplicate scan over homeCategoryList,
                                        // applied to the separately built category so that it also
                                        // takes the earlier category's postCount.
                                        for (int catIndex = 0; catIndex < homeCategoryList.size(); catIndex++) {
                                            Category existingCat = homeCategoryList.get(catIndex);
                                            String categoryId = existingCat.categoryId;
                                            String newCategoryId = category.categoryId;
                                            if (newCategoryId != null && categoryId != null) {
                                                if (categoryId.equalsIgnoreCase(newCategoryId)) {
                                                    category.baseIndex = existingCat.postCount;
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                homeCategoryList.add(category);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }//end for
                }
            } catch (Exception e) {

                // Any unhandled error while reading sections discards all parsed sections and
                // categories. sectionTypeHashMap and the horizontal list keep whatever was already
                // filled.
                homeSectionsList = new ArrayList<HomeSection>();
                homeCategoryList = new ArrayList<Category>();
            }

        }/*end status*/

    }

    public ArrayList<String> getHomeSectionsHorizantolCatList() {
        // Returns null when the list was never built; see the field.
        return homeSectionsHorizantolCatList;
    }

    public HashMap<String, Integer> getSectionDesignTypeHashMap() {
        return sectionDesignTypeHashMap;
    }

    public HashMap<String, Integer> getSectionTypeHashMap() {
        return sectionTypeHashMap;
    }

    public void setHomeSectionsHorizantolCatList(ArrayList<String> homeSectionsHorizantolCatList) {
        this.homeSectionsHorizantolCatList = homeSectionsHorizantolCatList;
    }

    //this constructor is used for categoryhome as HomeConfig
    public HomeConfig(Context context, JSONObject platFormConfigJson,JSONArray catArray) {

        JSONObject d = new JSONObject();
        try {
            // Reads "categoryhome" for its flags, colours and design lookups. Its own sections are
            // ignored in favour of catArray.
            d = platFormConfigJson.optJSONObject("categoryhome");
        } catch (Exception e) {
        }
        homeConfigWork(context,platFormConfigJson,d,true,catArray);
    }
}
