/*
 * Stand-in for PubMatic OpenWrap com.pubmatic.sdk.openwrap.core.POBRequest: the publisher, profile
 * and ad unit an OpenWrap ad is requested for.
 */
package com.pubmatic.sdk.openwrap.core;

public class POBRequest {
    private final String publisherId;
    private final int profileId;
    private final String adUnitId;

    public POBRequest(String publisherId, int profileId, String adUnitId) {
        this.publisherId = publisherId;
        this.profileId = profileId;
        this.adUnitId = adUnitId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
