/*
 * Turns app events into analytics records and sends each one to two sinks: a Bundle logged through
 * the analytics instance returned by FirebaseHelper, and a String-to-String map logged through
 * Analytics.logEvent. Most public track methods build the Bundle, log it, then call a matching
 * send...ToServer method that rebuilds the same fields as strings; a few log to only one sink.
 * Nearly every record also carries the app locale under "language" and, when nonzero, the
 * configured website id under "wid", both read from AppConfiguration at call time. Callers reach
 * one shared instance through getInstance, which keeps only the application context, while the
 * nested DeviceInfo gathers build and screen details from whatever context it is given.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.events.tracking.Analytics;
import app.analytics.FirebaseHelper;
import app.logging.Logger;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.HashMap;

/**
 * Holds no per-event state: every method builds fresh params, so calls from different threads
 * share only the stored context and whatever AppConfiguration returns.
 */
public class AnalyticsTracker {
    /**
     * Created lazily by getInstance and then kept in this static field for as long as the class
     * stays loaded; no method in this class resets it.
     */
    private static AnalyticsTracker instance;
    /**
     * Set only in the private constructor, and getInstance passes getApplicationContext() to it,
     * so this is the application context rather than an Activity.
     */
    private Context appContext;

    private AnalyticsTracker(Context context) {
        appContext = context;
    }

    /**
     * synchronized so that two threads making the first call at the same moment cannot each build
     * an instance. The context argument matters only on the first call; later calls ignore it and
     * return the stored instance. A null context on the first call throws NullPointerException at
     * getApplicationContext.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context rather than the caller's means the static reference
            // does not keep a destroyed Activity reachable.
            instance = new AnalyticsTracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Turns a raw string into an event name by changing every hyphen to an underscore and deleting
     * spaces. Example: "cat_news-top 5_posts_read" becomes "cat_news_top 5_posts_read" after the
     * replace, then "cat_news_top5_posts_read" once spaces are removed. A null key throws
     * NullPointerException at the first call on it.
     */
    public static String normalizeKey(String key) {
        String output = key.replace("-", "_");
        output = output.substring(0, key.length());
        // replaceAll takes a regular expression, but a lone space has no special meaning there, so
        // only literal spaces are removed; tabs and other whitespace stay in the name.
        output = output.replaceAll(" ", "");
        return output;
    }

    //custom events
    public void sendEventToServer(String name) {
        // Sends only the event name plus, when set, the website id as decimal text; unlike most
        // events here it adds no "language" key. Any exception, including one from
        // AppConfiguration, is printed and swallowed, so callers never see a failure.
        try {
            HashMap<String, String> params = new HashMap<>();
            // A website id of 0 is treated as absent: the key is left out rather than sent as "0".
            // With an id of 42 the map gets "wid" -> "42". Every other method in this class
            // applies the same rule.
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent(name, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //custom events
    public void trackEvent(String name) {
        // Logs to the FirebaseHelper instance first, then to the map sink through
        // sendEventToServer. Both steps sit in one try, so if the first logging call throws, the
        // second never runs and the exception is only printed.
        try {
            Bundle params = new Bundle();
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                // The Bundle keeps wid as an int while the map side stores its decimal string, so
                // an id of 42 arrives as 42 in one sink and "42" in the other.
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(name, params);

            sendEventToServer(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Public and without a try of its own, so exceptions propagate: when called from
     * trackSectionView they reach that method's catch, but a direct caller must handle them. index
     * is sent as text, so 3 becomes "3". postType never appears here; only the Bundle built in
     * trackSectionView carries it.
     */
    public void sendSectionTrackToServer(String section, int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("section", section);
        params.put("index", Integer.toString(index));
        params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
        if (AppConfiguration.getInstance(appContext).websiteId != 0) {
            params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
        }
        Analytics.logEvent("section_track", params);
    }

    /**
     * The Bundle event uses the caller's name, but the map copy always goes out as
     * "section_track", so different names given here reach the map sink under one event name.
     * postType is added to the Bundle only when Helper.isNonEmpty accepts it.
     */
    public void trackSectionView(String name, String section, int index, String postType) {
        try {
            Bundle params = new Bundle();
            params.putString("section", section);
            params.putInt("index", index);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (Helper.isNonEmpty(postType)) {
                params.putString("postType", postType);
            }
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(name, params);

            sendSectionTrackToServer(section, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds trackEntityTap's fields as strings for the map sink. source is always the literal
     * "category"; no argument changes it. HashMap accepts null values, so a story field that is
     * null is stored as a null entry instead of being dropped.
     */
    private void sendEntityTapToServer(NewsStory story, String entityName, String entityOriginalName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("postId", story.postId);
            params.put("guId", story.guid);
            params.put("postName", story.getTitle());
            params.put("source", "category");
            params.put("categoryName", story.categoryName);
            params.put("categoryId", story.categoryId);
            params.put("tags", story.tags);
            params.put("entityName", entityName);
            // entityOriginalName is optional in both sinks: it is added only when
            // Helper.isNonEmpty accepts it, so consumers must handle records without it.
            if (Helper.isNonEmpty(entityOriginalName)) {
                params.put("entityOriginalName", entityOriginalName);
            }
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("entity_tap", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null story: a null one throws at story.postId, the catch prints it, and neither
     * sink records anything. story.getTitle() is called once for each sink, so it runs twice per
     * tap.
     */
    public void trackEntityTap(NewsStory story, String entityName, String entityOriginalName) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", story.postId);
            params.putString("guId", story.guid);
            params.putString("postName", story.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", story.categoryName);
            params.putString("categoryId", story.categoryId);
            params.putString("tags", story.tags);
            params.putString("entityName", entityName);
            if (Helper.isNonEmpty(entityOriginalName)) {
                params.putString("entityOriginalName", entityOriginalName);
            }
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("entity_tap", params);

            sendEntityTapToServer(story, entityName, entityOriginalName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the caller's eventName for the map record too, so both sinks log under the same name;
     * status is sent as its decimal string, for example 200 becomes "200".
     */
    private void sendStatusToServer(String eventName, int status) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("status", String.valueOf(status));
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status goes into the Bundle as an int here, whereas the native-ad and ad-status methods put
     * it as text, so the same key can carry different types across events.
     */
    public void trackStatus(String eventName, int status) {
        try {
            Bundle params = new Bundle();
            params.putInt("status", status);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);

            sendStatusToServer(eventName, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the same fields as sendPostShareToServer; only the event name
     * "post_share_bottom_widget" separates the two in the map sink. tags is added only when
     * Helper.isNonEmpty accepts it, unlike the tap and view events, which always put it.
     */
    private void sendPostShareBottomToServer(NewsStory story) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("postId", story.postId);
            params.put("guId", story.guid);
            params.put("postName", story.getTitle());
            // The method takes no share target, so this value is the same literal for every call.
            params.put("sharedVia", "android-os-share");

            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            if (Helper.isNonEmpty(story.tags)) {
                params.put("tags", story.tags);
            }

            Analytics.logEvent("post_share_bottom_widget", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bundle first, then the map copy from the same story; a null story or an exception from
     * getTitle stops both, because both steps share this try.
     */
    public void trackPostShareBottom(NewsStory story) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", story.postId);
            params.putString("guId", story.guid);
            params.putString("postName", story.getTitle());
            params.putString("sharedVia", "android-os-share");
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            if (Helper.isNonEmpty(story.tags)) {
                params.putString("tags", story.tags);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("post_share_bottom_widget", params);

            sendPostShareBottomToServer(story);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries no "language" key, unlike the share and view events; the record holds only action,
     * postId and the optional wid.
     */
    private void sendGoodNewsToServer(String action, String postId) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", action);
            params.put("postId", postId);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("good_news", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arguments are put exactly as given, including null. Every action shares the single
     * event name "good_news" and is told apart only by the "action" value.
     */
    public void trackGoodNews(String action, String postId) {
        try {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putString("postId", postId);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("good_news", params);

            sendGoodNewsToServer(action, postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map-side copy of trackPostShare's Bundle; keys and optional fields match it one for one.
     */
    private void sendPostShareToServer(NewsStory story) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("postId", story.postId);
            params.put("guId", story.guid);
            params.put("postName", story.getTitle());
            params.put("sharedVia", "android-os-share");

            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            if (Helper.isNonEmpty(story.tags)) {
                params.put("tags", story.tags);
            }

            Analytics.logEvent("post_share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map copy is rebuilt from the same story by sendPostShareToServer, so a field added to
     * this Bundle must also be added there to keep the two sinks matched.
     */
    public void trackPostShare(NewsStory story) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", story.postId);
            params.putString("guId", story.guid);
            params.putString("postName", story.getTitle());
            params.putString("sharedVia", "android-os-share");
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            if (Helper.isNonEmpty(story.tags)) {
                params.putString("tags", story.tags);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("post_share", params);

            sendPostShareToServer(story);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the query text as received; nothing here trims it or limits its length.
     */
    private void sendUserSearchToServer(String userSearch) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_search", userSearch);
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("user_search", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The search text is passed unchanged to both sinks under "user_search", which is also the
     * event name.
     */
    public void trackUserSearch(String userSearch) {
        try {
            Bundle params = new Bundle();
            params.putString("user_search", userSearch);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseHelper.getAnalytics(appContext).logEvent("user_search", params);

            sendUserSearchToServer(userSearch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy of trackSectionName with card, language and optional wid.
     */
    private void sendSectionNameToServer(String card) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("card", card);
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("section_name", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records only a card label under "section_name"; no index or section id is attached, unlike
     * trackSectionView.
     */
    public void trackSectionName(String card) {
        try {
            Bundle params = new Bundle();
            params.putString("card", card);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("section_name", params);

            sendSectionNameToServer(card);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the keys post_id and shared_on, while the share events use postId, so the same post id
     * appears under two key spellings across events.
     */
    private void sendSharedPostToServer(String eventName, String postId, String sharedOn) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("post_id", postId);
            // sharedOn must not be null, since isEmpty on null throws; an empty string leaves the
            // key out instead of sending an empty value.
            if (!sharedOn.isEmpty()) {
                params.put("shared_on", sharedOn);
            }
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null sharedOn throws at the isEmpty check before anything is logged, and the catch prints
     * it, so neither sink records the share. The caller's eventName names the event in both sinks.
     */
    public void trackSharedPost(String eventName, String postId, String sharedOn) {
        try {
            Bundle params = new Bundle();
            params.putString("post_id", postId);
            if (!sharedOn.isEmpty()) {
                params.putString("shared_on", sharedOn);
            }
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);

            sendSharedPostToServer(eventName, postId, sharedOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs only to the FirebaseHelper instance; no map copy of "in_app_billing" is made. Every
     * optional string is dropped when TextUtils.isEmpty reports it null or empty, so a call with
     * only state set yields state, language and maybe wid.
     */
    public void trackInAppBilling(String state, String productId, String txnRefId, String sessionKey, String email, int billingErrorCode, String errorMessage) {
        try {
            Bundle params = new Bundle();
            params.putString("state", state);
            if (!TextUtils.isEmpty(productId)) {
                params.putString("productId", productId);
            }

            if (!TextUtils.isEmpty(txnRefId)) {
                params.putString("txn_ref_id", txnRefId);
            }

            if (!TextUtils.isEmpty(sessionKey)) {
                params.putString("session_key", sessionKey);
            }

            if (!TextUtils.isEmpty(email)) {
                params.putString("email", email);
            }

            if (!TextUtils.isEmpty(errorMessage)) {
                params.putString("error_message", errorMessage);
            }

            // Zero is treated as no error code; any other value, negative ones included, is sent.
            if (billingErrorCode != 0) {
                params.putInt("billing_error_code", billingErrorCode);
            }

            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseHelper.getAnalytics(appContext).logEvent("in_app_billing", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument called eventName is stored as the "referrer_url" value, while the event itself
     * is always named "install_referrer". The map copy comes from the public
     * sendInstallReferrerToServer.
     */
    public void trackInstallReferrer(String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("referrer_url", eventName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("install_referrer", params);

            sendInstallReferrerToServer(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy holding only action and the optional wid; no language is added.
     */
    private void sendSnsRegisterToServer(String action) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", action);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("sns_register", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is stored as the "action" value, and every call logs under the single event
     * name "sns_register".
     */
    public void trackSnsRegister(String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("action", eventName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("sns_register", params);

            sendSnsRegisterToServer(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so it can also be called alone to record only the map copy; it adds no "language"
     * key.
     */
    public void sendInstallReferrerToServer(String eventName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("referrer_url", eventName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("install_referrer", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes eventName first, unlike trackCategory, which takes it last.
     */
    private void sendCategoryToServer(String eventName, String catId, String catName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("cat_id", catId);
            params.put("cat_name", catName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument order differs from sendCategoryToServer, and the call below reorders them;
     * since all three are Strings, a swap would still compile and send the wrong values.
     */
    public void trackCategory(String catId, String catName, String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("cat_id", catId);
            params.putString("cat_name", catName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);

            sendCategoryToServer(eventName, catId, catName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy with post_type and position passed through as given.
     */
    private void sendPostPositionToServer(String eventName, String postType, String position) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("post_type", postType);
            params.put("position", position);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is a String and is passed through unchanged to both sinks; nothing parses it as a
     * number.
     */
    public void trackPostPosition(String eventName, String postType, String position) {
        try {
            Bundle params = new Bundle();
            params.putString("post_type", postType);
            params.putString("position", position);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);

            sendPostPositionToServer(eventName, postType, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs under the same name, "monetization_native", as sendNativeAdStatusToServer; the added
     * errorCode key is what marks a record from this path.
     */
    private void sendNativeAdErrorToServer(String adType, int status, int errorCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("adType", adType);
            params.put("status", String.valueOf(status));
            params.put("errorCode", String.valueOf(errorCode));
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("monetization_native", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In the Bundle, errorCode is an int while status is decimal text, so status 2 and error code
     * 3 arrive as "2" and 3. The map copy turns both into text.
     */
    public void trackNativeAdError(String adType, int status, int errorCode) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("adType", adType);
            bundle.putInt("errorCode", errorCode);
            bundle.putString("status", Integer.toString(status));
            bundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                bundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("monetization_native", bundle);

            sendNativeAdErrorToServer(adType, status, errorCode);

        } catch (Exception e) {
        }
    }

    /**
     * Public; stores each argument as given, including null, under the story keys that the post
     * events also use: guId, postId, categoryName and categoryId.
     */
    public void sendStoryReferrerToServer(String guid, String postId, String categoryName, String categoryId, String source) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("guId", guid);
            params.put("postId", postId);
            params.put("categoryName", categoryName);
            params.put("categoryId", categoryId);
            params.put("source", source);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("story_referrer", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike trackPostView and the tap events, source here comes from the caller instead of the
     * fixed "category".
     */
    public void trackStoryReferrer(String guid, String postId, String categoryName, String categoryId, String source) {
        try {
            Bundle params = new Bundle();
            params.putString("guId", guid);
            params.putString("postId", postId);
            params.putString("categoryName", categoryName);
            params.putString("categoryId", categoryId);
            params.putString("source", source);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("story_referrer", params);

            sendStoryReferrerToServer(guid, postId, categoryName, categoryId, source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy without an errorCode, under the shared "monetization_native" name.
     */
    private void sendNativeAdStatusToServer(String adType, int status) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("adType", adType);
            params.put("status", String.valueOf(status));
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("monetization_native", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status is put as text through Integer.toString, the same way trackNativeAdError puts it, so
     * both records under "monetization_native" carry status as a string in the Bundle.
     */
    public void trackNativeAdStatus(String adType, int status) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("status", Integer.toString(status));
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("monetization_native", params);

            sendNativeAdStatusToServer(adType, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors trackTagTap as strings; tags and tagName are both put even when null.
     */
    private void sendTagTapToServer(NewsStory story, String tagName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("postId", story.postId);
            params.put("guId", story.guid);
            params.put("postName", story.getTitle());
            params.put("source", "category");
            params.put("categoryName", story.categoryName);
            params.put("categoryId", story.categoryId);
            params.put("tags", story.tags);
            params.put("tagName", tagName);

            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("tag_tap", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same story fields as trackEntityTap, with tagName in place of the entity keys; a null story
     * stops both sinks through the shared catch.
     */
    public void trackTagTap(NewsStory story, String tagName) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", story.postId);
            params.putString("guId", story.guid);
            params.putString("postName", story.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", story.categoryName);
            params.putString("categoryId", story.categoryId);
            params.putString("tags", story.tags);
            params.putString("tagName", tagName);

            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("tag_tap", params);

            sendTagTapToServer(story, tagName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy of the story fields; no entity or tag name is added.
     */
    private void sendTtsInitiateToServer(NewsStory story) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("postId", story.postId);
            params.put("guId", story.guid);
            params.put("postName", story.getTitle());
            params.put("source", "category");
            params.put("categoryName", story.categoryName);
            params.put("categoryId", story.categoryId);
            params.put("tags", story.tags);

            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("tts_initiate", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records story fields only, with source fixed to "category"; tags is put even when null.
     */
    public void trackTtsInitiate(NewsStory story) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", story.postId);
            params.putString("guId", story.guid);
            params.putString("postName", story.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", story.categoryName);
            params.putString("categoryId", story.categoryId);
            params.putString("tags", story.tags);

            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("tts_initiate", params);

            sendTtsInitiateToServer(story);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy under "news_for_me_personalized_cat_section" without a language key.
     */
    private void sendPersonalizedCatSectionToServer(String catId, String catName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("cat_id", catId);
            params.put("cat_name", catName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("news_for_me_personalized_cat_section", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds no language, only cat_id, cat_name and the optional wid.
     */
    public void trackPersonalizedCatSection(String catId, String catName) {
        try {
            Bundle params = new Bundle();
            params.putString("cat_id", catId);
            params.putString("cat_name", catName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("news_for_me_personalized_cat_section", params);

            // The "" + prefix makes each argument a string even when it is null: a null catId
            // reaches the map as "null" while the Bundle holds null.
            sendPersonalizedCatSectionToServer("" + catId, "" + catName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives sectionId already turned into text by trackSectionDisplay.
     */
    private void sendSectionDisplayToServer(String sectionId, String sectionName, String sectionType) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("section_id", sectionId);
            params.put("section_name", sectionName);
            params.put("section_type", sectionType);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("news_for_me_section_display", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sectionId is an int in the Bundle and decimal text in the map, so 7 arrives as 7 and "7".
     */
    public void trackSectionDisplay(int sectionId, String sectionName, String sectionType) {
        try {
            Bundle params = new Bundle();
            params.putInt("section_id", sectionId);
            params.putString("section_name", sectionName);
            params.putString("section_type", sectionType);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("news_for_me_section_display", params);

            sendSectionDisplayToServer("" + sectionId, sectionName, sectionType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a fixed "os" = "android" key, which the story events do not carry; the map copy repeats
     * it.
     */
    public void trackVideoPlayer(String action, String postId, String videoUrl, String playlistType) {
        try {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putString("postId", postId);
            params.putString("videoUrl", videoUrl);
            params.putString("playlistType", playlistType);
            params.putString("os", "android");

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("video_player", params);

            sendVideoPlayerToServer(action, postId, videoUrl, playlistType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so the map copy can also be sent without the Bundle event; fields match
     * trackVideoPlayer one for one.
     */
    public void sendVideoPlayerToServer(String action, String postId, String videoUrl, String playlistType) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", action);
            params.put("postId", postId);
            params.put("videoUrl", videoUrl);
            params.put("playlistType", playlistType);
            params.put("os", "android");

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("video_player", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the caller's eventName, so the map record carries the same name as the Bundle.
     */
    private void sendSectionToServer(String eventName, String sectionId, String sectionName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("section_id", sectionId);
            params.put("section_name", sectionName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sectionId goes into the Bundle as an int and into the map as text, so 12 arrives as 12 and
     * "12".
     */
    public void trackSection(String eventName, int sectionId, String sectionName) {
        try {
            Bundle params = new Bundle();
            params.putInt("section_id", sectionId);
            params.putString("section_name", sectionName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);

            sendSectionToServer(eventName, "" + sectionId, sectionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy with volumeId and the optional wid; no language.
     */
    private void sendVolumeShareToServer(String volumeId) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("volumeId", volumeId);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("volume_share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the id as given under "volumeId"; no story or locale data is attached.
     */
    public void trackVolumeShare(String volumeId) {
        try {
            Bundle params = new Bundle();
            params.putString("volumeId", volumeId);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("volume_share", params);

            sendVolumeShareToServer(volumeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy of the notification fields; the id fallback is applied here on its own, from the
     * raw arguments.
     */
    private void sendNotificationTapToServer(String title, String type, String sentOn, String id, String guid, String notificationId, String deliveryMethod) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("title", title);
            params.put("type", type);
            params.put("sentOn", sentOn);
            params.put("guid", guid);
            params.put("notificationId", notificationId);
            if (Helper.isNonEmpty(deliveryMethod)) {
                params.put("deliveryMethod", deliveryMethod);
            }
            // id becomes "N/A" when it is null, empty or "0", so a zero id and a missing one are
            // recorded alike; "123" is kept as is.
            if (id != null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")) {
                params.put("id", id);
            } else {
                params.put("id", "N/A");
            }
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("notification_tap", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All seven arguments are forwarded unchanged to the map builder, which applies its own
     * optional-field and id rules, so both sinks derive their values from the same raw input.
     */
    public void trackNotificationTap(String title, String type, String sentOn, String id, String guid, String notificationId, String deliveryMethod) {
        try {
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("type", type);
            params.putString("sentOn", sentOn);
            if (Helper.isNonEmpty(guid)) {
                params.putString("guid", guid);
            }
            params.putString("notificationId", notificationId);
            if (Helper.isNonEmpty(deliveryMethod)) {
                params.putString("deliveryMethod", deliveryMethod);
            }
            if (id != null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")) {
                params.putString("id", id);
            } else {
                params.putString("id", "N/A");
            }
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("notification_tap", params);

            sendNotificationTapToServer(title, type, sentOn, id, guid, notificationId, deliveryMethod);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy under "epaper_share" with ePaperId and optional wid.
     */
    private void sendEpaperShareToServer(String epaperId) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("ePaperId", epaperId);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("epaper_share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the id under "ePaperId"; no locale is attached.
     */
    public void trackEpaperShare(String epaperId) {
        try {
            Bundle params = new Bundle();
            params.putString("ePaperId", epaperId);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("epaper_share", params);

            sendEpaperShareToServer(epaperId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy of the status text with optional wid.
     */
    private void sendEpaperStatusToServer(String status) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("status", status);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("epaper_status", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status is a String here, so it is stored as given in both sinks.
     */
    public void trackEpaperStatus(String status) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("epaper_status", params);

            sendEpaperStatusToServer(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy of trackPostView; readTime follows the same optional rule as in the Bundle.
     */
    private void sendPostViewToServer(NewsStory story, String entityName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("postId", story.postId);
            params.put("guId", story.guid);
            params.put("postName", story.getTitle());
            params.put("source", "category");
            params.put("categoryName", story.categoryName);
            params.put("categoryId", story.categoryId);
            params.put("tags", story.tags);
            params.put("entityName", entityName);
            // readTime is optional: null and empty are both skipped, checked directly rather than
            // through Helper.
            if (story.readTime != null && !story.readTime.isEmpty()) {
                params.put("readTime", story.readTime);
            }
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("post_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null story; otherwise the first field read throws, the catch prints it, and
     * nothing is logged.
     */
    public void trackPostView(NewsStory story, String entityName) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", story.postId);
            params.putString("guId", story.guid);
            params.putString("postName", story.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", story.categoryName);
            params.putString("categoryId", story.categoryId);
            params.putString("tags", story.tags);
            params.putString("entityName", entityName);
            if (story.readTime != null && !story.readTime.isEmpty()) {
                params.putString("readTime", story.readTime);
            }
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("post_view", params);

            sendPostViewToServer(story, entityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys differ from the other story events: "guid" in lower case, "postTitle" instead of
     * "postName", and "cType" for the cast type; there is no language key.
     */
    private void sendCastEventToServer(NewsStory story, String castType, String castUrl) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("cType", castType);
            params.put("postId", story.postId);
            params.put("guid", story.guid);
            params.put("postTitle", story.getTitle());
            params.put("castUrl", castUrl);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("cast_event", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bundle and map carry the same five keys plus the optional wid, all under "cast_event".
     */
    public void trackCast(NewsStory story, String castType, String castUrl) {
        try {
            Bundle params = new Bundle();
            params.putString("cType", castType);
            params.putString("postId", story.postId);
            params.putString("guid", story.guid);
            params.putString("postTitle", story.getTitle());
            params.putString("castUrl", castUrl);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("cast_event", params);

            sendCastEventToServer(story, castType, castUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy of trackPostRead; the same fields as the post view but without readTime.
     */
    private void sendPostReadToServer(NewsStory story, String entityName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("postId", story.postId);
            params.put("guId", story.guid);
            params.put("postName", story.getTitle());
            params.put("source", "category");
            params.put("categoryName", story.categoryName);
            params.put("categoryId", story.categoryId);
            params.put("tags", story.tags);
            params.put("entityName", entityName);
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("post_read", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same story fields as trackPostView minus readTime; the event name "post_read" is what
     * separates the two.
     */
    public void trackPostRead(NewsStory story, String entityName) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", story.postId);
            params.putString("guId", story.guid);
            params.putString("postName", story.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", story.categoryName);
            params.putString("categoryId", story.categoryId);
            params.putString("tags", story.tags);
            params.putString("entityName", entityName);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("post_read", params);

            sendPostReadToServer(story, entityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy of the bookmark fields under "bookmark_post".
     */
    private void sendBookmarkToServer(NewsStory story) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("postId", story.postId);
            params.put("guId", story.guid);
            params.put("postName", story.getTitle());

            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            if (Helper.isNonEmpty(story.tags)) {
                params.put("tags", story.tags);
            }
            Analytics.logEvent("bookmark_post", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * guId and tags are optional in the Bundle, each added only when Helper.isNonEmpty accepts it.
     */
    public void trackBookmark(NewsStory story) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", story.postId);
            if (Helper.isNonEmpty(story.guid)) {
                params.putString("guId", story.guid);
            }
            params.putString("postName", story.getTitle());
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            if (Helper.isNonEmpty(story.tags)) {
                params.putString("tags", story.tags);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("bookmark_post", params);

            sendBookmarkToServer(story);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy of the status text with language and optional wid.
     */
    private void sendPopularPostStatusToServer(String status) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("status", status);
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("popularpostdata_status", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a status string under "popularpostdata_status" in both sinks.
     */
    public void trackPopularPostStatus(String status) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("popularpostdata_status", params);

            sendPopularPostStatusToServer(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the caller's eventName; adds the ad unit name under "adunit" in addition to the fields
     * sent by sendAdSizeEventToServer.
     */
    private void sendAdUnitSizeEventToServer(String adType, String screenName, String location, AdSize size, String adUnitName, String eventName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("adType", adType);
            params.put("screenName", screenName);
            params.put("location", location);
            params.put("adunit", adUnitName);

            // size is optional; without it neither dimension key is added. A 320 by 50 size gives
            // "ad_height" -> "50" and "ad_width" -> "320".
            if (size != null) {
                params.put("ad_height", String.valueOf(size.getHeight()));
                params.put("ad_width", String.valueOf(size.getWidth()));
            }
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Bundle stores the dimensions as ints while the map stores them as text.
     */
    public void trackAdUnitSize(String adType, String screenName, String location, AdSize size, String adUnitName, String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("adunit", adUnitName);

            if (size != null) {
                params.putInt("ad_height", size.getHeight());
                params.putInt("ad_width", size.getWidth());
            }
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);

            sendAdUnitSizeEventToServer(adType, screenName, location, size, adUnitName, eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy with pollID, pollTitle and optional wid.
     */
    private void sendPollViewToServer(String pollID, String pollTitle) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("pollID", pollID);
            params.put("pollTitle", pollTitle);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("poll_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a poll view with no locale; the map copy follows.
     */
    public void trackPollView(String pollID, String pollTitle) {
        try {
            Bundle params = new Bundle();
            params.putString("pollID", pollID);
            params.putString("pollTitle", pollTitle);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("poll_view", params);

            sendPollViewToServer(pollID, pollTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy with the options string passed through unchanged.
     */
    private void sendPollSubmitToServer(String pollID, String pollTitle, String pollOptions) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("pollID", pollID);
            params.put("pollTitle", pollTitle);
            params.put("pollOptions", pollOptions);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("poll_submit", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pollOptions is a single string, so any list of choices must already be joined by the caller.
     */
    public void trackPollSubmit(String pollID, String pollTitle, String pollOptions) {
        try {
            Bundle params = new Bundle();
            params.putString("pollID", pollID);
            params.putString("pollTitle", pollTitle);
            params.putString("pollOptions", pollOptions);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("poll_submit", params);

            sendPollSubmitToServer(pollID, pollTitle, pollOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy under "poll_share".
     */
    private void sendPollShareToServer(String pollID, String pollTitle) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("pollID", pollID);
            params.put("pollTitle", pollTitle);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("poll_share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as trackPollView under the event name "poll_share".
     */
    public void trackPollShare(String pollID, String pollTitle) {
        try {
            Bundle params = new Bundle();
            params.putString("pollID", pollID);
            params.putString("pollTitle", pollTitle);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("poll_share", params);

            sendPollShareToServer(pollID, pollTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the caller's eventName; status is sent as decimal text.
     */
    private void sendAdStatusToServer(String adType, String screenName, String location, int status, String eventName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("adType", adType);
            params.put("screenName", screenName);
            params.put("location", location);
            params.put("status", String.valueOf(status));
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status goes into the Bundle as text through Integer.toString, matching the map side.
     */
    public void trackAdStatus(String adType, String screenName, String location, int status, String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("status", Integer.toString(status));
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);

            sendAdStatusToServer(adType, screenName, location, status, eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try of its own, so an exception here propagates to trackAdDenial's catch, after the
     * Bundle event has already been logged.
     */
    private void sendAdDenialToServer(String adType, String screenName, String location, String reason, String eventName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("screenName", screenName);
        params.put("location", location);
        params.put("reason", reason);
        params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
        if (AppConfiguration.getInstance(appContext).websiteId != 0) {
            params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
        }
        Analytics.logEvent(eventName, params);
    }

    /**
     * reason is put as given in both sinks, including null.
     */
    public void trackAdDenial(String adType, String screenName, String location, String reason, String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("reason", reason);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);

            sendAdDenialToServer(adType, screenName, location, reason, eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares "monetization_listing" with sendListingAdEventToServer; records from this path have
     * no errMsg key.
     */
    private void sendListingAdUnitToServer(String adType, String screenName, String location, int status, String adUnitName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("adType", adType);
            params.put("screenName", screenName);
            params.put("location", location);
            params.put("adunit", adUnitName);
            params.put("status", String.valueOf(status));
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("monetization_listing", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status is put as text in the Bundle, so both listing events type it the same way.
     */
    public void trackListingAdUnit(String adType, String screenName, String location, int status, String adUnitName) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("adunit", adUnitName);
            params.putString("status", Integer.toString(status));
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("monetization_listing", params);

            sendListingAdUnitToServer(adType, screenName, location, status, adUnitName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * errMsg is always put, even when null or empty, unlike the optional fields elsewhere.
     */
    private void sendListingAdEventToServer(String adType, String screenName, String location, int status, String errMsg, String adUnitName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("adType", adType);
            params.put("screenName", screenName);
            params.put("location", location);
            params.put("adunit", adUnitName);
            params.put("status", String.valueOf(status));
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            params.put("errMsg", errMsg);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("monetization_listing", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same shape as trackListingAdUnit plus errMsg, under the shared name
     * "monetization_listing".
     */
    public void trackListingAdEvent(String adType, String screenName, String location, int status, String errMsg, String adUnitName) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("adunit", adUnitName);
            params.putString("status", Integer.toString(status));
            params.putString("errMsg", errMsg);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("monetization_listing", params);

            sendListingAdEventToServer(adType, screenName, location, status, errMsg, adUnitName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like sendAdUnitSizeEventToServer but without the "adunit" key.
     */
    private void sendAdSizeEventToServer(String adType, String screenName, String location, AdSize size, String eventName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("adType", adType);
            params.put("screenName", screenName);
            params.put("location", location);

            if (size != null) {
                params.put("ad_height", String.valueOf(size.getHeight()));
                params.put("ad_width", String.valueOf(size.getWidth()));
            }
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bundle dimensions are ints; the size-null rule is the same as in trackAdUnitSize.
     */
    public void trackAdSize(String adType, String screenName, String location, AdSize size, String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);

            if (size != null) {
                params.putInt("ad_height", size.getHeight());
                params.putInt("ad_width", size.getWidth());
            }
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);

            sendAdSizeEventToServer(adType, screenName, location, size, eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four values arrive as already-joined strings; nothing here splits or counts them.
     */
    private void sendSubscriptionToServer(String subsCatNames, String subsCatIds, String unsubCatNames, String unsubCatIds) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("subCatNames", subsCatNames);
            params.put("subsCatIds", subsCatIds);
            params.put("unsubCatNames", unsubCatNames);
            params.put("unsubCatIds", unsubCatIds);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("tracking_sdk_subscription", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records subscribe and unsubscribe lists together in one "tracking_sdk_subscription" event,
     * with no language.
     */
    public void trackSubscription(String subsCatNames, String subsCatIds, String unsubCatNames, String unsubCatIds) {
        try {
            Bundle params = new Bundle();
            params.putString("subCatNames", subsCatNames);
            params.putString("subsCatIds", subsCatIds);
            params.putString("unsubCatNames", unsubCatNames);
            params.putString("unsubCatIds", unsubCatIds);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("tracking_sdk_subscription", params);

            sendSubscriptionToServer(subsCatNames, subsCatIds, unsubCatNames, unsubCatIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the key video_url, while video_player and video_playlist use videoUrl.
     */
    private void sendVideoWatchedToServer(String title, String id, String videoUrl, String guid) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("title", title);
            params.put("id", id);
            params.put("guid", guid);
            params.put("video_url", videoUrl);
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("video_watched", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four arguments are put as given, including null.
     */
    public void trackVideoWatched(String title, String id, String videoUrl, String guid) {
        try {
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("id", id);
            params.putString("guid", guid);
            params.putString("video_url", videoUrl);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("video_watched", params);

            sendVideoWatchedToServer(title, id, videoUrl, guid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy holding only the URL and optional wid.
     */
    private void sendWebViewUrlToServer(String url) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", url);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("web_view_url_track", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the URL unchanged under "url"; nothing is stripped or shortened.
     */
    public void trackWebViewUrl(String url) {
        try {
            Bundle params = new Bundle();
            params.putString("url", url);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("web_view_url_track", params);

            sendWebViewUrlToServer(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so it can be called alone to record only the map copy. guid and deliveryMethod are
     * optional here, and id falls back to "N/A" when null, empty or "0".
     */
    public void sendNotificationReceivedToServer(String title, String type, String sentOn, String id, String guid, String notificationId, String deliveryMethod) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("title", title);
            params.put("type", type);
            params.put("sentOn", sentOn);
            if (Helper.isNonEmpty(guid)) {
                params.put("guid", guid);
            }
            params.put("notificationId", notificationId);
            if (Helper.isNonEmpty(deliveryMethod)) {
                params.put("deliveryMethod", deliveryMethod);
            }
            if (id != null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")) {
                params.put("id", id);
            } else {
                params.put("id", "N/A");
            }

            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }

            Analytics.logEvent("notification_received", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the rules of the map builder, so a given set of arguments yields the same keys in
     * both sinks.
     */
    public void trackNotificationReceived(String title, String type, String sentOn, String id, String guid, String notificationId, String deliveryMethod) {
        try {
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("type", type);
            params.putString("sentOn", sentOn);
            if (Helper.isNonEmpty(guid)) {
                params.putString("guid", guid);
            }
            params.putString("notificationId", notificationId);
            if (Helper.isNonEmpty(deliveryMethod)) {
                params.putString("deliveryMethod", deliveryMethod);
            }
            if (id != null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")) {
                params.putString("id", id);
            } else {
                params.putString("id", "N/A");
            }

            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseHelper.getAnalytics(appContext).logEvent("notification_received", params);

            sendNotificationReceivedToServer(title, type, sentOn, id, guid, notificationId, deliveryMethod);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * errMsg is always put, even when null, and status is sent as text.
     */
    private void sendAdEventToServer(String adType, String screenName, String location, int status, String errMsg, String eventName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("adType", adType);
            params.put("screenName", screenName);
            params.put("location", location);
            params.put("status", String.valueOf(status));
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            params.put("errMsg", errMsg);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the caller's eventName for both sinks; status is text in the Bundle as well.
     */
    public void trackAdEvent(String adType, String screenName, String location, int status, String errMsg, String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("status", Integer.toString(status));
            params.putString("errMsg", errMsg);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);

            sendAdEventToServer(adType, screenName, location, status, errMsg, eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy of the status text with optional wid.
     */
    private void sendNotificationStatusToServer(String status) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("status", status);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("notification_status", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a status string under "notification_status"; no locale is attached.
     */
    public void trackNotificationStatus(String status) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("notification_status", params);

            sendNotificationStatusToServer(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's event name becomes a parameter value under one fixed event name.
     */
    private void sendWebEngageEventToServer(String eventName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("webengage_event_name", eventName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("webengage_event_tracked", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any number of distinct names share the single event "webengage_event_tracked" and are told
     * apart only by the "webengage_event_name" value.
     */
    public void trackWebEngageEvent(String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("webengage_event_name", eventName);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("webengage_event_tracked", params);

            sendWebEngageEventToServer(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be an Activity: any other kind throws ClassCastException at the cast, which
     * is caught and printed, so no screen is recorded. A null context casts to null and is
     * skipped. The passed context is used rather than appContext because setCurrentScreen takes
     * the Activity.
     */
    private void reportScreenView(String screenName, Context context) {
        try {
            Activity activity = null;
            activity = (Activity) context;
            if (activity != null) FirebaseHelper.getAnalytics(context).setCurrentScreen(activity, screenName, null/*class override*/);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * The check reads the stored appContext while the report uses the caller's context;
     * Helper.isNotRalvotor decides whether anything is logged. Only the FirebaseHelper instance is
     * called, with no map copy.
     */
    public void trackScreenIfEnabled(String screenName, Context context) {
        if (Helper.isNotRalvotor(appContext)) reportScreenView(screenName, context);

    }

    /**
     * Unlike nearly every other event, neither this nor trackYoutubeToMp4 adds language or wid.
     */
    public void sendYoutubeToMp4ToServer(String source, String youtubeVideoId, int status, String from) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("source", source);
            params.put("youtubeVideoId", youtubeVideoId);
            params.put("status", Integer.toString(status));
            params.put("from", from);
            Analytics.logEvent("youtube_to_mp4", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status is put as text, so 1 becomes "1" in both sinks.
     */
    public void trackYoutubeToMp4(String source, String youtubeVideoId, int status, String from) {
        try {
            Bundle params = new Bundle();
            params.putString("source", source);
            params.putString("youtubeVideoId", youtubeVideoId);
            params.putString("status", Integer.toString(status));
            params.putString("from", from);
            FirebaseHelper.getAnalytics(appContext).logEvent("youtube_to_mp4", params);

            sendYoutubeToMp4ToServer(source, youtubeVideoId, status, from);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public map copy with a fixed "os" = "android" key.
     */
    public void sendVideoPlaylistToServer(String action, String playlistName, String videoUrl, String postId) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", action);
            params.put("playlistName", playlistName);
            params.put("videoUrl", videoUrl);
            params.put("postId", postId);
            params.put("os", "android");

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("video_playlist", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as trackVideoPlayer except playlistName in place of playlistType, under
     * "video_playlist".
     */
    public void trackVideoPlaylist(String action, String playlistName, String videoUrl, String postId) {
        try {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putString("playlistName", playlistName);
            params.putString("videoUrl", videoUrl);
            params.putString("postId", postId);
            params.putString("os", "android");

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("video_playlist", params);

            sendVideoPlaylistToServer(action, playlistName, videoUrl, postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Logs a per-category "posts read" event whose name is built from the category id
    public void trackCategoryAnalyticsEvent(String catId, String catName) {
        // Firebase only, with no map copy. Example: catId "12" gives "cat_12_posts_read";
        // "world-news" gives "cat_world-news_posts_read", which normalizeKey turns into
        // "cat_world_news_posts_read". A null catId becomes "cat_null_posts_read" through string
        // concatenation.
        try {
            Bundle params = new Bundle();
            params.putString("catName", catName);
            params.putString("catId", catId);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            String eventName = normalizeKey("cat_" + catId + "_posts_read");
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);
            // The debug lines run only after the event has been logged, since an earlier throw
            // jumps to the catch.
            Logger.debug("trackCategoryAnalyticsEvent", eventName);
            Logger.debug("trackCategoryAnalyticsEvent", catName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Category fields Name and categoryId directly.
     */
    private void sendCategoryViewToServer(Category category) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("categoryName", category.Name);
            params.put("categoryId", category.categoryId);
            params.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("category_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null category throws at the first field read, and nothing is logged in either sink.
     */
    public void trackCategoryView(Category category) {
        try {
            Bundle params = new Bundle();
            params.putString("categoryName", category.Name);
            params.putString("categoryId", category.categoryId);
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("category_view", params);

            sendCategoryViewToServer(category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pageFrom is stored under the key "from".
     */
    private void sendAppRatingClickToServer(String action, String pageFrom) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", action);
            params.put("from", pageFrom);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("app_rating_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the action and source page under "app_rating_click".
     */
    public void trackAppRatingClick(String action, String pageFrom) {
        try {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putString("from", pageFrom);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("app_rating_click", params);

            sendAppRatingClickToServer(action, pageFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map copy holding only "from" and the optional wid.
     */
    private void sendAppRatingShowToServer(String pageFrom) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", pageFrom);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            Analytics.logEvent("app_rating_show", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs under "app_rating_show" with only the page and optional wid.
     */
    public void trackAppRatingShow(String pageFrom) {
        try {
            Bundle params = new Bundle();
            params.putString("from", pageFrom);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseHelper.getAnalytics(appContext).logEvent("app_rating_show", params);

            sendAppRatingShowToServer(pageFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackLoginEvent(String eventName) {
        // Passes no key/value pairs, so the event carries just language and, when set, wid; the
        // caller's name names the event in both sinks.
        trackWithParams(eventName);
    }

    public void trackTitleSubscription(String action) {
        // Fixed event name, with the caller's action as the only custom key.
        trackWithParams("title_subscription", "action", action);
    }

    public void trackShare(String action) {
        // Uses the same "action" key as trackTitleSubscription but logs under "title_share".
        trackWithParams("title_share", "action", action);
    }

    public void trackFeedbackShown(String screenName) {
        // Adds one custom key, screenName, to the common language and wid.
        trackWithParams("feedback_shown", "screenName", screenName);
    }

    public void trackFeedbackRating(String rating, String screenName) {
        // Example: rating "4" on "home" gives rating "4", screenName "home", language and optional
        // wid.
        trackWithParams("feedback_rating", "rating", rating, "screenName", screenName);
    }

    /** Sends eventName with the given key/value pairs, the language and the website id to Firebase and the server. */
    private void trackWithParams(String eventName, String... keyValues) {
        // Builds the Bundle and the map in one pass, so the two sinks get the same keys, unlike
        // the paired methods above, which build them separately.
        try {
            Bundle params = new Bundle();
            HashMap<String, String> serverParams = new HashMap<>();
            // Reads pairs, stepping by two. With ("rating", "4", "screenName", "home") it puts
            // both pairs; with an odd count such as ("a", "1", "b") the trailing "b" is dropped
            // because 3 < 3 fails. A repeated key keeps its last value.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.putString(keyValues[i], keyValues[i + 1]);
                serverParams.put(keyValues[i], keyValues[i + 1]);
            }
            // Added after the loop, so a caller-supplied "language" is always replaced, and a
            // caller-supplied "wid" is replaced whenever the website id is nonzero.
            params.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            serverParams.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
                serverParams.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }
            // Firebase first; if that throws, the map copy is skipped.
            FirebaseHelper.getAnalytics(appContext).logEvent(eventName, params);
            Analytics.logEvent(eventName, serverParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills its fields once in the constructor from Build, the package manager, display metrics
     * and secure settings; the getters only return the stored values and never reload them.
     */
    public static class DeviceInfo {
        private String model;
        private String screenSize;
        private int screenWidthDp;
        private int screenHeightDp;
        private String manufacturer;
        private String osVersion;
        private String appVersion;
        private String androidId;
        /**
         * Kept after construction; if an Activity is passed in, this object keeps it referenced
         * for as long as the object lives.
         */
        private Context context;

        /**
         * loadScreenSize calls loadDisplayMetrics itself, so the dp fields are set before
         * screenSize is composed.
         */
        public DeviceInfo(Context context) {
            this.context = context;
            loadScreenSize();
            loadModel();
            loadScreenSize();
            loadManufacturer();
            loadBoard();
            loadDevice();
            loadAppVersion();
            loadPackageName();
            doNothing();
            loadOsVersion();
            loadDisplay();
            loadAndroidId(context);
        }

        /**
         * Build.VERSION.RELEASE is the user-visible version string, not the numeric API level.
         */
        private void loadOsVersion() {
            osVersion = Build.VERSION.RELEASE;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getModel() {
            return model;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getScreenSize() {
            return screenSize;
        }

        public String getAndroidId() {
            return androidId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        /**
         * If the lookup throws NameNotFoundException, appVersion stays null and getAppVersion
         * returns null.
         */
        public void loadAppVersion() {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        public void loadPackageName() {
            context.getPackageName();
        }

        public void loadBoard() {
            String board = Build.BOARD;
        }

        public void loadDevice() {

            String device = Build.DEVICE;
        }

        public void loadDisplay() {

            String display = Build.DISPLAY;
        }

        public void loadManufacturer() {
            manufacturer = Build.MANUFACTURER;
        }

        public void loadModel() {
            model = Build.MODEL;
        }

        /**
         * Composes text such as "411dp X 914dp" from the dp fields.
         */
        public void loadScreenSize() {
            loadDisplayMetrics();
            screenSize = (screenWidthDp + "dp X " + screenHeightDp + "dp");
        }

        /**
         * densityDpi / 160 gives the pixels-per-dp scale, since 160 dpi is Android's baseline
         * density. Example: 1080 by 2400 pixels at 420 dpi gives 2.625, so the width 1080 / 2.625
         * = 411.4 truncates to 411 and the height 2400 / 2.625 = 914.3 truncates to 914.
         */
        public void loadDisplayMetrics() {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.densityDpi / 160f;
            screenHeightDp = (int) (dm.heightPixels / density);
            screenWidthDp = (int) (dm.widthPixels / density);
        }

        /**
         * Uses its parameter rather than the stored context; the constructor passes the same one.
         * The value can be null if the setting is unavailable.
         */
        public void loadAndroidId(final Context context) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        @Override
        public String toString() {
            return super.toString();
        }

        private void doNothing() {

        }
    }
}
