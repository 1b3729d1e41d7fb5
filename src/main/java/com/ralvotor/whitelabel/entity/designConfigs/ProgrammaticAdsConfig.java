/*
 * Builds the ad settings for each ad slot from the "pa" object of a JSON config, sharing one
 * AdNetwork across all slots. The constructor either fills all seven AdConfig fields or none of
 * them. Five fields are public, and the two after-date and after-thumb slots are read through
 * getters.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.utilities.AdNetwork;

import org.json.JSONObject;

public class ProgrammaticAdsConfig {
    public AdConfig topAdConfig;
    public AdConfig storyTopAdConfig;
    public AdConfig bottomAdConfig;
    private AdConfig afterDateAdConfig;
    private AdConfig afterThumbAdConfig;
    public AdConfig recentIssueAdConfig;
    public AdConfig recentClipsAdConfig;

    /**
     * If "pa" is absent, every field stays null. If "pa" is present, each slot gets an AdConfig
     * even when its own key is missing, because optJSONObject then hands null to the AdConfig
     * constructor. Callers therefore see null for all slots or non-null for all slots.
     */
    public ProgrammaticAdsConfig(JSONObject jsonObject, AdNetwork adNetwork) {
        JSONObject programmaticAdsJsonObj = jsonObject.optJSONObject("pa");
        if (programmaticAdsJsonObj != null) {
            JSONObject topAdJsonObj = programmaticAdsJsonObj.optJSONObject("t");
            JSONObject storyTopAdJsonObj = programmaticAdsJsonObj.optJSONObject("st");
            JSONObject bottomAdJsonObj = programmaticAdsJsonObj.optJSONObject("b");
            JSONObject recentIssueAdJsonObj = programmaticAdsJsonObj.optJSONObject("r_issue");
            JSONObject recentClipsAdJsonObj = programmaticAdsJsonObj.optJSONObject("r_clips");
            JSONObject afterDateAdJsonObj = programmaticAdsJsonObj.optJSONObject("s_after_date");
            JSONObject afterThumbAdJsonObj = programmaticAdsJsonObj.optJSONObject("s_after_thumb");

            topAdConfig = new AdConfig(topAdJsonObj, adNetwork);
            storyTopAdConfig = new AdConfig(storyTopAdJsonObj, adNetwork);
            afterDateAdConfig = new AdConfig(afterDateAdJsonObj, adNetwork);
            afterThumbAdConfig = new AdConfig(afterThumbAdJsonObj, adNetwork);
            recentIssueAdConfig = new AdConfig(recentIssueAdJsonObj, adNetwork);
            recentClipsAdConfig = new AdConfig(recentClipsAdJsonObj, adNetwork);
            bottomAdConfig = new AdConfig(bottomAdJsonObj, adNetwork);
        }
    }

    public AdConfig getAfterDateAdConfig() {
        return afterDateAdConfig;
    }

    public AdConfig getAfterThumbAdConfig() {
        return afterThumbAdConfig;
    }
}
