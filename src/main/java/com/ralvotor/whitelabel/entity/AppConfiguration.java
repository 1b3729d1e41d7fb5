/*
 * Holds the app-wide configuration as a single shared instance. getInstance(Context) creates it
 * and replays the JSON cached in shared preferences. refreshConfig fetches fresh JSON, replays it
 * through setAppConfigurationData, which fills the instance fields and reassigns several static
 * API hosts, and then caches it. After a successful refresh, fontWork syncs the downloadable font
 * files, and on first launch the tour images may be prefetched into the memory cache. Call
 * getInstance(Context) before the no-argument getInstance, the static font helpers or
 * isPushNotificationEnabled, since they all read the shared instance.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.Logger;
import app.net.ByteArrayRequest;
import app.net.ApiClient;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.Textviews.FontManager;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.MemoryCache;
import com.ralvotor.whitelabel.publisher.PublisherHost;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class AppConfiguration {


    /**
     * Keeps one font file in step with its configured URL, using the last URL remembered in
     * preferences under the file name. If the URL is non-empty and differs from the stored one,
     * the old file is deleted, the new URL is stored and a download is queued. For example, stored
     * "a.ttf" and configured "b.ttf" deletes the file, saves "b.ttf" and downloads it, while a
     * matching URL does nothing. Because the URL is saved before the download finishes, a later
     * call with the same URL does not download again even if the file is absent.
     */
    private static void checkFontExistOrNot(String ttfUrl, String filename) {
        String url = Helper.getPrefString(sharedAppConfiguration.context, AppConfiguration.class.getName(), filename);
        File fileName = new File(Helper.getFontsDirectory(sharedAppConfiguration.context), filename);
        if (ttfUrl != null && !TextUtils.isEmpty(ttfUrl)) {
            if (!url.equals(ttfUrl)) {
                if (fileName.exists()) {
                    fileName.delete();
                }
                try {
                    Helper.putStringPref(sharedAppConfiguration.context, AppConfiguration.class.getName(), filename, ttfUrl);
                    downloadTtfWork(ttfUrl, filename);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // A null or empty URL means the font is no longer configured, so any previously downloaded
        // file is removed and the default font is used.
        if (ttfUrl == null || TextUtils.isEmpty(ttfUrl)) {
            if (fileName.exists()) {
                fileName.delete();
            }
        }
    }

    /**
     * Holds the most recently built font request; each call to downloadTtfWork replaces it.
     */
    private static ByteArrayRequest requestInputStreamVolley;

    /**
     * Issues a GET for the font bytes and, on success, writes them to a file named filename in the
     * fonts directory. Error responses are ignored, so a failed download leaves no file behind.
     */
    private static void downloadTtfWork(String URL, final String filename) {
        try {
            requestInputStreamVolley = new ByteArrayRequest(Request.Method.GET, URL, new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    Helper.saveBytesToFile(response, filename, Helper.getFontsDirectory(sharedAppConfiguration.context));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, null);
            // Each download builds its own Volley request queue with an HurlStack rather than
            // sharing one queue.
            Volley.newRequestQueue(sharedAppConfiguration.context, new HurlStack()).add(requestInputStreamVolley);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ensures the fonts directory exists and then syncs the five font files against the current
     * design. Each URL is read in its own try, so a missing design or font config leaves that URL
     * as "" and checkFontExistOrNot deletes the matching file. For example, a null design gives
     * five empty URLs and removes all five font files.
     */
    public static void fontWork() {
        File dirf = new File(Helper.getFontsDirectory(sharedAppConfiguration.context));

        if (!dirf.exists()) {
            dirf.mkdirs();
        }
        String tittlettf_url = "";
        String byLinetttf_url = "";
        String menuttf_url = "";
        String datettf_url = "";
        String descttf_url = "";
        try {
            tittlettf_url = getInstance().design.otherFontConfig.tittleFontSrc;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            byLinetttf_url = getInstance().design.otherFontConfig.byLineFontSrc;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menuttf_url = getInstance().design.otherFontConfig.menuFontSrc;
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            datettf_url = getInstance().design.otherFontConfig.dateFontSrc;
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            descttf_url = getInstance().design.otherFontConfig.descriptionFontSrc;
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Runs after all five URLs are read, so a failure reading one font URL does not stop the
        // others from being checked.
        checkFontExistOrNot(tittlettf_url, NameConstant.tittleFontFileName);
        checkFontExistOrNot(byLinetttf_url, NameConstant.byLineFontFileName);
        checkFontExistOrNot(menuttf_url, NameConstant.menuFontFileName);
        checkFontExistOrNot(datettf_url, NameConstant.dateFontFileName);
        checkFontExistOrNot(descttf_url, NameConstant.descFontFileName);
    }


    /**
     * Callback for refreshConfig; its argument is the server's "status" flag, or false on a
     * network error or parse failure.
     */
    public interface RefreshConfigResponse {
        public void onRefreshConfig(boolean isSuccess);
    }


    /**
     * Fetches configuration JSON from the URL built by Helper.buildConfigUrl. When "status" is
     * true, it parses "data" into the singleton, caches it under AppConfig/AppConfigData for the
     * next getInstance(Context), syncs fonts, and may prefetch tour images. The cached config is
     * replaced only on a true status, so a failed refresh keeps the previous settings.
     */
    public void refreshConfig(final RefreshConfigResponse refreshConfigResponse) {

        String configurationURL = Helper.buildConfigUrl(this.context);
        ApiClient.getInstance(context).getJson(configurationURL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Guards against a second callback: if onRefreshConfig itself throws, the catch
                // below sees answered as true and does not call it again.
                boolean answered = false;
                try {
                    boolean status = response.getBoolean("status");

                    if (status) {
                        // Clears FontManager.instance before the new configuration and fonts are
                        // applied.
                        FontManager.instance=null;
                        JSONObject data = response.getJSONObject("data");
                        // Parsing must come before fontWork and the tour check, because both read
                        // design and platFormConfig from the singleton that this call fills.
                        setAppConfigurationData(data.toString());
                        Helper.putStringPref(context, "AppConfig", "AppConfigData", data.toString());

                        AppConfiguration.fontWork();
                        TourConfig tourConfig = null;
                        try {
                            tourConfig = AppConfiguration.getInstance().platFormConfig.tourConfig;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Tour images are prefetched only while the intro preference
                        // first_time_brief is still true (it defaults to true), and only when a
                        // tour config exists and its status is enabled.
                        if (Helper.getPrefBoolean(context, IntroActivity.class.getName(), "first_time_brief", true) && tourConfig != null && tourConfig.isStatus())
                            AppConfiguration.getInstance().downloadTourImages();
                    }

                    // Read whether or not status is true. errorMessage and errorCode are
                    // overwritten only when an "error" object is present; otherwise they keep
                    // values from an earlier response.
                    JSONObject errorData = response.optJSONObject("error");
                    if (errorData != null) {
                        try {
                            errorMessage = errorData.optString("message");
                            errorCode = errorData.optInt("code");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    answered = true;
                    refreshConfigResponse.onRefreshConfig(status);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing "status" key or any failure before the callback still reports
                    // false to the caller.
                    if (!answered) refreshConfigResponse.onRefreshConfig(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure reports false and leaves the cached and in-memory
                // configuration unchanged.
                refreshConfigResponse.onRefreshConfig(false);
            }
        }, false, true);

    }

    /**
     * For each tour image URL, Glide loads a bitmap and stores it in MemoryCache under a key made
     * from the index and, when set, the websiteKey. For example, index 2 with websiteKey "abc"
     * gives "2 tour abc", and with no key it gives "2 tour". A null tour config or URL list is
     * caught by the outer try, so nothing is loaded.
     */
    public void downloadTourImages() {
        try {
            ArrayList<String> urls = AppConfiguration.getInstance().platFormConfig.tourConfig.getImageUrls();
            for (int i = 0; i < urls.size(); i++) {
                // Declared final because the anonymous Glide target captures it for both logging
                // and the cache put.
                final String cacheKey;
                if (TextUtils.isEmpty(AppConfiguration.this.websiteKey))
                    cacheKey = i + " tour";
                else
                    cacheKey = i + " tour " + AppConfiguration.this.websiteKey;

                RequestBuilder<Bitmap> bitmapTypeRequest= Glide.with(context).asBitmap();
                bitmapTypeRequest.load(urls.get(i));
                bitmapTypeRequest.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed load is only logged; no cache entry is created for that index.
                        Logger.error("Cache","error in cache "+cacheKey);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        MemoryCache.getInstance().getCache(). put(cacheKey, resource);
                        Logger.error("Cache","saved in cache "+cacheKey);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the JSON string and writes the values onto the shared instance. Each key sits in its
     * own try, so a missing or mistyped key falls back to a default ("", 0, false or null) and
     * parsing continues. The fb_id, platform, premium and design entries instead keep their
     * previous values on failure. If the string is not valid JSON, the outer catch leaves every
     * field untouched.
     */
    public void setAppConfigurationData(String configString) {
        try {
            JSONObject jsonObject = new JSONObject(configString);

            try {
                // The app name comes from a string resource, not from the JSON.
                sharedAppConfiguration.appName = this.context.getResources().getString(com.ralvotor.whitelabel.newindianexpress.R.string.app_name);
            } catch (Exception e) {
                sharedAppConfiguration.appName = "";
            }
            try {
                sharedAppConfiguration.appDescription = jsonObject.getString("app_desc");
            } catch (Exception e) {
                sharedAppConfiguration.appDescription = "";
            }
            try {
                sharedAppConfiguration.termsCondition = jsonObject.getString("terms_condition");
            } catch (Exception e) {
                sharedAppConfiguration.termsCondition = "";
            }
            try {
                sharedAppConfiguration.privacyPolicy = jsonObject.getString("privacy_policy");
            } catch (Exception e) {
                sharedAppConfiguration.privacyPolicy = "";
            }

            try {
                sharedAppConfiguration.websiteId = jsonObject.getInt("website_id");
            } catch (Exception e) {
                sharedAppConfiguration.websiteId = 0;
            }

            try {
                sharedAppConfiguration.appMetaId = jsonObject.getString("app_meta_id");
            } catch (Exception e) {
                sharedAppConfiguration.appMetaId = "";
            }

            try {
                // The store link is derived from the package name, not read from the JSON.
                sharedAppConfiguration.appUrl="https://play.google.com/store/apps/details?id=" + context.getPackageName();
            } catch (Exception e) {
                sharedAppConfiguration.appUrl = "";
            }

            try {
                // On failure facebookAppId is not reset, so an earlier value survives a config
                // that lacks fb_id.
                sharedAppConfiguration.facebookAppId = jsonObject.getString("fb_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                sharedAppConfiguration.appLogo = jsonObject.getString("launcher");
            } catch (Exception e) {
                sharedAppConfiguration.appLogo = "";
            }

            try {
                sharedAppConfiguration.feedbackEmail = jsonObject.getString("feedback_eid");
            } catch (Exception e) {
                // A fixed fallback address is used when feedback_eid is missing.
                sharedAppConfiguration.feedbackEmail = "helpdesk@newsapp.example";
            }

            try {
                sharedAppConfiguration.appWideLogo = jsonObject.getString("banner_logo");
            } catch (Exception e) {
                sharedAppConfiguration.appWideLogo = "";
            }


            try {
                // Only an integer value of 1 enables notifications; any other number, a
                // non-integer or a missing key gives false. This flag is static and shared by all
                // instances.
                notificationsEnabled = jsonObject.getInt("notf_s") == 1 ? true : false;
            } catch (Exception e) {
                notificationsEnabled = false;
            }


            try {
                // Values are mirrored into PushConfig statics so the push setup reads the same
                // configuration.
                PushConfig.gcmId = jsonObject.getString("gcm_id");
            } catch (Exception e) {
                PushConfig.gcmId = "";
            }

            try {
                // If aws_id is missing, only awsAppId is cleared; PushConfig.awsAppId keeps
                // whatever it held before. The same applies to the pool id and the two ARN fields
                // below.
                awsAppId = awsAppId = jsonObject.getString("aws_id");
                PushConfig.awsAppId = awsAppId;
            } catch (Exception e) {
                awsAppId = "";
            }

            try {
                // LiveTvConfig is built from the live_tv object; when that object is missing or
                // cannot be built, the field becomes null, so callers of getLiveTvConfig must
                // handle null.
                liveTvConfig = new LiveTvConfig(jsonObject.getJSONObject("live_tv"));
            } catch (Exception e) {
                liveTvConfig = null;
            }

            try {
                awsPoolId = awsPoolId = jsonObject.getString("aws_pool_id");
                PushConfig.identityPoolId = awsPoolId;
            } catch (Exception e) {
                awsPoolId = "";
            }

            try {
                awsAppArn = awsAppArn = jsonObject.getString("android_a_arn");
                PushConfig.awsAppArn = awsAppArn;
            } catch (Exception e) {
                awsAppArn = "";
            }

            try {
                awsAndroidArn = awsAndroidArn = jsonObject.getString("aws_android_arn");
                PushConfig.awsAndroidArn = awsAndroidArn;
            } catch (Exception e) {
                awsAndroidArn = "";
            }


            try {
                fb_page_url = jsonObject.getString("fb_page_url");
            } catch (Exception e) {
                fb_page_url = "";
            }

            try {
                twitter_url = jsonObject.getString("twitter_url");
            } catch (Exception e) {
                twitter_url = "";
            }

            try {
                website_url = jsonObject.getString("website_url");
            } catch (Exception e) {
                website_url = "";
            }

            try {
                appLocale = jsonObject.getString("locale");
            } catch (Exception e) {
                appLocale = "";
            }


            try {
                // A missing epaper object disables e-paper.
                sharedAppConfiguration.ePaperEnabled = Helper.optBooleanOne(jsonObject.getJSONObject("epaper"), "s");
            } catch (Exception e) {
                sharedAppConfiguration.ePaperEnabled = false;
            }


            try {
                // Unlike e-paper, feeds default to enabled when the feed object or its "s" is
                // missing. For example, {"feed":{"s":0}} gives false, while no "feed" key gives
                // true.
                sharedAppConfiguration.feedsEnabled = jsonObject.getJSONObject("feed").getInt("s") == 1 ? true : false;
            } catch (Exception e) {
                sharedAppConfiguration.feedsEnabled = true;
            }

            // The e-paper collection, base URL, share URL and title prefix/suffix are read only
            // when e-paper is enabled; otherwise they keep their previous values.
            if (sharedAppConfiguration.ePaperEnabled) {
                try {
                    sharedAppConfiguration.epapercollection = jsonObject.getJSONObject("epaper").getString("k");
                } catch (Exception e) {
                    sharedAppConfiguration.epapercollection = "";
                }


                try {
                    // This base may be overwritten by the feed block below, so when both features
                    // are active the feed's b_url wins.
                    FEED_API_BASE = PublisherHost.of(jsonObject.getJSONObject("epaper").getString("b_url"));
                } catch (Exception e) {
                    FEED_API_BASE = PublisherHost.of("https://default.apimobi.newsapp.example");
                }

                try {
                    EPAPER_SHARE_URL = jsonObject.getJSONObject("epaper").getString("s_b_url");
                } catch (Exception e) {
                    EPAPER_SHARE_URL = "https://www.newsapp.example/";
                }


                try {
                    sharedAppConfiguration.prefixStringToRemove = jsonObject.getString("prefixTitleToRemove");
                } catch (Exception e) {
                    sharedAppConfiguration.prefixStringToRemove = "";
                }

                try {
                    sharedAppConfiguration.sufixStringToRemove = jsonObject.getString("suffixTitleToRemove");
                } catch (Exception e) {
                    sharedAppConfiguration.sufixStringToRemove = "";
                }

            }


            // Stays 0 unless settings.isTwinApp.s is present. A missing settings object throws at
            // the next lookup, and the catch keeps it at 0.
            int isTwinRW = 0;

            try {
                JSONObject jObjSettings=jsonObject.optJSONObject("settings");
                JSONObject jObjectTwinApp=jObjSettings.optJSONObject("isTwinApp");
                if(jObjectTwinApp!=null)
                    isTwinRW =jObjectTwinApp.optInt("s");
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // PlatformConfig is built from the whole JSON; on failure the previous
                // platFormConfig is kept.
                sharedAppConfiguration.platFormConfig = new PlatformConfig(context, jsonObject);
            } catch (Exception e) {
            }

            try {
                sharedAppConfiguration.premiumFeaturesConfig = new PremiumFeaturesConfig(context, jsonObject.getJSONObject("premium"));
            } catch (Exception e) {
            }


            // The feed key and base URL are loaded when feeds are on, when the twin-app flag is 1,
            // or when premium settings require login. Premium is parsed just above, so this
            // condition sees the new premium value.
            if (sharedAppConfiguration.feedsEnabled || (isTwinRW == 1) || (premiumFeaturesConfig != null && premiumFeaturesConfig.isShouldShowLogin())) {


                try {
                    sharedAppConfiguration.websiteKey = jsonObject.getJSONObject("feed").getString("k");
                } catch (Exception e) {
                    sharedAppConfiguration.websiteKey = "";
                }


                try {
                    FEED_API_BASE = PublisherHost.of(jsonObject.getJSONObject("feed").getString("b_url"));
                } catch (Exception e) {
                    FEED_API_BASE = PublisherHost.of("https://default.apimobi.newsapp.example");
                }

            }


            try {
                // On failure the previous design is kept; fontWork and other readers depend on
                // this field.
                sharedAppConfiguration.design = new Design(context, jsonObject.getJSONObject("design"));
            } catch (Exception e) {
            }


            try {
                // Takes the text after the last dot of the package name and drops its final
                // character, so "a.b.cdef" gives "cde" and CACHE_DIR_PATH becomes "/cde/".
                FB_DIR = context.getPackageName().substring(context.getPackageName().lastIndexOf(".") + 1, context.getPackageName().length() - 1);
            } catch (Exception e) {
                FB_DIR = "";
            }
            try {
                CACHE_DIR_PATH = "/" + FB_DIR + "/";
            } catch (Exception e) {
                CACHE_DIR_PATH = "";
            }

            // isTestApplication is true only for the test package id compared here and is reset to
            // false for any other package.
            if (context.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.test"))
                isTestApplication = true;
            else
                isTestApplication = false;


            // Only this one package id turns removeRepeatFromHome off; nothing here sets it back,
            // so other packages keep its default of true.
            if (context.getPackageName().equalsIgnoreCase("com.newsworldindia.android")) removeRepeatFromHome = false;

            // A value from native code selects the alternate API hosts
            if (Helper.stringFromJNI("newie").equalsIgnoreCase("1384365360")) {
                API_BASE_STAGING = PublisherHost.of("https://mcms-api.altnewsapp.example/");
                API_BASE_POSTREQ = PublisherHost.of("https://api.altnewsapp.example/");
            } else {
                API_BASE_STAGING = PublisherHost.of("https://mcms-api.newsapp.example/");
                API_BASE_POSTREQ = PublisherHost.of("https://api.newsapp.example/");
            }
            // These URLs are rebuilt after the hosts are chosen, because their static initializers
            // captured only the initial host values.
            SUBMIT_POLL_URL = API_BASE_STAGING + "v3/poll/updatepollresult/token/";
            APP_CONFIG_URL_STAGING = API_BASE_STAGING + "v3/post/getmeta/mk/";
            LAST_ACTIVE_SUBSCRIBER_API = API_BASE_POSTREQ + "v2/user/shelf/lastactivesubscription/title_id/";
            addCartUrl = API_BASE_POSTREQ + "v1/cart/additem/";


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Name of the private preferences file that holds the user's push-notification toggle.
     */
    public static final String NOTIFICATION_ENABLE_DATABASE_NAME = "notification_enable_database";

    /**
     * Returns the stored toggle, or true when the user has never changed it.
     */
    public Boolean isPushNotificationEnabled() {
        return sharedAppConfiguration.context.getSharedPreferences(AppConfiguration.NOTIFICATION_ENABLE_DATABASE_NAME, Context.MODE_PRIVATE).getBoolean(
                "IsPushNotificationEnabled", true);
    }


    public static final String APP_TYPE = "playstore";

    /**
     * Mutable and reassigned during parsing. The static constants that concatenate it capture only
     * its value at class initialization.
     */
    public static String FEED_API_BASE = PublisherHost.of("https://default.apimobi.newsapp.example/");

    /**
     * Computed once at class load, so later changes to FEED_API_BASE do not affect it.
     */
    public static final String APP_CONFIG_URL = FEED_API_BASE + "v3/post/getmeta/mk/";

    public static final CharSequence NO_NETWORK_TOAST = "Network unavailable!";


    public static final String RALVOTOR_SOURCE = "ralvotor.android";


    public static final String DB_NAME = "whitelabel_v1.db";
    public static final String DB_TABLE_LAST_READ = "last_read";
    public static final String DB_ISSUE_TABLE = "issue";
    public static final int DB_VERSION = 3;


    public static final String FLAG_URL = PublisherHost.of("https://sf.newsapp.example/read/flags/");
    public static String EPAPER_SHARE_URL = "https://www.newsapp.example/";
    public static final String RWHOST = "https://www.newsapp.example/";
    public static final String RWBASE_API_URL = "http://www.newsapp.example/";
    public static String API_BASE_STAGING = PublisherHost.of("https://mcms-api.newsapp.example/");

    /**
     * Snapshot of FEED_API_BASE taken at class initialization. Every URL built from it below stays
     * on that initial host even after setAppConfigurationData reassigns FEED_API_BASE.
     */
    public static final String BUILD_BASED_BASE_API = FEED_API_BASE;


    public static final String FULL_MATCH_DETAIL_URL = BUILD_BASED_BASE_API + "v3/cricket/getfullmatchdetails/match/";
    public static final String RECENT_MATCH_URL = BUILD_BASED_BASE_API + "v3/cricket/getrecentmatches";
    public static final String POPULAR_POST_URL = BUILD_BASED_BASE_API + "v3/post/realtimetrendingarticles/token/";
    public static final String STORY_LIST_FROM_TAGS_URL = BUILD_BASED_BASE_API + "v3/post/tagsearch/token/";
    public static final String STORY_LIST_FROM_ENTITIES_URL = BUILD_BASED_BASE_API + "v3/post/entitysearch/token/";


    public static final String NOTIFICATION_HUB_URL = BUILD_BASED_BASE_API + "v3/notification/history/mk/";
    public static final String BREAKING_NEWS_URL = BUILD_BASED_BASE_API + "v3/notification/getbreakingnews/mk/";

    public static final String SEARCH_SUGGESTION_URL = BUILD_BASED_BASE_API + "v3/post/suggestkeywords/token/";
    public static final String SEARCH_POSTS_URL = BUILD_BASED_BASE_API + "v3/post/search/token/";
    public static final String POST_BY_ID_URL = BUILD_BASED_BASE_API + "v3/post/postbyid/pid/";
    public static final String POST_BY_GU_ID_URL = BUILD_BASED_BASE_API + "v3/post/postbyid/guid/";
    public static final String CategoriesURL = "v3/post/listcategories/token/";
    public static final String POST_BY_CATEGORY = BUILD_BASED_BASE_API + "v3/post/listposts/token/";
    public static final String TRENDING_POST = BUILD_BASED_BASE_API + "v3/post/trendingposts/token/";

    public static final String ACTIVE_POLL_URL = BUILD_BASED_BASE_API + "v3/poll/listactivepolls/token/";
    public static final String POLL_RESULT_URL = BUILD_BASED_BASE_API + "v3/poll/getpollresult/token/";
    public static final String GET_POLL_DETAIL_URL = BUILD_BASED_BASE_API + "v3/poll/getpolldetail/token/";
    public static final String ALL_POLL_LIST_URL = BUILD_BASED_BASE_API + "v3/poll/listresultpolls/token/";
    public static final String ACTIVE_CATEGORY_POLL_URL = BUILD_BASED_BASE_API + "v3/poll/getpollsbycategory/token/";

    public static final String FABRICATED_API_URL = BUILD_BASED_BASE_API + "v3/fabricate/listgalleryvideos/token/";
    public static final String GOOD_NEWS_POSTS = BUILD_BASED_BASE_API + "v3/post/listposts/token/";
    public static final String ALL_ISSUE_URL = BUILD_BASED_BASE_API + "v1/content/titlevolumes/title_id/";
    public static final String SINGLE_TITLE_CLIPS_URL = BUILD_BASED_BASE_API + "v1/clip/get/title_id/";
    public static final String SAVE_TITLE_FOR_SUBSCRIBE_API = BUILD_BASED_BASE_API + "v2/whitelabel/gettopicarn/title_id/";
    public static final String AUTHOR_LIST_URL = BUILD_BASED_BASE_API + "v1/post/getauthorsbywebsite/website_key/";
    public static final String AUTHOR_POSTS_URL = BUILD_BASED_BASE_API + "v1/post/getauthorpostsbywebsite/website_key/";
    public static final String SHELF_ALL_TITLES_URL = BUILD_BASED_BASE_API + "v2/user/shelf/titles/";
    public static final String CLIP_API = BUILD_BASED_BASE_API + "v1/clip/get/";
    public static final String TITLE_DETAIL_API = BUILD_BASED_BASE_API + "v1/content/titledetail/";
    public static final String VOLUME_DETAIL_API = BUILD_BASED_BASE_API + "v1/content/volumedetail/volume_id/";
    public static final String SOURCE_API = BUILD_BASED_BASE_API + "v3/post/listsources/token/";
    public static final String BASE_API_URL_V2 = BUILD_BASED_BASE_API + "v2/";
    /**
     * Unlike the final URLs, this one is reassigned whenever the configuration is parsed, so it
     * follows the selected staging host.
     */
    public static String SUBMIT_POLL_URL = API_BASE_STAGING + "v3/poll/updatepollresult/token/";


    public static final String API_DIGICASE_NEW_POSTFIX = "v2/digicase/getrenewlist";
    public static final String LAST_ACTIVE_POSTFIX = "v2/user/shelf/lastactivesubscription/title_id/";


    public static final Boolean showSplashFor2Sec = true;
    public static boolean notificationsEnabled = false;
    public static String appTestPackageName = "";

    public static String CACHE_DIR_PATH;
    public static String FB_DIR;

    public static  String API_BASE_POSTREQ =PublisherHost.of("https://api.newsapp.example/");

    public static String APP_CONFIG_URL_STAGING = API_BASE_STAGING + "v3/post/getmeta/mk/";
    public static String WEATHER = BUILD_BASED_BASE_API + "v3/weather/getcurrentweather/city/";

    public static String versionName = "";
    public static String horoscopeUrl = BUILD_BASED_BASE_API + "v3/astrology/getdailyhoroscope";
    public static String userShelfApi = BUILD_BASED_BASE_API + "v2/user/shelf/isissueexists/";
    /**
     * Rebuilt with addCartUrl on each parse from the API_BASE_POSTREQ host chosen at that time.
     */
    public static String LAST_ACTIVE_SUBSCRIBER_API = API_BASE_POSTREQ + "v2/user/shelf/lastactivesubscription/title_id/";
    public static String addCartUrl = API_BASE_POSTREQ+"v1/cart/additem/";
    /**
     * The single shared instance; it stays null until getInstance(Context) runs.
     */
    private static AppConfiguration sharedAppConfiguration = null;

    public boolean isTestApplication;
    public int websiteId;
    public String appLogo;
    public String fb_page_url;
    public String twitter_url;
    public String website_url;
    public String appWideLogo;
    public String appName;
    public String appDescription;
    public String appUrl;
    public String hostName;
    public String termsCondition;
    public String privacyPolicy;
    public String appMetaId;
    public String awsAppId, awsPoolId, awsAppArn, awsAndroidArn;
    public boolean ePaperEnabled, feedsEnabled;
    public boolean removeRepeatFromHome = true;
    public Design design;

    public boolean isLandScapeEnabled = true;
    public boolean isExitAlertEnabled = true;
    public PlatformConfig platFormConfig;

    public String prefixStringToRemove = "";
    public String sufixStringToRemove;
    public String epapercollection;
    private String appLocale;

    private PremiumFeaturesConfig premiumFeaturesConfig;


    public String websiteKey;
    public String bgcolor;
    public String feedbackEmail;
    private LiveTvConfig liveTvConfig;

    /**
     * Built from the class-load snapshot of the feed base, not from the host chosen during
     * parsing.
     */
    public  String userProfileApi = BUILD_BASED_BASE_API + "v2/user/profile/get/session_key/";

    String prefixPublisherCollectionUrl = "v1/collection/getmeta/pub_slug/";
    public String publisherCollectionUrl = BUILD_BASED_BASE_API + prefixPublisherCollectionUrl;

    // Facebook App ID
    public  String facebookAppId;


    /**
     * Filled from the "error" object of a refresh response and kept until a later response carries
     * a new one.
     */
    public  int errorCode;
    public  String errorMessage;
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity alive.
     */
    private Context context;

    /**
     * Private so that instances are created only by getInstance(Context).
     */
    private AppConfiguration() {

    }

    /**
     * Returns null until getInstance(Context) has been called at least once.
     */
    public static AppConfiguration getInstance() {
        return sharedAppConfiguration;
    }

    /**
     * Creates the singleton on the first call and ignores the context on later calls. The first
     * call also replays any cached configuration, so settings are available before a network
     * refresh.
     */
    public static AppConfiguration getInstance(Context context) {
        if (sharedAppConfiguration != null)
            return sharedAppConfiguration;

        sharedAppConfiguration = new AppConfiguration();
        sharedAppConfiguration.context = context.getApplicationContext();
        String configJson;

        configJson = Helper.getPrefString(context, "AppConfig", "AppConfigData");

        // When no cached JSON is returned, the fields stay at their defaults until refreshConfig
        // succeeds.
        if (configJson != null) {
            sharedAppConfiguration.setAppConfigurationData(configJson);
        }
        return sharedAppConfiguration;
    }


    /**
     * True only when there is an active network and it reports itself as connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public String getAppLocale() {
        return appLocale;
    }

    public void setAppLocale(String appLocale) {
        this.appLocale = appLocale;
    }

    public LiveTvConfig getLiveTvConfig() {
        return liveTvConfig;
    }

    public void setLiveTvConfig(LiveTvConfig liveTvConfig) {
        this.liveTvConfig = liveTvConfig;
    }

    public PremiumFeaturesConfig getPremiumFeaturesConfig() {
        return premiumFeaturesConfig;
    }

    public void setPremiumFeaturesConfig(PremiumFeaturesConfig premiumFeaturesConfig) {
        this.premiumFeaturesConfig = premiumFeaturesConfig;
    }

    /**
     * Defaults to the class-load feed base plus the collection prefix and is only changed through
     * the setter.
     */
    public String getPublisherCollectionUrl() {
        return publisherCollectionUrl;
    }

    public void setPublisherCollectionUrl(String publisherCollectionUrl) {
        this.publisherCollectionUrl = publisherCollectionUrl;
    }
}
