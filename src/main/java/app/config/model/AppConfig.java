/*
 * Maps one channel's remote configuration JSON onto fields through Gson, where each @Expose and
 * @SerializedName pair binds a snake_case key and the getters hand the parsed values to the rest
 * of the app. The settings cover stream and audio URLs, banner and interstitial ad flags with
 * their ad ids, preroll, midroll and VMAP ad tags, player messages, analytics, token
 * authentication and BARC fields. Nothing here validates or links the values; each getter returns
 * its field as parsed. After parsing, only authToken and disableMidrollAdtags can change, through
 * their setters.
 */
package app.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfig {

    public String getLiveTvAudioUrl() {
        return liveTvAudioUrl;
    }

    public String getLiveTvUrl() {
        return liveTvUrl;
    }

    /**
     * Each Boolean getter whose field is a primitive boolean autoboxes it, so it never returns
     * null, and a key missing from the JSON reads as false.
     */
    public Boolean getLiveTvTopBannerDisplay() {
        return liveTvTopBannerDisplay;
    }

    public Boolean getLiveTvBottomBannerDisplay() {
        return liveTvBottomBannerDisplay;
    }

    public Boolean getLiveTvBottomLandscapeBannerDisplay() {
        return liveTvBottomLandscapeBannerDisplay;
    }

    public Boolean getLandscapeResize() {
        return landscapeResize;
    }


    /**
     * These ad id getters return null when their key is absent, since the String fields have no
     * initializer.
     */
    public String getLiveTvTopBannerIdAdmob() {
        return liveTvTopBannerIdAdmob;
    }

    public String getLiveTvBottomBannerIdAdmob() {
        return liveTvBottomBannerIdAdmob;
    }

    public String getLiveTvBottomLandscapeBannerIdAdmob() {
        return liveTvBottomLandscapeBannerIdAdmob;
    }

    public Boolean getLiveTvInterstitialBack() {
        return liveTvInterstitialBack;
    }

    public Boolean getLiveTvInterstitialPreroll() {
        return liveTvInterstitialPreroll;
    }

    public String getLiveTvInterstitialIdAdmob() {
        return liveTvInterstitialIdAdmob;
    }

    public String getLiveTvPrerollInterstitialIdAdmob() {
        return liveTvPrerollInterstitialIdAdmob;
    }

    public Boolean getAudioInterstitialPreroll() {
        return audioInterstitialPreroll;
    }

    public String getAudioPrerollInterstitialIdAdmob() {
        return audioPrerollInterstitialIdAdmob;
    }

    public Boolean getVodInterstitialPreroll() {
        return vodInterstitialPreroll;
    }

    public String getVodPrerollInterstitialIdAdmob() {
        return vodPrerollInterstitialIdAdmob;
    }

    public String getAppId() {
        return appId;
    }

    public String getGaAnalyticsId() {
        return gaAnalyticsId;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public Boolean getEnableWebView() {
        return enableWebView;
    }

    public String getVodPrerollAdtag() {
        return vodPrerollAdtag;
    }

    public Boolean getVodTopBannerDisplay() {
        return vodTopBannerDisplay;
    }

    public Boolean getVodBottomBannerDisplay() {
        return vodBottomBannerDisplay;
    }

    public Boolean getVodBottomLandscapeBannerDisplay() {
        return vodBottomLandscapeBannerDisplay;
    }

    public String getVodTopBannerIdAdmob() {
        return vodTopBannerIdAdmob;
    }

    public String getVodBottomBannerIdAdmob() {
        return vodBottomBannerIdAdmob;
    }

    /**
     * Bound to the key vod_landscape_banner_id_admob, which has no bottom part, unlike
     * vod_bottom_landscape_banner_display.
     */
    public String getVodLandscapeBannerIdAdmob() {
        return vodLandscapeBannerIdAdmob;
    }

    public Boolean getVodInterstitialBack() {
        return vodInterstitialBack;
    }

    public String getVodInterstitialIdAdmob() {
        return vodInterstitialIdAdmob;
    }

    public Boolean getEnableBarcIntegration() {
        return enableBarcIntegration;
    }

    public String getBarcChannelName() {
        return barcChannelName;
    }

    public String getBarcContentId() {
        return barcContentId;
    }

    public String getBarcContentType() {
        return barcContentType;
    }

    public String getBarcLanguage() {
        return barcLanguage;
    }

    public Boolean getBarcHasAd() {
        return barcHasAd;
    }


    /**
     * Returns the primitive directly, false unless the JSON carries token_auth_enabled as true.
     */
    public boolean isTokenAuthEnabled() {
        return tokenAuthEnabled;
    }

    public String getTokenAuthApi() {
        return tokenAuthApi;
    }

    /**
     * authToken starts as the empty string and is changed only through setAuthToken.
     */
    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Gson reads this field from either livetv_url or live_tv_url and writes it back under
     * livetv_url. Because the class has an implicit no-argument constructor, Gson runs the
     * initializer, so a missing key leaves the empty string, while a key present with JSON null
     * replaces it with null.
     */
    @Expose
    @SerializedName(value = "livetv_url", alternate = "live_tv_url")
    private String liveTvUrl = "";
    @Expose
    @SerializedName("livetv_audio_url")
    private String liveTvAudioUrl;

    /**
     * Null unless midroll_adtag is present; getMidrollAdtags returns this same list, so changes a
     * caller makes to it are seen by every other holder of this config.
     */
    @Expose
    @SerializedName("midroll_adtag")
    private java.util.List<String> midrollAdtags = null;

    @Expose
    @SerializedName("audio_on_player")
    private boolean audioOnPlayer;


    public String getTokenKey() {
        return tokenKey;
    }

    /**
     * The two strings that go with this flag, tokenAuthApi and tokenKey, default to empty when
     * their keys are missing.
     */
    @Expose
    @SerializedName("token_auth_enabled")
    private boolean tokenAuthEnabled;
    @Expose
    @SerializedName("token_auth_api")
    private String tokenAuthApi = "";

    @Expose
    @SerializedName("token_key")
    private String tokenKey = "";


    public Boolean getEnablePip() {
        return enablePip;
    }

    public Boolean getEnableCastPlayer() {
        return enableCastPlayer;
    }

    public Boolean getEnableSettings() {
        return enableSettings;
    }

    @Expose
    @SerializedName("vmap_adtag")
    private String vmapAdtag;

    public Boolean getAudioOnPlayer() {
        return audioOnPlayer;
    }

    public String getBlankUrl() {
        return blankUrl;
    }


    public String getPollingUrl() {
        return pollingUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChromecastTitle() {
        return chromecastTitle;
    }

    /**
     * Read through getIsVmap as a boxed Boolean; false when is_vmap is missing.
     */
    @Expose
    @SerializedName("is_vmap")
    private boolean isVmap;


    public Boolean getDisableMidrollAdtags() {
        return disableMidrollAdtags;
    }

    /**
     * The parameter is a boxed Boolean assigned to a primitive field, so passing null throws
     * NullPointerException during unboxing.
     */
    public void setDisableMidrollAdtags(Boolean disableMidrollAdtags) {
        this.disableMidrollAdtags = disableMidrollAdtags;
    }

    @Expose
    @SerializedName("disable_midroll_adtags")
    private boolean disableMidrollAdtags;


    public String getPrerollAdtag() {
        return prerollAdtag;
    }

    /**
     * Unlike the boolean fields this is a boxed Integer, so it is null when max_midroll_ads is
     * absent, and a caller that unboxes it must check first.
     */
    public Integer getMaxMidrollAds() {
        return maxMidrollAds;
    }

    public String getPlayerErrorMessage() {
        return playerErrorMessage;
    }

    public String getNetworkErrorMessage() {
        return networkErrorMessage;
    }

    public String getMidrollLoadingMessage() {
        return midrollLoadingMessage;
    }

    public String getMidrollResumingMessage() {
        return midrollResumingMessage;
    }

    @Expose
    @SerializedName("max_midroll_ads")
    private Integer maxMidrollAds;
    @Expose
    @SerializedName("preroll_adtag")
    private String prerollAdtag;

    public java.util.List<String> getMidrollAdtags() {
        return midrollAdtags;
    }

    public Boolean getIsVmap() {
        return isVmap;
    }

    public String getVmapAdtag() {
        return vmapAdtag;
    }

    @Expose
    @SerializedName("app_id")
    private String appId;
    @Expose
    @SerializedName("player_error_message")
    private String playerErrorMessage;
    @Expose
    @SerializedName("network_error_message")
    private String networkErrorMessage;
    @Expose
    @SerializedName("midroll_loading_message")
    private String midrollLoadingMessage;
    @Expose
    @SerializedName("midroll_resuming_message")
    private String midrollResumingMessage;
    @Expose
    @SerializedName("ga_analytics_id")
    private String gaAnalyticsId;
    @Expose
    @SerializedName("blank_url")
    private String blankUrl;

    /**
     * pollingUrl, channelName and chromecastTitle are plain strings left null when their keys are
     * missing.
     */
    @SerializedName("polling_url")
    @Expose
    private String pollingUrl;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("chromecast_title")
    @Expose
    private String chromecastTitle;

    @SerializedName("livetv_top_banner_display")
    @Expose
    private boolean liveTvTopBannerDisplay;
    @SerializedName("livetv_bottom_banner_display")
    @Expose
    private boolean liveTvBottomBannerDisplay;
    @SerializedName("livetv_bottom_landscape_banner_display")
    @Expose
    private boolean liveTvBottomLandscapeBannerDisplay;
    /**
     * The key carries the livetv prefix although the field and its getter getLandscapeResize do
     * not.
     */
    @SerializedName("livetv_landscape_resize")
    @Expose
    private boolean landscapeResize;
    @SerializedName("livetv_top_banner_id_admob")
    @Expose
    private String liveTvTopBannerIdAdmob;
    @SerializedName("livetv_bottom_banner_id_admob")
    @Expose
    private String liveTvBottomBannerIdAdmob;
    @SerializedName("livetv_bottom_landscape_banner_id_admob")
    @Expose
    private String liveTvBottomLandscapeBannerIdAdmob;

    @SerializedName("livetv_interstitial_back")
    @Expose
    private boolean liveTvInterstitialBack;
    @SerializedName("livetv_interstitial_preroll")
    @Expose
    private boolean liveTvInterstitialPreroll;
    @SerializedName("livetv_interstitial_id_admob")
    @Expose
    private String liveTvInterstitialIdAdmob;
    @SerializedName("livetv_preroll_interstitial_id_admob")
    @Expose
    private String liveTvPrerollInterstitialIdAdmob;

    @SerializedName("audio_interstitial_preroll")
    @Expose
    private boolean audioInterstitialPreroll;
    @SerializedName("audio_preroll_interstitial_id_admob")
    @Expose
    private String audioPrerollInterstitialIdAdmob;

    @SerializedName("web_view_url")
    @Expose
    private String webViewUrl;
    @SerializedName("enable_web_view")
    @Expose
    private boolean enableWebView;

    /**
     * Defaults to the empty string, unlike prerollAdtag, which stays null when its key is missing.
     */
    @SerializedName("vod_preroll_adtag")
    @Expose
    private String vodPrerollAdtag = "";
    @SerializedName("vod_top_banner_display")
    @Expose
    private boolean vodTopBannerDisplay;
    @SerializedName("vod_bottom_banner_display")
    @Expose
    private boolean vodBottomBannerDisplay;
    @SerializedName("vod_bottom_landscape_banner_display")
    @Expose
    private boolean vodBottomLandscapeBannerDisplay;
    @SerializedName("vod_top_banner_id_admob")
    @Expose
    private String vodTopBannerIdAdmob;
    @SerializedName("vod_bottom_banner_id_admob")
    @Expose
    private String vodBottomBannerIdAdmob;
    @SerializedName("vod_landscape_banner_id_admob")
    @Expose
    private String vodLandscapeBannerIdAdmob;
    @SerializedName("vod_interstitial_back")
    @Expose
    private boolean vodInterstitialBack;

    @SerializedName("vod_interstitial_preroll")
    @Expose
    private boolean vodInterstitialPreroll;

    @SerializedName("enable_pip")
    @Expose
    private boolean enablePip;

    @SerializedName("enable_settings")
    @Expose
    private boolean enableSettings;

    @SerializedName("vod_interstitial_id_admob")
    @Expose
    private String vodInterstitialIdAdmob;
    @SerializedName("vod_preroll_interstitial_id_admob")
    @Expose
    private String vodPrerollInterstitialIdAdmob;

    @SerializedName("enable_cast_player")
    @Expose
    private boolean enableCastPlayer;
    /**
     * This flag gates nothing here; the BARC string fields below are parsed whether it is true or
     * false.
     */
    @SerializedName("enable_barc_integration")
    @Expose
    private boolean enableBarcIntegration;
    @SerializedName("barc_channel_name")
    @Expose
    private String barcChannelName;
    @SerializedName("barc_content_id")
    @Expose
    private String barcContentId;
    @SerializedName("barc_content_type")
    @Expose
    private String barcContentType;
    @SerializedName("barc_language")
    @Expose
    private String barcLanguage;
    @SerializedName("barc_has_ad")
    @Expose
    private boolean barcHasAd;


    /**
     * The JSON key is matched character for character, so renaming the field changes nothing, but
     * editing this string stops existing payloads from filling it. Null when absent, like
     * maxMidrollAds.
     */
    @SerializedName("videoplay_duration_for_interstital_in_secs")
    @Expose
    private Integer videoPlayDurationForInterstitialInSecs;



    private String authToken = "";

    public Integer getVideoPlayDurationForInterstitialInSecs() {
        return videoPlayDurationForInterstitialInSecs;
    }
}
