/*
 * Turns the app's ad configuration JSON into an ad network choice, on/off and premium flags,
 * interstitial intervals, account identifiers and the per-surface ad configs for the e-paper,
 * feed, alerts and IMA video. The constructor sets the network and flags first, because both
 * helper methods pass getAppAdsType() into every sub-config they build. When the premium flag is
 * on and Helper reports the viewer as enabled, status is forced to false and each sub-config is
 * built from null. Otherwise each sub-config gets its own child object. Null data, or an exception
 * anywhere in the constructor, leaves the fields not yet assigned at their defaults, so the
 * sub-config fields can stay null.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import app.logging.Logger;

import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.other.utilities.AdNetwork;

import org.json.JSONObject;

public class AppAdsConfig {
    private String TAG = AppAdsConfig.class.getSimpleName();

    /**
     * True when ads are on. It is set from "s" and can be turned off again later for a subscribed
     * premium user.
     */
    public boolean status;

    /**
     * Both default to 5 when the keys are missing or not numeric.
     */
    public int iSwipeCount, iInterval;
    private int epaperInterstitialIntervalInSeconds;
    private ImaSdkAdsConfig imaSdkAdsConfig;
    private String publisherId;
    private String accountId;
    private String adType;
    private AdNetwork appAdsType;
    private boolean isPremium;

    public EpaperAdsConfig epaperAdsConfig;

    public FeedsAdsConfig feedsAdsConfig;

    public AdConfig alerdAdsConfig;

    public AppAdsConfig(JSONObject data) {
        if (data != null) {
            try {
                Context context = WhitelabelApplication.getInstance().getApplicationContext();

                // "s" defaults to 1, so a payload without it leaves ads on.
                setStatus(data.optInt("s", 1) == 1);

                setAdType(data.optString("ad_type", "ad_manager"));

                // "ad_manager" and any value that is not "inmobi" or "pubmatic" map to
                // GOOGLE_AD_MANAGER. For example, "InMobi" gives IN_MOBI_ADS because the match
                // ignores case.
                if (getAdType().equalsIgnoreCase("ad_manager")) {
                    setAppAdsType(AdNetwork.GOOGLE_AD_MANAGER);
                    setStatus(data.optInt("s", 1) == 1);
                } else if (getAdType().equalsIgnoreCase("inmobi")) {
                    setAppAdsType(AdNetwork.IN_MOBI_ADS);
                } else if (getAdType().equalsIgnoreCase("pubmatic")) {
                    setAppAdsType(AdNetwork.PUBMATIC);
                } else {
                    setAppAdsType(AdNetwork.GOOGLE_AD_MANAGER);
                    setStatus(data.optInt("s", 1) == 1);
                }

                // optInt gives 0 when the key is missing, so premium is off unless the payload
                // holds exactly 1.
                setPremium(data.optInt("is_premium") == 1);

                iSwipeCount = data.optInt("i_swipe_count", 5);
                iInterval = data.optInt("i_interval", 5);

                // Interstitial interval for the e-paper, in seconds, defaulting to 90.
                epaperInterstitialIntervalInSeconds = data.optInt("e_i_interval", 90);

                setAccountId(data.optString("acc_id"));
                setPublisherId(data.optString("pub_id"));
                setProfileId(data.optInt("profile_id"));

                // Ads are suppressed only when premium and viewer-enabled are both true. Premium
                // with the viewer disabled, or no premium at all, builds the ad configs from the
                // payload.
                if (isPremium()) {
                    Logger.debug(TAG, "isPremium: " + isPremium);
                    if (!Helper.getInstance().isViewerEnabled(context)) {
                        Logger.debug(TAG, "isPremium: " + isPremium + " Subscription Status: " + Helper.getInstance().isViewerEnabled(context));
                        adWorkWhenPremiumWorkIsDisabledFromConfig(data, context);
                    } else {
                        Logger.debug(TAG, "isPremium: " + isPremium + " Subscription Status: " + Helper.getInstance().isViewerEnabled(context));
                        adWorkWhenUserIsSubscribed(context);
                    }
                } else {
                    Logger.debug(TAG, "isPremium: " + isPremium);
                    adWorkWhenPremiumWorkIsDisabledFromConfig(data, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each child object may be absent, so each sub-config receives null when its key ("epaper",
     * "feed", "alertAds", "imaAds") is missing from the payload.
     */
    private void adWorkWhenPremiumWorkIsDisabledFromConfig(JSONObject data, Context context) {
        epaperAdsConfig = new EpaperAdsConfig(data.optJSONObject("epaper"), getAppAdsType());
        feedsAdsConfig = new FeedsAdsConfig(context, data.optJSONObject("feed"), getAppAdsType());
        alerdAdsConfig = new AdConfig(data.optJSONObject("alertAds"), getAppAdsType());
        setImaSdkAdsConfig(new ImaSdkAdsConfig(context, data.optJSONObject("imaAds")));
    }

    /**
     * Builds each sub-config from null with the chosen network and sets status false.
     */
    private void adWorkWhenUserIsSubscribed(Context context) {
        setStatus(false);
        epaperAdsConfig = new EpaperAdsConfig(null, getAppAdsType());
        feedsAdsConfig = new FeedsAdsConfig(context, null, getAppAdsType());
        alerdAdsConfig = new AdConfig(null, getAppAdsType());
        setImaSdkAdsConfig(new ImaSdkAdsConfig(context, null));
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAdType() {
        return adType;
    }

    public AdNetwork getAppAdsType() {
        return appAdsType;
    }

    public int getEpaperInterstitialIntervalInSeconds() {
        return epaperInterstitialIntervalInSeconds;
    }

    public ImaSdkAdsConfig getImaSdkAdsConfig() {
        return imaSdkAdsConfig;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAppAdsType(AdNetwork appAdsType) {
        this.appAdsType = appAdsType;
    }

    public void setImaSdkAdsConfig(ImaSdkAdsConfig imaSdkAdsConfig) {
        this.imaSdkAdsConfig = imaSdkAdsConfig;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    private int profileId;
}
