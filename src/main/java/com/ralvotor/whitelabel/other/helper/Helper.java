/*
 * Gathers static helpers for a white-label news app. They open story, gallery, live TV and landing
 * screens through intents, read and write SharedPreferences files, and format epoch-second and
 * string dates. They also paint gradient and tinted backgrounds from the remote design config,
 * share stories, and fetch the app config or single stories through ApiClient. Many methods read
 * the AppConfiguration singleton and its platform, features and design sub-configs, so that
 * configuration must already be loaded. Story lists reach StoryDetailActivity and
 * PhotoGalleryActivity through StoryHolder while the intents carry the position. fetchAppConfig
 * saves the config it receives in the "AppConfig" preferences file, where loadAppConfig reads it
 * back.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.TransactionTooLargeException;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.viewerlib.ViewerSettings;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.FeedActivities.LanguageItem;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryHolder;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.commonActivites.SettingsFragment;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.AppUpgradeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleSitesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TwinAppConfig;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.FontManager;
import com.ralvotor.whitelabel.other.utilities.AppConstants;
import com.ralvotor.whitelabel.other.utilities.CustomAlertDialogActivity;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.video.LiveVideoActivity;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.evvolin.activity.LiveTVFullScreenActivity;
import app.ads.InterstitialAdManager;
import app.logging.Logger;
import app.net.ApiClient;
import base.lib.app.io.TextStreamReader;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Helper {
    /**
     * Returned by isPushSupported. No method in this class assigns it, so it keeps its initial
     * true unless other code writes this public field.
     */
    static public boolean autoEnabled = true;
    public static boolean unusedFlag = false;
    /**
     * Written by setPendingFlag; no method here reads it.
     */
    public static boolean pendingFlag = false;
    private static String logTag = "com.ralvotor.whitelabel.other.helper";
    /**
     * Lazily created by getInstance. The instance methods loadAppConfig, isViewerEnabled,
     * isDarkTheme and isSubscribed are reached through it; the class keeps no per-instance state.
     */
    private static Helper instance = null;
    /**
     * Cached thumbnail width and height in pixels, where 0 means not computed yet. getThumbWidth
     * and getThumbHeight fill them once from the display density and reuse them for the rest of
     * the process.
     */
    private static int thumbWidth = 0;
    private static int thumbHeight = 0;
    /**
     * Metrics last stored by initialize or by a thumbnail getter; the getters assign it and read
     * density from it straight away.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Result cached by isDebuggable; it stays false if the package lookup fails.
     */
    private static boolean debuggable;
    /**
     * True means the debuggable flag has not been computed yet. isDebuggable reads the package
     * flags while this is true and then sets it false, so every later call returns the cached
     * value without touching PackageManager.
     */
    private static boolean debuggableChecked = true;

    /**
     * Only getInstance creates an instance.
     */
    private Helper() {
    }

    /**
     * Formats the current moment in the device's default time zone and locale. An invalid pattern
     * throws IllegalArgumentException to the caller, because nothing here catches it.
     */
    public static String formatDate(String format) {
        return new SimpleDateFormat(format).format(new java.util.Date());
    }

    /**
     * Shows an interstitial when enough seconds have passed since the time InterstitialAdManager
     * saved under INTERSTITIAL_TIME_SAVED. If that key was never written, the start time is 0, the
     * elapsed time covers the whole epoch, and the ad shows at once. Nothing happens when the
     * platform config is missing or the feeds interstitial is disabled.
     */
    public static void showInterstitialIfDue(Context context) {
        PlatformConfig platformConfig = AppConfiguration.getInstance(context).platFormConfig;
        if (platformConfig != null) {
            FeedsAdsConfig feedsAdsConfig = platformConfig.appAdsConfig.feedsAdsConfig;
            if (feedsAdsConfig != null && feedsAdsConfig.status && feedsAdsConfig.getInterstitialAdConfig() != null && feedsAdsConfig.getInterstitialAdConfig().isEnable()) {
                // Read from the preferences file named after InterstitialAdManager, so this key is
                // shared with that class; this method only reads it.
                long mStartTime = getPrefLong(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_TIME_SAVED");
                long mEndTime = System.currentTimeMillis();
                // Seconds truncate: 119999 ms counts as 119 s.
                long mDuration = TimeUnit.MILLISECONDS.toSeconds(mEndTime - mStartTime);
                int interval = 0;
                boolean first_time = false;
                // A pending first-time flag gets a short fixed 20 s threshold, and the flag is
                // cleared at once so that only one check uses it.
                first_time = getPrefBoolean(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_FIRST_TIME", false);
                if (first_time) {
                    interval = 20;
                    putBooleanPref(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_FIRST_TIME", false);
                } else {
                    // The config interval is in minutes. For example, an iInterval of 3 gives 180
                    // s, so a saved time 100 s ago shows nothing and one 200 s ago shows the ad.
                    interval = platformConfig.appAdsConfig.iInterval * 60;
                }
                if (mDuration >= interval) {
                    InterstitialAdManager.getInstance().showInterstitial(context);
                }
            }
        }
    }

    /**
     * The absolute difference makes argument order irrelevant. The conversion truncates, so 1500
     * ms in SECONDS gives 1.
     */
    public static long timeDifference(long touchDown, long touchUp, TimeUnit unit) {
        long difference = Math.abs(touchUp-touchDown);
        return unit.convert(difference, TimeUnit.MILLISECONDS);
    }

    /**
     * Downloads the news-source JSON for the configured website key and stores it raw. It then
     * always moves on to MainActivityNewDesign, on success, on a parse or storage failure, and on
     * a network error, so config loading never stalls on this request.
     */
    private static void fetchSourceData(Context context) {
        String Url = AppConfiguration.SOURCE_API + AppConfiguration.getInstance().websiteKey;
        ApiClient apiClient = ApiClient.getInstance(context);
        apiClient.getJson(Url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null) {
                        // Stored under "source_data" in the "AppConfig" preferences file, beside
                        // the cached config that fetchAppConfig writes.
                        RwPref rwPref = RwPref.getInstance(context, "AppConfig");
                        rwPref.putString("source_data", response.toString());
                        rwPref.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the first openMainActivity throws, for example on the Activity cast, it is
                // tried once more, and a second failure propagates out of the callback.
                try {
                    openMainActivity(context);
                } catch (Exception ee) {
                    openMainActivity(context);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                openMainActivity(context);
            }
        }, true, false);
    }

    /**
     * Converts epoch seconds, not milliseconds, to text in the named zone, or in the device zone
     * when the id is null or empty. An unknown id falls back to GMT through TimeZone.getTimeZone,
     * and a bad pattern is caught, giving "".
     */
    public static String formatTimestamp(long timestamp, String timeZoneId, String dateFormat) {
         String newDateString = "";
         try {
             Calendar calendar = Calendar.getInstance();
             TimeZone tz;
             if (timeZoneId != null && !TextUtils.isEmpty(timeZoneId)) {
                 tz = TimeZone.getTimeZone(timeZoneId);
             } else {
                 tz = TimeZone.getDefault();
             }
             SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
             sdf.setTimeZone(tz);

             // Multiplying by 1000L keeps the arithmetic in long, so large second counts don't
             // overflow int.
             newDateString = sdf.format(new Date(timestamp * 1000L));

         } catch (Exception e) {
             e.printStackTrace();
         }
        return newDateString;
    }
    /**
     * Opens the e-paper title screen with the volume and title ids as extras, which that screen
     * reads under these keys.
     */
    public static void openVolumeTitle(EpaperTitle item, Context context) {
        Intent intent = new Intent(context, TitleDescriptionActivity.class);
        intent.putExtra("volume_id",item.getVolumeId());
        intent.putExtra("title_id",item.getTitleId());
        context.startActivity(intent);
    }

    /**
     * Parses the string as epoch seconds and formats it with the en-IN locale in the device zone.
     * A null or empty format becomes "yyyy-MM-dd kk:mm:ss", where kk runs 1–24, so midnight shows
     * as 24. Non-numeric input returns "", and getRelativeDateText and getByLineAndDate depend on
     * that result.
     */
    public static String formatEpochSeconds(String epochTime, String format) {
        try {
            if (format == null || TextUtils.isEmpty(format)) {
                format = "yyyy-MM-dd kk:mm:ss";
            }
            Long unixSeconds = Long.parseLong(epochTime);
            SimpleDateFormat sdf = new SimpleDateFormat(format, new Locale("en", "IN"));
            return sdf.format(new Date(unixSeconds * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shows the card's overflow toolbar only when the features config enables context menus, the
     * card isn't in a detail view and the card config doesn't set its own context-menu flag;
     * otherwise it hides the toolbar. The click listener is attached in both cases. Share goes
     * through shareStory with the image layout, and save adds the story to bookmarks unless its
     * postId is already there.
     */
    public static void setupToolbarMenu(Toolbar toolbar, NewsStory story, CardConfig cardConfig, Activity activity, boolean isDetail, LinearLayout imgLayout) {
        FeaturesConfig featuresConfig = null;
        LinearLayout splitLayout = imgLayout;

        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) { e.printStackTrace(); }

        // A missing features config, for example from an exception while reading it, hides the
        // toolbar.
        if (featuresConfig != null && featuresConfig.isContextMenu && !isDetail && !cardConfig.isContextMenu()) {
            Logger.debug("Helper", "menuBarWork Show toolbar item: " + story.title);
            toolbar.setVisibility(View.VISIBLE);
            Drawable overflow = toolbar.getOverflowIcon();
            // The icon is wrapped and mutated before tinting so the tint doesn't change the
            // drawable shared by other toolbars.
            if (cardConfig != null && overflow != null) {
                overflow = DrawableCompat.wrap(overflow);
                DrawableCompat.setTint(overflow.mutate(), Color.parseColor(cardConfig.listingMenuColor));
                toolbar.setOverflowIcon(overflow);
            }
        } else {
            Logger.debug("Helper", "menuBarWork Hide toolbar item: " + story.title);
            toolbar.setVisibility(View.GONE);
        }
        // Set an OnMenuItemClickListener to handle menu item clicks
        toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    // Looked up on each save click rather than when the listener is built.
                    FeedDatabaseHelper feedDatabaseHelper;

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Logger.debug("Helper", "onMenuItemClick() card toolbar");
                        // Handle the menu item
                        if (item.getItemId() == R.id.share) {
                            // Sharing needs the layout that ShareImageIntent draws from, so a null
                            // layout makes share do nothing.
                            if (splitLayout != null) {
                                shareStory(story, activity, splitLayout);
                            }
                        }
                        // A duplicate save only shows a toast; the bookmark store is checked by
                        // postId before adding.
                        if (item.getItemId() == R.id.save) {
                            feedDatabaseHelper = FeedDatabaseHelper.getInstance(activity);
                            if (feedDatabaseHelper.isBookmarked(story.postId)) {
                                Toast.makeText(activity, "Already in bookmarks", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "Added to bookmarks", Toast.LENGTH_SHORT).show();
                                feedDatabaseHelper.addToBookmarked(story);
                            }
                        }
                        // Returning true marks every item click as handled, including ids this
                        // listener ignores.
                        return true;
                    }
                });
    }
    /**
     * Same parsing as formatEpochSeconds, but moves the instant by secondsToAdd before formatting;
     * a negative value moves it back, so -3600 shows one hour earlier. Failures return "".
     */
    public static String formatEpochWithOffset(String epochTime, String format, int secondsToAdd) {
        try {
            if (format == null || TextUtils.isEmpty(format)) {
                format = "yyyy-MM-dd kk:mm:ss";
            }
            Long unixSeconds = Long.parseLong(epochTime);
            DateFormat sdf = new SimpleDateFormat(format, new Locale("en", "IN"));
            Date date = new Date(unixSeconds * 1000L);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, secondsToAdd); //adding seconds
            Date newDate = calendar.getTime();
            return sdf.format(newDate);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Photo stories go to the gallery with only photo posts. Any other story opens the detail
     * pager with the list cut down to news, video, photo and review posts, and the position is
     * shifted left for each dropped item before it.
     */
    public static void openStoryAt(Context mContext, List<NewsStory> mList, int itemPosition, Category category, String fromTag) {
        NewsStory currentItem = mList.get(itemPosition);
        if ((currentItem.postType.equalsIgnoreCase("photos"))) {
            openPhotoStory((Activity) mContext, mList, itemPosition, currentItem);
        } else {
            ArrayList<NewsStory> newsStories = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                NewsStory story = mList.get(i);
                if (story.postType.equalsIgnoreCase("news") || story.postType.equalsIgnoreCase("videos")
                        || story.postType.equalsIgnoreCase("photos")
                        || story.postType.equalsIgnoreCase("review")) {
                    newsStories.add(story);
                } else {
                    // For example, with [news, ad, news] and position 2, the ad at index 1 is
                    // dropped and the position becomes 1, which still points at the second news
                    // story.
                    if (i < itemPosition)
                        itemPosition--;
                }
            }
            openStoryList(mContext, newsStories, itemPosition, category, fromTag);
        }
    }

    /**
     * Returns the constant key from AppConstants unchanged.
     */
    public static String getAppKey() {
        return AppConstants.appKey;
    }
    /**
     * Fetches a full story by its guid behind a cancellable spinner and opens it with the referrer
     * "Story Link". A false status or a parse error just dismisses the spinner. Cancelling the
     * spinner doesn't stop the request, so the story can still open afterwards.
     */
    public static void openStoryByGuid(final Context context, String guID) {

        final KProgressHUD progressHUD = KProgressHUD.create(context);
        progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHUD.setLabel("Please wait");
        progressHUD.setDetailsLabel("");
        progressHUD.setCancellable(true);
        progressHUD.setAnimationSpeed(2);
        progressHUD.setDimAmount(.5f);
        progressHUD.show();

        String url = AppConfiguration.POST_BY_GU_ID_URL + guID + "/token/" +
                AppConfiguration.getInstance(context).websiteKey + "/object/full";
        ApiClient apiClient = ApiClient.getInstance(context);
        apiClient.getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressHUD.dismiss();
                if (response != null) {
                    try {
                        // A missing "status" key throws JSONException, which is caught and logged.
                        if (response.getBoolean("status")) {
                            JSONObject storyObj = response.getJSONObject("data");
                            NewsStory newsStory = new NewsStory(storyObj);
                            openStory(context, newsStory, "Story Link");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressHUD.dismiss();
            }
        }, true, false);
    }

    /**
     * Builds a path under the external storage root named after the app_name string, ending in
     * Fonts; nothing here creates the directory.
     */
    public static String getFontsDirectory(Context context) {
        return Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/"
                + "Fonts";
    }

    /**
     * Opens one story in the detail screen as a one-item list, with request code 2, page 1 and no
     * category. The context must be an Activity, or the cast throws ClassCastException.
     */
    public static void openStory(Context context, NewsStory item, String fromTag) {
        ArrayList<NewsStory> newsStories = new ArrayList<>();
        newsStories.add(item);
        openStoryDetail((Activity)context,newsStories,0, 2,null,1,fromTag);
    }

    /**
     * Returns the whole asset as text, or "" if opening or reading it throws IOException.
     */
    public static String readAssetText(Context context, String filename) {
        String text = "";

        try {
            InputStream fileIN = context.getAssets().open(filename);
            text = TextStreamReader.of(fileIN).readText();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Loads one story by post id and opens it. When the API reports a false status it opens webUrl
     * in WebViewActivity instead. The spinner is optional and is dismissed on each path only if it
     * is still showing. On a network error it shows a no-internet notice only when no network is
     * active; other errors stay silent.
     */
    public static void openStoryById(final Activity activity, String postID, final boolean showProgressHUD, String webUrl, String fromTag) {

        final KProgressHUD progressHUD;
        if (showProgressHUD) {
            progressHUD = KProgressHUD.create(activity);
            progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHUD.setLabel("Please wait...");
            progressHUD.setDetailsLabel("");
            progressHUD.setCancellable(true);
            progressHUD.setAnimationSpeed(2);
            progressHUD.setDimAmount(.5f);
            progressHUD.show();
        } else {
            progressHUD = null;
        }

        String url = AppConfiguration.POST_BY_ID_URL + postID + "/token/" +
                AppConfiguration.getInstance(activity).websiteKey + "/object/full";
        ApiClient apiClient = ApiClient.getInstance(activity);
        apiClient.getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner is cancellable, so it may already be gone when the response arrives,
                // hence the isShowing check.
                if(showProgressHUD && progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                if (response != null) {
                    try {
                        // A parse or constructor exception after the spinner closes is only
                        // logged, so the user sees nothing happen.
                        if (response.getBoolean("status")) {
                            JSONObject storyObj = response.getJSONObject("data");
                            NewsStory newsStory = new NewsStory(storyObj);
                            String referrer = fromTag;
                            // A null or empty referrer becomes "Story Link", the same label
                            // openStoryByGuid uses.
                            if (!(fromTag != null && Helper.isNonEmpty(fromTag))) {
                                referrer = "Story Link";
                            }
                            openStory(activity, newsStory, referrer);
                        } else {
                            // openStoryDetail's fallback passes an empty web URL, so in that path
                            // a false status starts WebViewActivity with "".
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", webUrl);
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(showProgressHUD && progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(showProgressHUD && progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                // A Snackbar needs the activity's content view; if that call throws, a Toast is
                // shown instead.
                if (!isNetworkAvailable(activity)) {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content),
                                "No Internet Connection",
                                Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        },
                true, false);
    }

    /**
     * Returns the configured object category, or "lite" when the config can't be read or the value
     * is null or empty.
     */
    @NonNull
    public static String getPlatformCategory(Context context) {
        String platformCategory = "lite";
        try {
            platformCategory = AppConfiguration.getInstance(context).platFormConfig.objectCategory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        platformCategory = isNonEmpty(platformCategory) ? platformCategory : "lite";
        return platformCategory;
    }

    /**
     * Opens StoryDetailActivity when the tapped story is news, video, astro or review, and
     * PhotoGalleryActivity through openPhotoStory when it is a photo post. The pager list keeps
     * those five types, photos included, and the position sent is the tapped story's index in that
     * filtered list. Other types open nothing.
     */
    public static void openStoryDetail(Activity mContext, ArrayList<NewsStory> mList, int itemPosition, int requestCode, Category category, int isLoadMore, String fromTag) {
        NewsStory currentItem = mList.get(itemPosition);
        FeaturesConfig featuresConfig = null;
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) { e.printStackTrace(); }

        // Types are compared ignoring case, so "News" and "NEWS" count as news; a null postType
        // throws NullPointerException.
        if (currentItem.postType.equalsIgnoreCase("news") ||
                currentItem.postType.equalsIgnoreCase("videos")
                || currentItem.postType.equalsIgnoreCase("astro")
                || currentItem.postType.equalsIgnoreCase("review")) {
            ArrayList<NewsStory> newsStories = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                NewsStory story = mList.get(i);
                if (story.postType.equalsIgnoreCase("news")
                        || story.postType.equalsIgnoreCase("videos")
                        || story.postType.equalsIgnoreCase("photos")
                        || story.postType.equalsIgnoreCase("astro")
                        || story.postType.equalsIgnoreCase("review")) {
                    newsStories.add(story);
                }
            }
            // The stories go through StoryHolder, and only the position string, page and optional
            // category travel in the intent.
            Intent myIntent = new Intent(mContext, StoryDetailActivity.class);
            myIntent.putExtra("story_referrer", fromTag);
            StoryHolder.setStories(newsStories);
            // The category is attached only when it has a non-empty id.
            if (category != null && isNonEmpty(category.categoryId))
                myIntent.putExtra("category", category);
            myIntent.putExtra("current_page", isLoadMore);
            // indexOf uses NewsStory.equals on the filtered list; the position is sent as a
            // String, not an int.
            myIntent.putExtra("position", String.valueOf(newsStories.indexOf(currentItem)));
            try {
                // The request code is used only when the read-story feature is on, so the caller
                // gets a result back only in that case.
                if (featuresConfig != null && featuresConfig.isReadStoryFeatureEnabled) {
                    mContext.startActivityForResult(myIntent, requestCode);// Activity is started with requestCode
                } else {
                    mContext.startActivity(myIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When starting the activity fails with a TransactionTooLargeException cause, the
                // story is loaded again by post id with no spinner and an empty web URL.
                if (e.getCause() instanceof TransactionTooLargeException && newsStories.size() > 0)
                    openStoryById((Activity) mContext, newsStories.get(itemPosition).postId, false, "", fromTag);
            }

        } else if (currentItem.postType.equalsIgnoreCase("photos")) {
            openPhotoStory(mContext, mList, itemPosition, currentItem);
        }
    }

    /**
     * Paints the view with a two-colour gradient taken from the first two entries; fewer than two
     * colours leaves the background unchanged. The gradient runs top to bottom over the view's
     * current height, as read when the drawable is resized.
     */
    public static void applyHorizontalGradient(View paintDrawableView, final String[] stringsColors) {
        List<String> colors = Arrays.asList(stringsColors);
        if (colors != null && colors.size() > 1) {
            final int startColor = Color.parseColor(colors.get(0));
            final int endColor = Color.parseColor(colors.get(1));

            final ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {

                    int y2 = paintDrawableView.getHeight();
                    // With stops 0 and 0.5 the end colour is reached at mid-height and held for
                    // the lower half.
                    return new LinearGradient(0, 0, 0, y2, new int[]{startColor, endColor}, new float[]{0, 0.5f}, Shader.TileMode.REPEAT);
                }
            };

            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            paintDrawableView.setBackground(paint);
        }
    }

    /**
     * Sends a twin-app user who hasn't subscribed to the e-paper collection screen, and everyone
     * else to HomeActivity. It also switches Logger output on for debuggable builds.
     */
    public static void openHomeOrEpaper(Context context) {
        Logger.loggingEnabled = isDebuggable(context);
        TwinAppConfig twinAppConfig = null;
        try {
            twinAppConfig = AppConfiguration.getInstance().platFormConfig.twinAppConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent;
        // The flag lives in the preferences file named after SubscribeEpaperCollection and
        // defaults to false, so new twin-app users see the subscribe screen.
        Boolean subscribed_for_epaper = Helper.getPrefBoolean(context, SubscribeEpaperCollection.class.getName(), "SUBSRIBED_FOR_EPAPPER", false);
        if (twinAppConfig != null && twinAppConfig.isTwinApp() && !subscribed_for_epaper) {
            Logger.debug(logTag, "SubscribeEpaper");
            intent = new Intent(context, SubscribeEpaperCollection.class);
        } else {
            Logger.debug(logTag, "HomeActivity");
            intent = new Intent(context, HomeActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Paints the menu from its gradient config when it has at least two colours, and otherwise
     * fills both views with the menu's solid colour. layoutBackground is painted only in the
     * solid-colour case.
     */
    public static void applyMenuBackground(MenuConfig menuConfig, View paintDrawableView, RelativeLayout layoutBackground) {

        final GradientConfig gradientConfig = menuConfig.gradientConfig;
        final List<String> colors = gradientConfig.colorListGradient;
        if (colors != null && colors.size() > 1) {
            final int startColor = Color.parseColor(colors.get(0));
            final int middleColor = Color.parseColor(colors.get(1));
            // Two colours give start, middle and end as c0, c1, c1, so the second half is flat; a
            // third colour becomes the end.
            final int endColor = Color.parseColor(colors.get(colors.size() > 2 ? 2 : 1));
            final ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {

                    // "diagonal" runs corner to corner, "vertical" runs top to bottom, and any
                    // other or empty type falls through to a left-to-right gradient across the
                    // view's width.
                    if (isNonEmpty(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            return new LinearGradient(0, 0, paintDrawableView.getWidth(), paintDrawableView.getHeight(), new int[]{startColor, middleColor, endColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            return new LinearGradient(0, 0, 0, paintDrawableView.getHeight(), new int[]{startColor, middleColor, endColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                        }
                    }
                    return new LinearGradient(0, 0, paintDrawableView.getWidth(), 0, new int[]{startColor, middleColor, endColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);

                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            paintDrawableView.setBackground(paint);
        } else {
            // An unparsable colour string throws IllegalArgumentException to the caller.
            paintDrawableView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            layoutBackground.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
        }
    }

    /**
     * Starts MainActivityNewDesign and then finishes every activity in the current task below it.
     * The context must be an Activity, or the cast throws.
     */
    private static void openMainActivity(Context context) {
        Logger.error("openFeedMainActivity", "IN MainActivityNewDesign started");
        Intent intent = new Intent(context, MainActivityNewDesign.class);
        context.startActivity(intent);
        ((Activity) context).finishAffinity();
    }

    /**
     * Chooses the first screen after splash and finishes the caller. With feeds enabled, a
     * multi-site app whose site isn't chosen yet goes to ChooseLanguage, and otherwise a first-run
     * user with an active tour sees IntroActivity, and everyone else MainActivityNewDesign. With
     * only e-paper enabled it goes through openHomeOrEpaper. With neither, nothing starts and the
     * caller stays open.
     */
    public static void openLanding(Context mContext) {
        Logger.error("MainActivityNewDesign", "from " + mContext.getClass().getSimpleName());
        if (AppConfiguration.getInstance(mContext).feedsEnabled) {
            MultipleSitesConfig multipleSitesConfig = null;
            TourConfig tourBrief = null;
            try {
                multipleSitesConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig;
                tourBrief = AppConfiguration.getInstance().platFormConfig.tourConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The "multiplesites" flag in the splash screen's preferences marks a site as already
            // chosen. Both inner branches open ChooseLanguage, so the tour state doesn't change
            // the outcome here.
            if (multipleSitesConfig != null && multipleSitesConfig.isMultipleSitesEnabled && !getPrefBoolean(mContext, AppConfigSplashScreen.class.getName(), "multiplesites", false)) {
                Boolean firstTime = getPrefBoolean(mContext, IntroActivity.class.getName(), "first_time_brief", true);
                if (firstTime && tourBrief != null && tourBrief.isStatus()) {
                    Intent intent = new Intent(mContext, ChooseLanguage.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                } else {
                    Intent intent = new Intent(mContext, ChooseLanguage.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }
            } else if (getPrefBoolean(mContext, IntroActivity.class.getName(), "first_time_brief", true) && tourBrief != null && tourBrief.isStatus()) {
                // first_time_brief defaults to true, so the intro shows until IntroActivity's
                // preferences store false.
                mContext.startActivity(new Intent(mContext, IntroActivity.class));
                ((Activity) mContext).finish();
            } else {
                Logger.error("openHomeActivity", "IN MainActivityNewDesign started");
                mContext.startActivity(new Intent(mContext, MainActivityNewDesign.class));
                ((Activity) mContext).finish();
            }
        } else if (AppConfiguration.getInstance(mContext).ePaperEnabled) {
            // The caller is finished after the next screen starts, so back doesn't return to it.
            openHomeOrEpaper(mContext);
            ((Activity) mContext).finish();
        }
    }

    /**
     * Builds the single instance on first call; the check isn't synchronized.
     */
    public static Helper getInstance() {
        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }

    /**
     * Opens live TV according to the configured type. An enabled evvolin config overrides the type
     * and supplies a channel name. "youtube" goes to LiveVideoActivity with the extracted video
     * id, "weblink" goes to the web view, and anything else plays liveTvYoutubeUrl in the native
     * player. A null config or null type does nothing.
     */
    public static void openLiveTv(Activity mActivity) {
        LiveTvConfig liveTvConfig = AppConfiguration.getInstance(mActivity).getLiveTvConfig();
        if (liveTvConfig != null) {
            String type = liveTvConfig.type;
            if (type != null){
                String channelName = "";
                // Each step is null-checked because AppConfiguration.getInstance() is called again
                // at every level.
                if (AppConfiguration.getInstance().platFormConfig != null &&
                        AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getEvvolinConfig() != null &&
                        AppConfiguration.getInstance().platFormConfig.featuresConfig.getEvvolinConfig().isEvvolinEnable()) {
                    FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                    type = "evvolin";
                    channelName = featuresConfig.getEvvolinConfig().getChannelName();
                }

                // If evvolin forces the type but the channel name is empty, no other branch
                // matches "evvolin", so the native player opens with liveTvYoutubeUrl.
                if (type.equalsIgnoreCase("evvolin") && isNonEmpty(channelName)) {
                    Intent intent = new Intent(mActivity, LiveTVFullScreenActivity.class);
                    intent.putExtra("channelName", channelName);
                    intent.putExtra("packageName", mActivity.getPackageName());
                    mActivity.startActivity(intent);
                } else if (type.equalsIgnoreCase("youtube")) {
                    mActivity.startActivity(buildLiveVideoIntent(mActivity, liveTvConfig.liveTvYoutubeUrl));
                } else if (type.equalsIgnoreCase("weblink")) {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("url", liveTvConfig.liveTvYoutubeUrl);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, NativeVideoPlayActivity.class);
                    intent.putExtra("video_url", liveTvConfig.liveTvYoutubeUrl);
                    intent.putExtra("video_url_type", "native");
                    mActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Reads a private preferences file named by fileName and returns defaultValue when the key is
     * absent.
     */
    public static int getPrefInt(Context context, String fileName, String key, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        int _intValue = sharedPreferences.getInt(key, defaultValue);
        return _intValue;
    }

    /**
     * Starts the detail pager without a request code or page number; the list goes through
     * StoryHolder and the position is sent as a String.
     */
    private static void openStoryList(Context mContext, ArrayList<NewsStory> mList, int itemPosition, Category category, String fromTag) {
        Intent myIntent = new Intent(mContext, StoryDetailActivity.class);
        if (category != null)
            myIntent.putExtra("category", category);
        StoryHolder.setStories(mList);
        myIntent.putExtra("position", String.valueOf(itemPosition));
        myIntent.putExtra("story_referrer", fromTag);
        mContext.startActivity(myIntent);
    }

    /**
     * Returns 0 when the key is absent, which showInterstitialIfDue treats as no ad shown yet.
     */
    public static long getPrefLong(Context context, String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        long _longValue = sharedPreferences.getLong(key, (long) 0);
        return _longValue;
    }

    /**
     * Sends only the id from getYoutubeVideoId, so the extra is "" when no id can be found.
     */
    @NonNull
    private static Intent buildLiveVideoIntent(Activity mActivity, String liveVideoUrl) {
        String videoId = getYoutubeVideoId(liveVideoUrl);
        Intent intent = new Intent(mActivity, LiveVideoActivity.class);
        intent.putExtra("videos", videoId);
        return intent;
    }

    /**
     * Returns the 16-byte MD5 digest, or null when the runtime has no MD5 provider.
     */
    private static byte[] md5(byte[] in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The tapped post is passed as a Parcelable or Serializable extra along with its index and
     * title, while the full list goes through StoryHolder.
     */
    private static void openPhotoGallery(Context mContext, ArrayList<NewsStory> mList, int itemPosition) {
        NewsStory item = mList.get(itemPosition);
        Intent intent = new Intent(mContext, PhotoGalleryActivity.class);
        intent.putExtra("post", item);
        StoryHolder.setStories(mList);
        intent.putExtra("pos", itemPosition);
        intent.putExtra("title", item.title);
        mContext.startActivity(intent);
    }

    /**
     * Implemented in native code; buildConfigUrl uses it to get the fallback config key.
     */
    public static native String stringFromJNI(String text);

    /**
     * Reads the digest as a signed two's-complement number, takes its absolute value and prints it
     * in base 36, so the text has no fixed length. The bytes come from the platform default
     * charset.
     */
    static String hashString(String message) {
        return new BigInteger(md5(message.getBytes())).abs().toString(36);
    }

    /**
     * Writes the notification fields under the same keys that handleNotificationBundle reads back
     * when the tap is tracked. "flag" marks the intent as coming from a notification.
     */
    public static void putNotificationExtras(Context mContext, Intent intent, String sourceTab, String title, String type, String createdOn, String guid, String notificationId, String deliveryMethod) {
        intent.putExtra("flag", NameConstant.NOTIFICATION_TAB_VALUE_FOR_ANALYTICS);
        intent.putExtra("id", sourceTab);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("sentOn", createdOn);
        intent.putExtra("guid", guid);
        intent.putExtra("notificationId", notificationId);
        // When no delivery method is given the key is left out, and handleNotificationBundle then
        // reads null.
        if (isNonEmpty(deliveryMethod)) {
            intent.putExtra("deliveryMethod", deliveryMethod);
        }
    }

    /**
     * Debuggable builds use the staging base and release builds use the feed base; both then get
     * the category-list path, the website key and "/showall/true".
     */
    public static String buildCategoriesUrl(Context context) {
        String categoriesURL = "";
        if (isDebuggable(context)) {
            categoriesURL = AppConfiguration.API_BASE_STAGING;
        } else {
            categoriesURL = AppConfiguration.FEED_API_BASE;
        }
        categoriesURL = categoriesURL + "v3/post/listcategories/token/";
        categoriesURL = categoriesURL + AppConfiguration.getInstance(context).websiteKey + "/showall/true";
        return categoriesURL;
    }

    /**
     * Shows a one-time prompt on four listed device makers. Three of them get an auto-start prompt
     * and the fourth a battery-optimization prompt, each opening the maker's own settings screen
     * from the positive button. The action_taken_for_push flag is set as soon as the dialog shows,
     * so a caller that checks it won't prompt again. Other makers see nothing.
     */
    public static void showBatteryOptimizationDialog(final Context context) {

        String manufacturer = android.os.Build.MANUFACTURER;
        String title = "";
        String message = "";
        String button = "";
        // The manufacturer string comes from the build properties and is compared ignoring case.
        if ("xiaomi".equalsIgnoreCase(manufacturer) || "oppo".equalsIgnoreCase(manufacturer) || "vivo".equalsIgnoreCase(manufacturer) || "oneplus".equalsIgnoreCase(manufacturer)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final AlertDialog alertDialog = builder.create();

            if ("xiaomi".equalsIgnoreCase(manufacturer) || "oppo".equalsIgnoreCase(manufacturer) || "vivo".equalsIgnoreCase(manufacturer)) {
                title = "Please Enable Auto Start";
                message = "To deliver notification properly we need auto start permission" + " for " + context.getResources().getString(R.string.app_name) + ".";
                button = "Allow";
            } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
                title = "Please Disable Battery Optimization";
                message = "Please disable battery optimization" + " for " + context.getResources().getString(R.string.app_name) + ". To deliver notification properly.";
                button = "Allow";
            }

            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
                // Opens the given component only if it resolves on this device
                private void launchComponent(Intent intent, String packageName, String className, Context context) {
                    intent.setComponent(new ComponentName(packageName, className));
                    // The component is started only if an activity resolves for it, so a settings
                    // screen that this device lacks is skipped without an error.
                    if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Any failure while launching is swallowed, and the dialog still closes.
                        putBooleanPref(context, Helper.class.getName(), "action_taken_for_push", true);

                        Intent intent = new Intent();
                        String manufacturer = android.os.Build.MANUFACTURER;
                        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                            launchComponent(intent, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", context);
                        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                            launchComponent(intent, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity", context);
                        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                            launchComponent(intent, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", context);
                        } else {
                            // The fourth maker gets the platform's battery-optimization settings
                            // list rather than a maker component.
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                            context.startActivity(i);
                        }

                    } catch (Exception e) {
                    }
                    alertDialog.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    putBooleanPref(context, Helper.class.getName(), "action_taken_for_push", true);
                    alertDialog.cancel();
                }
            });
            // The dialog can't be dismissed by tapping outside or pressing back, so the user must
            // pick a button.
            builder.setCancelable(false);
            builder.show();

            // Set right after showing, so the prompt counts as handled even if the app closes
            // before a button is tapped.
            Helper.putBooleanPref(context, Helper.class.getName(), "action_taken_for_push", true);
        }
    }

    /**
     * Computes the physical diagonal in inches from pixels and the reported dpi and buckets it
     * into a class from 2 to 5. For example, 1080×2340 at about 400 dpi gives about 2.7 by 5.85
     * inches, a diagonal of about 6.4, which returns 4.
     */
    public static int getScreenSizeClass(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y); // physical diagonal size of the display in inches

        // Thresholds are 7 inches and up → 5, 6–7 → 4, 4–6 → 3, and under 4 → 2.
        if (screenInches >= 7) {
            return 5;
        } else if (screenInches >= 6) {
            return 4;
        } else if (screenInches >= 4) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Adds 0.5 so that an int cast rounds to the nearest pixel: 40 dp at density 2.75 gives 110.5,
     * which casts to 110.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * metrics.density + 0.5f;
    }

    /**
     * Walks back from the end while characters are digits: "story-12345" gives "12345", "abc"
     * gives "", and null is caught, giving "".
     */
    public static String getTrailingDigits(String text) {
        String digits = "";
        try {
            int lastDigitIndex = text.length();
            while (lastDigitIndex > 0 && Character.isDigit(text.charAt(lastDigitIndex - 1))) lastDigitIndex--;
            digits = text.substring(lastDigitIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digits;
    }

    /**
     * Each line is followed by "\n", so CRLF files come back with LF and the result always ends
     * with a newline. A read error is logged and returns whatever was read, or "".
     */
    public static String readFile(File file) {
        String streamFile = "";
        try {

            FileReader fReader = new FileReader(file);
            BufferedReader bReader = new BufferedReader(fReader);
            String line;
            StringBuilder inputStringBuilder = new StringBuilder();
            while ((line = bReader.readLine()) != null) {
                inputStringBuilder.append(line);
                inputStringBuilder.append("\n");
            }
            streamFile = inputStringBuilder.toString();
        } catch (Exception e) {
            Logger.log("Helper : readData :: Exception==" + e.toString());
        }
        return streamFile;
    }

    /**
     * Maps an ad card type to its layout; unknown types get the banner card. Both title-on-image
     * variants use the image-then-title ad layout. A null type throws NullPointerException.
     */
    public static int getAdsLayout(String keyAdType) {
        int layout = R.layout.ads_banner_card;
        if (keyAdType.equalsIgnoreCase("imageThenTitle")) {
            layout = R.layout.ads_image_then_title_card_item;
        } else if (keyAdType.equalsIgnoreCase("titleOnImageGrad")) {
            layout = (R.layout.ads_image_then_title_card_item);
        } else if (keyAdType.equalsIgnoreCase("titleOnImage")) {
            layout = (R.layout.ads_image_then_title_card_item);
        } else if (keyAdType.equalsIgnoreCase("titleThenImage")) {
            layout = (R.layout.ads_title_then_image);
        } else if (keyAdType.equalsIgnoreCase("banner")) {
            layout = (R.layout.ads_banner_card);
        } else if (keyAdType.equalsIgnoreCase("rightImageBanner")) {
            layout = (R.layout.ads_rightimage_banner_card);
        }
        return layout;
    }

    /**
     * Greys out a card whose postId appears in the read list: the title and date get the dim
     * colour, and the images are fully desaturated. The colour filters are cleared first so that a
     * reused view doesn't keep the grey from an earlier story. Nothing changes when the read-story
     * feature is off or the config can't be read.
     */
    public static void applyReadStoryTint(ImageView imageView, ImageView largeImageView, TextView textViewStoryTitle, TextView textViewDate,
                                          NewsStory item, Context context, ArrayList<String> stories) {
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled) {
                imageView.setColorFilter(null);
                if (largeImageView != null) {
                    largeImageView.setColorFilter(null);
                }
                if (stories != null && stories.size() > 0) {
                    for (int k = 0; k < stories.size(); k++) {
                        // The scan stops at the first matching id, so duplicates in the list don't
                        // matter.
                        if (item.postId.equals(stories.get(k))) {
                            int readStoryTextColor = ContextCompat.getColor(context, R.color.dim_foreground_dark);
                            textViewStoryTitle.setTextColor(readStoryTextColor);
                            textViewDate.setTextColor(readStoryTextColor);
                            try {
                                ColorMatrix matrix = new ColorMatrix();
                                // Saturation 0 turns the image into greyscale through the colour
                                // matrix.
                                matrix.setSaturation(0);
                                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                                imageView.setColorFilter(filter);
                                if (largeImageView != null) {
                                    largeImageView.setColorFilter(filter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a card type to its layout, with image-then-title as the default for unknown types; both
     * title-on-image keys share the gradient layout.
     */
    public static int getCardLayout(String keyCardType) {
        int layout = R.layout.image_then_title_card_item;
        if (keyCardType.equalsIgnoreCase("imageThenTitle")) {
            layout = R.layout.image_then_title_card_item;
        } else if (keyCardType.equalsIgnoreCase("titleOnImage")) {
            layout = (R.layout.title_on_image_grad);
        } else if (keyCardType.equalsIgnoreCase("titleThenImage")) {
            layout = (R.layout.title_then_image);
        } else if (keyCardType.equalsIgnoreCase("banner")) {
            layout = (R.layout.banner_card);
        } else if (keyCardType.equalsIgnoreCase("titleOnImageGrad")) {
            layout = (R.layout.title_on_image_grad);
        } else if (keyCardType.equalsIgnoreCase("breakingnews")) {
            layout = (R.layout.breaking_news_card);
        }
        return layout;
    }

    /**
     * Applies the config that fetchAppConfig cached under "AppConfig"/"AppConfigData". With
     * nothing cached it asks AppConfiguration to refresh and ignores the result.
     */
    public void loadAppConfig(Context context) {
        String configData = Helper.getPrefString(context, "AppConfig", "AppConfigData");
        if (isNonEmpty(configData)) {
            AppConfiguration.getInstance(context).setAppConfigurationData(configData);
        } else {

            AppConfiguration.getInstance().refreshConfig(new AppConfiguration.RefreshConfigResponse() {
                @Override
                public void onRefreshConfig(boolean success) {

                }
            });
        }
    }

    /**
     * Reports the user's active-subscriber state from UserPrefs.
     */
    public boolean isViewerEnabled(Context context) {
        UserPrefs userPrefs = new UserPrefs(context);
        return userPrefs.isActiveSubscriber();
    }

    /**
     * Dark mode needs both the remote feature flag and the user's own "dark_mode" preference; with
     * the feature off the stored preference is ignored.
     */
    public boolean isDarkTheme(Context context) {
        boolean isDarkThemeEnable = (AppConfiguration.getInstance().platFormConfig != null &&
                AppConfiguration.getInstance().platFormConfig.featuresConfig != null &&
                AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable())
                ? AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable() : false;
        return isDarkThemeEnable ? Helper.getPrefBoolean(context, "dark_mode_pref", "dark_mode", false) : false;
    }

    /**
     * Reflects only whether subscriptions are switched on in the config, not the user's own state.
     * A null platform or features config throws NullPointerException.
     */
    public boolean isSubscribed(Context context) {
        boolean isSubscribed = false;
        AppSubscriptionConfig appSubscriptionConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.appSubscriptionConfig;
        if (appSubscriptionConfig != null) {
            isSubscribed = appSubscriptionConfig.isStatus();
        }
        return isSubscribed;
    }

    /**
     * Fills metrics from the default display of the window manager service.
     */
    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Returns the first resolving activity whose lowercase package name contains the given
     * substring, or null when none matches or the query throws.
     */
    private static String findPackageForApp(Intent sendIntent, String app, Activity activity) {
        String packageName = null;
        try {
            List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(sendIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo ri : resInfo) {
                    if (ri.activityInfo.packageName.toLowerCase().contains(app)) {
                        packageName = ri.activityInfo.packageName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * Returns the default display height from Display.getSize.
     */
    public static int getDisplayHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Stores the list as a Gson JSON array under keyPost; loadStories reads the same key back.
     * apply writes asynchronously.
     */
    public static void saveStories(Context mContext, String sharedPreferenceFile, String keyPost, ArrayList<NewsStory> news) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(sharedPreferenceFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(news);
        prefsEditor.putString(keyPost, json);
        prefsEditor.apply();
    }

    /**
     * Height in pixels from the default display's metrics.
     */
    public static int getScreenHeight(Context ctx) {
        WindowManager window = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

    /**
     * commit writes synchronously, so a value is on disk before the next line runs; putStringPref
     * uses apply instead.
     */
    public static void putBooleanPref(Context context, String fileName, String key, Boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Width in pixels from the default display's metrics.
     */
    public static int getScreenWidth(Context ctx) {
        WindowManager window = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    /**
     * Writes synchronously with commit, like putBooleanPref.
     */
    public static void putIntPref(Context context, String fileName, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Reads AppConfiguration's static flag unchanged.
     */
    public static boolean areNotificationsEnabled() {
        return AppConfiguration.notificationsEnabled;
    }

    /**
     * Two or more words give the first letters of the first two words, and one word gives its
     * first two characters. For example, "alpha beta gamma" gives "AB", "zed" gives "ZE", and "x"
     * gives "X". Null or empty gives "".
     */
    public static String getInitials(String fullName) {
        if (isNonEmpty(fullName)) {
            String[] nameArray = fullName.trim().split("\\s+");
            if (nameArray.length > 0) {
                // Splitting the trimmed name on runs of whitespace means repeated spaces don't
                // create empty words.
                String initials = nameArray.length == 1 ? nameArray[0].substring(0, Math.min(2, nameArray[0].length())) : nameArray[0].substring(0, 1) + nameArray[1].substring(0, 1);
                return initials.toUpperCase();
            }
        }
        return "";
    }

    /**
     * Writes synchronously with commit.
     */
    public static void putLongPref(Context context, String fileName, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Puts a ripple foreground on the card only when the platform config enables tap effects with
     * type "ripple". Other configs leave the card untouched.
     */
    public static void applyRipple(Context context, CardView cardView) {
        PlatformConfig platFormConfig = null;
        boolean isRipple = false;
        try {
            platFormConfig = AppConfiguration.getInstance(context).platFormConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (platFormConfig != null && platFormConfig.isOnTab) {
            String onTabType = platFormConfig.onTabType;
            if (onTabType != null && !TextUtils.isEmpty(onTabType)) {
                if (platFormConfig.onTabType.equalsIgnoreCase("ripple"))
                    isRipple = true;
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (isRipple) {
                // The card is made non-clickable while the ripple drawable is set as its
                // foreground.
                cardView.setClickable(false);
                cardView.setForeground(context.getDrawable(R.drawable.ripple_effect));
            }
        }
    }

    /**
     * Derives the status-bar colour by darkening the toolbar colour. It returns 0, which is fully
     * transparent, when the design or toolbar config is missing or the colour fails to parse.
     */
    public static int getStatusBarColor(Context context, Design design) {
        int statusBarColor = 0;
        if (design != null) {
            try {
                float[] hsv = new float[3];

                if (design.toolbarConfig != null) {
                    statusBarColor = Color.parseColor(design.toolbarConfig.toolbarColor);
                    Color.colorToHSV(statusBarColor, hsv);
                    // Scales HSV value by 0.8: #3366CC has value 0.8, which drops to 0.64, giving
                    // about #2952A3.
                    hsv[2] *= 0.8f;
                    statusBarColor = Color.HSVToColor(hsv);

                    // One fixed package name gets a hard-coded colour in place of the derived one.
                    if (context.getPackageName().equalsIgnoreCase("com.abn.jyothy")) {
                        statusBarColor = Color.parseColor("#052822");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarColor;
    }

    /**
     * apply writes asynchronously, unlike the int, long and boolean writers.
     */
    public static void putStringPref(Context context, String prefFileName, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Short toast with no duplicate check; showToastSafely adds one.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns a word count into a "N seconds read" or "N minutes read" label. Results under 60 are
     * rounded to the nearest 10 seconds with a floor of 10. Larger results become minutes.
     */
    public static String getReadTimeText(int wordCount) {
        String readTime = "";
        // Integer division makes this 3, so wordCountPerSeconds is wordCount / 3: 100 words give
        // 33.
        int totalSeconds = 200 / 60;
        int wordCountPerSeconds = wordCount / totalSeconds;
        if (wordCountPerSeconds < 60) {    //less than one minute
            // For example, 33 gives round(3.3) × 10 = 30, so the label is "30 seconds read", while
            // 12 gives 10.
            long cachedSeconds = (Math.round(wordCountPerSeconds / 10.0) * 10);
            if (cachedSeconds == 0) {
                cachedSeconds = 10;  //minimum 10 sec
            }
            readTime = cachedSeconds + " seconds read";
        } else {   //if more than one minute
            // Multiplying by 1.6667/100 is the same as dividing by 60: 600 words give 200, which
            // becomes 3 and "3 minutes read"; 180 words give 60, which becomes 1 and "1 minute
            // read".
            int cachedMins = (int) (Math.round(wordCountPerSeconds * 1.6666666666666666666666666666667 / 100));
            if (cachedMins > 1) {
                readTime = cachedMins + " minutes read";
            } else {
                readTime = cachedMins + " minute read";
            }
        }
        return readTime;
    }

    /**
     * Opens a mailto URI addressed to the configured feedback address, or to a built-in default
     * when none is set. The subject names the app, and the body lists device model, OS version,
     * resolution, manufacturer and app version.
     */
    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String feedbackEmail = "helpdesk@publisher.example";
        // A null or empty config address keeps the default.
        if (AppConfiguration.getInstance(context).feedbackEmail != null && !AppConfiguration.getInstance(context).feedbackEmail.equals("")) {
            feedbackEmail = AppConfiguration.getInstance(context).feedbackEmail;
        }
        String mailto = "mailto:" + feedbackEmail;
        String separator = "?";
        AnalyticsTracker.DeviceInfo deviceInfoObj = new AnalyticsTracker.DeviceInfo(context);
        String subject = "Feedback For " + AppConfiguration.getInstance(context).appName + " Android App";
        String body = "\tDevice Info :\n";
        body += "\tModel Name : " + deviceInfoObj.getModel() + "\n";
        body += "\tAndroid OS Version : " + deviceInfoObj.getOsVersion() + "\n";
        body += "\tMobile Resolution : " + deviceInfoObj.getScreenSize() + "\n";
        body += "\tManufacturer : " + deviceInfoObj.getManufacturer() + "\n";
        body += "\tApplication Version : " + deviceInfoObj.getAppVersion() + "\n\n";
        String bodyText = "body=" + body;
        // The subject and body are joined as raw query text and passed to Uri.parse.
        String text = separator + "subject=" + subject + "&" + bodyText;
        String data = mailto + text;
        intent.setData(Uri.parse(data));
        context.startActivity(intent);
    }

    /**
     * Returns "" when the key is absent, which callers test with isNonEmpty.
     */
    public static String getPrefString(Context context, String pref, String key) {
        String result = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        result = sharedPreferences.getString(key, "");
        return result;
    }

    /**
     * With the gradient enabled it calls applyGradientToolbar, which paints the activity's action
     * bar. It tints the bottom bar with the plain toolbar colour only when gradients are off or
     * that call throws. A null toolbar config does nothing.
     */
    public static void applyBottomBarTint(final Context context, BottomAppBar bottomAppBar) {
        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
        if (toolbarConfig != null) {
            GradientConfig gradientConfig = toolbarConfig.gradientConfig;
            if (gradientConfig != null && gradientConfig.gradientStatus) {
                try {
                    applyGradientToolbar(toolbarConfig, context);
                }catch (Exception e){
                    e.printStackTrace();
                    // The same colour is given for enabled, disabled, unchecked and pressed, so
                    // the tint never changes with state.
                    int[][] state = new int[][]{
                            new int[]{android.R.attr.state_enabled}, // enabled
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_pressed}  // pressed
                    };
                    int[] color = new int[]{Color.parseColor(toolbarConfig.toolbarColor),
                            Color.parseColor(toolbarConfig.toolbarColor),
                            Color.parseColor(toolbarConfig.toolbarColor),
                            Color.parseColor(toolbarConfig.toolbarColor)
                    };
                    ColorStateList myList = new ColorStateList(state, color);
                    bottomAppBar.setBackgroundTint(myList);
                }
            } else {
                int[][] state = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_pressed}  // pressed
                };
                int[] color = new int[]{Color.parseColor(toolbarConfig.toolbarColor),
                        Color.parseColor(toolbarConfig.toolbarColor),
                        Color.parseColor(toolbarConfig.toolbarColor),
                        Color.parseColor(toolbarConfig.toolbarColor)
                };
                ColorStateList myList = new ColorStateList(state, color);
                bottomAppBar.setBackgroundTint(myList);
            }
        }
    }

    /**
     * Built from the app_name string resource, without the trailing colon that
     * getDownloadAppTextWithUrl adds.
     */
    public static String getDownloadAppText(Context context){
        String downloadAppText = "Download "+ context.getResources().getString(R.string.app_name) +" official app";
        return downloadAppText;
    }

    /**
     * Only writes the static field.
     */
    public static void setPendingFlag(boolean flag) {
        Helper.pendingFlag = flag;
    }

    /**
     * Inserts a two-digit alpha after "#": "#3366CC" at 0.5 gives round(127.5) = 128 → "80" →
     * "#803366CC", and 0.0 gives "#003366CC". The input must be "#RRGGBB" for parseColor to accept
     * the result.
     */
    private static String withAlpha(final String color, double ratio) { //color #rrggbb and a decimal alpha
        String alpha = Long.toHexString(Math.round(ratio * 255));   //hex from dec alpha
        if (alpha.length() == 1) alpha = "0" + alpha;           //ensure 2 digits
        return "" + color.replace("#","#"+alpha); //return modified color
    }

    /**
     * Uses the gradient path when it is enabled, which paints the action bar rather than
     * parentLayout. It fills parentLayout with the solid toolbar colour when gradients are off or
     * the gradient call throws.
     */
    public static void applyToolbarBackground(Context context, ConstraintLayout parentLayout) {
        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
        GradientConfig gradientConfig = toolbarConfig.gradientConfig;
        if (gradientConfig != null && gradientConfig.gradientStatus) {
            try {
                applyGradientToolbar(toolbarConfig, context);
            }catch (Exception e){
                e.printStackTrace();
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor));
                parentLayout.setBackground(colorDrawable);
            }
        } else {
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor));
            parentLayout.setBackground(colorDrawable);
        }
    }
    /**
     * True only when the config forces an update and the installed versionName is lower than the
     * configured one. Unknown or empty versions and any exception, such as a non-numeric segment,
     * give false.
     */
    @NonNull
    private static Boolean isForceUpgrade(Context context, AppUpgradeConfig appUpgradeConfig) {
        try {
            if (appUpgradeConfig.isForceUpdate()) {
                String currentAppVersion = getAppVersion(context);

                if (currentAppVersion != null && !TextUtils.isEmpty(currentAppVersion)) {
                    // compareVersions returns -1 only when the installed version is lower.
                    if (compareVersions(currentAppVersion, appUpgradeConfig.getAppVersionFromConfig()) == -1) {
                        System.out.println("appVersionFromConfig is greater than currentAppVersion");
                        return Boolean.TRUE;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.FALSE;
    }

    /**
     * Paints a left-to-right gradient from three colours, with the middle one at the halfway
     * point. Callers must pass three colours, as applyPinPost does.
     */
    private static void applyThreeColorGradient(View paintDrawableView, final String[] stringsColors) {
        List<String> colors = Arrays.asList(stringsColors);
        if (colors != null && colors.size() > 1) {
            final int startColor = Color.parseColor(colors.get(0));
            final int middleColor = Color.parseColor(colors.get(1));
            final int endColor = Color.parseColor(colors.get(2));

            final ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    return new LinearGradient(0, 0, paintDrawableView.getWidth(), 0, new int[]{startColor, middleColor, endColor},
                            new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);

                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            paintDrawableView.setBackground(paint);
        }
    }

    /**
     * Configures the e-paper viewer library when e-paper is enabled, setting its URLs, analytics
     * ids and ad unit ids from the loaded config. Any exception stops the setup part way and is
     * only logged.
     */
    public static void initEpaperLibrary(Context context){
        try{
            if (AppConfiguration.getInstance(context).ePaperEnabled) {
                ViewerSettings.initialize(context);
                ViewerSettings.getInstance().setClipbookEnabled(false);
                ViewerSettings.getInstance().setEpaperUrl(AppConfiguration.EPAPER_SHARE_URL);
                ViewerSettings.getInstance().setRatingEnabled(Boolean.FALSE);
                ViewerSettings.getInstance().setLoginEnabled(false);
                ViewerSettings.getInstance().setShowHdButton(true);
                ViewerSettings.getInstance().setGuestApiBaseUrl(AppConfiguration.getInstance(context).FEED_API_BASE);
                ViewerSettings.getInstance().setLoggedinApiBaseUrl(AppConfiguration.getInstance(context).API_BASE_STAGING);
                ViewerSettings.getInstance().setPostApiBaseUrl(AppConfiguration.getInstance(context).API_BASE_STAGING);
                // The viewer is limited to a fixed 7 volumes.
                ViewerSettings.getInstance().setMaxVolumes(7);

                if (AppConfiguration.getInstance(context).platFormConfig != null) {
                    ViewerSettings.getInstance().setAnalyticsId(context, AppConfiguration.getInstance(context).platFormConfig.analyticsId);
                    ViewerSettings.getInstance().setMasterAnalyticsId(context,AppConfiguration.getInstance(context).platFormConfig.RWAnalyticsId);

                    if (AppConfiguration.getInstance(context).platFormConfig.appAdsConfig != null) {
                        if (AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig != null) {
                            if (AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getStickyBannerAdConfig() != null) {
                                ViewerSettings.getInstance().setBannerAdId(
                                        AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig
                                                .getStickyBannerAdConfig().getViewerAdUnit());
                            }

                            if (AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getInterstitialAdConfig() != null) {
                                // The interstitial unit id is set only when the interstitial
                                // config is enabled, while the per-volume, swipe and seconds
                                // limits are set whenever an e-paper ads config exists.
                                if (AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig
                                    .getInterstitialAdConfig().isEnable())
                                ViewerSettings.getInstance().setInterstitialAdId(
                                        AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig
                                                .getInterstitialAdConfig().getViewerAdUnit());
                            }
                            ViewerSettings.getInstance().setAdPerVolume(
                                    AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig
                                            .getMaxAdsPerVolume());
                            ViewerSettings.getInstance().setAdAfterSwipes(
                                    AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig
                                            .getiEpaperSwipeCount());
                            ViewerSettings.getInstance().setAdAfterSeconds(AppConfiguration.getInstance(context).platFormConfig.appAdsConfig
                                    .getEpaperInterstitialIntervalInSeconds());
                        }
                    }

                    ViewerSettings.getInstance().setClipEnabled(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
                    ViewerSettings.getInstance().setFullscreenEnabled(AppConfiguration.getInstance(context).platFormConfig.enableWebpPNG);
                    ViewerSettings.getInstance().setDarkModeEnabled(AppConfiguration.getInstance(context).platFormConfig.enableWebpJPG);
                    ViewerSettings.getInstance().setAutoRotateEnabled(AppConfiguration.getInstance(context).platFormConfig.snackBarViewerEnabled);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Computes the height once from display density and caches it; for example, density 2.75 gives
     * 386 and density 1.5 gives 232. TV density is checked first and gets 309.
     */
    public static int getThumbHeight(Context context) {

        if (Helper.thumbHeight == 0) {
            Helper.displayMetrics = getDisplayMetrics(context);
            // DENSITY_TV is 213 dpi, about density 1.33, so without this check it would fall into
            // the 154 px mdpi bucket.
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                Helper.thumbHeight = 309;
            }
            else if (displayMetrics.density >= 2.5) { //xxhdpi
                Helper.thumbHeight = 386;
            }else if (displayMetrics.density >= 2.0) { //xhdpi
                Helper.thumbHeight = 309;
                Logger.log(Helper.logTag + " : getThumbHeight xhdpi " + Helper.thumbHeight);
            }  else if (displayMetrics.density >= 1.5) { //hdpi
                Helper.thumbHeight = (int) (232);
            } else if (displayMetrics.density >= 1.0) {  //mdpi
                Helper.thumbHeight = (int) (154);
            } else {
                Helper.thumbHeight = (int) (116);
            }
        }
        return Helper.thumbHeight;
    }

    /**
     * Reports a notification tap to analytics when the bundle carries a non-empty "flag". The
     * other fields are read under the keys putNotificationExtras wrote, and missing ones come
     * through as null.
     */
    public static void handleNotificationBundle(Context context, Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("flag")) {
                String flag = bundle.getString("flag");
                if (flag != null && !TextUtils.isEmpty(flag)) {
                    String id = bundle.getString("id");
                    String type = bundle.getString("type");
                    String title = bundle.getString("title");
                    String sentOn = bundle.getString("sentOn");
                    String guid = bundle.getString("guid");
                    String notificationId = bundle.getString("notificationId");
                    String deliveryMethod = bundle.getString("deliveryMethod");
                    AnalyticsTracker.getInstance(context).trackNotificationTap(title, type, sentOn, id, guid, notificationId, deliveryMethod);
                }
            }
        }
    }

    /**
     * Asks before deleting the app's cache directory. Yes reports status 1 to analytics when the
     * delete reports success, and No reports 0.
     */
    public static void showClearCacheDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Cache Data");
        builder.setMessage("Are you sure you want to clear your Cache")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File dir = context.getCacheDir();
                        if (dir != null && dir.isDirectory()) {
                            SettingsFragment.deleteRecursively(dir);
                            boolean deleted = SettingsFragment.deleteRecursively(dir);
                            if (deleted) {
                                AnalyticsTracker.getInstance(context).trackStatus("clear_cache", 1);
                            }
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        AnalyticsTracker.getInstance(context).trackStatus("clear_cache", 0);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Computes the width once from display density, caching it the same way as getThumbHeight: TV
     * and xhdpi give 200, xxhdpi gives 250, hdpi 150, mdpi 100, and lower densities 75.
     */
    public static int getThumbWidth(Context context) {
        if (Helper.thumbWidth == 0) {
            Helper.displayMetrics = getDisplayMetrics(context);
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                Helper.thumbWidth = 200;
                Logger.log(Helper.logTag + " : getThumbWidth DENSITY_TV" + Helper.thumbWidth);
            }
            else if (displayMetrics.density >= 2.5) {//xxhdpi
                Helper.thumbWidth = 250;
                Logger.log(Helper.logTag + " : getThumbWidth xxhdpi" + Helper.thumbWidth);
            }else if (displayMetrics.density >= 2.0) { //xhdpi
                Helper.thumbWidth = 200;
                Logger.log(Helper.logTag + " : getThumbWidth xhdpi" + Helper.thumbWidth);
            } else if (displayMetrics.density >= 1.5) { //hdpi
                Helper.thumbWidth = 150;
                Logger.log(Helper.logTag + " : getThumbWidth hdpi" + Helper.thumbWidth);
            } else if (displayMetrics.density >= 1.0) {  //mdpi
                Helper.thumbWidth = 100;
                Logger.log(Helper.logTag + " : getThumbWidth mdpi" + Helper.thumbWidth);
            } else {
                Helper.thumbWidth = 75;
                Logger.log(Helper.logTag + " : getThumbWidth else" + Helper.thumbWidth);
            }
        }
        return Helper.thumbWidth;
    }

    /**
     * Shows the pin badge only when both the story is pinned and the pin feature is on, and hides
     * it otherwise. The badge fades from the toolbar colour to fully transparent.
     */
    public static void applyPinPost(NewsStory newsStory, TextView textViewPinPost) {
        if (newsStory.isPinPost) {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isPinPost) {
                textViewPinPost.setVisibility(View.VISIBLE);
                String primaryColor = AppConfiguration.getInstance().design.toolbarConfig.toolbarColor;
                // The stops are opaque, 50% and 0% alpha of the same colour, so the toolbar colour
                // must be "#RRGGBB" for withAlpha to work.
                applyThreeColorGradient(textViewPinPost, new String[]{primaryColor, withAlpha(primaryColor, 0.5), withAlpha(primaryColor, 0.0)});
                textViewPinPost.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.iconsColor));
            } else {
                textViewPinPost.setVisibility(View.GONE);
            }
        } else {
            textViewPinPost.setVisibility(View.GONE);
        }
    }

    /**
     * Parses both strings as "dd-MM-yyyy" and compares the resulting dates. Null, empty or
     * unparsable input returns false.
     */
    public static boolean isSameDate(String TIME1 , String TIME2) {
        try{
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            if (TIME1 != null && !TextUtils.isEmpty(TIME1) && TIME2 != null && !TextUtils.isEmpty(TIME2)) {
                Date d2 = format.parse(TIME2);
                Date d1 = format.parse(TIME1);
                if (d1.equals(d2)) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads a UTC "yyyy-MM-dd HH:mm:ss" string and returns a relative span such as "5 minutes ago"
     * from DateUtils. Only ParseException is caught, and it gives "".
     */
    public static CharSequence getRelativeTime(String createdOn){
        CharSequence relative = "";
        try {
            SimpleDateFormat sourceFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sourceFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateFromStory  = sourceFormatter.parse(createdOn);
            SimpleDateFormat serverFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            serverFormatter.setTimeZone(TimeZone.getDefault());
            // Formatting and parsing in the same default zone returns the same instant, cut to
            // whole seconds.
            Date date = serverFormatter.parse(serverFormatter.format(dateFromStory));
            //Get Time in Milliseconds
            long dateMilliSeconds = date.getTime();
            relative = DateUtils.getRelativeTimeSpanString(dateMilliSeconds, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
        } catch (ParseException e) {}
        return relative;
    }

    /**
     * Picks one overlay icon for the card, in priority order: featured video, video gallery,
     * gallery, then video. Each case is gated by its show flag, and the icon is hidden when none
     * applies.
     */
    public static void setPlayIcon(NewsStory newsStory, ImageView imageView, boolean isFeaturedVideo, Context context, boolean showGallery, boolean showVideo) {
        imageView.setVisibility(View.VISIBLE);
        if (isFeaturedVideo && showVideo) {
            // to center in parent layout
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // A rule value of 0 removes ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT, so the icon stops
            // sticking to the corner.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            // -1 is RelativeLayout.TRUE, which centres the icon; the view's layout params must be
            // RelativeLayout.LayoutParams or the cast throws.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            layoutParams.height = (int) Helper.dpToPx(context, 40);
            layoutParams.width = (int) Helper.dpToPx(context, 40);
            imageView.setLayoutParams(layoutParams);

            imageView.setImageResource(R.drawable.youtube_play_icon);
        } else if (newsStory.isGallery && newsStory.isVideo && showGallery && showVideo) {
            imageView.setImageResource(R.drawable.youtube_play_icon);
        } else if (newsStory.isGallery && showGallery) {
            imageView.setImageResource(R.drawable.galleryicon);
        } else if (newsStory.isVideo && showVideo) {
            imageView.setImageResource(R.drawable.youtube_play_icon);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Compares dotted numeric versions segment by segment and returns -1, 0 or 1. For example,
     * "1.2" against "1.10" gives -1 because 2 < 10. A non-numeric segment throws
     * NumberFormatException.
     */
    private static int compareVersions(String currentVersion, String serverVersion) {
        int comparisonResult = 0;

        String[] currentVersionArr = currentVersion.split("\\.");
        String[] serverVersionArr = serverVersion.split("\\.");

        int currentVersionLenth = currentVersionArr.length;
        int serverVersionLength = serverVersionArr.length;

        int minVersionLength = Math.min(currentVersionLenth, serverVersionLength);

        for (int i = 0; i < minVersionLength; i++) {
            // Integer.valueOf reads "010" as 10, so leading zeros don't change the result.
            int currentVersionSegment = Integer.valueOf(currentVersionArr[i]);
            int serverVersionSegment = Integer.valueOf(serverVersionArr[i]);

            if (currentVersionSegment < serverVersionSegment) {
                comparisonResult = -1;
                break;
            } else if (currentVersionSegment > serverVersionSegment) {
                comparisonResult = 1;
                break;
            }
        }

        // If versions are the same so far, but they have different length...
        if (comparisonResult == 0 && (currentVersionLenth != serverVersionLength)) {
            // When the shared segments are equal, the longer version counts as greater: "1.2"
            // against "1.2.0" gives -1.
            comparisonResult = (currentVersionLenth > serverVersionLength) ? 1 : -1;
        }

        return comparisonResult;
    }

    /**
     * Parses in the default zone and locale and returns epoch milliseconds, or 0 on any failure,
     * including null input.
     */
    public static long parseDateToMillis(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same icon choice as setPlayIcon without moving the icon; the wrapper layout, when given, is
     * shown or hidden with it.
     */
    public static void setPlayIconWithLayout(NewsStory newsStory, final ImageView imageView, boolean isFeaturedVideo, Context context, boolean showGallery, boolean showVideo, RelativeLayout layoutPlayIcon) {
        if (layoutPlayIcon != null) {
            layoutPlayIcon.setVisibility(View.VISIBLE);
        }

        imageView.setVisibility(View.VISIBLE);
        if (isFeaturedVideo && showVideo) {
            imageView.setImageResource(R.drawable.youtube_play_icon);
        } else if (newsStory.isGallery && newsStory.isVideo && showGallery && showVideo) {
            imageView.setImageResource(R.drawable.youtube_play_icon);
        } else if (newsStory.isGallery && showGallery) {
            imageView.setImageResource(R.drawable.galleryicon);
        } else if (newsStory.isVideo && showVideo) {
            imageView.setImageResource(R.drawable.youtube_play_icon);
        } else {
            if (layoutPlayIcon != null) {
                layoutPlayIcon.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the bytes into pathname/fileName in 1 KB chunks; the directory must already exist.
     * Null data writes nothing, and an IOException is logged.
     */
    public static void saveBytesToFile(byte[] videoAsBytes, String fileName, String pathname) {
        if (videoAsBytes != null) {
            // Colons in the name become dots.
            String encodedImageName = fileName.replace(":", ".");
            try {
                InputStream inputStream = new ByteArrayInputStream(videoAsBytes);
                File output = new File(pathname, encodedImageName);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(output));
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, len);
                }
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns "yyyy-MM-dd kk:mm:ss" text into "MMM dd, yyyy"; a parse failure returns null.
     */
    public static String formatDisplayDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date date = null;
        String formattedDate = null;
        try {
            date = sdf.parse(dateString);
            SimpleDateFormat sdf3 = new SimpleDateFormat("MMM dd, yyyy");
            formattedDate = sdf3.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Paints the support action bar with the gradient when it is enabled, or with the solid
     * toolbar colour when it is off or the gradient throws. The context must be an
     * AppCompatActivity with a support action bar.
     */
    public static void applyToolbarActionBar(Context context) {
        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
        if (toolbarConfig != null) {
            GradientConfig gradientConfig = toolbarConfig.gradientConfig;
            if (gradientConfig != null && gradientConfig.gradientStatus) {
                try {
                    applyGradientToolbar(toolbarConfig, context);
                }catch (Exception e){
                    e.printStackTrace();
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(toolbarConfig.toolbarColor));
                    ((AppCompatActivity)context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
                }
            } else {
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(toolbarConfig.toolbarColor));
                ((AppCompatActivity)context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
            }
        }
    }

    /**
     * Treats the value as sp and returns pixels, truncated: 14 at a font scale density of 3.0
     * gives 42.
     */
    public static int dpToSp(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Reads the id either after "?v=" or after the embed path segment. Other forms return null.
     */
    private static String extractYoutubeId(String url){
        String id = null;
        if (url.contains("?v=")){
            int indexStart = url.indexOf("?v=") + 3;
            // Takes exactly 11 characters after "?v=". A shorter tail throws
            // StringIndexOutOfBoundsException, which getYoutubeVideoId catches.
            id = url.substring(indexStart, indexStart + 11);
        }else if(url.contains("//www.youtube.com/embed/")){
            String[] split = url.split("www.youtube.com/embed/");
            if (split.length == 2)
                id = split[1];
        }
        return id;
    }

    /**
     * Colours the whole title with the category label colour and sets it on the support action
     * bar, so the context must be an AppCompatActivity.
     */
    public static void setTitleWithColor(String title, Context context) {
        Spannable text = new SpannableString(title);
        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.categoryLabelFontColor )), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((AppCompatActivity)context).getSupportActionBar().setTitle(text);
    }

    /**
     * True only when the key holds 1; absent keys and non-numeric values read as 0 through optInt
     * and give false.
     */
    public static boolean optBooleanOne(JSONObject jsonObject, String key) {
        boolean val = false;
        try {
            val = jsonObject.optInt(key) == 1;
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * Columns by screen width in pixels: 1920 and up → 5, 1280 and up → 4, 800 and up → 3, and
     * narrower → 2.
     */
    public static int getGridColumns(int width) {
        String Tag = logTag;
        int numOfCol = 2;
        Logger.log(Tag + " : setGridViewCol screen_width" + width);
        if (width >= 1920) {
            numOfCol = 5;
        } else if (width >= 1280) {
            numOfCol = 4;
        } else if (width >= 800) {
            numOfCol = 3;
        }
        return numOfCol;
    }

    /**
     * Builds the share text: the caller's text, a powered-by line, the download text and the store
     * URL for this package on the next line. shareText then shows it in a chooser.
     */
    public static void shareApp(String subject, String str, Context context) {
        String downloadApp = Helper.getDownloadAppTextWithUrl(context);
        String packageName = context.getPackageName();
        String urlPLAYSTORE = "https://play.google.com/store/apps/details?id=" + packageName;
        downloadApp += "\n" + urlPLAYSTORE;
        String strShare = "\n-- powered by publisher.example\n";
        String strRECOMMEND = str + strShare + downloadApp;
        shareText(subject, strRECOMMEND, context);
    }

    /**
     * Divides by density: 110 px at density 2.75 gives 40 dp.
     */
    public static float pxToDp(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / metrics.density;
    }

    /**
     * Paints the support action bar with the toolbar gradient, or with the solid colour when fewer
     * than two colours are set. The shader is built lazily whenever the drawable is resized, so it
     * reads the action bar height at that moment.
     */
    private static void applyGradientToolbar(ToolbarConfig toolbarConfig, Context context) {
        final GradientConfig gradientConfig = toolbarConfig.gradientConfig;
        final List<String> colors = gradientConfig.colorListGradient;
        if (colors != null && colors.size() > 1) {
            final int startColor = Color.parseColor(colors.get(0));
            final int middleColor = Color.parseColor(colors.get(1));
            // Two colours give start, middle and end as c0, c1, c1, and a third colour becomes the
            // end.
            final int endColor = Color.parseColor(colors.get(colors.size() > 2 ? 2 : 1));
            DisplayMetrics metrics = getDisplayMetrics(context);
            // Falls back to 400 px when no metrics are available.
            final int screenWidth  = metrics != null ? metrics.widthPixels : 400;
            final ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Both "diagonal" and "vertical" end at the screen width and the action bar
                    // height. Any other non-empty type runs across the screen width, and an empty
                    // type across a fixed 400 px.
                    if (isNonEmpty(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            return new LinearGradient(0, 0, screenWidth, ((AppCompatActivity) context).getSupportActionBar().getHeight()
                                    , new int[]{startColor, middleColor, endColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            return new LinearGradient(0, 0, screenWidth, ((AppCompatActivity) context).getSupportActionBar().getHeight(),
                                    new int[]{startColor, middleColor, endColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                        }
                        return new LinearGradient(0, 0, screenWidth, 0,
                                new int[]{startColor, middleColor, endColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                    }
                    return new LinearGradient(0, 0, 400, 0,
                            new int[]{startColor, middleColor, endColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);

                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(paint);
        }else{
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(toolbarConfig.toolbarColor));
            ((AppCompatActivity)context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * Plain-text ACTION_SEND with subject and body, always shown through a chooser.
     */
    private static void shareText(String subject, String strText, Context context) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, strText);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, "Share to ..."));
    }

    /**
     * Tries the pattern for short, /v/, /u/x/ and embed/ URLs, and falls back to extractYoutubeId
     * when it doesn't match. A watch URL with "?v=" takes the fallback and yields the 11
     * characters after it. Any exception leaves "".
     */
    public static String getYoutubeVideoId(String youtubeUrl) {
        String video_id = "";
        try {
            String expression = "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*$";
            CharSequence input = youtubeUrl;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            // matches() needs the whole URL to fit the pattern, including an http or https scheme.
            if (matcher.matches()) {
                video_id = matcher.group(1);
            }else{
                video_id = extractYoutubeId(youtubeUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return video_id;
    }

    /**
     * False for null and "", and true for whitespace-only text such as " ".
     */
    public static boolean isNonEmpty(String id) {
        return id != null && !TextUtils.isEmpty(id) && !id.equals("");
    }

    /**
     * Uses the image share through ShareImageIntent unless card sharing is disabled, in which case
     * it sends the plain text share. Exceptions, including a missing platform config, are logged.
     */
    public static void shareStory(NewsStory story, Activity activity, LinearLayout layoutSplit) {
        try {
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                new ShareImageIntent(activity, story, layoutSplit, "");
            } else {
                shareStoryDefault(story, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when a forced upgrade applies and at least the configured number of hours has passed
     * since the prompt was last shown. The time is saved only when it returns true. The saved time
     * lives in the preferences file named after MainActivityNewDesign.
     */
    public static boolean shouldShowUpgrade(Context context) {
        Date date = new Date();
        Long savedTime;
        boolean intervalElapsed = false;

        final SharedPreferences prefs = context.getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        AppUpgradeConfig appUpgradeConfig = null;
        try {
            appUpgradeConfig = AppConfiguration.getInstance(context).design.appUpgradeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appUpgradeConfig != null) {
            int intervalInHours = appUpgradeConfig.getInterval();
            try {
                Long intervalInMilisecond = TimeUnit.HOURS.toMillis(intervalInHours);
                // With no saved time, the default is now minus the interval, so the first check
                // always counts as elapsed.
                savedTime = prefs.getLong("saved_date", date.getTime() - intervalInMilisecond);
                intervalElapsed = isIntervalElapsed(date.getTime(), savedTime, intervalInMilisecond);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example, with a 24 h interval and a save 30 h ago, 30 ≥ 24, so on a forced
            // upgrade the prompt shows and the time is reset to now.
            if (isForceUpgrade(context, appUpgradeConfig) && intervalElapsed) {
                editor.putLong("saved_date", date.getTime());
                editor.apply();
                return true;
            }
        }
        return false;
    }

    /**
     * Reads FLAG_DEBUGGABLE from the package's ApplicationInfo on the first call and caches it, so
     * later calls don't ask PackageManager again. A failed lookup leaves false and is still
     * cached.
     */
    public static boolean isDebuggable(Context context){
        Logger.log(logTag + " isDebuggable starts ");
        Logger.log(logTag + " isDebuggable debuggable_set " + debuggableChecked);
        // debuggableChecked set to true means the value hasn't been computed yet.
        if (debuggableChecked) {
            Logger.log(logTag + " isDebuggable processinf for first time ");
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
                Helper.debuggable =  (0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE));
            } catch (PackageManager.NameNotFoundException e) {
            }

            Helper.debuggableChecked = false;
        }
        Logger.log(logTag + " isDebuggable value = " + Helper.debuggable);
        return Helper.debuggable;
    }

    /**
     * Like shareStory, but the plain text fallback can target one app through shareStoryTo's
     * shareType.
     */
    public static void shareStoryWithType(NewsStory story, Activity activity, LinearLayout layoutSplit, String shareType) {
        try {
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                new ShareImageIntent(activity, story, layoutSplit, shareType);
            } else {
                shareStoryTo(story, activity, shareType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same conversion as formatDisplayDate, but returns null straight away for null input and
     * catches every exception.
     */
    public static String formatShortDate(String dateString) {
        if (dateString == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date date = null;
        String formattedDate = null;
        try {
            date = sdf.parse(dateString);
            SimpleDateFormat sdf3 = new SimpleDateFormat("MMM dd, yyyy");
            formattedDate = sdf3.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Unlike isDebuggable, reads the flag from the context each time with no caching.
     */
    public static boolean isDebugBuild(Context context){
        return ((0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) );
    }

    /** whether share texts start with the story's title: unless the site's features config hides it (a site
     *  without a features config shows it) */
    public static boolean showsStoryTitleInShareText(Context context) {
        // The platform config must be non-null; only featuresConfig is checked for null.
        FeaturesConfig featuresConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig;
        return featuresConfig == null || !featuresConfig.hideStoryTitleFromShareText;
    }

    /**
     * Tracks the share, then sends a text made of the optional title line, the story's share URL,
     * the download text and the app URL, one per line. Failures are only logged.
     */
    public static void shareStoryDefault(NewsStory story, Activity activity) {
        try {
            AnalyticsTracker.getInstance(activity).trackPostShare(story);
            String shareBody = "";
            if (showsStoryTitleInShareText(activity)) {
                shareBody += story.title + "\n";
            }
            shareBody += story.shareUrl;
            shareBody += "\n" + getDownloadAppTextWithUrl(activity);
            shareBody += "\n" + AppConfiguration.getInstance(activity).appUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(android.content.Intent.ACTION_SEND);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, story.title);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");

            activity.startActivity(Intent.createChooser(sharingIntent, "Share Using..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only photo posts and opens the gallery at the tapped story's index in that filtered
     * list. If the story isn't found, indexOf gives -1 and openPhotoGallery's list access throws.
     */
    private static void openPhotoStory(Activity mContext, List<NewsStory> mList, int itemPosition, NewsStory currentItem) {
        ArrayList<NewsStory> newsStories = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            NewsStory story = mList.get(i);
            if (story.postType.equalsIgnoreCase("photos")) {
                newsStories.add(story);
            }
        }
        int initialPos = itemPosition;
        if (currentItem != null) {
            // NewsStory.equals decides the match.
            initialPos = newsStories.indexOf(currentItem);
        }
        openPhotoGallery(mContext, newsStories, initialPos);
    }

    /**
     * Treats the string as epoch seconds and says whether that instant is before now. Null or
     * empty gives false, non-numeric text throws NumberFormatException, and a parse failure throws
     * ParseException.
     */
    public static boolean isPastDate(String times) throws ParseException {
        boolean isPast = false;
        if (times != null && !TextUtils.isEmpty(times)) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // An empty zone id makes formatTimestamp use the device zone, which matches the
            // formatter used to parse it back, so only sub-second precision is lost.
            String newDate = formatTimestamp(Long.parseLong(times), "", "dd-MM-yyyy HH:mm:ss");
            Date date = formatter.parse(newDate);
            long timeMilli = date.getTime();
            if ((System.currentTimeMillis()) > (timeMilli)) {
                isPast = true;
            }
        }

        return isPast;
    }

    /**
     * Builds the same text as shareStoryDefault and, for the five known share types, restricts the
     * intent to the first installed app whose package contains the matching substring. An unknown
     * type, an empty type or a missing app leaves an open chooser.
     */
    public static void shareStoryTo(NewsStory story, Activity activity, String shareType) {
        try {
            AnalyticsTracker.getInstance(activity).trackPostShare(story);
            String shareBody = "";
            if (showsStoryTitleInShareText(activity)) {
                shareBody += story.title + "\n";
            }
            shareBody += story.shareUrl;
            shareBody += "\n" + getDownloadAppTextWithUrl(activity);
            shareBody += "\n" + AppConfiguration.getInstance(activity).appUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(android.content.Intent.ACTION_SEND);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, story.title);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            // The chooser is still used when a package is set; it then lists only that app's
            // matching activities.
            if (Helper.isNonEmpty(shareType)) {
                if (shareType.equalsIgnoreCase("fbShare")) {
                    // set the Facebook package
                    String fbPackageName = findPackageForApp(sharingIntent, "com.facebook.katana", activity);
                    if (fbPackageName != null) {
                        sharingIntent.setPackage(fbPackageName);
                    }
                } else if (shareType.equalsIgnoreCase("gmailShare")) {
                    // set the Gmail package
                    String gmailPackageName = findPackageForApp(sharingIntent, "com.google.android.gm", activity);
                    if (gmailPackageName != null) {
                        sharingIntent.setPackage(gmailPackageName);
                    }
                } else if (shareType.equalsIgnoreCase("twitterShare")) {
                    // set the Twitter package
                    String twitterPackageName = findPackageForApp(sharingIntent, "com.twitter.android", activity);
                    if (twitterPackageName != null) {
                        sharingIntent.setPackage(twitterPackageName);
                    }
                } else if (shareType.equalsIgnoreCase("whatsappShare")) {
                    // set the WhatsApp package
                    String whatsappPackageName = findPackageForApp(sharingIntent, "com.whatsapp", activity);
                    if (whatsappPackageName != null) {
                        sharingIntent.setPackage(whatsappPackageName);
                    }
                } else if (shareType.equalsIgnoreCase("instagramShare")) {
                    // set the Instagram package
                    String instaPackageName = findPackageForApp(sharingIntent, "com.instagram.android", activity);
                    if (instaPackageName != null) {
                        sharingIntent.setPackage(instaPackageName);
                    }
                }
            }

            // When no activity handles the intent, the exception from startActivity is caught and
            // logged.
            activity.startActivity(Intent.createChooser(sharingIntent, "Share Using..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed versionName, or null when it can't be read.
     */
    public static String getAppVersion(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        String versionName = null;
        try {
            PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            Logger.error("Helper", "getAppVersion :: Exception==" + e.toString());
        }
        return versionName;
    }

    /**
     * Unlike getPlatformCategory, an unreadable or empty category counts as not lite.
     */
    public static boolean isLiteCategory(Context context) {
        String platCategory = "";
        try {
            platCategory = AppConfiguration.getInstance(context).platFormConfig.objectCategory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return platCategory != null && !TextUtils.isEmpty(platCategory) && platCategory.equalsIgnoreCase("lite") ? true : false;
    }

    /**
     * Asks for exit confirmation. When the alert ad is enabled and a network is available it uses
     * CustomAlertDialogActivity; otherwise it shows a themed dialog where Yes finishes every
     * activity in the task and No just closes it.
     */
    public static void confirmExit(final Activity activity) {
        PlatformConfig platFormConfig = AppConfiguration.getInstance().platFormConfig;
        AdConfig alertAds = null;

        try {
            alertAds = platFormConfig.appAdsConfig.alerdAdsConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ad dialog is used only with an active network, so the ad can load.
        if (alertAds != null && alertAds.isEnable() && isNetworkAvailable(activity)) {
            // show custom dialog
            activity.startActivity(new Intent(activity, CustomAlertDialogActivity.class).putExtra("MSG", "Are you sure you want to exit the app?"));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
            builder.setTitle(AppConfiguration.getInstance(activity).appName)
                    .setMessage("Are you sure you want to exit the app?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            activity.finishAffinity();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Ends with a colon because callers such as shareApp append a URL after it.
     */
    public static String getDownloadAppTextWithUrl(Context context){
        String downloadAppText = "Download "+ context.getResources().getString(R.string.app_name) +" official app:";
        return downloadAppText;
    }

    /**
     * True whenever any active network exists, even one without validated internet access;
     * isInternetReachable also requires validation.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null);
    }

    /**
     * Shows the toast only if its view is null or not already on screen.
     */
    public static void showToastSafely(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if(toast != null) {
            toast.setText(msg);
        }
        if(toast != null && (toast.getView() == null || !toast.getView().isShown())) {
            toast.show();
        }
    }

    /**
     * Reads the Gson array stored by saveStories. A missing or empty value, or a defaultValue of
     * "", gives an empty list. Malformed JSON throws from Gson.
     */
    public static ArrayList<NewsStory> loadStories(Context mContext, String sharedPreferenceFile, String keyPost, String defaultValue) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(sharedPreferenceFile, Context.MODE_PRIVATE);
        Type type = new TypeToken<ArrayList<NewsStory>>() {
        }.getType();
        Gson gson = new Gson();
        String json = mPrefs.getString(keyPost, defaultValue);
        ArrayList<NewsStory> news;
        if (json != null && !json.equals("")) {
            Logger.debug("GoodNews", "return not empty array list " + json);
            news = gson.fromJson(json, type);
        } else {
            Logger.debug("GoodNews", "return empty array list");
            news = new ArrayList<>();
        }
        return news;
    }

    /**
     * Compares the package name with a fixed value, ignoring case.
     */
    public static boolean isNotRalvotor(Context context){
        return !context.getPackageName().equalsIgnoreCase("com.ralvotor");
    }

    /**
     * Returns defaultValue when the key is absent; the Boolean result is auto-unboxed where
     * callers assign it to boolean.
     */
    public static Boolean getPrefBoolean(Context context, String fileName, String key, Boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Boolean _booleanValue = sharedPreferences.getBoolean(key, defaultValue);
        return _booleanValue;
    }

    /**
     * Matches by postId ignoring case, or by guid when both guids are non-empty. Null entries are
     * skipped, and the whole list is scanned even after a match.
     */
    public static boolean containsStory(ArrayList<NewsStory> newsStories, NewsStory currentStory) {
        boolean storyThere = false;

        for (NewsStory story : newsStories) {
            if (story != null &&
                    (story.postId != null && story.postId.equalsIgnoreCase(currentStory.postId)
                    ||
                    (story.guid != null && !TextUtils.isEmpty(story.guid) && !TextUtils.isEmpty(currentStory.guid) && story.guid.equalsIgnoreCase(currentStory.guid))
                    )) {
                storyThere = true;
            }
        }
        return storyThere;
    }

    /**
     * Compares whole hours, truncated, so a 24 h interval with 23 h 59 min elapsed is false. An
     * interval under one hour truncates to 0 and is always elapsed for a non-negative difference.
     */
    private static boolean isIntervalElapsed(Long currentTime, Long savedTime, Long intervalInMilisecond) {
        try {
            Long diff = currentTime - savedTime; //in milisecond
            // A clock moved backwards makes the difference negative, so the result is false unless
            // the interval is under an hour.
            long diffInHours = TimeUnit.MILLISECONDS.toHours(diff);
            long intervalInHours = TimeUnit.MILLISECONDS.toHours(intervalInMilisecond);

            if (intervalInHours <= diffInHours) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins the coloured byline, the separator and a relative date according to the card config.
     * With no byline, or with the byline disabled, only the date shows when the date label is
     * enabled. Colour and parse failures leave empty parts rather than stopping the method.
     */
    public static CharSequence getByLineAndDate(NewsStory story, CardConfig cardConfig, Context mActivity) {
        CharSequence sourceString = "";
        try {
            String byLine = "";
            String style = "";
            try {
                style = "yyyy-MMMM-dd kk:mm:ss";
                // Converts epoch seconds to a string and parses it back into milliseconds. If
                // formatting fails, the result is "", the parse fails, the time stays 0, and
                // getRelativeDateText then takes its over-a-year branch.
                String updatedDateTime = formatEpochSeconds(story.dateString, style);
                SimpleDateFormat format = new SimpleDateFormat(style, new Locale("en", "IN"));
                Date dt1 = null;
                try {
                    dt1 = format.parse(updatedDateTime);
                } catch (ParseException e) {
                    System.out.println("Exception " + e);
                }
                long milliSeconds = 0;
                if (dt1 != null) {
                    milliSeconds = dt1.getTime();
                }
                // The raw epoch-second string goes along as the second argument because the
                // absolute-date branches format it themselves.
                byLine = getRelativeDateText(milliSeconds, story.dateString);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            SpannableString str = new SpannableString("");
            SpannableString strLabel = new SpannableString("");
            SpannableString byline = new SpannableString("");

            try {
                byline = new SpannableString(story.byLine);
                byline.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.byLineColor)), 0, story.byLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                str = new SpannableString(byLine);
                str.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                strLabel = new SpannableString(cardConfig.byLineAndDateSeprator);
                strLabel.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, strLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null cardConfig counts as byline enabled and date label disabled, so only the
            // byline shows.
            if (!story.byLine.equals("") && (cardConfig == null || cardConfig.isByLineEnable)) {
                if (cardConfig != null && cardConfig.isDateLabelEnable)
                    sourceString = TextUtils.concat(byline, strLabel, str);
                else
                    sourceString = TextUtils.concat(byline);
            } else {
                // This branch reads cardConfig without a null check; the outer catch then leaves
                // the result "".
                if (cardConfig.isDateLabelEnable)
                    sourceString = TextUtils.concat(str);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceString;
    }

    /**
     * True for large and xlarge screen layouts.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Splits the age into whole days, hours, minutes and seconds. Ages over 365 days show as
     * "dd/MM/yyyy" and ages over 7 days as "MMM dd", both formatted from the epoch-second string
     * passed as dateFormat. Shorter ages show as "N days/hours/minutes/seconds ago".
     */
    public static String getRelativeDateText(long milliSeconds, String dateFormat) {
        String displayDate = "";
        //milliseconds
        long different = Calendar.getInstance().getTimeInMillis() - milliSeconds;

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Each unit takes the remainder left by the one above: 3 h 20 min gives 0 days and 3
        // hours, so the text is "3 hours ago".
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Exactly 7 days still shows "7 days ago", and 8 days switches to the month-day form. A
        // future time gives negative values and ends as "-N seconds ago".
        if (elapsedDays > 365) {   //dd mm yyyy
            displayDate = formatEpochSeconds(dateFormat, "dd/MM/yyyy");
        } else if (elapsedDays > 7) {   //more than 7 days  Feb 24
            displayDate = formatEpochSeconds(dateFormat, "MMM dd");
        } else if (elapsedDays >= 1) { //more than 1 days
            displayDate = elapsedDays + (elapsedDays == 1 ? " day ago" : " days ago");
        } else if (elapsedHours >= 1) { //more than 1 hour
            displayDate = elapsedHours + (elapsedHours == 1 ? " hour ago" : " hours ago");
        } else if (elapsedMinutes >= 1) { //more than 1 min
            displayDate = elapsedMinutes + (elapsedMinutes == 1 ? " minute ago" : " minutes ago");
        } else { //less than 1 min
            displayDate = elapsedSeconds + (elapsedSeconds == 1 ? " second ago" : " seconds ago");
        }
        return displayDate;
    }

    /**
     * Maps each site object's "n", "k", "b_t" and "l" fields to a LanguageItem, reading absent
     * keys as "". Non-object entries are skipped. A missing multi-site config throws
     * NullPointerException.
     */
    public static ArrayList<LanguageItem> getMultipleSites() {
        JSONArray projectsMultipleSitesJsonArray = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig.projectsMultipleSitesJsonArray;
        ArrayList<LanguageItem> languageItems = new ArrayList<>();
        languageItems.clear();
        for (int i = 0; i < projectsMultipleSitesJsonArray.length(); i++) {
            JSONObject jsonObject = projectsMultipleSitesJsonArray.optJSONObject(i);
            if(jsonObject != null) {
                LanguageItem languageItem = new LanguageItem();
                languageItem.setName(jsonObject.optString("n"));
                languageItem.setCode(jsonObject.optString("k"));
                languageItem.setButtonText(jsonObject.optString("b_t"));
                // Ids are 1-based array positions, so a skipped entry leaves a gap in the ids.
                languageItem.setId(i + 1);
                languageItem.setLocale(jsonObject.optString("l"));
                languageItems.add(languageItem);
            }
        }
        return languageItems;
    }

    public static Boolean isYoutubeUrl(String url)
    {
        if( null == url )
            return false;
        if( URLUtil.isValidUrl( url ) )
        {
            String urlHostAddres = Uri.parse(url).getHost();
            String globalYotubeURL = "www.youtube.com";
            return globalYotubeURL.equals(urlHostAddres);
        }
        return false;
    }

    /**
     * Builds the config URL as base + key + "/v/" + version. Debug builds use the staging base and
     * add "/environment/staging". The key comes from the stored language choice, and otherwise
     * from the native method. One fixed package name swaps in a test key and version, and one
     * fixed key moves the staging base to another host.
     */
    public static String buildConfigUrl(Context context){
        Logger.loggingEnabled = isDebuggable(context);
        String key = "";
        try {
            key = getPrefString(context, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // With no language chosen yet, the key comes from native code, and debug builds warn with
        // a toast when that is empty too.
        if (key == null || TextUtils.isEmpty(key)) {
            key = Helper.stringFromJNI("newie");
            if (isDebugBuild(context) && (key == null || !isNonEmpty(key))) {
                Toast.makeText(context,"Meta key is not available",Toast.LENGTH_LONG).show();
            }
        }
        String packageName = "";
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String versionNumber = Helper.getAppVersion(context);
        // Overrides both the key and the version reported to the server.
        if (Helper.isNonEmpty(packageName) && packageName.equalsIgnoreCase("com.ralvotor")) {
            key = AppConfiguration.appTestPackageName;
            versionNumber = AppConfiguration.versionName;
        }

        // Reassigns static fields on AppConfiguration, so the staging URLs stay changed for the
        // rest of the process.
        if (key.equalsIgnoreCase("1384365360")) {
            AppConfiguration.API_BASE_STAGING = com.ralvotor.whitelabel.publisher.PublisherHost.of("https://mcms-api.publisher.example/");
            AppConfiguration.APP_CONFIG_URL_STAGING = AppConfiguration.API_BASE_STAGING + "v3/post/getmeta/mk/";
        }
        String configUrl = null;
        if (isDebugBuild(context)) {
            configUrl = AppConfiguration.APP_CONFIG_URL_STAGING + key;
        } else {
            configUrl = AppConfiguration.APP_CONFIG_URL + key;
        }
        // A null version name appears as the text "null" in the URL.
        configUrl += "/v/" + versionNumber;
        if (isDebugBuild(context)) {
            configUrl +="/environment/staging";
        }
        return configUrl;
    }

    /**
     * Downloads the config for the chosen language behind a spinner. On success it swaps it in:
     * fonts and push are reset, the config is applied and cached, and SDKs are initialised. It
     * then continues to source data or the main screen. A false status or an exception still
     * continues with whatever config is loaded. Network errors only show a message and stay on the
     * current screen.
     */
    public static void fetchAppConfig(final Activity activity, final int languageSelectedPos) {

        final KProgressHUD progressHUD = KProgressHUD.create(activity);
        progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHUD.setLabel("Please wait..");
        progressHUD.setDetailsLabel("");
        progressHUD.setCancellable(true);
        progressHUD.setAnimationSpeed(2);
        progressHUD.setDimAmount(.5f);
        progressHUD.show();

        final AppConfiguration appConfiguration = AppConfiguration.getInstance(activity);
        final String configUrl = Helper.buildConfigUrl(activity);
        ApiClient apiClient = ApiClient.getInstance(activity);
        apiClient.getJson(configUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    // The language position is saved before the status check, so it is stored even
                    // if the config turns out unusable.
                    Helper.putIntPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", languageSelectedPos);
                    boolean status = response.getBoolean("status");
                    if (status) {
                        FontManager.instance = null;

                        // Push is set unsubscribed while the current PushManager still exists, and
                        // that instance is then cleared.
                        updatePushSubscription(false);
                        PushManager.instance = null;
                        JSONObject dataObj = response.getJSONObject("data");
                        appConfiguration.setAppConfigurationData(dataObj.toString());
                        Helper.putStringPref(activity, "AppConfig", "AppConfigData", dataObj.toString());
                        AppConfiguration.fontWork();
                        WhitelabelApplication myApplication = (WhitelabelApplication) activity.getApplication();
                        // After the new config is stored, push is subscribed again through
                        // PushManager.getInstance().
                        updatePushSubscription(true);
                        if (myApplication != null) {
                            Logger.error("initDependency", "from helper");
                            myApplication.initSdks();
                        }
                        boolean newsSourceAvailable = false;
                        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null)
                            newsSourceAvailable = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource();

                        // With a news source configured, fetchSourceData downloads it first and
                        // then opens the main screen itself.
                        if (newsSourceAvailable) {
                            fetchSourceData(activity);
                        } else {
                            openMainActivity(activity);
                        }
                    } else {
                        // A false status skips applying any data and uses the config already
                        // loaded.
                        boolean newsSourceAvailable = false;
                        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null)
                            newsSourceAvailable = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource();

                        if (newsSourceAvailable) {
                            fetchSourceData(activity);
                        } else {
                            openMainActivity(activity);
                        }
                    }
                } catch (Exception e) {
                    // Reading platFormConfig here can throw again if the config never loaded, and
                    // that exception leaves the callback.
                    boolean newsSourceAvailable = false;
                    if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null)
                        newsSourceAvailable = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource();

                    if (newsSourceAvailable) {
                        fetchSourceData(activity);
                    } else {
                        openMainActivity(activity);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                // A Snackbar needs the content view; if it throws, a Toast shows the same message.
                if (!isNetworkAvailable(activity)) {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content),
                                "No Internet Connection",
                                Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content),
                                "Some thing went wrong",
                                Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        }, false, false);
    }

    /**
     * Columns by width in pixels: 1920 and up → 4, 1280 and up → 3, and anything narrower → 2;
     * this ladder has one column fewer at the top than getGridColumns.
     */
    public static int getGridColumnsFromWidth(int width) {
        int count;
        if (width >= 1920) {
            count = 4;
        } else if (width >= 1280) {
            count = 3;
        } else {
            count = 2;
        }
        return count;
    }

    /**
     * Sets the subscription state on the current push manager's subscription manager. A missing
     * manager or any exception leaves the state unchanged.
     */
    private static void updatePushSubscription(boolean syncWithServer) {
        PushSubscriptionManager subscriptionManager = null;
        try {
            PushManager pushManager = PushManager.getInstance();
            if (pushManager != null) {
                subscriptionManager = pushManager.getSubscriptionManager();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        if (subscriptionManager != null) {
            try {
                subscriptionManager.setSubscribed(syncWithServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reformats "yyyy-MM-dd kk:mm:ss" text with the given pattern and returns the input unchanged
     * if parsing or formatting fails.
     */
    public static String formatDate(String dateString, String format) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(dateString);
            return new SimpleDateFormat(format).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return dateString;
        }
    }

    /**
     * Takes the trailing digits of the last path segment after dropping a letter-only extension: a
     * path ending "some-title-12345.html" gives "12345". No digits throws
     * IllegalArgumentException, and a URL with no path segment throws NullPointerException.
     */
    public static String getPostIdFromUrl(String url) {
        String postId = getTrailingDigits(Uri.parse(url).getLastPathSegment().replaceAll("\\.[a-zA-Z]+$", ""));
        if (!isNonEmpty(postId)) {
            throw new IllegalArgumentException("No post id in " + url);
        }
        return postId;
    }

    /**
     * Null or empty gives false. Otherwise a URL counts as external when it has no scheme, such as
     * "/news/1", when its scheme isn't http or https, such as "tel:", or when its host is the Play
     * Store.
     */
    public static boolean isExternalLink(String url) {
        if (!isNonEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                || "play.google.com".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Both the platform URL check and the WEB_URL pattern must pass.
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url) && android.util.Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Falls back to the decor view's token when nothing has focus, so the keyboard can still be
     * hidden.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Requires a validated active network. getActiveNetwork needs API 23 or later.
     */
    public static boolean isInternetReachable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        android.net.NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Switches Logger output on or off by build flag and caches the display metrics.
     */
    public static void initialize(Context context) {
        Logger.loggingEnabled = isDebuggable(context);
        Helper.displayMetrics = getDisplayMetrics(context);
    }

    /**
     * Opens the language picker without finishing the caller.
     */
    public static void openLanguageSelection(Activity activity) {
        activity.startActivity(new Intent(activity, ChooseLanguage.class));
    }

    /**
     * The clear-task flags drop the existing back stack and restart the main screen, and NEW_TASK
     * lets a non-activity context start it.
     */
    public static void onAdFreePurchased(Context context) {
        Intent intent = new Intent(context, MainActivityNewDesign.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the static autoEnabled flag.
     */
    public static boolean isPushSupported() {
        return autoEnabled;
    }
}
