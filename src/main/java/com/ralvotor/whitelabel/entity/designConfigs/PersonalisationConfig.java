/*
 * Parses a personalisation widget block into a title, an enable flag, a minimum category count, a
 * sub-category UI flag and two colours, each with its own default. The widget must be non-null,
 * because the min_cat_count read sits outside any try.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class PersonalisationConfig {
    private String title;
    private boolean isEnable;
    private int minCategoryCount;
    private boolean isUiIsOfSubCategories;
    public static final String DEFAULT_TITLE_VALUE  = "My Stories";


    public String backgroundColor;
    public String textColor;

    public PersonalisationConfig(JSONObject widget) {


        // 0 when min_cat_count is absent.
        setMinCategoryCount(widget.optInt("min_cat_count"));

        try{
            setEnable(Helper.optBooleanOne(widget,"s"));
        } catch (Exception e){
            setEnable(false);
        }
        try {
            // getString throws for a missing "t", so the catch supplies DEFAULT_TITLE_VALUE.
            setTitle(widget.getString("t")) ;
        } catch (Exception e) {
            setTitle(DEFAULT_TITLE_VALUE);
        }
        try {
            // optString returns "" when the key is absent, so unset colours are "" rather than
            // null.
            backgroundColor = widget.optString("b_col") ;
        } catch (Exception e) {
            e.printStackTrace();
            backgroundColor = "";
        }
        try {
            textColor = widget.optString("t_col") ;
        } catch (Exception e) {
            e.printStackTrace();
            textColor = "";
        }
        // Defaults to 1, so the sub-category UI is on unless is_ui_sub is present and not 1.
        setUiIsOfSubCategories(widget.optInt("is_ui_sub",1) == 1);




    }

    public int getMinCategoryCount() {
        return minCategoryCount;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isUiIsOfSubCategories() {
        return isUiIsOfSubCategories;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setMinCategoryCount(int minCategoryCount) {
        this.minCategoryCount = minCategoryCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUiIsOfSubCategories(boolean uiIsOfSubCategories) {
        isUiIsOfSubCategories = uiIsOfSubCategories;
    }
}
