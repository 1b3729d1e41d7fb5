/*
 * Loads a banner ad into a given LinearLayout, using the AdConfig kept since construction.
 * bindBannerAd is the entry point and passes the container to loadBannerAd. loadBannerAd then
 * either starts a BannerAdManager load at the configured size, or logs an analytics denial when
 * the container is null.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

import app.ads.BannerAdManager;

public class AdBannerHelper {
    private Context context;
    private AdConfig adConfig;


    public AdBannerHelper(Context context, AdConfig reactConfig) {
        this.context = context;
        this.adConfig = reactConfig;

        AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }


    /**
     * Does nothing when the config is disabled and the container is non-null. Width and height
     * must parse as integers: "320" and "50" give AdSize(320, 50), and anything else makes
     * parseInt throw. The context must be an Activity for the cast, and a new BannerAdManager is
     * built on each call.
     */
    private void loadBannerAd(LinearLayout frameAds) {
        if (adConfig != null && adConfig.isEnable() && frameAds != null) {
            AdSize adSize = new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight()));
            new BannerAdManager(frameAds, (Activity) context, false, "epoxy", false).loadCustomSizeBanner(
                    adSize, adConfig.getAdUnitID(),
                    adConfig.getPubmaticAdUnitID(),
                    null,
                    false,
                    true,
                    null,
                    null,
                    null,
                    adConfig.getAdType());
        } else if (frameAds == null) {
            AnalyticsTracker.getInstance(context)
                    .trackAdDenial("banner",
                            AdBannerHelper.class.getName(),
                            "Banner-top", "ui is null, check code",
                            "banner_ad_failure");
        }
    }


    public void bindBannerAd(LinearLayout frameAds) {
        if (adConfig != null) {
            loadBannerAd(frameAds);
        }
    }

}
