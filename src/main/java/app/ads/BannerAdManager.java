/*
 * Chooses an ad network and creates banner views for one activity and container, then passes the
 * load to AdMobBannerLoader, PubmaticBannerAd or InMobiBannerAd. loadStickyBanner reads the app's
 * ad configuration and picks a sticky banner config from the e-paper or feeds section, using the
 * story, gallery and webview flags. It then builds a view for the chosen network and stores it so
 * pause, resume and destroy2 can act on it. loadCustomSizeBanner builds a view of a size and unit
 * the caller gives, can attach it to a data object and can load it at once. loadExistingBanner
 * loads a view built earlier.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.EPaper.desgin.grid.EPaperHomeFragment;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.NotificationHubDao;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.utilities.AdNetwork;
import app.logging.Logger;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

public class BannerAdManager{
    private Activity activity;
    /**
     * Always this instance; it is passed to each network helper as its owner.
     */
    private BannerAdManager owner;
    private LinearLayout container;
    /**
     * Fallback placement name used when a load helper gets a null location; a constructor can
     * still set it to null.
     */
    private String location = "";
    /**
     * When true, loadStickyBanner reads the e-paper section of the config instead of the feeds
     * section.
     */
    private boolean epaperMode;
    private boolean storyBanner;
    private boolean galleryBanner;
    private boolean webviewBanner;
    /**
     * The banner last stored through setAdView2; only pause, resume and destroy2 read it.
     */
    private View adView;
    /**
     * loadInMobiBanner creates this only if it is missing and then reuses it, while
     * loadCustomSizeBanner replaces it with a new helper bound to the current container.
     */
    private InMobiBannerAd inMobiLoader;
    /**
     * Read once, at construction, from the global AppConfiguration. A null or disabled config
     * makes loadStickyBanner and loadCustomSizeBanner return early without creating a view.
     */
    private AppAdsConfig adsConfig;

    /**
     * Stores a null location as is; the private load helpers then fall back to this field and, if
     * that is null too, to the empty string.
     */
    public BannerAdManager(LinearLayout container, Activity activity,boolean epaperMode,String location,boolean storyBanner)
    {
        Logger.debug("AdClass","AdClass ");
        this.activity     = activity;
        this.owner        = this;
        this.container    = container;
        this.location     = location;
        this.epaperMode   = epaperMode;
        this.storyBanner   = storyBanner;
        this.adsConfig         = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
    }

    public BannerAdManager(LinearLayout container, Activity activity,boolean epaperMode,boolean storyBanner)
    {
        Logger.debug("AdClass","AdClass ");
        this.activity     = activity;
        this.owner        = this;
        this.container    = container;
        this.location     = "";
        this.epaperMode   = epaperMode;
        this.storyBanner   = storyBanner;
        this.adsConfig         = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }

    /**
     * Turns the display width from pixels into dp, because the anchored adaptive banner size is
     * requested by width in dp.
     */
    private AdSize createAdaptiveSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        Logger.debug("ADAPTIVE","width of device- "+widthPixels);
        float density = outMetrics.density;
        Logger.debug("ADAPTIVE","density of device- "+density);

        // The cast truncates toward zero, so for example 1080 px at density 2.75 gives 392.7,
        // which becomes 392 dp.
        int adWidth = (int) (widthPixels / density);
        Logger.debug("ADAPTIVE","width of adaptive ad- "+adWidth);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private void loadAdMobBanner(AdLoadCallback loadCallback, AdView view, String location) {

        // Checks the argument, then the field, then falls back to "", so the loader never receives
        // a null location.
        if (location == null) location = this.location;
        if (location == null) location = "";

        // A new loader is made on each call. Building it hides the container before
        // loadCustomSizeBannerAd shows the placeholder, and it also resets Logger.loggingEnabled.
        new AdMobBannerLoader(activity, owner,container).loadCustomSizeBannerAd(view, location,loadCallback);
    }

    private void loadInMobiBanner(AdLoadCallback loadCallback, InMobiBanner inMobiBannerView, String location , AdSize targetSize) {
        if (location == null) location = this.location;
        if (location == null) location = "";

        // Created on first use and then reused, so later InMobi loads go through the same helper
        // until loadCustomSizeBanner replaces it.
        if (inMobiLoader == null) inMobiLoader = new InMobiBannerAd(activity, owner, container);
        inMobiLoader.loadExistingBanner(inMobiBannerView,location,loadCallback,targetSize);
    }

    private void loadPubmaticBanner(AdLoadCallback loadCallback, POBBannerView pubmaticView, String location)
    {
        // Unlike the InMobi helper, a new PubMatic helper is made on each call.
        PubmaticBannerAd pubmaticBannerAd =  new PubmaticBannerAd(activity,owner,container);
        if (location == null) location = this.location;
        if (location == null) location = "";
        pubmaticBannerAd.getBannerView(pubmaticView,location,loadCallback);
    }

    /**
     * The network starts as the app-level type; an enabled sticky banner config may override it
     * and supplies the unit IDs. When no unit ID results, only an AD_UNIT_EMPTY denial is
     * recorded.
     */
    public void loadStickyBanner()
    {
        if (adsConfig == null || !adsConfig.isStatus())
        {
            Logger.error("AdClass","ad config is null or disabled");
            return;
        }

        AdNetwork adPlatform = adsConfig.getAppAdsType();
        AdConfig adConfig = null;
        boolean adaptive = true;                //default for adaptive size
        String adUnit = "";
        String pubAdUnit = "";

        // In e-paper mode a non-empty viewer ad unit wins and the sticky config is never read, so
        // the network stays the app-level one and adaptive stays true.
        if (epaperMode)
        {
            if (adsConfig.epaperAdsConfig != null && adsConfig.epaperAdsConfig.status)
            {
                adUnit = adsConfig.epaperAdsConfig.viewrAd;
                if (adsConfig.epaperAdsConfig.viewrAd != null && !TextUtils.isEmpty(adsConfig.epaperAdsConfig.viewrAd))
                {
                    // the viewer ad unit is used instead of the sticky banner config
                }
                else
                {
                    adConfig = adsConfig.epaperAdsConfig.getStickyBannerAdConfig();
                }
            }
        }
        else
        {
            if (adsConfig.feedsAdsConfig != null && adsConfig.feedsAdsConfig.status)
            {
                // The flags are checked in this order, so storyBanner wins over galleryBanner,
                // which wins over webviewBanner; with none set, the general sticky config is used.
                if (storyBanner)
                {
                    adConfig = adsConfig.feedsAdsConfig.getStickyStoryBannerAdConfig();
                }
                else if (galleryBanner)
                {
                    adConfig = adsConfig.feedsAdsConfig.getStickyGalleryBannerAdConfig();
                }
                else if (webviewBanner)
                {
                    adConfig = adsConfig.feedsAdsConfig.getStickyWebviewBannerAdConfig();
                }
                else
                {
                    adConfig = adsConfig.feedsAdsConfig.getStickyBannerAdConfig();
                }
            }
        }

        // A missing or disabled config leaves adUnit as set above, which is empty outside e-paper
        // mode and so ends in an AD_UNIT_EMPTY denial.
        if (adConfig != null && adConfig.isEnable()) {
            if (adConfig.getAdType() != null) {
                adPlatform = adConfig.getAdType();
            }

            // Only these three networks, or a null network, take the unit ID from the config; any
            // other network value leaves adUnit unchanged.
            if (adPlatform != null) {
                if (adPlatform.equals(AdNetwork.GOOGLE_AD_MANAGER) ||
                        adPlatform.equals(AdNetwork.IN_MOBI_ADS)) {
                    adUnit = adConfig.getAdUnitID();

                } else if (adPlatform.equals(AdNetwork.PUBMATIC)) {
                    adUnit = adConfig.getAdUnitID();
                    pubAdUnit = adConfig.getPubmaticAdUnitID();
                }
            } else {
                adUnit = adConfig.getAdUnitID();
            }

            // This flag matters only in the final Google branch below; the PubMatic and InMobi
            // sticky banners always use a fixed 320x50 size.
            adaptive = adConfig.isAdaptiveSizeForStickyBanner();
        }

        View sticky_banner = null;

        if (!TextUtils.isEmpty(adUnit))
        {
            // PubMatic needs both the Ad Manager unit and the PubMatic unit. The last else branch
            // covers Google and any network value other than PubMatic and InMobi.
            if (adPlatform != null && adPlatform.equals(AdNetwork.PUBMATIC)) {
                if (!TextUtils.isEmpty(pubAdUnit)) {
                    PubmaticBannerAd pubmaticBannerAd = new PubmaticBannerAd(activity, owner, container);
                    sticky_banner = pubmaticBannerAd.createBanner(adUnit, location, new AdSize(320, 50), pubAdUnit);
                } else {
                    AnalyticsTracker.getInstance(activity).trackAdDenial("banner", BannerAdManager.class.getName(), location, "PUBMATIC_AD_UNIT_EMPTY", "banner_ad_failure");
                }
            }
            else if (adPlatform != null && adPlatform.equals(AdNetwork.IN_MOBI_ADS)) {
                InMobiBannerAd inMobiBannerAd = new InMobiBannerAd(activity, owner, container);
                sticky_banner = inMobiBannerAd.getBannerView(adUnit,location,new AdSize(320,50));
            }
            else {
                AdMobBannerLoader adMobLoader = new AdMobBannerLoader(activity, owner, container);
                final AdSize targetSize;

                if (adaptive) {
                    targetSize = createAdaptiveSize();
                } else {
                    targetSize = AdSize.BANNER;
                }
                sticky_banner = adMobLoader.getBannerAd(adUnit, location, targetSize);
            }

            // A null view, as when the PubMatic unit is empty, is not added here.
            if (container != null && sticky_banner != null) {
                container.addView(sticky_banner);
            }

            // Stored even when null, so a failed creation clears the reference to any earlier
            // banner without destroying it.
            setAdView2(sticky_banner);
        } else {
            Logger.error("AdClass", "ad unit is null or empty");
            AnalyticsTracker.getInstance(activity).trackAdDenial("banner", BannerAdManager.class.getName(), location, "AD_UNIT_EMPTY", "banner_ad_failure");
        }
    }

    /**
     * Takes effect only if set before loadStickyBanner, and only when the feeds config is used and
     * storyBanner is false.
     */
    public void setGalleryBanner(boolean galleryBanner)
    {
        this.galleryBanner = galleryBanner;
    }

    public void setWebviewBanner(boolean webviewBanner) {
        this.webviewBanner = webviewBanner;
    }

    /**
     * Loads only the first non-null view, in the order Google, PubMatic, InMobi, and does nothing
     * when all three are null. It does not check adsConfig, and InMobi gets a null target size
     * here.
     */
    public void loadExistingBanner(AdLoadCallback callback,
                                   AdView googleAdView,
                                   POBBannerView pubmaticBannerView,
                                   String placementLocation,
                                   InMobiBanner inMobiBannerView)
    {
        if (googleAdView != null)
        {
            loadAdMobBanner(callback,googleAdView,placementLocation);
        }
        else if (pubmaticBannerView != null)
        {
            loadPubmaticBanner(callback,pubmaticBannerView,placementLocation);
        }
        else if (inMobiBannerView != null)
        {
            loadInMobiBanner(callback,inMobiBannerView,placementLocation,null);
        }
    }

    // creates a banner view for the configured network and optionally loads it
    public View loadCustomSizeBanner(AdSize size,
                                     String adUnit,
                                     String pubmaticAdUnitID,
                                     Object dataObject,
                                     boolean setView,
                                     boolean autoLoad,
                                     String location,
                                     LinearLayout container,
                                     AdLoadCallback callback,
                                     AdNetwork forceBanner
                                     )
    {
        Logger.debug("AdClass","loadCustomSizeBanner "+this.location);
        // Returns null without creating anything when ads are off; otherwise forceBanner, when
        // given, overrides the app-level network.
        if (adsConfig == null || !adsConfig.isStatus()) return null;

        AdNetwork adPlatform = adsConfig.getAppAdsType();

        if (forceBanner != null) adPlatform = forceBanner;

        // A non-null container replaces the field for this call and for every later call,
        // including loadStickyBanner and loadExistingBanner.
        if (container != null)
            this.container = container;


            if (adPlatform != null && adPlatform.equals(AdNetwork.PUBMATIC))
            {
                Logger.debug("AdClass","loadCustomSizeBanner for pubmatic "+this.location);
                // Both units are required; if either is empty, a denial is recorded and null is
                // returned.
                if (TextUtils.isEmpty(adUnit) || TextUtils.isEmpty(pubmaticAdUnitID)) {
                    AnalyticsTracker.getInstance(activity).trackAdDenial("banner", BannerAdManager.class.getName(), location, "DFP_OR_PUBMATIC_AD_UNIT_EMPTY", "banner_ad_failure");
                    return null;
                }
                // The Ad Manager event handler carries the unit and the requested size, and the
                // POBBannerView wraps it together with the publisher and profile IDs from the app
                // config.
                DFPBannerEventHandler bannerSize = new DFPBannerEventHandler(activity, adUnit, size);
                POBBannerView pubmaticAdView = new POBBannerView(activity, adsConfig.getPublisherId(),
                        adsConfig.getProfileId(), pubmaticAdUnitID, bannerSize);

                Logger.debug("AdClass", "adUnitValue: " + adUnit + " pubmaticAdUnitId: " + pubmaticAdUnitID + " location: " + location);
                if (this.container != null) {
                    this.container.addView(pubmaticAdView);
                }

                // The view is handed to dataObject only when it is one of these four model types;
                // any other type is ignored.
                if (setView && dataObject != null) {
                    if (dataObject instanceof NewsStory) ((NewsStory) dataObject).setAdView(pubmaticAdView);
                    if (dataObject instanceof EPaperHomeFragment.EpaperListItem)
                        ((EPaperHomeFragment.EpaperListItem) dataObject).setView(pubmaticAdView);
                    if (dataObject instanceof FabricationModel)
                        ((FabricationModel) dataObject).setAdView(pubmaticAdView);
                    if (dataObject instanceof NotificationHubDao)
                        ((NotificationHubDao) dataObject).setAdView(pubmaticAdView);
                }

                // Without autoLoad the view is returned unloaded, and it can be loaded later
                // through loadExistingBanner.
                if (autoLoad) {
                   loadPubmaticBanner(callback,pubmaticAdView,location);
                }
                return pubmaticAdView;
            }

            else if (adPlatform != null && adPlatform.equals(AdNetwork.IN_MOBI_ADS))
            {
                Logger.debug("AdClass", "loadCustomSizeBanner for inmobi " + this.location);

                // A new helper replaces the cached one, so later InMobi loads through
                // loadExistingBanner use this container.
                inMobiLoader = new InMobiBannerAd(activity, owner, this.container);

                Logger.debug("AdClass", "adUnitValue: " + adUnit + " location: " + location);
                InMobiBanner inMobiBanner = inMobiLoader.createBanner(adUnit, location, size);
                if (inMobiBanner == null) return null;
                if (setView && dataObject != null) {
                    if (dataObject instanceof NewsStory) ((NewsStory) dataObject).setAdView(inMobiBanner);
                    if (dataObject instanceof EPaperHomeFragment.EpaperListItem)
                        ((EPaperHomeFragment.EpaperListItem) dataObject).setView(inMobiBanner);
                    if (dataObject instanceof FabricationModel)
                        ((FabricationModel) dataObject).setAdView(inMobiBanner);
                    if (dataObject instanceof NotificationHubDao)
                        ((NotificationHubDao) dataObject).setAdView(inMobiBanner);
                }

                if (autoLoad) {
                    // Passes the requested size on as the target size, whereas loadExistingBanner
                    // passes null.
                    this.loadInMobiBanner(callback, inMobiBanner, location,size);
                }

                return inMobiBanner;
            }

            else
                {
                // Any network other than PubMatic and InMobi, including a null one, gets a Google
                // AdView built with the requested size and unit.
                Logger.debug("AdClass", "loadCustomSizeBanner for ad_manager " + this.location);
                AdView customSizeAdView = new AdView(activity);
                customSizeAdView.setAdSize(size);
                customSizeAdView.setAdUnitId(adUnit);

                if (setView && dataObject != null) {
                    if (dataObject instanceof NewsStory)
                        ((NewsStory) dataObject).setAdView(customSizeAdView);
                    if (dataObject instanceof EPaperHomeFragment.EpaperListItem)
                        ((EPaperHomeFragment.EpaperListItem) dataObject).setView(customSizeAdView);
                    if (dataObject instanceof FabricationModel)
                        ((FabricationModel) dataObject).setAdView(customSizeAdView);
                    if (dataObject instanceof NotificationHubDao)
                        ((NotificationHubDao) dataObject).setAdView(customSizeAdView);
                }

                // Added before loading; with autoLoad, AdMobBannerLoader then empties the
                // container to show a placeholder and adds this view back once it loads.
                if (this.container != null) {
                    this.container.addView(customSizeAdView);
                }

                if (autoLoad) {
                   loadAdMobBanner(callback,customSizeAdView,location);
                }
                return customSizeAdView;
            }


    }

    /**
     * Acts only when the banner stored through setAdView2 is a Google AdView; views returned by
     * loadCustomSizeBanner are never stored there, so they are not paused.
     */
    public void pause()
    {
        if (adView != null)
        {
            if (adView instanceof AdView)
            {
                Logger.debug("AdClass","google ad pause ");
                ((AdView) adView).pause();
            }
        }
    }

    /**
     * The counterpart of pause, with the same reach: only a stored Google AdView is resumed.
     */
    public void resume()
    {
        if (adView != null)
        {
            if (adView instanceof AdView)
            {
                Logger.debug("AdClass","google ad resume ");
                ((AdView) adView).resume();
            }
        }
    }

    // destroys the current banner view
    public void destroy2()
    {
        // Checks the stored view's actual type and calls the destroy method of that network's
        // view; a view of any other type is left alone.
        if (adView != null)
        {
            if (adView instanceof AdView)
            {
                Logger.debug("AdClass","google ad destroyed ");
                ((AdView) adView).destroy();
            }
            else if (adView instanceof POBBannerView)
            {
                Logger.debug("AdClass","pubmatic ad destroyed ");
                ((POBBannerView) adView).destroy();
            }
            else if (adView instanceof InMobiBanner)
            {
                Logger.debug("AdClass","inmobi ad destroyed ");
                ((InMobiBanner) adView).destroy();
            }
        }
    }

    /**
     * Replaces the tracked banner without destroying the previous one.
     */
    public void setAdView2(View adView) {
        this.adView = adView;
    }
}
