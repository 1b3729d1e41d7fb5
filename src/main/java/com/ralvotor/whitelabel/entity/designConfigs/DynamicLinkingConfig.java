/*
 * Holds dynamic-link settings read from a JSON object: an enabled flag, a domain prefix, an iOS
 * bundle string and a short-link flag.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class DynamicLinkingConfig {
    private boolean status;
    private String domainPreFix, iosBundle;
    private boolean isShortLink;

    public DynamicLinkingConfig(JSONObject jsonObject) {
        // With a null object every field keeps its Java default: false for both flags and null for
        // both strings.
        if (jsonObject != null) {
            // Only a value that optInt reads as 1 enables a flag; a missing key reads as 0 and
            // gives false. Missing string keys give "" rather than null.
            setStatus(jsonObject.optInt("s") == 1);
            setDomainPreFix(jsonObject.optString("domain_prefix"));
            setIosBundle(jsonObject.optString("ios_bundle"));
            setShortLink(jsonObject.optInt("is_short_link") == 1);
        }
    }

    public String getDomainPreFix() {
        return domainPreFix;
    }

    public String getIosBundle() {
        return iosBundle;
    }

    public boolean isShortLink() {
        return isShortLink;
    }

    public boolean isStatus() {
        return status;
    }

    public void setDomainPreFix(String domainPreFix) {
        this.domainPreFix = domainPreFix;
    }

    public void setIosBundle(String iosBundle) {
        this.iosBundle = iosBundle;
    }

    public void setShortLink(boolean shortLink) {
        isShortLink = shortLink;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
