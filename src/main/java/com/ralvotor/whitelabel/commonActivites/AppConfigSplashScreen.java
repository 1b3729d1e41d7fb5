/*
 * Runs the splash screen: a deep-link URI is handed to DeepLinkActivity, and otherwise the splash
 * flow plays a background video, reads the install referrer once, and loads the app configuration.
 * A full server fetch is used when no app name is cached, and AppConfiguration.refreshConfig is
 * used otherwise. Both paths apply a saved locale, optionally fetch news-source data, then meet in
 * proceedAfterSplash, which sets up Remote Config and dependencies and, after an optional delay,
 * opens the landing screen. Error code 1204 with a false status leads to an update prompt, while
 * fetch failures show a retry dialog that re-runs fetchAppConfig. When the running package matches
 * the test package literal, a dialog first lets the user pick a publisher package and version.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import lib.icons.font.drawable.FontIconDrawable;
import lib.icons.font.drawable.FontAwesome;
import app.logging.Logger;
import app.ads.InterstitialAdManager;
import app.net.ApiClient;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralvotor.whitelabel.FeedActivities.DeepLinkActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.PublishersDao;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.MenuConfigLoader;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigSplashScreen extends BaseActivity {

    /**
     * One worker thread, so queued referrer connection starts run off the main thread and in
     * submission order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Set to this in onCreate; every callback below uses it as its context, so nothing that reads
     * it may run before onCreate.
     */
    AppConfigSplashScreen activity;
    /**
     * Assigned in refreshAppConfig and in the test dialog's OK handler before fetchAppConfig runs,
     * because fetchAppConfig writes the downloaded data into it.
     */
    AppConfiguration appConfiguration;
    /**
     * Publisher list endpoint, passed through PublisherHost.of; it is requested only when the
     * package name matches the test package literal in startSplashFlow.
     */
    String latestAppsUrl =
            com.ralvotor.whitelabel.publisher.PublisherHost.of("http://api.newsplatform.example/v3/post/getlatestapps/environment/staging/platform/android");
    /**
     * Null until initRemoteConfig runs; loadRemoteConfig dereferences it only under the same
     * platFormConfig condition that makes proceedAfterSplash call initRemoteConfig.
     */
    private FirebaseRemoteConfig remoteConfig;
    private String logTag = AppConfigSplashScreen.class.getSimpleName();
    /**
     * Created during activity construction on the main thread, so postDelayed runnables from
     * proceedAfterSplash run on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Only a false status with error code 1204 shows the update dialog, using the server message;
     * a 1204 with an empty message shows nothing and leaves the splash as it is. Every other case,
     * including a missing error object (code stays 0), shows the retry dialog. Example:
     * {"status":false,"error":{"code":1204,"message":"m"}} shows "m" with an Update button, while
     * {"status":false} shows the network error dialog.
     */
    private void handleAppConfigError(JSONObject response, Boolean status) {
        try {
            JSONObject error = response.optJSONObject("error");
            String errorMsg = "";
            int errorCode = 0;
            if (error != null) {
                errorMsg = error.optString("message");
                errorCode = error.optInt("code");
            }
            if (!status && errorCode == 1204) {
                if (errorMsg != null && !TextUtils.isEmpty(errorMsg)) {
                    showUpdateDialog(errorMsg);
                }
            } else
                showNetworkErrorDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one latest-apps entry; app_meta_key becomes the package name and latest_version the
     * version name, and org.json optString yields an empty string for a missing key.
     */
    private PublishersDao parsePublisher(JSONObject res) {
        PublishersDao publishersDao = new PublishersDao();
        publishersDao.setAppName(res.optString("app_name"));
        publishersDao.setPackageName(res.optString("app_meta_key"));
        publishersDao.setVersionName(res.optString("latest_version"));
        publishersDao.setLogoPath(res.optString("logo"));
        return publishersDao;
    }

    /**
     * Initializes the application's dependencies.
     */
    private void initDependencies() {

        // The cast assumes the application class is WhitelabelApplication; any other class makes
        // it throw ClassCastException.
        WhitelabelApplication whitelabelApplication =
                (WhitelabelApplication) getApplication();
        if (whitelabelApplication != null) {
            Logger.error("initDependency", "from splash");
            whitelabelApplication.initDependencies();
        }
    }

    /**
     * Fetch remote config
     */
    private void loadRemoteConfig() {
        // The fetch only starts here; openLanding below runs at once, so the landing screen opens
        // without waiting, and the callback sets the share flag whenever the fetch completes.
        if (AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.isShouldLoadRemoteConfig()) {
            Logger.debug(logTag, "Setting Remote Config");

            // Registering with the activity makes the listener activity-scoped, so the Tasks API
            // drops it when the activity stops.
            remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        // The task result is true when newly fetched values were activated, false
                        // when the active values were already current.
                        boolean updated = task.getResult();
                        // Stored in a static field so code elsewhere can read it after this
                        // activity has finished.
                        NameConstant.IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG =
                                remoteConfig.getBoolean("is_user_likely_to_share");
                        Logger.debug(logTag, "Config params updated: " + updated);
                        Logger.debug(logTag, "Is likely yo share:- " + NameConstant.IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG);
                    } else {
                        Logger.debug(logTag, "Update failed");
                    }

                }
            });
        }
        // Runs on every call, whether or not Remote Config was fetched.
        Helper.openLanding(activity);
    }

    /**
     * Fetch App Configuration from the Server
     */
    private void fetchAppConfig() {

        String url = Helper.buildConfigUrl(activity);
        ApiClient.getInstance(activity).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getBoolean throws JSONException when "status" is missing, and the outer
                    // catch turns that into the network error dialog.
                    Boolean status =
                            response.getBoolean("status");
                    if (status) {
                        JSONObject data = response.getJSONObject("data");
                        // The data goes into the singleton and into the "AppConfig" preferences
                        // before fonts, locale, colors and dependencies are handled, so those
                        // steps read the new configuration.
                        appConfiguration.setAppConfigurationData(data.toString());
                        Helper.putStringPref(activity, "AppConfig", "AppConfigData",
                                data.toString());
                        AppConfiguration.fontWork();

                        // A locale is applied only when one was saved and is not empty.
                        if (Helper.getPrefString(activity, "locale_pref", "current_locale") != null && !Helper.getPrefString(activity, "locale_pref", "current_locale").isEmpty()) {
                            setAppLocale(Helper.getPrefString(activity, "locale_pref",
                                    "current_locale"));
                        }


                        // A missing design field or an unparsable colour string is only logged,
                        // and the background keeps its current colour.
                        try {
                            findViewById(R.id.background)
                                    .setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(activity).design.toolbarConfig.toolbarColor));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        initDependencies();
                        boolean isNewsSource =false;
                        // A null featuresConfig counts as not a news source; a null platFormConfig
                        // throws here and ends in the network error dialog via the outer catch.
                        if(AppConfiguration.getInstance(activity).platFormConfig.featuresConfig!=null){
                            isNewsSource =      AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource() ;
                        }
                        if (isNewsSource) {
                            fetchSourceData();
                        }
                        else {
                            proceedAfterSplash();
                        }

                    } else {
                        handleAppConfigError(response, status);
                    }

                } catch (Exception e) {
                    // Any exception in the success path, including one thrown by
                    // proceedAfterSplash or fetchSourceData, ends up here.
                    showNetworkErrorDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showNetworkErrorDialog();
            }
        }, false, false);
    }

    /**
     * Fetch news source data from the Server
     */
    private void fetchSourceData() {

        // The URL is SOURCE_API with the website key appended.
        String url = AppConfiguration.SOURCE_API + AppConfiguration.getInstance().websiteKey;
        ApiClient.getInstance(activity).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The raw response is kept under "source_data" in the "AppConfig" preferences;
                    // apply writes it asynchronously.
                    if (response != null) {

                        RwPref sourcePref = RwPref.getInstance(activity, "AppConfig");
                        sourcePref.putString("source_data", response.toString());
                        sourcePref.apply();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The splash goes on whether or not storing succeeded; if proceedAfterSplash
                // throws, it is called once more, and a second throw propagates to the network
                // callback.
                try {
                    proceedAfterSplash();

                } catch (Exception e) {
                    proceedAfterSplash();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed source request does not stop the splash; it goes on without stored
                // source data.
                proceedAfterSplash();
            }
        }, true, false);
    }

    /**
     * The three lists are parallel: the tapped row index picks the same position from the package
     * and version lists, so they must have equal length and order, as showTestAppDialog builds
     * them.
     */
    private void showPackageChooser(ArrayList<String> projectApk,
                                    ArrayList<String> projectPackage, EditText packageNameET,
                                    ArrayList<String> versionNameList, EditText versionNameET) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
                .setIcon(R.drawable.splash_text);
        builder
                .setTitle("Select Package Name");

        ArrayAdapter adapter =
                new ArrayAdapter(activity, android.R.layout.simple_list_item_1, projectApk);

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        // Rows show app names; a tap closes the chooser and fills both fields. Example: tapping
        // row 2 sets the fields to projectPackage.get(2) and versionNameList.get(2).
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String packageName = projectPackage.get(which);
                String versionName = versionNameList.get(which);

                packageNameET.setText(packageName);
                versionNameET.setText(versionName);
            }
        });
        builder.show();
    }

    /**
     * Init RemoteConfig.
     */
    private void initRemoteConfig() {

        // The minimum fetch interval is 3600 seconds, so a fetchAndActivate within an hour of the
        // last successful fetch uses cached values instead of contacting the server.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder
                configBuilder =
                new FirebaseRemoteConfigSettings.Builder();
        long secondsInHour = 3600;
        configBuilder.setMinimumFetchIntervalInSeconds(secondsInHour);
        FirebaseRemoteConfigSettings configSettings = configBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // The menu configuration is loaded only on this path, which proceedAfterSplash takes only
        // when the platform config asks for Remote Config.
        MenuConfigLoader.INSTANCE.load(activity);
    }

    /**
     * Show update dialog.
     *
     * @param message - Message.
     */
    private void showUpdateDialog(String message) {
        // Update App opens the store listing for this package and leaves the activity running;
        // Quit finishes it. Any exception while building or showing the dialog is only printed,
        // leaving the splash without a dialog.
        try {
            new AlertDialog.Builder(activity).setTitle("Error.").setMessage(message)
                    .setPositiveButton("Update App", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // The listing URL is built from getPackageName, so each build links to
                            // its own store page.
                            i.setData(Uri.parse("https://play" +
                                    ".google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(i);
                        }
                    }).setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show Error dialog.
     */
    private void showNetworkErrorDialog() {

        // Retry repeats the full fetchAppConfig, which can show this dialog again on failure, so
        // the user can retry any number of times; Quit finishes the activity.
        try {
            new AlertDialog.Builder(activity).setTitle("Network Error.")
                    .setMessage("Check your internet connection and try again.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fetchAppConfig();
                        }
                    }).setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start Splash flow.
     */
    private void startSplashFlow() {
        // Logging is switched on for debuggable builds before the rest of the flow logs anything.
        Logger.loggingEnabled = Helper.isDebuggable(activity);

        // Each splash start resets interstitial timing: the saved time becomes now and the
        // first-time flag becomes true, in preferences named after InterstitialAdManager's class
        // name.
        Helper.putLongPref(activity, InterstitialAdManager.class.getName()
                , "INTERSTITIAL_TIME_SAVED",
                System.currentTimeMillis());
        Helper.putBooleanPref(activity, InterstitialAdManager.class.getName(),
                "INTERSTITIAL_FIRST_TIME", true);

        playSplashVideo();


        // Analytics failures are printed and do not stop the splash.
        try {
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(
                    "SplashScreen", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkInstallReferrer();


        try {
            // Sets up the same VideoView with the same resource, placeholder and hidden controller
            // as playSplashVideo, again only when the view is present and visible.
            final VideoView video = (VideoView) findViewById(R.id.backgroundVV);
            if (video != null && video.getVisibility() == View.VISIBLE) {
                // The placeholder image covers the view until the player is prepared and is
                // removed 500 ms after onPrepared.
                video.setBackground(getResources().getDrawable(R.drawable.splash_background_image));
                video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131820548"));
                video.start();
                video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer arg0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                video.setBackground(null);
                            }
                        }, 500);
                    }
                });
                MediaController mediaController = new MediaController(this);
                video.setMediaController(mediaController);
                // The controller is attached but hidden, so no playback controls appear over the
                // video.
                mediaController.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only under the test package literal (case ignored) is the publisher list fetched and the
        // test dialog shown; every other package goes straight to refreshAppConfig.
        if (getPackageName()
                .equalsIgnoreCase("com.ralvotor")) {
            // Captured by all three callbacks; it stays empty on a network error or an unusable
            // response, and the dialog then hides its chooser button.
            final ArrayList<PublishersDao> publishersDaoArrayList = new ArrayList<>();
            ApiClient.getInstance(activity).getJson(latestAppsUrl, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject res) {
                    // The list is filled only when status is true and "data" is a non-empty array;
                    // otherwise the dialog opens with the empty list.
                    if ( res != null && res.optBoolean("status") && res.optJSONArray("data") != null && res.optJSONArray("data").length() > 0
                    ) {

                        JSONArray jsonArray = res.optJSONArray("data");
                        int length = jsonArray.length();
                        // Non-object array items are skipped. Example: data [obj, 5, obj] gives
                        // two publishers.
                        publishersDaoArrayList.clear();
                        for (int i = 0; i < length; i++) {
                            if (jsonArray.optJSONObject(i) != null) {
                                publishersDaoArrayList.add(parsePublisher(jsonArray.optJSONObject(i)));
                            }
                        }

                        showTestAppDialog(publishersDaoArrayList);
                    } else {
                        showTestAppDialog(publishersDaoArrayList);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showTestAppDialog(publishersDaoArrayList);
                }
            }, true, false);
        } else {
            refreshAppConfig();
        }

    }

    /**
     * Refresh app config.
     */
    private void refreshAppConfig() {
        // A null appName is taken to mean no configuration is loaded, so a full fetch runs;
        // otherwise refreshConfig runs, and its callback reads errorCode and errorMessage from the
        // singleton.
        appConfiguration = AppConfiguration.getInstance(this);
        if (appConfiguration.appName == null) {
            fetchAppConfig();
        } else {
            AppConfiguration.getInstance().refreshConfig(new AppConfiguration.RefreshConfigResponse() {
                @Override
                public void onRefreshConfig(boolean success) {
                    AppConfiguration appConfiguration =
                            AppConfiguration.getInstance(activity);
                    int errorCode = 0;
                    // errorCode stays 0 when the singleton is null, which sends the flow down the
                    // continue branch.
                    if (appConfiguration != null) {
                        errorCode = appConfiguration.errorCode;
                    }
                    if (Helper.getPrefString(activity, "locale_pref", "current_locale") != null && !Helper.getPrefString(activity, "locale_pref", "current_locale").isEmpty()) {
                        setAppLocale(Helper.getPrefString(activity, "locale_pref",
                                "current_locale"));
                    }
                    // Same 1204 rule as handleAppConfigError, but any other failure continues with
                    // the existing configuration instead of showing the network error dialog.
                    if (!success && errorCode == 1204) {
                        String errorMsg = appConfiguration.errorMessage;
                        if (errorMsg != null && !TextUtils.isEmpty(errorMsg)) {
                            showUpdateDialog(appConfiguration.errorMessage);
                        }
                    } else {
                        boolean isNewsSource = false;
                        // platFormConfig is dereferenced without a null check here.
                        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null) {
                            isNewsSource =
                                    AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource();
                        }
                        if (isNewsSource) {
                            fetchSourceData();
                        } else {
                            proceedAfterSplash();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds an INSTALL_REFERRER intent carrying the referrer and calls the receiver's onReceive
     * directly; posting to the main looper makes that call run on the main thread whatever thread
     * delivered the referrer.
     */
    private void sendReferrerToCampaignReceiver(String referrer) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();

                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrer);
                campaignTrackingReceiver.onReceive(getApplicationContext(), intent);
            }
        });
    }

    /**
     * Same hand-off as sendReferrerToCampaignReceiver, to the Tag Manager install referrer
     * receiver.
     */
    private void sendReferrerToInstallReceiver(String referrer) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InstallReferrerReceiver installReferrerReceiver = new InstallReferrerReceiver();

                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrer);
                installReferrerReceiver.onReceive(getApplicationContext(), intent);
            }
        });
    }

    /**
     * Common end of both configuration paths: it applies the toolbar colour, sets up Remote Config
     * when asked, initializes dependencies, then either waits splash_time milliseconds or calls
     * loadRemoteConfig at once, which opens the landing screen.
     */
    private void proceedAfterSplash() {

        try {
            findViewById(R.id.background)
                    .setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(activity).design.toolbarConfig.toolbarColor));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before loadRemoteConfig, which uses remoteConfig under the same condition.
        if (AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.isShouldLoadRemoteConfig()) {
            Logger.debug(logTag, "Initializing Remote Config");
            initRemoteConfig();
        }
        initDependencies();

        if (AppConfiguration.getInstance(activity).showSplashFor2Sec) {
            int splashTime = activity.getResources().getInteger(R.integer.splash_time);
            // The delay comes from the splash_time integer resource and is posted on the field
            // handler.
            handler.postDelayed(new DelayedStartRunnable(), splashTime);
        } else {
            loadRemoteConfig();
        }

    }

    /**
     * Posted by proceedAfterSplash for the timed splash; as an inner class it holds the activity
     * until it runs.
     */
    public class DelayedStartRunnable implements Runnable {

        @Override
        public void run() {
            loadRemoteConfig();
        }
    }

    /**
     * Every exception is ignored, so a missing or failing video never stops the splash flow.
     */
    private void playSplashVideo() {
        try {
            final VideoView video = (VideoView) findViewById(R.id.backgroundVV);
            if (video != null && video.getVisibility() == View.VISIBLE) {
                video.setBackground(getResources().getDrawable(R.drawable.splash_background_image));
                video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131820548"));
                video.start();
                video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer arg0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                video.setBackground(null);
                            }
                        }, 500);
                    }
                });
                MediaController mediaController = new MediaController(this);
                video.setMediaController(mediaController);
                mediaController.setVisibility(View.GONE);
            }
        } catch (Exception x) { }
    }

    /**
     * Skips when the activity-private flag is set; the flag is written only after a successful
     * read, so FEATURE_NOT_SUPPORTED or SERVICE_UNAVAILABLE results mean another attempt on the
     * next launch.
     */
    void checkInstallReferrer() {
        if (getPreferences(MODE_PRIVATE).getBoolean("checkedInstallReferrer", false))
            return;

        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();

        // The connection start is done on the executor thread instead of the main thread.
        executor.execute(() -> {
            readInstallReferrer(referrerClient);
        });
    }

    /**
     * On OK, the referrer is forwarded to both receivers and analytics, the flag is set and the
     * connection ends; a RemoteException returns early without setting the flag or ending the
     * connection.
     */
    void readInstallReferrer(final InstallReferrerClient referrerClient) {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }

                        String referrer = response.getInstallReferrer();
                        Logger.debug("onInstallReferrerSetupFinished", referrer);
                        sendReferrerToCampaignReceiver(referrer);
                        sendReferrerToInstallReceiver(referrer);
                        AnalyticsTracker.getInstance(activity).trackInstallReferrer(referrer);
                        // The flag is written before the connection ends, so the read counts as
                        // done even if endConnection fails.
                        getPreferences(MODE_PRIVATE).edit().putBoolean("checkedInstallReferrer", true).apply();
                        referrerClient.endConnection();
                        break;
                    // These results leave the flag unset and do not end the connection.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
            }

            // A disconnect is ignored; no reconnect is attempted.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Locale.setDefault changes the default locale for the whole process. SDK_INT above N means
     * API 25 and up uses createConfigurationContext, while API 24 and below update the base
     * context's resources in place.
     */
    public void setAppLocale(String localeCode){
        Resources resources = getBaseContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = new Configuration();

        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        config.setLocale(locale);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            getApplicationContext().createConfigurationContext(config);
        } else {
            resources.updateConfiguration(config,dm);
        }

    }

    /**
     * Layout and the activity field are set before analytics and the referrer check because both
     * use the activity. A deep-link URI is forwarded with the original action and the splash
     * finishes without running its flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(logTag, "Splash Screen onCreate");
        tintHomeIcon = false;
        setContentView(R.layout.activity_loading_splash_screen);
        activity = this;
        AnalyticsTracker.getInstance(activity)
                .trackScreenIfEnabled("SplashScreen", activity);

        checkInstallReferrer();


        Uri data = getIntent().getData();
        Logger.debug("DeepLinkActivity", "data in splash: " + data);
        if (data != null) {
            Intent intent = new Intent(this, DeepLinkActivity.class).
                    setData(data).setAction(getIntent().getAction());
            startActivity(intent);
            finish();
        } else {
            startSplashFlow();
        }

    }

    /**
     * Returning true shows the inflated menu.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_loading_splash_screen, menu);
        return true;
    }


    /**
     * No items are handled here; every selection goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adds nothing beyond the superclass.
     */
    @Override public void onStart() {
        super.onStart();
    }

    /**
     * The dialog is prefilled from the "pubisherTable" preferences. OK saves both values into
     * static AppConfiguration fields and preferences, then runs a full fetchAppConfig, while
     * Cancel falls back to refreshAppConfig. Because the dialog is not cancelable, one of the two
     * buttons always drives the flow on.
     */
    public void showTestAppDialog(final ArrayList<PublishersDao> list) {
        LayoutInflater
                li = LayoutInflater.from(activity);
        View promptsView = li.inflate(R.layout.custom_alert_test_app, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Enter App ID & version name");
        final EditText packageNameET=  (EditText) promptsView.findViewById(R.id.packageNameET);
        ImageButton getPackageIB=  (ImageButton) promptsView.findViewById(R.id.getPackageIB);

        // A white spinner icon at action bar size is used as the chooser button image.
        FontIconDrawable spinner =
                new FontIconDrawable(activity,
                        FontAwesome.FontIconCodes.fa_spinner);
        spinner.setColor(Color.parseColor("#ffffff"));
        spinner.setActionBarSize();
        getPackageIB.setImageDrawable(spinner);

        // With no publishers to choose from, the chooser button is hidden and the fields must be
        // typed.
        if(list==null || list.size()<1){
            getPackageIB.setVisibility(View.GONE);
        }

        final EditText versionNameET=  (EditText) promptsView.findViewById(R.id.versionNameET);
        packageNameET.setInputType(InputType.TYPE_CLASS_TEXT);


        final   SharedPreferences runningTable  = activity.getSharedPreferences("pubisherTable", 0);
        // Empty strings are used when nothing has been saved yet.
        packageNameET.setText(runningTable.getString("packageName", ""));
        versionNameET.setText(runningTable.getString("versionName", ""));
        // set dialog message
        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Both values go into static AppConfiguration fields and are
                                // persisted, so the next launch prefills the same package and
                                // version.
                                AppConfiguration.appTestPackageName = packageNameET.getText().toString();
                                AppConfiguration.versionName = versionNameET.getText().toString();
                                SharedPreferences.Editor editor = activity.getSharedPreferences("pubisherTable", 0).edit();
                                editor.putString("packageName",AppConfiguration.appTestPackageName );
                                editor.putString("versionName",AppConfiguration.versionName  );

                                // Commit the edits!
                                editor.commit();
                                // The singleton is re-read so fetchAppConfig writes into the
                                // current instance.
                                appConfiguration = AppConfiguration.getInstance(activity);

                                // Always a full fetch here, never refreshConfig.
                                fetchAppConfig();
                            }
                        });


        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Cancelling skips the test selection and continues with the normal
                        // configuration path.
                        refreshAppConfig();
                    }

                });


        // Back and outside touches cannot dismiss it, so only OK or Cancel continues the flow.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();

        // Set after show on the same inflated view, so the listener still applies; the three lists
        // are filled in one loop so their indices match for showPackageChooser.
        getPackageIB.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                String[] projectApkArray =
                        activity.getResources().getStringArray(R.array.project_package_name);
                ArrayList<String> projectApkList = new ArrayList<>();
                ArrayList<String> projectPackageList = new ArrayList<>();
                ArrayList<String> versionNameList = new ArrayList<>();
                for (PublishersDao publishersDao : list) {
                    projectApkList.add(publishersDao.getAppName());
                    projectPackageList.add(publishersDao.getPackageName());
                    versionNameList.add(publishersDao.getVersionName());
                }

               showPackageChooser(projectApkList, projectPackageList, packageNameET,
                        versionNameList, versionNameET);
            }
        });
    }
}
