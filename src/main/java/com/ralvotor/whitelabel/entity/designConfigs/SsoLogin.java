/*
 * Reads single sign-on settings from JSON: numeric on/off flags, source and app-name strings, a
 * tag line, and the Google, Facebook and form login configs found under "acnts". Everything is set
 * in the constructor. After that, only the track-volume flag can be changed, through its setter.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.FacebookLoginConfig;
import com.ralvotor.whitelabel.entity.FormLoginConfig;
import com.ralvotor.whitelabel.entity.GoogleLoginConfig;

import org.json.JSONObject;

public class SsoLogin {
    /**
     * Each flag is true only when its JSON value equals 1. A missing key gives optInt's 0, so the
     * flag is false, as is any other number such as 2.
     */
    private boolean isSsoEnable, isRalvotorAccount, isTrackVolumeReadAfterLogin, shouldHitApi;
    /**
     * tagLine starts as "" so it is non-empty-safe even when no JSON is given. appNameValue and
     * ssoSource stay null in that case.
     */
    private String appNameValue, ssoSource, tagLine = "";
    private GoogleLoginConfig googleConfig;
    private FacebookLoginConfig facebookConfig;
    private FormLoginConfig formConfig;

    /**
     * A null object skips all parsing, leaving the flags false and the three login configs null.
     */
    public SsoLogin(JSONObject jsonObject) {
        if (jsonObject != null) {
            isSsoEnable = (jsonObject.optInt("s") == 1);
            isRalvotorAccount = (jsonObject.optInt("is_ralvotor") == 1);
            isTrackVolumeReadAfterLogin = (jsonObject.optInt("is_track_volume_after_login") == 1);
            shouldHitApi = (jsonObject.optInt("hit_api") == 1);
            // optString gives "" for a missing key, so with a non-null object these strings are
            // never null from a missing entry.
            ssoSource = jsonObject.optString("src");
            appNameValue = jsonObject.optString("app_nane");
            tagLine = jsonObject.optString("tag");

            JSONObject accountsJsonObject = jsonObject.optJSONObject("acnts");
            // A missing "acnts" is replaced with an empty object. The three login configs are then
            // still built, each receiving null from optJSONObject.
            if (accountsJsonObject == null) {
                accountsJsonObject = new JSONObject();
            }
            googleConfig = new GoogleLoginConfig(accountsJsonObject.optJSONObject("google"));
            facebookConfig = new FacebookLoginConfig(accountsJsonObject.optJSONObject("facebook"));
            formConfig = new FormLoginConfig(accountsJsonObject.optJSONObject("form_signup"));
        }
    }

    public String getTagLine() {
        return tagLine;
    }

    public boolean isTrackVolumeReadAfterLogin() {
        return isTrackVolumeReadAfterLogin;
    }

    /**
     * The only setter, so this flag alone can change after construction.
     */
    public void setTrackVolumeReadAfterLogin(boolean trackVolumeReadAfterLogin) {
        isTrackVolumeReadAfterLogin = trackVolumeReadAfterLogin;
    }

    public boolean isShouldHitApi() {
        return shouldHitApi;
    }

    public boolean isSsoEnable() {
        return isSsoEnable;
    }

    public boolean isRalvotorAccount() {
        return isRalvotorAccount;
    }

    public String getAppNameValue() {
        return appNameValue;
    }

    public String getSsoSource() {
        return ssoSource;
    }

    public GoogleLoginConfig getGoogleConfig() {
        return googleConfig;
    }

    public FacebookLoginConfig getFacebookConfig() {
        return facebookConfig;
    }

    public FormLoginConfig getFormConfig() {
        return formConfig;
    }
}
