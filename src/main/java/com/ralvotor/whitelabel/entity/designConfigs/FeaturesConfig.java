/*
 * Turns one JSON object of feature settings into boolean flags and nested config objects, all
 * filled in by the constructor and then read through fields and getters. Most sections sit in
 * their own try/catch, so a failing section falls back to false or null and the rest still parse.
 * A null JSON object skips all parsing, so every field keeps its declared initializer or Java
 * default. After parsing, the app's package name can override two flags. Because these overrides
 * run after the JSON values are read, the forced value wins.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppSubscriptionConfig;
import com.ralvotor.whitelabel.entity.CustomTitles;
import com.ralvotor.whitelabel.entity.Localization;
import com.ralvotor.whitelabel.entity.LocalizationConfig;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.entity.ReportSpamConfig;
import com.ralvotor.whitelabel.entity.WebEngageConf;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * Holds the parsed feature flags; nothing is parsed again after construction, though a few setters
 * let callers change values later.
 */
public class FeaturesConfig {
    private SusbUnsubCategoryNotificationConfig susbUnsubCategoryNotificationConfig;
    private GoodNewsConfig goodNewsConfig;
    private boolean isDarkThemeEnable;
    private PaymentOptions paymentOptions;
    private AnnouncementBanner announcementBanner;
    private CustomTitles customTitles;
    /**
     * settingsIconFromRes is written through its setter in the constructor; isNewsSource has no
     * guard and is false unless the key is exactly 1.
     */
    private boolean settingsIconFromRes, isNewsSource;
    private DynamicLinkingConfig dynamicLinkingConfig;
    public FabricationConfig fabricationConfig;
    public  boolean isSearchEnabled = false;
    private boolean isCarouselCardsInSearchScreen;
    public  boolean isAuthorsEnabled = false;
    public  boolean isRecentStoriesEnabled = false;
    /**
     * Starts as true and stays true when the JSON is null or its parse fails, but one package-name
     * check later in the constructor forces it to false.
     */
    public boolean RWBrandingEnabled = true;
    public boolean isReadStoryFeatureEnabled = false;
    public boolean isBreakingNewsEnabled = false;
    public boolean hideStoryTitleFromShareText = false;
    public boolean isVoiceSearch = false,isMultiGallery = false,isPinPost = false,isChromeCast = false;
    public boolean isCustomSharedEnabled = false;
    public LocalizationConfig notificationHub;
    public boolean isGroupNotificationEnabled;
    public boolean isImageNotificationEnabled;
    public boolean isHoroscopeEnabled;
    public LocalizationConfig horoscope;
    public LocalizationConfig weatherConfig;
    public boolean isForceAppUpdate;
    private SodyoConfig sodyoConfig;
    private EvvolinConfig evvolinConfig;
    public boolean isContextMenu;
    public boolean isNativeShare;
    public UserLoginConfig userLoginConfig;
    public TtsConfig ttsConfig;
    public PopularNewsConfig popularNewsConfig;
    public AutoNotificationConfig autoNotificationConfig;
    public PollsConfig pollsConfig;
    public PersonalisationConfig personalisationConfig;
    private ReportSpamConfig reportSpamConfig;
    public CommentConfig commentConfig;
    public TaboolaConfig taboolaConfig;
    public Localization localization;
    public MultipleSitesConfig multipleSitesConfig;
    public WebEngageConf webEngageConf;
    public FeedbackConfig feedbackConfig;
    public ReadAfterLoginConfig readAfterLoginConfig;
    public UserRatingConfig userRatingConfig;
    public AppSubscriptionConfig appSubscriptionConfig;
    // Configurable Features :
    public  boolean isWidgetEnabled = false;
    /**
     * Set only when the "widget" object has both "s" and "categoryId"; otherwise it stays null.
     */
    public  String widgetCategoryId;

    public boolean isDarkThemeEnable() {
        return isDarkThemeEnable;
    }

    public void setDarkThemeEnable(boolean darkThemeEnable) {
        isDarkThemeEnable = darkThemeEnable;
    }

    public boolean isCarouselCardsInSearchScreen() {
        return isCarouselCardsInSearchScreen;
    }
    public FabricationConfig getFabricationConfig(){
        return fabricationConfig;
    }
    public DynamicLinkingConfig getDynamicLinkingConfig() {
        return dynamicLinkingConfig;
    }


    /**
     * The context is used here only for its package name; jsonObject may be null, in which case no
     * field is touched.
     */
    public FeaturesConfig(Context context, JSONObject jsonObject) {

        if (jsonObject != null) {
            // optInt gives 0 for a missing or non-numeric key, so only a value of exactly 1 turns
            // the flag on.
            setSettingsIconFromRes(jsonObject.optInt("is_settings_icon_from_res")==1);

            JSONObject jsonObjectSearch = jsonObject.optJSONObject("search");
            // If "search" is absent, both search flags keep their false defaults.
            if(jsonObjectSearch != null) {
                isSearchEnabled = (jsonObjectSearch.optInt("s") == 1);
                isCarouselCardsInSearchScreen = (jsonObjectSearch.optInt("is_carousel_card") == 1);
            }

            try {
                // On any exception the flag drops back to false; the same pattern repeats for the
                // boolean keys below.
                isAuthorsEnabled = Helper.optBooleanOne(jsonObject,"author_listing");
            }catch (Exception e){
                isAuthorsEnabled = false;
            }

            try{
                // optJSONObject passes null to the sub-config when the key is missing; only an
                // exception leaves this field null.
                announcementBanner = new AnnouncementBanner(jsonObject.optJSONObject("announcement"));
            } catch (Exception e){
                announcementBanner = null;
            }

            try{
                paymentOptions = new PaymentOptions(jsonObject.optJSONObject("payment_options"));
            } catch (Exception e){
                paymentOptions = null;
            }

            try{
                isBreakingNewsEnabled = Helper.optBooleanOne(jsonObject,"breaking_news");
            } catch (Exception e){
                isBreakingNewsEnabled = false;
            }

            isNewsSource = (jsonObject.optInt("is_news_source")==1);

            try{
                isReadStoryFeatureEnabled = Helper.optBooleanOne(jsonObject,"is_read");
            } catch (Exception e){
                isReadStoryFeatureEnabled = false;
            }
            
            try{
                isVoiceSearch = Helper.optBooleanOne(jsonObject,"voice_search");
            } catch (Exception e){
                isVoiceSearch = false;
            }
            
            try{
                isMultiGallery = Helper.optBooleanOne(jsonObject,"multi_gallery");
            } catch (Exception e){
                isMultiGallery = false;
            }

            try {
                isPinPost = Helper.optBooleanOne(jsonObject,"pin_post_ui");

            }catch (Exception e){
                isPinPost = false;
            }
            try {
                isChromeCast = Helper.optBooleanOne(jsonObject,"isChromecast");
            }catch (Exception e){
                isChromeCast = false;
            }

            try{
                isRecentStoriesEnabled = Helper.optBooleanOne(jsonObject,"recently_read");
            } catch (Exception e){
                isRecentStoriesEnabled = false;
            }

            try{
                // notificationHub, horoscope and weatherConfig share the LocalizationConfig type
                // but read different keys.
                notificationHub = new LocalizationConfig(jsonObject.optJSONObject("noti_hub"));
            } catch (Exception e){
                notificationHub = null;
            }


            try{
                isGroupNotificationEnabled = Helper.optBooleanOne(jsonObject,"group_noti");
            } catch (Exception e){
                isGroupNotificationEnabled = false;
            }


            try {
             isImageNotificationEnabled = Helper.optBooleanOne(jsonObject,"image_noti");
            }catch (Exception e){
                isImageNotificationEnabled = false;
            }

            try{
                horoscope = new LocalizationConfig(jsonObject.optJSONObject("horoscope"));
            } catch (Exception e){
                horoscope = null;
            }

            try{
                isForceAppUpdate = Helper.optBooleanOne(jsonObject,"force_update");
            } catch (Exception e){
                isForceAppUpdate = false;
            }

            try{
                // Unlike most sections, this uses getJSONObject, which throws when "comments" is
                // missing or not an object, so commentConfig stays null in that case; the
                // "taboola" section below works the same way.
                commentConfig = new CommentConfig(jsonObject.getJSONObject("comments"));
            } catch(Exception e){
                // default
            }
            try {
                multipleSitesConfig = new MultipleSitesConfig(jsonObject.optJSONObject("multiplesites"));
            }catch (Exception e){
                // default
            }

            try{
              taboolaConfig = new TaboolaConfig(jsonObject.getJSONObject("taboola"));
            } catch(Exception e){
                // default
            }

            try{
                weatherConfig = new LocalizationConfig(jsonObject.optJSONObject("weather"));
            } catch (Exception e){
                weatherConfig = null;
            }

            try{
                dynamicLinkingConfig = new DynamicLinkingConfig(jsonObject.optJSONObject("d_linking"));
            } catch (Exception e){
                dynamicLinkingConfig = null;
            }

            try {
                // Both "s" and "categoryId" are required. For example, with {"s":1} and no
                // "categoryId", the flag is set first, then getString throws, and the catch puts
                // the flag back to false.
                isWidgetEnabled = Helper.optBooleanOne(jsonObject.getJSONObject("widget"),"s");
                widgetCategoryId = jsonObject.getJSONObject("widget").getString("categoryId");
            } catch (Exception e) {
               isWidgetEnabled = false;
            }

            // Package names are compared case-insensitively; for one package, story titles are
            // always hidden from share text.
            if (context.getPackageName().equalsIgnoreCase("com.deepika.news")){
                hideStoryTitleFromShareText = true;
            }


            try {
                // A parse failure restores the true default rather than false.
                RWBrandingEnabled = Helper.optBooleanOne(jsonObject,"rw_enabled");
            } catch (Exception e) {
                // default
                RWBrandingEnabled = true;
            }

            // These two constructors are not wrapped in a try, so any exception they raise escapes
            // the FeaturesConfig constructor.
            evvolinConfig = new EvvolinConfig(jsonObject.optJSONObject("evvolin"));


            sodyoConfig = new SodyoConfig(jsonObject.optJSONObject("sodyo"));


            // This runs after the "rw_enabled" parse, so for this package the branding flag ends
            // false whatever the JSON says.
            if(context.getPackageName().equalsIgnoreCase("com.thestatesman.news")){
                RWBrandingEnabled = false;
            }

            try {
                // This key is read as a JSON boolean, not as 1/0 like the neighbouring flags; it
                // is false when missing.
                isContextMenu = jsonObject.optBoolean("is_context_menu");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Here the value is an integer again: 1 enables native share, and anything else
                // disables it.
                isNativeShare = jsonObject.optInt("is_native_share")==1;
            } catch (Exception e){
                isNativeShare = false;
            }

            try {
                // Empty catches here leave the config null when its constructor throws.
                userLoginConfig = new UserLoginConfig(jsonObject.optJSONObject("userlogin"));
            }catch (Exception e){}

            try {
                ttsConfig = new TtsConfig(jsonObject.optJSONObject("tts"));
            }catch (Exception e){}

            try {
                popularNewsConfig = new PopularNewsConfig(jsonObject.optJSONObject("pnews"));
            }catch (Exception e){}

            try {
                autoNotificationConfig = new AutoNotificationConfig(jsonObject.optJSONObject("auto_notification"));
            }catch (Exception e){}

            try {
                pollsConfig = new PollsConfig(jsonObject.optJSONObject("poll"));
            }catch (Exception e){}
            try {
            personalisationConfig = new PersonalisationConfig(jsonObject.optJSONObject("personalisation"));

            }catch (Exception e){}

            try {
                goodNewsConfig = new GoodNewsConfig(jsonObject.optJSONObject("good_news"));
            }catch (Exception e){}

            // Not guarded, unlike the sections around it; an exception here also leaves the
            // constructor.
            fabricationConfig = new FabricationConfig(jsonObject.optJSONObject("fabricate"));
            try{
            userRatingConfig = new UserRatingConfig(jsonObject.optJSONObject("user_rating"));
           } catch (Exception ex){
                userRatingConfig = null;
            }

            try{
            susbUnsubCategoryNotificationConfig = new SusbUnsubCategoryNotificationConfig(jsonObject.optJSONObject("sub_un_category"));
            } catch (Exception ex){
                susbUnsubCategoryNotificationConfig = null;
            }

            try {
                feedbackConfig = new FeedbackConfig(jsonObject.optJSONObject("feedback"));
            } catch (Exception e) {
                e.printStackTrace();
                feedbackConfig = null;
            }
            try {
                localization = new Localization(jsonObject.optJSONObject("localization"));
            } catch (Exception e) {
                e.printStackTrace();
                localization = null;
            }
            try {
                readAfterLoginConfig = new ReadAfterLoginConfig(jsonObject.optJSONObject("read_beh_login"));
            } catch (Exception e) {
                e.printStackTrace();
                readAfterLoginConfig = null;
            }
            // The spam, dark-theme, engagement, subscription and custom-title sections have no
            // try/catch, so a failure in any of them aborts construction.
            setReportSpamConfig(new ReportSpamConfig(jsonObject.optJSONObject("is_report_spam")));

            // An explicit default of 0 means a missing key gives a light theme.
            int isDarkThemeEnb = jsonObject.optInt("isDarkThemeEnable", 0);
            setDarkThemeEnable(isDarkThemeEnb == 1);

            webEngageConf = new WebEngageConf(jsonObject.optJSONObject("web_engage"));

            appSubscriptionConfig = new AppSubscriptionConfig(jsonObject.optJSONObject("subs"));

            setCustomTitles(new CustomTitles(jsonObject.optJSONObject("custom_titles")));
        }


    }

    public SusbUnsubCategoryNotificationConfig getSusbUnsubCategoryNotificationConfig() {
        return susbUnsubCategoryNotificationConfig;
    }

    public PaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    public AnnouncementBanner getAnnouncementBanner() {
        return announcementBanner;
    }

    public boolean isNewsSource() {
        return isNewsSource;
    }

    public boolean isSettingsIconFromRes() {
        return settingsIconFromRes;
    }

    public void setSettingsIconFromRes(boolean settingsIconFromRes) {
        this.settingsIconFromRes = settingsIconFromRes;
    }

    public EvvolinConfig getEvvolinConfig() {
        return evvolinConfig;
    }

    public GoodNewsConfig getGoodNewsConfig() {
        return goodNewsConfig;
    }

    public SodyoConfig getSodyoConfig() { return sodyoConfig; }

    public ReportSpamConfig getReportSpamConfig() {
        return reportSpamConfig;
    }

    public void setReportSpamConfig(ReportSpamConfig reportSpamConfig) {
        this.reportSpamConfig = reportSpamConfig;
    }

    public CustomTitles getCustomTitles() {
        return customTitles;
    }

    public void setCustomTitles(CustomTitles customTitles) {
        this.customTitles = customTitles;
    }
}
