/*
 * Keeps one shared instance that loads and shows a full-screen interstitial ad from whichever
 * network the app's ad configuration selects: Google Ad Manager, PubMatic OpenWrap with a DFP
 * event handler, or InMobi. loadInterstitial reads the configuration, records the chosen network
 * in adType and builds a fresh ad object for it, taking ad unit IDs from the epaper or the feeds
 * section depending on isEpaper. showInterstitial and showAd later use adType to get the matching
 * stored ad through getCurrentAd, and they show it only if its SDK reports it ready. When an ad is
 * dismissed, the registered AdClosedListener is notified and the next ad is loaded with the same
 * flag, so an ad is preloaded again after each show. Load results and missing or malformed IDs are
 * reported to analytics, and the context passed in must be an Activity because callbacks and the
 * Google ad cast it.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.exceptions.SdkNotInitializedException;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdNetwork;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;
import app.logging.Logger;

import java.util.Map;

/**
 * A reusable singleton which helps in showing Interstitial Ad at
 * various activities.
 * Usage: Call this line anywhere in an activity to show the ad. i.e.
 * InterstitialAdManager.getInstance().showInterstitial(context);
 */
public class InterstitialAdManager {

    /**
     * Callback for the screen that triggered an ad; every network's close or dismiss handler calls
     * it before the next ad starts loading.
     */
    public interface AdClosedListener {
        void onAdClosed();
    }

    /**
     * Created on the first getInstance call and shared by every caller afterwards, so its ad
     * objects, listener and flags are shared across screens.
     */
    private static InterstitialAdManager instance;
    /**
     * There is one field per network, and getCurrentAd reads only the one that matches adType;
     * each load replaces the object in that field.
     */
    private InterstitialAd googleInterstitial;
    private POBInterstitial pubmaticAd;
    private InMobiInterstitial inMobiInterstitial;
    private AdRequest adRequest;
    private AdClosedListener closedListener;
    /**
     * Holds "ad_manager", "pubmatic" or "inmobi", and stays null until a configuration is read
     * with ads enabled and a type set.
     */
    private String adType;
    /**
     * This is the flag from the last loadInterstitial call, and the show fallbacks reuse it so a
     * reload targets the same config section.
     */
    private boolean isEpaper;

    /**
     * This can be null if the platform configuration is missing at construction, and
     * loadInterstitial tries to read it again.
     */
    private AppAdsConfig appAdsConfig;

    private InterstitialAdManager() {
        if (AppConfiguration.getInstance().platFormConfig != null)
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }

    /**
     * Use a static method to initialize the InterstitialAdManager class.
     *
     * @return Instance of the InterstitialAdManager
     */
    public static InterstitialAdManager getInstance() {
        // resolveAdType runs after the assignment because it reads and writes fields through the
        // static instance.
        if (instance == null) {
            instance = new InterstitialAdManager();
            resolveAdType();
        }
        return instance;
    }

    private static void resolveAdType() {

        AppAdsConfig appAdsConfig = instance.appAdsConfig;
        // A network is chosen only when ads are enabled and a type is present; any unrecognised
        // type falls back to Ad Manager, while a missing config leaves adType null.
        if (appAdsConfig != null && appAdsConfig.isStatus() && appAdsConfig.getAppAdsType() != null) {
            if (appAdsConfig.getAppAdsType().equals(AdNetwork.GOOGLE_AD_MANAGER))
                instance.adType = "ad_manager";
            else if (appAdsConfig.getAppAdsType().equals(AdNetwork.PUBMATIC))
                instance.adType = "pubmatic";
            else if (appAdsConfig.getAppAdsType().equals(AdNetwork.IN_MOBI_ADS)) {
                instance.adType = "inmobi";
            } else {
                //Otherwise make AD Manager as default
                instance.adType = "ad_manager";
            }
        }
    }

    /**
     * Register listeners for various actions performed and track the
     * load results for analytics.
     */
    private void attachAdListener(final Context context, InterstitialAd interstitial, final boolean isEpaper) {

        // The callbacks capture the context and the flag, so the reload after a close asks for the
        // same section from the same Activity.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Logger.debug("MyInterstitialAd", "onAdClosed()");
                // The caller is notified first, so it can continue its flow while the next ad
                // loads in the background.
                if (closedListener != null) {
                    closedListener.onAdClosed();
                }

                // getInstance returns this same object here, because it is the single instance.
                getInstance().loadInterstitial(context, isEpaper);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                String error = String.format(
                        "onFailedToReceiveAd (%s)", i);
                // The context is cast to Activity for the screen name; status 0 records a failed
                // load and 1 records a successful one.
                AnalyticsTracker.getInstance(context).trackAdStatus("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 0, "monetization");
                Logger.debug("MyInterstitialAd", error);
            }

            @Override
            public void onAdLeftApplication() {
                Logger.debug("MyInterstitialAd", "onAdLeftApplication()");
            }

            @Override
            public void onAdLoaded() {
                Logger.debug("MyInterstitialAd", "onAdLoaded()");
                AnalyticsTracker.getInstance(context).trackAdStatus("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 1, "monetization");

            }

            @Override
            public void onAdOpened() {
                Logger.debug("MyInterstitialAd", "onAdOpened()");
            }
        });
    }

    public void loadInterstitial(final Context context, final boolean isEpaper) {
        Logger.log("MyInterstitialAd getInterstitialAd ");
        // The flag is stored before anything else, so a later show fallback reloads the same
        // section even if this load fails.
        this.isEpaper = isEpaper;
        // The configuration is read again only while it is still missing; once it is set, it is
        // never refreshed here.
        if (appAdsConfig == null && AppConfiguration.getInstance().platFormConfig != null)
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();

        // If ads are disabled or no type is set, nothing loads and adType keeps its previous
        // value.
        if (appAdsConfig != null && appAdsConfig.isStatus() && appAdsConfig.getAppAdsType() != null) {
            // adType is set again on every load, so a type change in the configuration switches
            // the network that the show methods use.
            if (appAdsConfig.getAppAdsType().equals(AdNetwork.GOOGLE_AD_MANAGER)) {
                instance.adType = "ad_manager";
                loadAdManagerAd(context, isEpaper);
            } else if (appAdsConfig.getAppAdsType().equals(AdNetwork.PUBMATIC)) {
                instance.adType = "pubmatic";
                loadPubmaticAd(context, isEpaper);
            } else if (appAdsConfig.getAppAdsType().equals(AdNetwork.IN_MOBI_ADS)) {
                instance.adType = "inmobi";
                loadInMobiAd(context, isEpaper);
            } else {
                instance.adType = "ad_manager";
                loadAdManagerAd(context, isEpaper);
            }
        }
    }

    /**
     * The InMobi path checks only the interstitial enable flag of the section and uses its ad unit
     * ID as the numeric InMobi placement.
     */
    private void loadInMobiAd(final Context context, final boolean isEpaper) {

        // The empty default means a missing or disabled section ends in the inmobi_id_is_empty
        // denial branch.
        String inMobiAppId = "";
        if (isEpaper) {
            EpaperAdsConfig epaperAdsConfig = appAdsConfig.epaperAdsConfig;
            if (epaperAdsConfig != null && epaperAdsConfig.getInterstitialAdConfig() != null
                    && appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable()) {
                inMobiAppId = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getAdUnitID();
            }
        } else {
            FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
            if (feedsAdsConfig != null && feedsAdsConfig.getInterstitialAdConfig() != null
                    && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().isEnable()) {
                inMobiAppId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitID();
            }
        }

        if (Helper.isNonEmpty(inMobiAppId)) {
            try {
                // Long.parseLong turns an ID such as "1234" into 1234L, while a value like "12ab"
                // throws NumberFormatException, which is caught below and reported; a new object
                // replaces any earlier one.
                inMobiInterstitial = new InMobiInterstitial(context, Long.parseLong(inMobiAppId), new InterstitialAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
                        Logger.debug("MyInterstitialAd", "onAdLoaded()");
                        AnalyticsTracker.getInstance(context).trackAdStatus("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 1, "inmobi_monetization");
                    }

                    @Override
                    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                        String error = String.format(
                                "onFailedToReceiveAd (%s)", status.getMessage());
                        AnalyticsTracker.getInstance(context).trackAdStatus("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 0, "inmobi_monetization");
                        Logger.debug("MyInterstitialAd", error);
                    }

                    @Override
                    public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        Logger.debug("MyInterstitialAd", "onAdDisplayed");
                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        Logger.debug("MyInterstitialAd", "onAdDisplayFailed");
                    }

                    @Override
                    public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        Logger.debug("MyInterstitialAd", "onAdClosed");
                        if (closedListener != null) {
                            closedListener.onAdClosed();
                        }
                        // Dismissal reloads through loadInterstitial, so a type change in the
                        // configuration takes effect for the next ad.
                        loadInterstitial(context, isEpaper);
                    }

                    @Override
                    public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        Logger.debug("MyInterstitialAd", "onAdClicked " + map.size());
                    }

                    @Override
                    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                        Logger.debug("MyInterstitialAd", "onAdWillDisplay");
                    }

                    @Override
                    public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
                        Logger.debug("MyInterstitialAd", "onRewardsUnlocked " + map);
                    }

                    @Override
                    public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                        Logger.debug("MyInterstitialAd", "onUserWillLeaveApplication");
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        Logger.debug("MyInterstitialAd", "onAdFetchSuccessful with bid " + adMetaInfo.getBid());
                    }
                });

                // Loading is asynchronous; the result comes back through the listener, and
                // readiness is checked later with isReady.
                inMobiInterstitial.load();
            } catch (SdkNotInitializedException sdkNotInitialize) {
                // If the constructor throws, the field is not reassigned and keeps whatever ad
                // object it held before.
                sdkNotInitialize.printStackTrace();
                Logger.error("MyInterstitialAd", "failed to initialize inmobi sdk");
                AnalyticsTracker.getInstance(context).trackAdDenial("Interstitial",
                        context.getClass().getSimpleName(),
                        "Interstitial - over", "INMOBI_SDK_FAILED_TO_INITIALIZED",
                        "inmobi_interstitial_ad_failure");

            } catch (NumberFormatException numberFormat) {
                AnalyticsTracker.getInstance(context).trackAdDenial("Interstitial",
                        context.getClass().getSimpleName(),
                        "Interstitial - over", "INMOBI_AD_UNIT_NOT_IN_LONG_FORMAT",
                        "inmobi_interstitial_ad_failure");
                Logger.error("MyInterstitialAd", "number format exception with ad unit- " + inMobiAppId);
                numberFormat.printStackTrace();
            }

        } else {
            // This branch also runs when the section is disabled, not only when the ID is blank.
            Logger.error("MyInterstitialAd", "inmobi_id_is_empty");
            AnalyticsTracker.getInstance(context).trackAdDenial("interstitial",
                    context.getClass().getName(), "interstitial",
                    "inmobi_id_is_empty", "inmobi_interstitial_ad_failure");
        }
    }


    /**
     * Load Google Ad Manager interstitial.
     */
    private void loadAdManagerAd(Context context, boolean isEpaper) {

        // Debuggable builds register test devices, including this device's ANDROID_ID, so the SDK
        // serves test ads to them.
        if (Helper.isDebuggable(context)) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.addTestDevice("EA36F13E6136B921EE4CC0A769D6F858");
            builder.addTestDevice(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            // The request is stored in a field because loadGoogleAd sends it in a separate step.
            adRequest = builder.build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        // Unlike the InMobi and PubMatic paths, this path also needs the section's own status
        // flag; if it is false, nothing loads and nothing is tracked.
        if (isEpaper) {
            EpaperAdsConfig epaperAdsConfig = appAdsConfig.epaperAdsConfig;
            if (epaperAdsConfig != null && epaperAdsConfig.status && epaperAdsConfig.getInterstitialAdConfig() != null
                    && appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable())
                loadGoogleAd(context, appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getAdUnitID(), true);
        } else {
            FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
            if (feedsAdsConfig != null && feedsAdsConfig.status && feedsAdsConfig.getInterstitialAdConfig() != null
                    && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().isEnable())
                loadGoogleAd(context, appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitID(), false);
        }
    }

    /**
     * isEpaper is passed only to the listener, so the reload after a close uses the same section.
     */
    private void loadGoogleAd(Context context, String googleAdUnitId, boolean isEpaper) {
        if (Helper.isNonEmpty(googleAdUnitId)) {
            // The SDK object is built from the Activity, so the cast fails for any other kind of
            // Context.
            googleInterstitial = new InterstitialAd((Activity) context);
            googleInterstitial.setAdUnitId(googleAdUnitId);
            googleInterstitial.loadAd(adRequest);
            attachAdListener(context, googleInterstitial, isEpaper);
        } else {
            Logger.error("MyInterstitialAd", "dfp_id_is_empty");
            AnalyticsTracker.getInstance(context).trackAdDenial("interstitial",
                    context.getClass().getName(), "interstitial",
                    "dfp_id_is_empty", "interstitial_ad_failure");
        }
    }

    /**
     * Load pubmatic interstitial
     */
    private void loadPubmaticAd(final Context context, final boolean isEpaper) {

        // Both IDs must be non-empty: the Google unit feeds the DFP event handler and the PubMatic
        // unit identifies the OpenWrap slot.
        String googleAdUnitId = "", pubmaticUnitId = "";

        if (isEpaper) {
            EpaperAdsConfig epaperAdsConfig = appAdsConfig.epaperAdsConfig;
            if (epaperAdsConfig != null && epaperAdsConfig.getInterstitialAdConfig() != null
                    && appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable()) {
                googleAdUnitId = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getAdUnitID();
                pubmaticUnitId = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getPubmaticAdUnitID();
            }
        } else {
            FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
            if (feedsAdsConfig != null && feedsAdsConfig.getInterstitialAdConfig() != null
                    && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().isEnable()) {
                googleAdUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitID();
                pubmaticUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getPubmaticAdUnitID();
            }
        }

        if (Helper.isNonEmpty(googleAdUnitId) && Helper.isNonEmpty(pubmaticUnitId)) {
            DFPInterstitialEventHandler eventHandler = new DFPInterstitialEventHandler(context, googleAdUnitId);
            // The publisher and profile IDs come from the top-level ad config, not from the epaper
            // or feeds section.
            pubmaticAd = new POBInterstitial(context, appAdsConfig.getPublisherId(), appAdsConfig.getProfileId(),
                    pubmaticUnitId, eventHandler);
            pubmaticAd.setListener(new POBInterstitial.POBInterstitialListener() {

                @Override
                public void onAdClicked(POBInterstitial pobInterstitial) {
                    Logger.debug("POBInterstitialListener", "onAdClicked");
                }

                @Override
                public void onAdClosed(POBInterstitial pobInterstitial) {
                    Logger.debug("POBInterstitialListener", "onAdClosed");
                    if (closedListener != null) {
                        closedListener.onAdClosed();
                    }
                    // This reloads for the same section after the close callback, the same way as
                    // the other two networks.
                    loadInterstitial(context, isEpaper);
                }

                @Override
                public void onAdFailed(POBInterstitial pobInterstitial, POBError pobError) {
                    String error = String.format("onFailedToReceiveAd (%s)", pobError);
                    // The context is cast to Activity here as well, and the
                    // "pubmatic_monetization" label keeps these results apart from the Ad Manager
                    // and InMobi counts.
                    AnalyticsTracker.getInstance(context).trackAdStatus("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 0, "pubmatic_monetization");
                    Logger.debug("POBInterstitialListener", error);
                }

                @Override
                public void onAdOpened(POBInterstitial pobInterstitial) {
                    Logger.debug("POBInterstitialListener", "onAdOpened");
                }

                @Override
                public void onAdReceived(POBInterstitial pobInterstitial) {
                    Logger.debug("POBInterstitialListener", "onAdLoaded()");
                    AnalyticsTracker.getInstance(context).trackAdStatus("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 1, "pubmatic_monetization");
                }
            });
            // Loading is asynchronous; onAdReceived or onAdFailed reports the result, and isReady
            // gates showing.
            pubmaticAd.loadAd();
        } else {
            Logger.error("MyInterstitialAd", "dfp_or_pubmatic_id_is_empty");
            AnalyticsTracker.getInstance(context).trackAdDenial("interstitial",
                    context.getClass().getName(), "interstitial",
                    "dfp_or_pubmatic_id_is_empty", "pubmatic_interstitial_ad_failure");
        }
    }

    /**
     * A single listener slot is shared by all screens; setting a new one replaces the previous,
     * and null stops notifications.
     */
    public void setAdClosedListener(AdClosedListener adClosedListener) {
        this.closedListener = adClosedListener;
    }

    /**
     * This function needs to be called on some action performed
     * so that we could show the interstitial ad after that action.
     */
    public void showAd() {
        // This shows a ready ad without saving a timestamp and without loading when none is ready;
        // exceptions are printed and swallowed so the caller's action is not interrupted.
        try {
            if (Helper.isNonEmpty(adType)) {
                Logger.debug("MyInterstitialAd", "getAdType() : " + adType);
                // An adType matching no case shows nothing, and the cast in each case matches the
                // field that getCurrentAd returns for that type.
                switch (adType) {
                    case "inmobi":
                        InMobiInterstitial inMobiInterstitial = (InMobiInterstitial) getInstance().getCurrentAd();
                        if (inMobiInterstitial != null && inMobiInterstitial.isReady()) {
                            inMobiInterstitial.show();
                        }
                        break;
                    case "pubmatic":
                        POBInterstitial pubmaticInterstitial = (POBInterstitial) getInstance().getCurrentAd();
                        if (pubmaticInterstitial != null && pubmaticInterstitial.isReady()) {
                            pubmaticInterstitial.show();
                        }
                        break;
                    case "ad_manager":
                        InterstitialAd googleInterstitial = (InterstitialAd) getInstance().getCurrentAd();
                        if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                            googleInterstitial.show();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showAd, each branch saves the show time and starts a load when no ad is ready yet.
     */
    public void showInterstitial(Context context) {
        try {
            if (Helper.isNonEmpty(adType)) {
                Logger.debug("MyInterstitialAd", "getAdType() : " + adType);
                switch (adType) {
                    case "inmobi":
                        showInMobiAd(context);
                        break;
                    case "pubmatic":
                        showPubmaticAd(context);
                        break;
                    case "ad_manager":
                        showGoogleAd(context);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInMobiAd(Context context) {
        InMobiInterstitial inMobiInterstitial = (InMobiInterstitial) getInstance().getCurrentAd();
        if (inMobiInterstitial != null && inMobiInterstitial.isReady()) {
            inMobiInterstitial.show();
            // The current epoch milliseconds are saved under "INTERSTITIAL_TIME_SAVED" in
            // preferences named after this class, and the same key is used for every network.
            Helper.putLongPref(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        } else {
            // Nothing is shown on this call; the load uses the last stored flag, so a later call
            // can show the ad once it is ready.
            loadInterstitial(context, isEpaper);
        }
    }

    /**
     * Show pubmatic interstitial ad.
     */
    private void showPubmaticAd(Context context) {
        POBInterstitial pubmaticInterstitial = (POBInterstitial) getInstance().getCurrentAd();
        if (pubmaticInterstitial != null && pubmaticInterstitial.isReady()) {
            pubmaticInterstitial.show();
            Helper.putLongPref(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        } else {
            // The PubMatic object may still be loading or may have failed, and either case starts
            // a new load here.
            loadInterstitial(context, isEpaper);
        }
    }

    /**
     * Show google interstitial ad.
     */
    private void showGoogleAd(Context context) {
        InterstitialAd googleInterstitial = (InterstitialAd) getInstance().getCurrentAd();
        if (googleInterstitial != null && googleInterstitial.isLoaded()) {
            googleInterstitial.show();
            Helper.putLongPref(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        } else {
            // isLoaded is false until onAdLoaded, so a show requested during loading triggers
            // another load.
            loadInterstitial(context, isEpaper);
        }
    }

    /**
     * This returns the field for the current adType, or null when adType is empty or unmatched;
     * callers cast by the same adType, so the types agree.
     */
    private Object getCurrentAd() {
        try {
            if (Helper.isNonEmpty(adType)) {
                Logger.debug("MyInterstitialAd", "getAdType() : " + adType);
                switch (adType) {
                    case "inmobi":
                        return inMobiInterstitial;
                    case "pubmatic":
                        return pubmaticAd;
                    case "ad_manager":
                        return googleInterstitial;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is also reached when the switch finds no case, not only after an exception.
        return null;
    }
}
