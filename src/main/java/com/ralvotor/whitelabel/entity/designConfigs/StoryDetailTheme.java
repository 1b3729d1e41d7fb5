/*
 * Turns the story detail design JSON into public fields and getters that the story screen reads.
 * The constructor reads each key in its own try/catch, so a missing or mistyped key gets its
 * hard-coded default without stopping the keys after it. When Helper reports a dark theme, most
 * colours are set to fixed dark-mode values and the JSON colour is never read. If jsonObject is
 * null, nothing is parsed: every field keeps its Java default (false, 0 or null), apart from
 * byLineSpecialChar, which is "", and newLayout, which is null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.StoryDetailSource;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class StoryDetailTheme {

    /**
     * Only showByLineText has an explicit initializer. The other two start false as Java defaults,
     * which is what they stay when jsonObject is null.
     */
    public boolean userLikelyToShare,isShowTrendStory,showByLineText=false;
    public NewLayout newLayout  =null;
    public float titleFontSizeForMobile,descFontSizeForMobile,bylineFontSizeForMobile;
    public float titleFontSizeForTablet,descFontSizeForTablet,bylineFontSizeForTablet;
    public String templateName;
    public String dateFormat;
    public boolean showDate,showCategoryHeader;
    public String categoryHeaderFontColor;
    public float categoryHeaderFontSize;
    public String titleFontColor;
    public String descFontColor;
     public String linkColor;
    /**
     * The "" initializer matters only when jsonObject is null. Otherwise the constructor
     * overwrites it.
     */
    public String byLineFontColor,dateFontColor,byLineSpecialChar="";

    public boolean isShowAppLogo() {
        return isShowAppLogo;
    }

    private boolean isShowAppLogo;
    public StoryDetailSource source;
    private boolean isfullImageCaptionEnable;
    private int fullImageCaptionFontSize;
    private String fullImageCaptionFontColor;

    public boolean isSearchPost() {
        return isSearchPost;
    }

    private boolean isSearchPost;
    private String fullImageCaptionBackColor;
    public boolean showShareButtonAtBottom;

    public String backgroundColor;
    public boolean isBodyHTML;
    public boolean isAnchorTagDisable;

    public boolean isStoryImageEnabled;
    public int liveStoryUpdateRate;
    public boolean  isStoryImageClickable ;
    public String imageRatio;
    public boolean isRandomGallery;
    public boolean isVideoDesc;
    public boolean openLinkInWebBrowser;
    public int adSwipeCount;
    public boolean   isTaboolaEnabled  ;
    public boolean   isRelatedNews;
    public int       relatedCount    ;
    public boolean   isTags          ;
    public boolean   isEntity        ;
    public boolean   isSocialIcons   ;
    public boolean isAuthor          ;
    private int authorTitleTextSize;
    private int authorDescTextSize   ;
    private String authorFontColor    ;
    public boolean   isExcerpt  ;
    private int excerptTextSize;
    private String excerptFontColor   ;
    public boolean   isReadMore      ;
    public boolean isStoryReadTime;

    private String viewGravity;


    /**
     * Builds every field in one pass, so dark theme is checked once per colour when the object is
     * constructed. A theme change later does not affect an existing instance.
     */
    public StoryDetailTheme(Context context,JSONObject jsonObject) {
        if (jsonObject != null) {
            // is user likely to share
            userLikelyToShare = jsonObject.optInt("is_user_likely_share") == 1;
            // show trending story
            isShowTrendStory = jsonObject.optInt("is_show_trend_story") == 1;

            // The nested "new_layout" object is passed on as is, so NewLayout receives null when
            // that key is absent.
            newLayout = new NewLayout(jsonObject.optJSONObject("new_layout"));

            try {
                // getInt truncates a fractional size, so a value of 17.5 becomes 17f. A missing
                // "t" object or "fs" key falls back to 17f.
                titleFontSizeForMobile = (float) jsonObject.getJSONObject("t").getInt("fs");
            } catch (Exception e) {
                titleFontSizeForMobile = 17f;
            }

            try {
                descFontSizeForMobile = (float) jsonObject.getJSONObject("desc").getInt("fs");
            } catch (Exception e) {
                descFontSizeForMobile = 15f;
            }

            try {
                bylineFontSizeForMobile = (float) jsonObject.getJSONObject("by").getInt("fs");
            } catch (Exception e) {
                bylineFontSizeForMobile = 17f;
            }

            // by line show
            try {
                // Helper.optBooleanOne reads "s" inside "by". A missing "by" object makes
                // getJSONObject throw, and the byline stays hidden.
                showByLineText = Helper.optBooleanOne(jsonObject.getJSONObject("by"),"s");
            } catch (Exception e) {
                showByLineText = false;
            }
            //by line special character
            try {
                // optJSONObject returns null when "by" is missing, and the resulting
                // NullPointerException selects " | ". If "by" exists but has no "sp", optString
                // gives "" and the separator is empty instead.
                byLineSpecialChar =  jsonObject.optJSONObject("by").optString("sp");

            } catch (Exception e) {
                byLineSpecialChar = " | ";
            }

            try {
                // The tablet title size comes from key "f" of "t", while the mobile size uses
                // "fs". Without "f" it falls back to 17f.
                titleFontSizeForTablet = (float) jsonObject.getJSONObject("t").getInt("f");
            } catch (Exception e) {
                titleFontSizeForTablet = 17f;
            }
            try {
                // The tablet desc and byline sizes read the same "fs" keys as the mobile ones, so
                // the two values always match, including their fallbacks.
                descFontSizeForTablet = (float) jsonObject.getJSONObject("desc").getInt("fs");
            } catch (Exception e) {
                descFontSizeForTablet = 15f;
            }
            try {
                bylineFontSizeForTablet = (float) jsonObject.getJSONObject("by").getInt("fs");
            } catch (Exception e) {
                bylineFontSizeForTablet = 17f;
            }
            try {
                // The fallback is a day, short month and year pattern string, used when "date" or
                // its "format" is missing.
                dateFormat = (String) jsonObject.getJSONObject("date").getString("format");
            } catch (Exception e) {
                dateFormat = "dd MMM yyyy";
            }
            try {
                showDate = Helper.optBooleanOne(jsonObject.getJSONObject("date"),"s");
            } catch (Exception e) {
                showDate = false;
            }
            try {
                showCategoryHeader = Helper.optBooleanOne(jsonObject.getJSONObject("categoryHeader"),"s");

            } catch (Exception e) {
                showCategoryHeader = false;
            }
            try {
                // In dark theme the header colour is forced to white and the JSON value is
                // ignored. The catch repeats the theme check so both themes get a fallback.
                if (Helper.getInstance().isDarkTheme(context)) {
                    categoryHeaderFontColor="#FFFFFF";
                } else {
                    categoryHeaderFontColor = (String) jsonObject.getJSONObject("categoryHeader").getString("fc");
                }
            } catch (Exception e) {
                if (Helper.getInstance().isDarkTheme(context)) {
                    categoryHeaderFontColor="#FFFFFF";
                } else {
                    categoryHeaderFontColor = "#000000";
                }
            }
            try {
                categoryHeaderFontSize = (float) jsonObject.getJSONObject("categoryHeader").getInt("fs");
            } catch (Exception e) {
                categoryHeaderFontSize = 12f;
            }

            try {
                if (Helper.getInstance().isDarkTheme(context)) {
                    titleFontColor="#FFFFFF";
                } else {
                    titleFontColor = (String) jsonObject.getJSONObject("t").getString("fc");
                }
            } catch (Exception e) {
                if (Helper.getInstance().isDarkTheme(context)) {
                    titleFontColor="#FFFFFF";
                } else {
                    titleFontColor = "#000000";
                }
            }

            // optString never throws, so gravity becomes "l" whenever the key is absent.
            viewGravity = jsonObject.optString("gravity", "l");
            try {
                if (Helper.getInstance().isDarkTheme(context)) {
                    descFontColor="#FFFFFF";
                } else {
                    descFontColor = (String) jsonObject.getJSONObject("desc").getString("fc");
                }
            } catch (Exception e) {
                if (Helper.getInstance().isDarkTheme(context)) {
                    descFontColor="#FFFFFF";
                } else {
                    descFontColor = "#2f2f2f";
                }
            }


            try {
                if (Helper.getInstance().isDarkTheme(context)) {
                    // Unlike the other colours, the link colour has a single fallback of "#0000dd"
                    // in both themes when the JSON read fails.
                    linkColor="#0000DD";
                } else {
                    linkColor = (String) jsonObject.getString("linkColor");
                }
            } catch (Exception e) {
                linkColor = "#0000dd";
            }


            try {
                if (Helper.getInstance().isDarkTheme(context)) {
                    byLineFontColor="#d3d3d3";
                } else {
                    byLineFontColor = (String) jsonObject.getJSONObject("by").getString("fc");
                }
            } catch (Exception e) {
                // Byline and date colours fall back to light grey "#d3d3d3" in either theme, and
                // that is also the fixed dark-theme value.
                byLineFontColor = "#d3d3d3";
            }
            try {
                if (Helper.getInstance().isDarkTheme(context)) {
                    dateFontColor="#d3d3d3";
                } else {
                    dateFontColor = (String) jsonObject.getJSONObject("date").getString("fc");
                }
            } catch (Exception e) {
                dateFontColor = "#d3d3d3";
            }

            // StoryDetailSource receives null when "src" is absent.
            source = new StoryDetailSource(jsonObject.optJSONObject("src"));
            JSONObject fullImageCaption = jsonObject.optJSONObject("fullImageCaption");
            // The caption fields are set only when "fullImageCaption" exists. Otherwise the
            // getters return false, 0 and null.
            if(fullImageCaption != null) {
                isfullImageCaptionEnable = fullImageCaption.optInt("s", 0) == 1;
                fullImageCaptionFontSize = fullImageCaption.optInt("fs", 12);

                // Dark theme uses white text on "#121212". Light theme uses the JSON colours,
                // defaulting to grey text on white.
                if (Helper.getInstance().isDarkTheme(context)) {
                    fullImageCaptionFontColor="#FFFFFF";
                    fullImageCaptionBackColor="#121212";

                } else {
                    fullImageCaptionFontColor = fullImageCaption.optString("fc", "#808080");
                    fullImageCaptionBackColor = fullImageCaption.optString("bg", "#ffffff");

                }

            }

            try {
                // The "shareBottom" value must be a JSON boolean. Anything getBoolean cannot
                // coerce throws, and the button is not moved to the bottom.
                showShareButtonAtBottom = (boolean) jsonObject.getBoolean("shareBottom");
            } catch (Exception e) {
                showShareButtonAtBottom = false;
            }

            try {
                if (Helper.getInstance().isDarkTheme(context)) {
                    backgroundColor="#121212";
                } else {
                    backgroundColor = (String) jsonObject.getString("bgcolor");
                }
            } catch (Exception e) {
                if (Helper.getInstance().isDarkTheme(context)) {
                    backgroundColor="#121212";
                } else {
                    backgroundColor = "#ffffff";
                }
            }


            //check if body is html or not from json as key "bodyHtml" : true/false
            try {
                isBodyHTML = (boolean) jsonObject.getBoolean("bodyHtml");
            } catch (Exception e) {
                isBodyHTML = false;
            }


            //check if anchor tag is disable from JSON
            try {
                isAnchorTagDisable = (boolean) jsonObject.getBoolean("is_atd");
            } catch (Exception e) {
                isAnchorTagDisable = false;
            }

            //check if story image is enabled from JSON
            try {
                // The story image defaults to shown (true) when "thumbImage" is missing or
                // invalid. The video description at "video_desc" follows the same rule.
                isStoryImageEnabled = (boolean) jsonObject.getBoolean("thumbImage");
            } catch (Exception e) {
                isStoryImageEnabled = true;
            }

            //check if the story detail image shows the random gallery
            isRandomGallery = jsonObject.optBoolean("randomGallery");

            //check if the story detail page will show video desc or not
            try {
                isVideoDesc = (boolean) jsonObject.getBoolean("video_desc");
            } catch (Exception e) {
                isVideoDesc = true;
            }

            //check if links open in the web browser
            try {
                openLinkInWebBrowser = (boolean) jsonObject.getBoolean("openLinkInWebBrowser");
            } catch (Exception e) {
                openLinkInWebBrowser = false;
            }

            //check if adSwipeCount
            try {
                // getString turns a number into its text, so 3 becomes "3" and then 3. A value
                // such as 3.0 becomes "3.0", Integer.valueOf throws, and the count falls back to
                // 5.
                adSwipeCount = Integer.valueOf(jsonObject.getString("adSwipeCount"));
            } catch (Exception e) {
                adSwipeCount = 5;
            }

            //check if taboola is enabled
            try {
                isTaboolaEnabled = (boolean) jsonObject.getBoolean("taboola");
            } catch (Exception e) {
                isTaboolaEnabled = false;
            }


            //check if related news is shown
            try {
                // Both related-news settings live inside the "related" object. Without it, related
                // news is off and the count falls back to 6.
                isRelatedNews = Helper.optBooleanOne((JSONObject) jsonObject.getJSONObject("related"), "s");

            } catch (Exception e) {
                isRelatedNews = false;
            }

            try {
                relatedCount = jsonObject.getJSONObject("related").getInt("count");
            } catch (Exception e) {
                relatedCount = 6;
            }


            // check tags is shown or not
            try {
                isTags = (boolean) jsonObject.getBoolean("isTags");
            } catch (Exception e) {
                isTags = false;
            }



            // check entity is shown or not
            try {
                isEntity = (boolean) jsonObject.getBoolean("isEntity");
            } catch (Exception e) {
                isEntity = false;
            }


            //check if social icons are shown from JSON
            try {
                isSocialIcons = (boolean) jsonObject.getBoolean("isSocialShare");
            } catch (Exception e) {
                isSocialIcons = false;
            }

            // The local variable shadows the isAuthor field, so the field is written through this.
            // Without "is_author", the author sizes stay 0 and the colour stays null.
            JSONObject isAuthor = jsonObject.optJSONObject("is_author");
            if(isAuthor != null) {
                this.isAuthor = isAuthor.optInt("s") == 1;
                authorTitleTextSize = isAuthor.optInt("ts", 14);
                authorDescTextSize = isAuthor.optInt("ds", 14);

                if(Helper.getInstance().isDarkTheme(context)){
                    authorFontColor = "#FFFFFF";
                }
                else
                    authorFontColor  = isAuthor.optString("fc", "#cccccc");

            }

            JSONObject excerpt = jsonObject.optJSONObject("excerpt");
            if(excerpt != null){
                // The excerpt flag, size and colour are set only when "excerpt" exists. Otherwise
                // the getters return 0 and null.
                isExcerpt = excerpt.optInt("s") == 1;
                excerptTextSize = excerpt.optInt("fs", 14);
                if(Helper.getInstance().isDarkTheme(context)){
                    excerptFontColor = "#FFFFFF";
                }
                else
                    excerptFontColor  = excerpt.optString("fc", "#cccccc");

            }



            // The catch is empty, so on failure isReadMore keeps its default of false.
            try {
                this.isReadMore = Helper.optBooleanOne(jsonObject, "is_read_more");

            } catch (Exception e) {

            }


            //check if the app logo is shown
            isShowAppLogo = jsonObject.optInt("app_logo", 0) == 1;

            //check if post search is enabled
            isSearchPost = jsonObject.optInt("a_postSearch", 0) == 1;


            //get the update rate for the live story update
            try {
                // A missing or non-numeric "u_rate" falls back to 60.
                liveStoryUpdateRate = jsonObject.getInt("u_rate");
            } catch (Exception e) {
                liveStoryUpdateRate = 60;
            }

            // check if image is clickable or not
            try {

                isStoryImageClickable = (boolean) jsonObject.getBoolean("thumb_click");
            } catch (Exception e) {
                isStoryImageClickable = true;
            }

            // get the template name
            try {

                // templateName is "" when "type" is missing.
                templateName = (String) jsonObject.getString("type");
            } catch (Exception e) {
                templateName = "";
            }

            // optString returns "" when "ir" is absent, so imageRatio is null only when jsonObject
            // was null.
            imageRatio = jsonObject.optString("ir");

             // check if story read time is shown
            try {

                isStoryReadTime = jsonObject.optInt("is_read_time", 0) == 1;
            } catch (Exception e) {
                isStoryReadTime = false;
            }




        }
    }

    public int getAuthorDescTextSize() {
        return authorDescTextSize;
    }

    public String getAuthorFontColor() {
        return authorFontColor;
    }

    public int getAuthorTitleTextSize() {
        return authorTitleTextSize;
    }

    public String getExcerptFontColor() {
        return excerptFontColor;
    }

    public int getExcerptTextSize() {
        return excerptTextSize;
    }

    public String getFullImageCaptionBackColor() {
        return fullImageCaptionBackColor;
    }

    public String getFullImageCaptionFontColor() {
        return fullImageCaptionFontColor;
    }

    public int getFullImageCaptionFontSize() {
        return fullImageCaptionFontSize;
    }

    public String getViewGravity() {
        return viewGravity;
    }

    public boolean isIsfullImageCaptionEnable() {
        return isfullImageCaptionEnable;
    }
}
