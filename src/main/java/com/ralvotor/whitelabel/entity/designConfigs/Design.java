/*
 * Turns one design JSON object into settings holders for an Android app: colors, toolbar, menu,
 * home, content sections, story detail, fonts, login and upgrade prompts. The constructor builds
 * each part inside its own try block, so a missing key or a failing sub-parser affects only that
 * part and the rest of the design still loads. Most parts fall back to null, and readers of the
 * public fields must null-check them; the two colors default to white. Login settings are built
 * only when the app's premium features config asks for login.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppConfiguration;

import org.json.JSONObject;

public class Design {
    /**
     * The constructor never sets this, so it stays false unless a caller assigns it.
     */
    public boolean isHomeScreenEditable = false;
    public ToolbarConfig toolbarConfig;
    public MenuConfig menuConfig;
    public HomeConfig homeConfig;
    public SectionConfig newsCategoryConfig;
    public SectionConfig videoConfig;
    public SectionConfig audioConfig;
    public SectionConfig photoConfig;
    public SectionConfig reviewConfig;
    public OtherCategoryConfig otherCategoryConfig;
    public StoryDetailTheme storyDetailTheme;
    public FontConfig otherFontConfig;
    public AppUpgradeConfig appUpgradeConfig;
    public String appBackgroundColor;
    public String recylerViewBackgroundColor;
    /**
     * Stays null unless premium features ask to show login, so getSsoLogin may return null.
     */
    private SsoLogin ssoLogin = null;

    private NewsForMeConfig newsForMeConfig;
    private MultipleHomeCategoryConfig multipleHomeCategoryConfig;

    public Design(Context context, JSONObject designObject) {

        try {
            // getString throws when "bg" is absent, and that throw selects the white default.
            appBackgroundColor = designObject.getString("bg");
        } catch (Exception e) {
            appBackgroundColor = "#FFFFFF";
        }

        try {
            recylerViewBackgroundColor = designObject.getString("rv_bg");
        } catch (Exception e) {
            recylerViewBackgroundColor = "#FFFFFF";
        }

        try {
            menuConfig = new MenuConfig(context, designObject);
        } catch (Exception e) {
            menuConfig = null;
        }
        try {
            toolbarConfig = new ToolbarConfig(designObject);
        } catch (Exception e) {
            // Unlike most parts, the toolbar never ends up null: it is rebuilt from an empty
            // object. If that second build also throws, the exception is not caught and leaves the
            // constructor.
            toolbarConfig = new ToolbarConfig(new JSONObject());
        }
        try {
            homeConfig = new HomeConfig(context, designObject);
        } catch (Exception e) {
            homeConfig = null;
        }
        try {
            newsForMeConfig = new NewsForMeConfig(context, designObject);
        } catch (Exception e) {
            newsForMeConfig = null;
        }
        try {
            multipleHomeCategoryConfig = new MultipleHomeCategoryConfig(context, designObject);
        } catch (Exception e) {
            multipleHomeCategoryConfig = null;
        }
        try {
            // Every section config also reads the shared "resources" object, so a design without
            // "resources" leaves all five section configs and otherCategoryConfig null.
            newsCategoryConfig = new SectionConfig(context,
                    designObject.getJSONObject("news")
                    , designObject.getJSONObject("resources"), null);
        } catch (Exception e) {
            newsCategoryConfig = null;
        }
        try {
            videoConfig = new SectionConfig(context,
                    designObject.getJSONObject("videos")
                    , designObject.getJSONObject("resources"), null);
        } catch (Exception e) {
            videoConfig = null;
        }
        try {
            audioConfig = new SectionConfig(context,
                    designObject.has("audio") ? designObject.getJSONObject("audio") : designObject.getJSONObject("videos")
                    , designObject.getJSONObject("resources"), null);
        } catch (Exception e) {
            audioConfig = null;
        }
        try {
            photoConfig = new SectionConfig(context,
                    designObject.getJSONObject("photos")
                    , designObject.getJSONObject("resources"), null);
        } catch (Exception e) {
            photoConfig = null;
        }
        try {
            reviewConfig = new SectionConfig(context,
                    designObject.getJSONObject("review")
                    , designObject.getJSONObject("resources"), null);
        } catch (Exception e) {
            reviewConfig = null;
        }
        try {
            otherCategoryConfig = new OtherCategoryConfig(context,
                    designObject.getJSONObject("othercategory"), designObject.getJSONObject("resources"));
        } catch (Exception e) {
            otherCategoryConfig = null;
        }
        try {
            storyDetailTheme = new StoryDetailTheme(context, designObject.getJSONObject("storydetail"));

        } catch (Exception e) {
            storyDetailTheme = null;
        }

        // The null check must come first, because the call to isShouldShowLogin would fail on a
        // null config. This block has no try, so an exception from SsoLogin escapes the
        // constructor.
        if (AppConfiguration.getInstance(context).getPremiumFeaturesConfig() != null && AppConfiguration.getInstance(context).getPremiumFeaturesConfig().isShouldShowLogin()) {
            // optJSONObject yields null when "login" is absent, and SsoLogin then receives null.
            ssoLogin = new SsoLogin(designObject.optJSONObject("login"));
        }

        try {
            // When "resources" is absent, the chained optJSONObject call on null throws, and the
            // catch leaves the font config null.
            otherFontConfig = new FontConfig(context, designObject.optJSONObject("resources").optJSONObject("fonts"));
        } catch (Exception e) {
            otherFontConfig = null;
        }

        try {
            // AppUpgradeConfig receives null when "appupgrade" is absent, instead of this block
            // throwing.
            appUpgradeConfig = new AppUpgradeConfig(context, designObject.optJSONObject("appupgrade"));
        } catch (Exception e) {
            appUpgradeConfig = null;
        }

    }

    public MultipleHomeCategoryConfig getMultipleHomeCategoryConfig() {
        return multipleHomeCategoryConfig;
    }

    /**
     * Lets callers replace the parsed home category config after construction.
     */
    public void setMultipleHomeCategoryConfig(MultipleHomeCategoryConfig multipleHomeCategoryConfig) {
        this.multipleHomeCategoryConfig = multipleHomeCategoryConfig;
    }

    public NewsForMeConfig getNewsForMeConfig() {
        return newsForMeConfig;
    }

    public SsoLogin getSsoLogin() {
        return ssoLogin;
    }
}
