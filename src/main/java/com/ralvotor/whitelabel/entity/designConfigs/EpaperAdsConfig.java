/*
 * Reads e-paper ad settings from a JSON object: overall status, sticky banner and interstitial
 * configs, a viewer ad string, an interstitial swipe count, listing banner ads, programmatic ads,
 * a per-volume ad cap, and native ad configs for listing and brief. With a null object nothing is
 * set: flags stay false, counts 0 and configs null. Sticky and interstitial configs accept either
 * an old-style plain id string or a newer nested object, and getAdConfigOnBasisOfOld decides which
 * one to use.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import app.logging.Logger;

import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdNetwork;

import org.json.JSONObject;

public class EpaperAdsConfig {

    public boolean status,nativeAdsEnabled;


    public NativeAdConfig listingNativeAdConfig, briefNativeAdConfig;
    public String viewrAd;
    private int iEpaperSwipeCount;
    private boolean bannerAdsEnabled;
    private AdConfig stickyBannerAdConfig;
    private AdConfig interstitialAdConfig;

    private BannerAdConfig bannerAdConfig;

    private ProgrammaticAdsConfig programmaticAdsConfig;

    private int maxAdsPerVolume;

    public EpaperAdsConfig(JSONObject designObject, AdNetwork adNetwork) {

        if (designObject != null) {


            try {
                status = Helper.optBooleanOne(designObject, "s");
            } catch (Exception e) {
                status = false;
            }

            // The old key "b" holds a plain id; the newer key is "sticky".
            stickyBannerAdConfig = getAdConfigOnBasisOfOld(designObject, "b", "sticky", adNetwork);

            try {
                viewrAd = designObject.getString("m");

            } catch (Exception e) {
                // A missing "m" key makes getString throw, so viewrAd becomes "".
                viewrAd = "";
            }

            interstitialAdConfig = getAdConfigOnBasisOfOld(designObject, "i", "interstitial", adNetwork);


            // Defaults to 5 when "e_i_swipe_count" is absent.
            iEpaperSwipeCount = designObject.optInt("e_i_swipe_count", 5);

            JSONObject listingJSONObject = designObject.optJSONObject("listing");

            if (listingJSONObject != null) {
                // Banner ads are on only if the listing object's "s" is 1. Without a listing
                // object the flag stays false, and bannerAdConfig is never built and stays null.
                bannerAdsEnabled = listingJSONObject.optInt("s") == 1;
            }

            if (bannerAdsEnabled) {
                try {
                    bannerAdConfig = new BannerAdConfig(designObject.optJSONObject("listing"), adNetwork);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            try {
                programmaticAdsConfig = new ProgrammaticAdsConfig(designObject, adNetwork);
            } catch (Exception e) {
                programmaticAdsConfig = null;
            }

            // The per-volume ad cap defaults to 20 when the key is absent.
            maxAdsPerVolume = designObject.optInt("max_ad_p_vol", 20);

            try {
                JSONObject nativeAdsConfig = designObject.optJSONObject("nativeAdsConfig");
                Logger.debug("nativeAdConfig" + nativeAdsConfig);


                if (nativeAdsConfig != null) {
                    Logger.debug("nativeAdConfig" + nativeAdsConfig);
                    // The native configs are built only when "s" is 1; otherwise both stay null.
                    nativeAdsEnabled = (nativeAdsConfig.optInt("s") == 1);
                    if (nativeAdsEnabled) {

                        try {
                            // The listing config uses getJSONObject, so a missing "listing" throws
                            // and leaves listingNativeAdConfig null. The brief config uses
                            // optJSONObject, so a missing "brief" passes null to NativeAdConfig
                            // instead.
                            listingNativeAdConfig = new NativeAdConfig(nativeAdsConfig.getJSONObject("listing"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            briefNativeAdConfig = new NativeAdConfig(nativeAdsConfig.optJSONObject("brief"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // A plain ad id under the old key wins; otherwise the newer object under the new key is parsed
    private AdConfig getAdConfigOnBasisOfOld(JSONObject designObject, String oldKey, String newKey, AdNetwork adNetwork) {

        // The "" default makes isNonEmpty false when the old key is absent. For example, "i":
        // "some-id" yields AdConfig(true, "some-id"), and any "interstitial" object is then
        // ignored.
        String n_oldAc = designObject.optString(oldKey, "");
        if (Helper.isNonEmpty(n_oldAc)) {
            return new AdConfig(true, n_oldAc);
        } else {
            // If the new key is also absent, AdConfig receives null along with the network.
            return new AdConfig(designObject.optJSONObject(newKey), adNetwork);
        }
    }

    public int getiEpaperSwipeCount() {
        return iEpaperSwipeCount;
    }

    public BannerAdConfig getBannerAdConfig() {
        return bannerAdConfig;
    }

    public AdConfig getInterstitialAdConfig() {
        return interstitialAdConfig;
    }

    public ProgrammaticAdsConfig getProgrammaticAdsConfig() {
        return programmaticAdsConfig;
    }

    public int getMaxAdsPerVolume() {
        return maxAdsPerVolume;
    }

    public boolean isBannerAdsEnabled() {
        return bannerAdsEnabled;
    }

    public void setBannerAdsEnabled(boolean bannerAdsEnabled) {
        this.bannerAdsEnabled = bannerAdsEnabled;
    }

    public void setBannerAdConfig(BannerAdConfig bannerAdConfig) {
        this.bannerAdConfig = bannerAdConfig;
    }

    public AdConfig getStickyBannerAdConfig() {
        return stickyBannerAdConfig;
    }
}
