/*
 * Stand-in for InMobi com.inmobi.ads.listeners.AdEventListener: callbacks shared by banner and
 * interstitial listeners.
 */
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

import java.util.Map;

public abstract class AdEventListener<T> {
    public void onAdFetchSuccessful(T ad, AdMetaInfo info) {
    }

    public void onAdLoadSucceeded(T ad, AdMetaInfo info) {
    }

    public void onAdLoadFailed(T ad, InMobiAdRequestStatus status) {
    }

    public void onAdClicked(T ad, Map<Object, Object> params) {
    }

    public void onAdImpression(T ad) {
    }
}
