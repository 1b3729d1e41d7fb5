/*
 * Reads the "settings" object of the designs JSON into platform-wide values: analytics keys,
 * feature flags, live TV and ad options, and nested configs built from sub-objects. Most string
 * keys are read with getString inside a try, so a missing key falls back to a fixed default, while
 * 0/1 flags use optInt with a default. The features, twin app, breaking news, tour and comscore
 * configs stay null when their block is missing. The constructor also has a side effect: it
 * compares cache_version_timestamp with the value saved in preferences, clears the ApiClient cache
 * when they differ and saves the new value.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import app.logging.Logger;
import app.net.ApiClient;

import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformConfig {

    public String newRelickey ;
    public String analyticsId ;
    public String appVersionFromConfig;
    public String RWAnalyticsId ;
    public String flurryKey;
    private final boolean isShouldNotPinned;
    public AppAdsConfig appAdsConfig;

    public ComscoreConfig comscoreConfig;
    public FeaturesConfig featuresConfig;
    public TwinAppConfig twinAppConfig;
    public String prefixStringToRemove;
    public String sufixStringToRemove;
    public boolean snackBarViewerEnabled;
    public boolean enableWebpPNG;

    public boolean enableWebpJPG;
    public boolean isBarcOpt = false;

    public String objectCategory;
    private final boolean shouldCheckErrorInLiveTV;
    private final String whiteLabelKeyForShelf;
    private final String digicaseRenewText;
    private final String digicaseProductIdPrefix;




    public BreakingNewsConfig breakingNewsConfig;

    private int epaperInterstitialIntervalInSeconds;

    private final String liveTvApi;
    private final boolean isLiveTvFromApi;
    private  String youtubeKey;
    public String trendingCategoryId;

    private final boolean shouldEnableClipInViewer;
    private boolean shouldLoadRemoteConfig;
    private String googlePlaceApiKey;

    private final String googleClientId;
    public boolean disableCardShare;
    private boolean shouldSubscribeTitle;
    public String castRecieverAppId;

    public boolean isOnTab;
    public String onTabType;

    public TourConfig tourConfig;

    public boolean isHdEpaper = false;

    public String defaultPlayer = "";


    public String parseAppId;

    public String parseClientkey;
    public String notificationVendor;

    public boolean sendTagsEvents = false;




    public PlatformConfig(Context context, JSONObject designsJson) {
        // optJSONObject returns null when "settings" is absent. The try blocks below catch the
        // resulting exception, but the bare optInt and optString reads further down dereference
        // settings directly, so a designs JSON without "settings" makes this constructor throw.
        JSONObject settings = designsJson.optJSONObject("settings");

        try {
            // getString throws when the key is missing, and the catch covers that case as well as
            // a null settings, giving "".
            newRelickey = settings.getString("nr_k");
        }catch (Exception e){
            newRelickey = "";
        }

        try {
            analyticsId = settings.getString("ga");
        }catch (Exception e){
            analyticsId = "";
        }
        try {
            trendingCategoryId = settings.getString("trending_category");
        }catch (Exception e){
            trendingCategoryId = "";
        }

        try {
            // When app_version is missing, the value comes from Helper.getAppVersion; it stays
            // "1.0" only if that returns null.
            appVersionFromConfig = settings.getString("app_version");
        }catch (Exception e){
            appVersionFromConfig = "1.0";
            String apiVersion = Helper.getAppVersion(context);
            if(apiVersion != null) appVersionFromConfig = apiVersion;
        }
        try {
            RWAnalyticsId = settings.getString("rwanalyticsid");
        }catch (Exception e){
            RWAnalyticsId = "";
        }

        try {
            flurryKey = settings.getString("flurry_key");
        }catch (Exception e){
            flurryKey = "YOUR_FLURRY_KEY";
        }

        // Flag keys are 0/1 integers: optInt with default 0 makes the flag false unless the key is
        // present and equals 1.
        isShouldNotPinned = settings.optInt("is_should_not_pinned",0) ==1;

        setShouldLoadRemoteConfig(settings.optInt("should_load_remote_config",0) == 1);


        try{
            // optJSONObject may hand AppAdsConfig a null. If construction throws, it is retried
            // with null so appAdsConfig is still set, unless that second construction also throws.
            setAppAdsConfig(new AppAdsConfig(settings.optJSONObject("ads")));

        }catch (Exception e){
            e.printStackTrace();
            setAppAdsConfig(new AppAdsConfig( null));
        }

        try {
            // Only JSONException is caught here, so a missing "comscore" leaves comscoreConfig
            // null, while any other exception from ComscoreConfig leaves this constructor.
            comscoreConfig = new ComscoreConfig(context,settings.getJSONObject("comscore"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            featuresConfig = new FeaturesConfig(context,settings.getJSONObject("cms_features"));
        } catch (Exception e) {
            featuresConfig = null;
        }
        try {
            // TwinAppConfig also receives the whole designs JSON, not only the isTwinApp block;
            // any failure sets it to null.
            twinAppConfig = new TwinAppConfig(context,settings.getJSONObject("isTwinApp"),designsJson);
        } catch (Exception e) {
            twinAppConfig = null;
        }


        try {
            breakingNewsConfig = new BreakingNewsConfig(context,settings.getJSONObject("pin"));

        } catch (Exception e) {
            breakingNewsConfig = null;
        }
        try {
            prefixStringToRemove = settings.getString("prefix");
        } catch (Exception e) {
            prefixStringToRemove = "";
        }
        try {
            sufixStringToRemove = settings.getString("suffix");
        } catch (Exception e) {
            sufixStringToRemove = "";
        }


        try {
            // getBoolean throws when the key is missing or is neither a boolean nor a
            // "true"/"false" string, so these three flags fall back to false.
            snackBarViewerEnabled = settings.getBoolean("e_snack");
        } catch (Exception e) {
            snackBarViewerEnabled = false;
        }
        try {
            enableWebpPNG = settings.getBoolean("e_png");
        } catch (Exception e) {
            enableWebpPNG = false;
        }
        try {
            enableWebpJPG = settings.getBoolean("e_jpg");
        } catch (Exception e) {
            enableWebpJPG = false;
        }

        try {
            isBarcOpt = settings.optInt("is_barc_opt",0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to "lite" when category_obj is absent.
        objectCategory = settings.optString("category_obj","lite");
        // Unlike most flags here, is_check_error_in_live_tv and enable_clip default to 1, so they
        // are on unless set to something else.
        shouldCheckErrorInLiveTV = settings.optInt("is_check_error_in_live_tv",1)==1;
        whiteLabelKeyForShelf = settings.optString("wl_key","");
        digicaseRenewText = settings.optString("digicase_renew_text","");
        digicaseProductIdPrefix = settings.optString("digicase_product_prefix","");

        sendTagsEvents = settings.optInt("ste", 0) == 1;

        isLiveTvFromApi = settings.optInt("is_live_tv_from_api",0) == 1;
        liveTvApi = com.ralvotor.whitelabel.publisher.PublisherHost.of(settings.optString("live_tv_api",""));
        shouldEnableClipInViewer = settings.optInt("enable_clip",1) == 1;
        shouldSubscribeTitle = settings.optInt("sub_on_read",0) == 1;
        googlePlaceApiKey = settings.optString("gp_key","");
        googleClientId = settings.optString("g_client","");
        // Read as a JSON boolean, not as a 0/1 integer like the neighbouring flags.
        disableCardShare = settings.optBoolean("disableCardShare",false);
        try {
            castRecieverAppId = settings.getString("smrid");
        } catch (Exception e) {
            castRecieverAppId = "";
            e.printStackTrace();
        }
       try {
           // If "ontab" is absent, onTabObject is null and its optString call throws; the catch
           // then leaves onTabType null.
           JSONObject onTabObject = settings.optJSONObject("ontab");
            isOnTab =  Helper.optBooleanOne(onTabObject,"s");
            onTabType = onTabObject.optString("type");
        } catch (Exception e) {
           e.printStackTrace();
        }

        try {
            isHdEpaper =  Helper.optBooleanOne(settings,"isHdEpaper");

        } catch (Exception e) {
            isHdEpaper = false;
        }
        try {
            tourConfig = new TourConfig(context,settings.getJSONObject("tour_feature"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            defaultPlayer = settings.optString("default_player");
        } catch (Exception e) {
            e.printStackTrace();
            defaultPlayer = "";
        }
        // optString gives "" for a missing key, so a config without a timestamp triggers no
        // comparison and no save.
        String newCacheVersionTimestamp = settings.optString("cache_version_timestamp");
        String lastSavedCacheVersion = Helper.getPrefString(context, ApiClient.class.getName(), "cacheVersionTimestampLastSaved");
        // Both values go through Long.parseLong with no catch, so a non-numeric timestamp throws
        // out of the constructor. Example: saved "1200" and new "1500" give a difference of 300,
        // so the cache is cleared and "1500" is saved; with no saved value the cache is kept but
        // "1500" is still saved.
        if (Helper.isNonEmpty(newCacheVersionTimestamp)) {
            //a new cache timestamp was found in this config compare it's value with the last one
            if (Helper.isNonEmpty(lastSavedCacheVersion)) {
                //if a saved timestamp for cache version exists
                long dif = Math.abs(Long.parseLong(newCacheVersionTimestamp) - Long.parseLong(lastSavedCacheVersion));
                // The absolute difference is above zero whenever the values differ, so a new
                // timestamp lower than the saved one also clears the cache.
                if (dif > 0) {
                    //the timestamps are different, clean up the previous cache
                    ApiClient.getInstance(context).clearAllCache();
                    Logger.debug("CACHE", "CACHE_CLEANED");
                }
            }
            //save the cache version timestamp for future
            Helper.putStringPref(context, ApiClient.class.getName(), "cacheVersionTimestampLastSaved", newCacheVersionTimestamp);
        }

        // "" when u_tube_key is absent.
        setYoutubeKey(settings.optString("u_tube_key"));


        }

    public AppAdsConfig getAppAdsConfig() {
        return appAdsConfig;
    }

    public String getDigicaseProductIdPrefix() {
        return digicaseProductIdPrefix;
    }

    public String getDigicaseRenewText() {
        return digicaseRenewText;
    }

    public int getEpaperInterstitialIntervalInSeconds() {
        return epaperInterstitialIntervalInSeconds;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public String getGooglePlaceApiKey() {
        return googlePlaceApiKey;
    }

    public String getLiveTvApi() {
        return liveTvApi;
    }

    public String getTrendingCategoryId() {
        return trendingCategoryId;
    }

    public String getWhiteLabelKeyForShelf() {
        return whiteLabelKeyForShelf;
    }

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public boolean isLiveTvFromApi() {
        return isLiveTvFromApi;
    }

    public boolean isShouldCheckErrorInLiveTV() {
        return shouldCheckErrorInLiveTV;
    }

    public boolean isShouldEnableClipInViewer() {
        return shouldEnableClipInViewer;
    }

    public boolean isShouldLoadRemoteConfig() {
        return shouldLoadRemoteConfig;
    }

    public boolean isShouldNotPinned() {
        return isShouldNotPinned;
    }

    public boolean shouldSubscribeTitle() {
        return shouldSubscribeTitle;
    }

    public void setAppAdsConfig(AppAdsConfig appAdsConfig) {
        this.appAdsConfig = appAdsConfig;
    }



    public void setGooglePlaceApiKey(String googlePlaceApiKey) {
        this.googlePlaceApiKey = googlePlaceApiKey;
    }

    public void setShouldLoadRemoteConfig(boolean shouldLoadRemoteConfig) {
        this.shouldLoadRemoteConfig = shouldLoadRemoteConfig;
    }

    public void setTrendingCategoryId(String trendingCategoryId) {
        this.trendingCategoryId = trendingCategoryId;
    }

    public void setYoutubeKey(String youtubeKey) {
        this.youtubeKey = youtubeKey;
    }
}
