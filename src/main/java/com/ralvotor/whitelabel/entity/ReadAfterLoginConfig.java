/*
 * Parses a login block into flags, several strings and two nested configs. The skip settings and
 * the custom form come from the nested skip and custom_form objects. When a nested object is
 * missing, its config is still built, just with default values.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class ReadAfterLoginConfig {
    private boolean status;
    private boolean showRalvoTorSignupStatus;
    /**
     * This field is public, unlike the others; the constructor fills it on both branches.
     */
    public SkipLoginConfig skipLoginConfig;
    private String titlesCanNotSkip = "";
    private String nick = "";
    private String loginLabel = "";
    private String tagKey = "";
    private String tagType = "";
    /**
     * Stays null when the constructor gets null, because only the non-null branch builds it.
     */
    private CustomFormConfig customFormConfig;

    public ReadAfterLoginConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
            // Only the value 1 sets this flag; a missing key gives false.
            showRalvoTorSignupStatus = jsonObject.optInt("is_ralvotor_signup") == 1;
            titlesCanNotSkip = jsonObject.optString("titles_can_not_skip");
            nick = jsonObject.optString("nick");
            loginLabel = jsonObject.optString("login_label");
            tagKey = jsonObject.optString("tag_key");
            tagType = jsonObject.optString("tag_type");
            skipLoginConfig = new SkipLoginConfig(jsonObject.optJSONObject("skip"));
            customFormConfig = new CustomFormConfig(jsonObject.optJSONObject("custom_form"));
        } else {
            skipLoginConfig = new SkipLoginConfig(null);
        }
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isShowRalvoTorSignupStatus() {
        return showRalvoTorSignupStatus;
    }

    public SkipLoginConfig getSkipLoginConfig() {
        return skipLoginConfig;
    }

    public String getTitlesCanNotSkip() {
        return titlesCanNotSkip;
    }

    public String getNick() {
        return nick;
    }

    public String getLoginLabel() {
        return loginLabel;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagType() {
        return tagType;
    }

    public CustomFormConfig getCustomFormConfig() {
        return customFormConfig;
    }
}
