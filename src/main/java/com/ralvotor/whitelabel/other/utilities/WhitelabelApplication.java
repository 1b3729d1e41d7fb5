package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.Application;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * The app's Application: the process-wide instance the config classes read their Context from,
 * the activity in front (set by BaseActivity) and the start of the SDKs once the config is loaded.
 */
public class WhitelabelApplication extends Application {

    /**
     * Set in onCreate, so it is null before that runs.
     */
    private static WhitelabelApplication instance;

    /** AWS Mobile Analytics session manager; BaseActivity pauses and resumes its session. */
    public static MobileAnalyticsManager analyticsManager;

    private Activity currentActivity;

    public static WhitelabelApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so code run from here on can use getInstance.
        instance = this;
        com.joanzapata.iconify.Iconify.with(new com.joanzapata.iconify.fonts.MaterialModule()) // the md-* icons of the home toolbar
                .with(new com.joanzapata.iconify.fonts.FontAwesomeModule()); // the fa-* icons (weather card, e-paper drawer, share)
        // the meta-key library behind Helper.stringFromJNI
        System.loadLibrary("native-lib");
        // Set here so it is in place before any activity starts.
        AppConstants.appKey = getPackageName();
        com.facebook.FacebookSdk.setFacebookDomain(com.ralvotor.whitelabel.publisher.PublisherHost.facebookDomain("facebook.com"));
    }

    /**
     * Called from the splash once the app configuration is loaded.
     */
    public void initDependencies() {
        // The configuration is loaded first so the SDKs read it.
        AppConfiguration.getInstance(this);
        initSdks();
    }

    /**
     * (Re)starts the SDKs the loaded configuration enables; called again after a language change reloads it.
     */
    public void initSdks() {
        // Created once per process. Later initSdks calls keep the same manager.
        if (analyticsManager == null) {
            analyticsManager = MobileAnalyticsManager.getOrCreateInstance(this);
        }
        // Runs again on every initSdks call.
        Helper.initEpaperLibrary(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * A strong reference: the activity is held here until it is replaced.
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
