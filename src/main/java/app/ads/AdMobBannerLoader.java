/*
 * Builds and loads Google Mobile Ads banner views for one activity, and can place them into a
 * LinearLayout container, which may be null. getBannerAd creates a new AdView and hands its load
 * callbacks to PubmaticBannerHelper. loadCustomSizeBannerAd takes an AdView built elsewhere, shows
 * a placeholder of the same size in the container, and swaps in the real view once onAdLoaded
 * fires. Both paths add test devices to the request only when the app is debuggable, and both
 * report requests and results to AnalyticsTracker.
 */
package app.ads;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdPlaceholderHelper;
import app.logging.Logger;

/**
 * Both load methods use the activity and container stored here, and each load call overwrites the
 * adRequest field.
 */
public class AdMobBannerLoader {
    private Activity activity;
    private LinearLayout container;
    /**
     * Rebuilt on every load call, so it holds only the request of the most recent load.
     */
    private AdRequest adRequest;

    public AdMobBannerLoader(Activity activity, BannerAdManager owner , LinearLayout container) {
        this.activity = activity;
        this.container = container;

        // The container starts hidden so nothing shows until a load path makes it visible;
        // loadCustomSizeBannerAd checks the container for null before each use.
        if (container != null) container.setVisibility(View.GONE);

        // Sets the static switch shared by every Logger caller from whether the app is debuggable,
        // as a side effect of building any loader.
        Logger.loggingEnabled = Helper.isDebuggable(activity);
    }

    /**
     * Returns the AdView at once while the load runs asynchronously; the caller adds it to a
     * layout, as BannerAdManager.loadStickyBanner does. The null check only guards the log line,
     * and setAdSize still receives whatever was passed.
     */
    public View getBannerAd(String adsID, String location, AdSize adSize){
        Logger.debug("MyBannerAd" , "getBannerAd ");
        if (adSize != null) {
            Logger.debug("MyBannerAd" , "adsize:  " + adSize.toString());
        }

        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adsID);

        // The size is read back from the view rather than the argument, so analytics records the
        // size that was actually set.
        AnalyticsTracker.getInstance(activity).trackAdSize("banner",this.activity.getLocalClassName(), location, adView.getAdSize(), "banner_ad_request");

        // In debug builds, devices registered as test devices, including this device by its
        // ANDROID_ID, get test ads instead of live ones.
        if (Helper.isDebuggable(activity)) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.addTestDevice(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            adRequest = builder.build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        // The listener is attached before loadAd so that no load callback can arrive before
        // anything is listening.
        PubmaticBannerHelper bannerHelper = new PubmaticBannerHelper();
        bannerHelper.attachAdListener(location, adView, container, activity, "MyBannerAd");
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * Loads an AdView the caller already set up with a size and unit ID, and returns that same
     * view. When the view is null it records an "adview null" denial and returns null. A non-null
     * callback receives onSuccess, or onFailure with the error name, when the load result arrives.
     */
    public AdView loadCustomSizeBannerAd(AdView adView, String location, AdLoadCallback callback){

        Logger.debug("MyBannerAd-Custom" , "loadCustomSizeBannerAd ");
        if (adView != null) {
            AnalyticsTracker.getInstance(activity).trackAdSize("banner",activity.getLocalClassName(), location, adView.getAdSize(), "banner_ad_request");
            // The view stays hidden until onAdLoaded, while the container shows a placeholder
            // built from adView.getAdSize().
            adView.setVisibility(View.GONE);

            if (container != null)
            {
                container.setVisibility(View.VISIBLE);
                // Clearing first leaves only the placeholder in the container, replacing any
                // earlier banner or placeholder.
                container.removeAllViews();
                container.addView(AdPlaceholderHelper.INSTANCE.createPlaceholder(adView.getAdSize(),activity));
            }

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Logger.debug("MyBannerAd", "onAdClosed()");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Logger.debug("MyBannerAd-Custom", "onAdFailedToLoad()");

                    String errorMessage = "Google onFailedToReceiveAd (" + i + ")";
                    String errorName    = getErrorName(i);

                    if (callback != null)
                    {
                        callback.onFailure(errorName);
                    }

                    Logger.debug("MyBannerAd", errorMessage);
                    try {
                        AnalyticsTracker.getInstance(activity)
                                .trackAdEvent("banner",activity.getLocalClassName(), location, 0, errorName, "monetization");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        adView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.debug("MyBannerAd" , "onAdLeftApplication()");
                }

                @Override
                public void onAdOpened() {
                    Logger.debug("MyBannerAd" , "onAdOpened()");
                }

                @Override
                public void onAdLoaded() {

                    Logger.debug("MyBannerAd-Custom" , "onAdLoaded()");
                    Logger.debug("MyBannerAd" , "Google onReceiveAd " + activity.getLocalClassName());

                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                        // The placeholder is swapped for the loaded ad here, so the AdView appears
                        // in the container only after a successful load.
                        container.removeAllViews();
                        container.addView(adView);
                    }

                    if (callback != null)
                    {
                        callback.onSuccess();
                    }

                    try {
                        AnalyticsTracker.getInstance(activity).trackAdStatus("banner",activity.getLocalClassName(), location, 1, "monetization");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // In debug builds this request lists two fixed test device IDs rather than the running
            // device's ANDROID_ID that getBannerAd adds.
            if (Helper.isDebuggable(activity)) {
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                builder.addTestDevice("41266C722A97BAC7B8051BDAB2C582A3");
                adRequest = builder.build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            adView.loadAd(adRequest);
            return adView;

        } else {
            AnalyticsTracker.getInstance(activity)
                    .trackAdDenial("banner",AdMobBannerLoader.class.getName(), location, "adview null", "banner_ad_failure");
        }

        return null;
    }

    /**
     * Maps codes 0 through 3 to names; any other value, including negative ones, becomes
     * ERROR_CODE_UNKNOWN.
     */
    public String getErrorName(int i) {
        String s;
        if (i == 0) {
            s = "ERROR_CODE_INTERNAL_ERROR";
        } else if (i == 1) {
            s = "ERROR_CODE_INVALID_REQUEST";
        } else if (i == 2) {
            s = "ERROR_CODE_NETWORK_ERROR";
        } else if (i == 3) {
            s = "ERROR_CODE_NO_FILL";
        } else {
            s = "ERROR_CODE_UNKNOWN";
        }

        return s;
    }
}
