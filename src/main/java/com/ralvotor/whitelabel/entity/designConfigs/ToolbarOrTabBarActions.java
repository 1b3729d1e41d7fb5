/*
 * Turns a JSON array of toolbar or tab-bar entries into ToolbarModel objects and sets a boolean
 * flag for each recognised entry key. The constructor stores the array and, when it is non-empty,
 * calls getActionsList. That method switches on each entry's "k" value and calls setToolBarData
 * with a fixed menu id. For "category" entries it first builds a Category with getCatObject. Each
 * result goes both into an ordered list and into a map keyed by "k". Callers read the public flags
 * and the two collections after construction.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolbarOrTabBarActions {

    /**
     * Presence flags: each becomes true only when an entry with the matching "k" is found, so an
     * absent key leaves its flag false; "category" entries set no flag.
     */
    public boolean isSearch, isChooseLanguage, isLiveTv, isEPaper, isPopularPost, isWeather, isHoroscope, isNotificationHub, isFavourite, isPoll, isUserFeed, isSetting, isMenu, isHome,isGoodNews,isNewsForMe, isLoginFeature, isLogoutFeature, isUser, isSodyo;
    /**
     * The key strings below are matched exactly and case-sensitively against each entry's "k"
     * value; the mixed styles ("livetv", "popularPost", "notification_hub") must stay as they are
     * to match.
     */
    public final String SEARCH = "search";
    public final String CHOOSE_LANGUAGE = "choose_language";
    public final String LIVE_TV = "livetv";
    public final String EPAPER = "epaper";
    public final String POPULAR_POST = "popularPost";
    public final String WEATHER = "weather";
    public final String HOROSCOPE = "horoscope";
    public final String NOTIFICATION_HUB = "notification_hub";
    public final String FAVOURITE = "favourite";
    public final String SETTING = "setting";
    public final String CATEGORY = "category";
    public final String HOME = "home";
    public final String MENU = "menu";
    public final String POLL = "poll";
    public final String USER_FEED = "userFeed";
    public final String GOOD_NEWS = "good_news";
    public final String NEWS_FOR_ME = "news_for_me";
    public final String LOGIN = "login";
    public final String LOGOUT = "logout";
    public final String USER = "user";
    public final String SODYO = "sodyo";

    /**
     * Models in array order, one per recognised entry; entries with an unknown "k" are skipped and
     * add nothing here.
     */
    private ArrayList<ToolbarModel> actionsModelArrayList;
    /**
     * Same models keyed by "k"; if two entries share a key, the later one replaces the earlier
     * here while both stay in the list.
     */
    private HashMap<String, ToolbarModel> toolbarModelHashMap;
    private JSONArray jsonArray;

    /**
     * Filled when a "category" entry is parsed, then passed to setToolBarData for that entry and
     * for every entry after it in the same array; entries before the first category get null.
     */
    private  Category toolbarCatObject;


    public ToolbarOrTabBarActions(JSONArray jsonArray) {

        isSearch = false;
        isChooseLanguage = false;
        isWeather = false;
        isEPaper = false;
        isLiveTv = false;
        isSearch = false;
        isFavourite = false;
        isPoll = false;
        isUserFeed = false;
        isSetting = false;
        isHome = false;
        isMenu = false;
        isPopularPost = false;
        isHoroscope = false;
        isNotificationHub = false;
        isLogoutFeature = false;
        isLoginFeature = false;
        isUser = false;
        isSodyo = false;

        actionsModelArrayList = new ArrayList<>();
        toolbarModelHashMap = new HashMap<>();
        this.jsonArray = jsonArray;
        actionsModelArrayList.clear();

        // A null or empty array leaves every flag false and both collections empty.
        if (jsonArray != null && jsonArray.length() > 0) {
            getActionsList();
        }
    }

    private void getActionsList() {

        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                // Missing "k" gives the empty string from optString, which matches no case, so
                // that entry is ignored.
                switch (jsonArray.optJSONObject(i).optString("k")) {

                    case SEARCH:
                        isSearch = true;
                        setToolBarData(jsonArray, i, 1, toolbarCatObject);
                        break;

                    case CHOOSE_LANGUAGE:
                        isChooseLanguage = true;
                        setToolBarData(jsonArray, i, 2, toolbarCatObject);
                        break;

                    case LIVE_TV:
                        isLiveTv = true;
                        setToolBarData(jsonArray, i, 3, toolbarCatObject);
                        break;

                    case EPAPER:
                        isEPaper = true;
                        setToolBarData(jsonArray, i, 4, toolbarCatObject);
                        break;

                    case POPULAR_POST:
                        isPopularPost = true;
                        setToolBarData(jsonArray, i, 5, toolbarCatObject);
                        break;

                    case WEATHER:
                        isWeather = true;
                        setToolBarData(jsonArray, i, 6, toolbarCatObject);
                        break;

                    case HOROSCOPE:
                        isHoroscope = true;
                        setToolBarData(jsonArray, i, 7, toolbarCatObject);
                        break;

                    case NOTIFICATION_HUB:
                        isNotificationHub = true;
                        setToolBarData(jsonArray, i, 8, toolbarCatObject);
                        break;

                    case FAVOURITE:
                        isFavourite = true;
                        setToolBarData(jsonArray, i, 9, toolbarCatObject);
                        break;

                    case SETTING:
                        isSetting = true;
                        setToolBarData(jsonArray, i, 10, toolbarCatObject);
                        break;

                    case POLL:
                        isPoll = true;
                        // Menu ids do not follow case order: home is 11, menu 12, poll 13,
                        // userFeed 14, and the remaining fixed ids run up to 20 for sodyo.
                        setToolBarData(jsonArray, i, 13, toolbarCatObject);
                        break;

                    case USER_FEED:
                        isUserFeed = true;
                        setToolBarData(jsonArray, i, 14, toolbarCatObject);
                        break;

                    case HOME:
                        isHome = true;
                        setToolBarData(jsonArray, i, 11, toolbarCatObject);
                        break;

                    case MENU:
                        isMenu = true;
                        setToolBarData(jsonArray, i, 12, toolbarCatObject);
                        break;

                        case GOOD_NEWS:
                            isGoodNews = true;
                            setToolBarData(jsonArray, i, 15, toolbarCatObject);
                        break;

                    case NEWS_FOR_ME:
                        isNewsForMe = true;
                        setToolBarData(jsonArray, i, 16, toolbarCatObject);
                        break;


                    // If getCatObject throws, toolbarCatObject keeps the category from an earlier
                    // entry, or null if there was none.
                    case CATEGORY:
                        try {
                            toolbarCatObject = getCatObject(jsonArray, i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Category ids are offset by position so each one is distinct and stays
                        // clear of the fixed ids 1–20; for example, a category at index 3 gets
                        // menu id 103.
                        setToolBarData(jsonArray, i, i + 100, toolbarCatObject);
                        break;

                    case LOGIN:
                        isLoginFeature = true;
                        setToolBarData(jsonArray, i, 17, toolbarCatObject);
                        break;

                    case LOGOUT:
                        isLogoutFeature = true;
                        setToolBarData(jsonArray, i, 18, toolbarCatObject);
                        break;

                    case USER:
                        isUser = true;
                        setToolBarData(jsonArray, i, 19, toolbarCatObject);
                        break;

                    case SODYO:
                        isSodyo = true;
                        setToolBarData(jsonArray, i, 20, toolbarCatObject);
                        break;
                }
            }
        } catch (JSONException e) {
            // A JSONException here ends the loop, so entries after the failing one are not
            // processed; models added before it remain.
            e.printStackTrace();
        }
    }

    /**
     * @param jsonArray : array of toolbar actions
     */
    private Category getCatObject(JSONArray jsonArray, int i) throws JSONException {
        // Reads the category from the entry's "value" object; missing string fields become empty
        // strings through optString.
        JSONObject jsonObject = jsonArray.optJSONObject(i).optJSONObject("value");
        String id = jsonObject.optString("id");
        String name = jsonObject.optString("name");
        String icon = jsonObject.optString("icon");
        String cat_web_link = jsonObject.optString("webpage_link");
        ArrayList<Category> subCategories = new ArrayList<>();
        try {
            // getJSONArray throws when "sub_category" is absent or not an array; the catch below
            // then leaves subCategories empty instead of failing the whole category.
            JSONArray jArray = jsonObject.getJSONArray("sub_category");
            for (int j = 0; j < jArray.length(); j++) {
                JSONObject jObject = jArray.optJSONObject(j);
                String sub_id = jObject.optString("id");
                String sub_name = jObject.optString("name");
                String sub_icon = jObject.optString("icon");
                String sub_type = jObject.optString("type");
                boolean sub_cat_visibility = jObject.optBoolean("is_visible");
                String webpage_link ="";
                try {
                  webpage_link  = jObject.optString("webpage_link");
                }catch (Exception e){

                }
                // Subcategories are built with a null child list, so only one level of nesting is
                // kept.
                Category category = new Category(sub_id, sub_name, sub_type, sub_icon, null,webpage_link);

                // Entries whose "is_visible" is missing or false are dropped; optBoolean defaults
                // to false.
                if(sub_cat_visibility)
                subCategories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String type = jsonObject.optString("type");
        Category mainCat = new Category(id, name, type, icon, subCategories,cat_web_link);
        return mainCat;
    }

    private void setToolBarData(JSONArray jsonArray, int i, int menuId, Category bannerCategory) throws JSONException {
        try {
            ToolbarModel toolbarModel = new ToolbarModel();
            toolbarModel.setToolTipMessage(jsonArray.optJSONObject(i).optString("toolTip"));
            toolbarModel.setKey(jsonArray.optJSONObject(i).optString("k"));
            toolbarModel.setIcon(jsonArray.optJSONObject(i).optString("icon"));
            toolbarModel.setAction(jsonArray.optJSONObject(i).optString("action"));
            toolbarModel.setTitle(jsonArray.optJSONObject(i).optString("t"));
            toolbarModel.setWebLink(jsonArray.optJSONObject(i).optString("web_link"));
            // Order is 1-based array position, counting skipped entries too; for example, index 0
            // gets 1 and index 4 gets 5 even if index 2 was ignored.
            toolbarModel.setOrder(i + 1);
            toolbarModel.setMenuId(menuId);

            // subactions is set only when present as an array, so the model keeps its default
            // value otherwise.
            if (jsonArray.optJSONObject(i).optJSONArray("subactions") != null) {
                toolbarModel.setSubAction(jsonArray.optJSONObject(i).optJSONArray("subactions"));
            }

            if (bannerCategory != null) {
                toolbarModel.setToolbarCatObject(bannerCategory);
            }
            actionsModelArrayList.add(toolbarModel);
            toolbarModelHashMap.put(jsonArray.optJSONObject(i).optString("k"), toolbarModel);
        } catch (Exception e) {
            // Any failure while building one model is logged and that entry is left out of both
            // collections; the loop continues.
            e.printStackTrace();
        }
    }


    public ArrayList<ToolbarModel> getActionsModelArrayList() {
        return actionsModelArrayList;
    }

    public HashMap<String, ToolbarModel> getToolbarModelHashMap() {
        return toolbarModelHashMap;
    }

    /**
     * These setters replace the stored references outright; the flags are not updated to match the
     * new contents.
     */
    public void setActionsModelArrayList(ArrayList<ToolbarModel> actionsModelArrayList) {
        this.actionsModelArrayList = actionsModelArrayList;
    }

    public void setToolbarModelHashMap(HashMap<String, ToolbarModel> toolbarModelHashMap) {
        this.toolbarModelHashMap = toolbarModelHashMap;
    }
}
