/*
 * Parses the "newsforme" home-feed configuration into a list of sections, a list of category
 * objects and a map from section type to an integer view code. Everything is built in the
 * constructor. A disabled or missing config leaves the name, colours, lists and maps null. Each
 * JSON section becomes a NewsForMeSection, while the category built beside it depends on its
 * section_type and, for some types, on app-wide feature settings, stored preferences and the feed
 * database. A failure inside the section parsing replaces both lists with empty ones.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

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

public class NewsForMeConfig {
    private boolean status;
    private String newsForMeName;
    public String backgroundColor;
    public String designType;
    private String homeCatIcon;
    private boolean renderSubHome;
    private ArrayList<NewsForMeSection> newsForMeSectionList;
    private ArrayList<Category> newsForMeCategoryList;
    /**
     * Keyed by section_type exactly as spelled in the JSON, even though types are matched ignoring
     * case; custom_cat, popularPost and any unrecognised type all map to 22.
     */
    HashMap<String, Integer> sectionTypeHashMap;
    /**
     * Created together with sectionTypeHashMap and passed to every NewsForMeSection constructor;
     * it stays null when there are no sections.
     */
    HashMap<String, Integer> sectionDesignTypeHashMap;
    public boolean showNativeAds = true;
    /**
     * Filled with the entries of design.horizontal_sections; null when the config is disabled or
     * has no design object.
     */
    private ArrayList<String> homeSectionsHorizantolCatList;

    public ArrayList<String> getHomeSectionsHorizantolCatList() {
        return homeSectionsHorizantolCatList;
    }

    public void setHomeSectionsHorizantolCatList(ArrayList<String> homeSectionsHorizantolCatList) {
        this.homeSectionsHorizantolCatList = homeSectionsHorizantolCatList;
    }

    public NewsForMeConfig(Context context, JSONObject jsonObjectOriginal) {
        // Starting from an empty object means a missing "newsforme", or a null jsonObjectOriginal
        // through the swallowed exception, reads as status 0 and leaves every other field unset.
        JSONObject jsonObject = new JSONObject();
        try {jsonObject = jsonObjectOriginal.getJSONObject("newsforme");}
        catch (Exception e) {}
        status = jsonObject.optInt("s") == 1;
        if (status) {
            try {newsForMeName = jsonObject.getString("name");}
            catch (Exception e) {newsForMeName = "Home";}
            // optBoolean gives false for a missing key, so a config without renderassubcategory
            // renders normally.
            try {renderSubHome = jsonObject.optBoolean("renderassubcategory");}
            catch (Exception e) {e.printStackTrace();}

            try {backgroundColor = jsonObject.getString("bg");}
            catch (Exception e) {backgroundColor = "#FFFFFF";}
            try {homeCatIcon = jsonObject.getString("icon");}
            catch (Exception e) {homeCatIcon = "";}
            // Falls back to verticallisting when either the design object or its designType is
            // missing.
            try {designType = jsonObject.getJSONObject("design").getString("designType");}
            catch (Exception e) {designType = "verticallisting";}

            JSONArray jaSectionsList = null;
            try {
                JSONObject jDesignObject = jsonObject.optJSONObject("design");
                if (jDesignObject != null) {
                    jaSectionsList = jDesignObject.optJSONArray("sections");

                    // horizontal sections
                    homeSectionsHorizantolCatList = new ArrayList<>();
                    JSONArray jaHorizontalCat  =  jDesignObject.optJSONArray("horizontal_sections");
                    if(jaHorizontalCat!=null) {
                        for (int i = 0; i < jaHorizontalCat.length(); i++) {
                            String item = jaHorizontalCat.getString(i);
                            homeSectionsHorizantolCatList.add(item);

                        }
                    }
                }

                // Both lists are created even when there are no sections, so an enabled config
                // always exposes non-null lists that may be empty.
                newsForMeSectionList = new ArrayList<>();
                newsForMeCategoryList = new ArrayList<>();
                newsForMeSectionList.clear();

                if (jaSectionsList != null && jaSectionsList.length() > 0) {
                    sectionTypeHashMap = new HashMap<>();
                    sectionDesignTypeHashMap = new HashMap<>();
                    for (int ix = 0; ix < jaSectionsList.length(); ++ix) {
                        JSONObject jSectionObject = jaSectionsList.getJSONObject(ix);

                        NewsForMeSection newsForMeSection;
                        Category category;

                        // The section is built before its type is checked and is added at the end
                        // of each pass even when no category is made. The section list can
                        // therefore be longer than the category list, and their indexes need not
                        // line up.
                        newsForMeSection = new NewsForMeSection(context, jSectionObject,jsonObjectOriginal,sectionDesignTypeHashMap);
                        // getString throws for a section without section_type. The outer catch
                        // then replaces both lists with empty ones, dropping the sections already
                        // parsed.
                        String sectionType = jSectionObject.getString("section_type");
                        if (sectionType.equalsIgnoreCase("category_detail")) {
                            category = new Category(jSectionObject.getJSONObject("value"));
                            sectionTypeHashMap.put(sectionType,37);
                        }
                        else if (sectionType.equalsIgnoreCase("weather")) {category = new WeatherCategory(context, jSectionObject, sectionType);
                            sectionTypeHashMap.put(sectionType,25);}

                        else if (sectionType.equalsIgnoreCase("bannerAd")) {category = new BannerADCategory(context, jSectionObject, sectionType);
                            sectionTypeHashMap.put(sectionType,31);}

                        else if (sectionType.equalsIgnoreCase("horoscope")) {category = new HoroscopeCategory(context, jSectionObject, sectionType);
                            sectionTypeHashMap.put(sectionType,26);}
                        else if (sectionType.equalsIgnoreCase("my_feed")) {category = new MyFeedCategory(context, jSectionObject, sectionType);
                            sectionTypeHashMap.put(sectionType,42);}

                        else if (sectionType.equalsIgnoreCase("zoomInCarouselGoodNews")) {
                            // This type and greeting register a view code but produce no category,
                            // so they appear only in the section list.
                            category =null;
                            sectionTypeHashMap.put(sectionType,43);
                        }

                        else if (sectionType.equalsIgnoreCase("nativead")) {category = new NativeAdsCategory(context);
                            sectionTypeHashMap.put(sectionType,41);}
                        else if (sectionType.equalsIgnoreCase("customdouble")) {category = new CustomDoubleCategory(context, jSectionObject, sectionType);
                            sectionTypeHashMap.put(sectionType,23);}
                        else if (sectionType.equalsIgnoreCase("custom_misc")) {
                            // This needs the top-level resources object; without it the section
                            // keeps code 30 but gets no category.
                            JSONObject resources = jsonObjectOriginal.optJSONObject("resources");
                            if (resources != null) {category = new CustomMiscCategory(context, jSectionObject, resources);}
                            else category = null;
                            sectionTypeHashMap.put(sectionType,30);
                        }
                        else if (sectionType.equalsIgnoreCase("web_link")) {category = new WebviewCategory(context, jSectionObject, sectionType);
                            sectionTypeHashMap.put(sectionType,24);}

                        else if (sectionType.equalsIgnoreCase("cricket")) {category = new CricketCategory(context, jSectionObject, sectionType);
                            sectionTypeHashMap.put(sectionType,29);}

                        else if (sectionType.equalsIgnoreCase("polls")) {category = new PollsCategory(context, jSectionObject, sectionType);
                            sectionTypeHashMap.put(sectionType,34);}

                        else if (sectionType.equalsIgnoreCase("fabrication")) {category = new FabricationCategory(context, jSectionObject, sectionType);
                            sectionTypeHashMap.put(sectionType,44);}
                        else if (sectionType.equalsIgnoreCase("EpaperCategories_Collection")) {
                            category = new EpaperCollectionCategory(context, jSectionObject);
                            sectionTypeHashMap.put(sectionType,32);}

                        else if (sectionType.equalsIgnoreCase("custom_cat")) {category = new CustomCategoryBanner(context, jSectionObject);
                            sectionTypeHashMap.put(sectionType,22);}

                        else if (sectionType.equalsIgnoreCase("user_rating")) {
                            // The rating card is built only when rating status is 1, the user has
                            // read more stories than the configured count, and the feedback form
                            // flag is not set. For example, a count of 5 needs at least 6 read
                            // stories.
                            FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                            UserRatingConfig userRatingConfig=null;
                            if(featuresConfig!=null){
                                userRatingConfig = featuresConfig.userRatingConfig;
                            }
                            FeedDatabaseHelper feedDatabaseHelper = FeedDatabaseHelper.
                                    getInstance(context);
                            if( userRatingConfig != null && userRatingConfig.getStatus() == 1
                                    && feedDatabaseHelper.getReadStoriesCount() >
                                    userRatingConfig.getStoryCount()&&
                                    !Helper.getPrefBoolean(context,FeedBackFormActivity.class.
                                    getSimpleName(),"FEEDBACK_SUBMIT_FLAG",false )) {
                                category = new UserRatingCategory(context, jSectionObject, sectionType);
                            } else {
                                category = null;
                            }
                            sectionTypeHashMap.put(sectionType,45);
                        }
                        else if (sectionType.equalsIgnoreCase("popularPost")) {
                            // The popular section is built only while the feature is enabled and
                            // the last popular alarm arrived within 240 minutes. For example, an
                            // alarm 3 hours ago gives 180 minutes and an E_PaperCategory, while
                            // one 5 hours ago gives 300 and no category.
                            FeaturesConfig popularFeaturesConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig;
                            if (popularFeaturesConfig != null &&
                                    popularFeaturesConfig.popularNewsConfig.isEnable()) {
                                long timePreviousPopularAlarmRecieve = Helper.getPrefLong(context,
                                        PopularNewsActivity.class.getName(), "popular_alram_recieve_time");
                                long timenow = System.currentTimeMillis();
                                long diff = timenow - timePreviousPopularAlarmRecieve;
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                                if (minutes <= 240) {
                                    category = new E_PaperCategory(context, jSectionObject);
                                } else {
                                    category = null;
                                }
                            } else {
                                category = null;
                            }
                            sectionTypeHashMap.put(sectionType,22);
                        }
                        else if (sectionType.equalsIgnoreCase("greeting")) {
                            sectionTypeHashMap.put(sectionType,46);
                             category = null;
                        }
                        else{
                            // Any unrecognised type falls back to an E_PaperCategory with code 22.
                            category = new E_PaperCategory(context, jSectionObject);
                            sectionTypeHashMap.put(sectionType,22);
                        }

                        if (category != null) {
                            // The category's designType is overwritten with the raw section type,
                            // whatever the category class set.
                            category.designType = sectionType;

                            // Only categories whose id is non-empty by Helper's test and not "-1"
                            // (ignoring case) take part in the base-index lookup.
                            boolean shouldModifyBaseIndex = Helper.isNonEmpty(category.categoryId)
                                    && !category.categoryId.equalsIgnoreCase("-1");

                            if (shouldModifyBaseIndex) {
                                try {
                                    // Finds the first earlier section whose category id matches
                                    // this section's category id, ignoring case, and copies that
                                    // category's post count into this section's category
                                    // baseIndex. For example, an earlier id "12" with postCount 10
                                    // gives baseIndex 10. An exception here, such as from an
                                    // earlier section without a category, ends the lookup through
                                    // the catch below.
                                    for (int ixc = 0; ixc < newsForMeSectionList.size(); ++ixc) {
                                        Category innerCat = newsForMeSectionList.get(ixc).category;

                                        String aId = innerCat.categoryId;
                                        String bId = newsForMeSection.category.categoryId;
                                        if (bId != null && aId != null) {
                                            if (aId.equalsIgnoreCase(bId)) {
                                                newsForMeSection.category.baseIndex = innerCat.postCount;
                                                break;
                                            }
                                        }
                                    }

                                    // The same lookup runs over the category list, which holds
                                    // only non-null categories, and sets baseIndex on the category
                                    // just built.
                                    for (int ixc = 0; ixc < newsForMeCategoryList.size(); ++ixc) {
                                        Category innerCat = newsForMeCategoryList.get(ixc);

                                        String aId = innerCat.categoryId;
                                        String bId = category.categoryId;
                                        if (bId != null && aId != null) {
                                            if (aId.equalsIgnoreCase(bId)) {
                                                category.baseIndex = innerCat.postCount;
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                newsForMeCategoryList.add(category);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        newsForMeSectionList.add(newsForMeSection);
                    }
                }
            } catch (Exception e) {
                // Any parse failure in the sections leaves empty lists rather than a partial feed,
                // while the maps keep whatever entries were already added.
                newsForMeSectionList = new ArrayList<>();
                newsForMeCategoryList = new ArrayList<>();
            }
        }
    }
    public String getNewsForMeName() {
        return newsForMeName;
    }

    public boolean isStatus() {
        return status;
    }

    public ArrayList<NewsForMeSection> getNewsForMeSectionList() {
        return newsForMeSectionList;
    }

    /**
     * Null when the config is disabled or has no sections.
     */
    public HashMap<String, Integer> getSectionTypeHashMap() {
        return  sectionTypeHashMap ;
    }
    public HashMap<String, Integer> getSectionDesignTypeHashMap() {
        return  sectionDesignTypeHashMap ;
    }
}
