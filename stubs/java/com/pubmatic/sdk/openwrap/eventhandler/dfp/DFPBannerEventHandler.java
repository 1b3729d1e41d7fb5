/*
 * Stand-in for PubMatic OpenWrap's Google Ad Manager banner event handler
 * (com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler): the GAM ad unit and sizes
 * that OpenWrap falls back to.
 */
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public class DFPBannerEventHandler {
    private final String adUnitId;
    private final AdSize[] adSizes;

    public DFPBannerEventHandler(Context context, String adUnitId, AdSize... adSizes) {
        this.adUnitId = adUnitId;
        this.adSizes = adSizes;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }
}
