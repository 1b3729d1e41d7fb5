/*
 * Builds the ad placement settings for feeds from a JSON object and an AdNetwork that is passed to
 * most sub-configs. The sticky, story, middle and interstitial slots go through one helper: a
 * non-empty flat string under a short key wins over a nested object under a longer key.
 * Programmatic ads are built only when the top-level status is on. Native configs are built only
 * when "nativeAdsConfig" has "s" set to 1, and the listing banner only when "listing" has "s" set
 * to 1. The fabricated-listing banner is always attempted. A null JSON object leaves every flag
 * false and every config null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import app.logging.Logger;

import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdNetwork;

import org.json.JSONObject;

public class FeedsAdsConfig {
  /**
   * status comes from the top-level "s", and it controls whether programmatic ads are parsed.
   */
  public boolean status, bannerAdsEnabled, nativeAdsEnabled;
  public NativeAdConfig nativeAdConfig,briefNativeAdConfig, listingNativeAdConfig;
  public BannerAdConfig bannerAdConfig, fabricateAdConfig;
  /**
   * These slots are always non-null after a non-null JSON object, since each is built directly or
   * by the helper without a catch.
   */
  private AdConfig interstitialAdConfig, stickyBannerAdConfig, stickyStoryBannerAdConfig,
          middleAdConfig, stickyGalleryBannerAdConfig, stickyWebviewBannerAdConfig;
  public ProgrammaticAdsConfig programmaticAdsConfig;

  public AdConfig getInterstitialAdConfig() {
    return interstitialAdConfig;
  }

  public AdConfig getMiddleAdConfig() {
    return middleAdConfig;
  }

  public AdConfig getStickyBannerAdConfig() {
    return stickyBannerAdConfig;
  }

  public AdConfig getStickyGalleryBannerAdConfig() {
    return stickyGalleryBannerAdConfig;
  }

  public AdConfig getStickyStoryBannerAdConfig() {
    return stickyStoryBannerAdConfig;
  }

  public AdConfig getStickyWebviewBannerAdConfig() {
    return stickyWebviewBannerAdConfig;
  }

  public FeedsAdsConfig(Context context, JSONObject jsonObject, AdNetwork adNetwork) {

    if (jsonObject != null) {
      try {
        // A failure to read "s" counts as disabled.
        status = Helper.optBooleanOne(jsonObject,"s");
      } catch (Exception e) {
        status = false;
      }

      // For example, {"b":"unitA"} gives AdConfig(true,"unitA"), while a missing or empty "b"
      // builds the config from the "sticky" object instead.
      stickyBannerAdConfig = getAdConfigOnBasisOfOld(jsonObject, "b", "sticky", adNetwork);

      stickyStoryBannerAdConfig = getAdConfigOnBasisOfOld(jsonObject, "detail_b", "sticky_story", adNetwork);

      middleAdConfig = getAdConfigOnBasisOfOld(jsonObject, "m", "middle", adNetwork);

      interstitialAdConfig = getAdConfigOnBasisOfOld(jsonObject, "i", "interstitial", adNetwork);

      // The gallery and webview sticky slots have no flat-string form; they read only the nested
      // object, which may be null.
      stickyGalleryBannerAdConfig = new AdConfig(jsonObject.optJSONObject("sticky_gallery"), adNetwork);

      stickyWebviewBannerAdConfig = new AdConfig(jsonObject.optJSONObject("sticky_webview"), adNetwork);

      // status is assigned above, so this check sees the parsed value.
      if(status) {
        try {
          programmaticAdsConfig = new ProgrammaticAdsConfig(jsonObject, adNetwork);
        } catch (Exception e) {
          programmaticAdsConfig = null;
        }
      }
      // native
      try {
        JSONObject jsonObjectpositions = jsonObject.optJSONObject("nativeAdsConfig");
        Logger.debug("nativeAdConfig"+jsonObjectpositions);
        if (jsonObjectpositions != null){
          Logger.debug("nativeAdConfig"+jsonObjectpositions);
          nativeAdsEnabled = (jsonObjectpositions.optInt("s") == 1);

          if(nativeAdsEnabled){
            /* listing native */
            try {
              // getJSONObject throws when "listing" is absent, which leaves the config null;
              // "brief" below uses optJSONObject and passes null on instead.
              listingNativeAdConfig = new NativeAdConfig(jsonObjectpositions.getJSONObject("listing"));
            } catch (Exception e) {
              e.printStackTrace();
            }

            /*Brief*/
            try {
              briefNativeAdConfig = new NativeAdConfig(jsonObjectpositions.optJSONObject("brief"));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      JSONObject jsonObjectListing = jsonObject.optJSONObject("listing");
      if (jsonObjectListing != null) {
        // If "listing" is missing, bannerAdsEnabled stays false and no banner config is built.
        bannerAdsEnabled = (jsonObjectListing.optInt("s") == 1);
      }


      if(bannerAdsEnabled){
        try{
          bannerAdConfig = new BannerAdConfig(jsonObject.optJSONObject("listing"), adNetwork);
        }catch (Exception e){
          e.printStackTrace();
        }
      }

      try{
        // Built whatever the flags say; an exception leaves fabricateAdConfig null.
        fabricateAdConfig = new BannerAdConfig(jsonObject.optJSONObject("fab_listing"), adNetwork);
      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }


  /**
   * Uses the ad unit string under primarykey when it is non-empty,
   * otherwise builds the config from the object under secondarykey.
   */
  private AdConfig getAdConfigOnBasisOfOld(JSONObject jsonObject, String primarykey, String secondarykey, AdNetwork adNetwork){
    // The "" fallback makes a missing primary key take the secondary path.
    String adUnit = jsonObject.optString(primarykey, "");
    if(Helper.isNonEmpty(adUnit)){
      return new AdConfig(true, adUnit);
    } else {
      return new AdConfig(jsonObject.optJSONObject(secondarykey), adNetwork);
    }
  }


}
