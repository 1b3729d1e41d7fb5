/*
 * Loads a custom-size banner ad into a given LinearLayout, using the width, height, ad unit IDs
 * and ad type from a BannerAdConfig. attachBannerAd is the entry point and hands off to
 * loadBannerAd, which passes the work to BannerAdManager, or logs an ad-denial event when no
 * container is supplied.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.ads.BannerAdManager;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

public class BannerAdBinder {

  private Context context;
  private BannerAdConfig bannerAdConfig;

  public BannerAdBinder(Context context, BannerAdConfig bannerAdConfig)
  {
    this.context = context;
    this.bannerAdConfig = bannerAdConfig;
    AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
  }


  /**
   * calls the BannerAdManager for loading the banner ad
   * with the width and height given in the banner ad config
   */
  private void loadBannerAd(LinearLayout ui) {
    if (bannerAdConfig != null && ui != null) {
      // Width and height are stored as strings, so a non-numeric value throws
      // NumberFormatException here; "320" and "50" give a 320x50 size.
      AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()),
          Integer.parseInt(bannerAdConfig.getHeight()));
      // The context is cast to Activity, so a binder built with a non-Activity context fails here.
      BannerAdManager bannerAdManager =
          new BannerAdManager(ui, (Activity) context, false, "epoxy", false);
      bannerAdManager.loadCustomSizeBanner(adSize, bannerAdConfig.getBannerAdUnitID(),
          bannerAdConfig.getPubmaticAdUnitID(), null, false,
          true, null, null, null,
          bannerAdConfig.getAdType());

    } else if (ui == null) {
      AnalyticsTracker.getInstance(context)
          .trackAdDenial("banner", BannerAdBinder.class.getName(),
              "Banner-listing", "ui is null, check code", "banner_ad_failure");
    }
  }

  public void attachBannerAd(LinearLayout ui) {
    if (bannerAdConfig != null) {
      loadBannerAd(ui);
    }
  }
}
