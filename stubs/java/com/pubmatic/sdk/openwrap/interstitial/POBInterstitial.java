/*
 * Stand-in for PubMatic OpenWrap com.pubmatic.sdk.openwrap.interstitial.POBInterstitial. loadAd()
 * with a publisher and ad unit readies a plain blank ad, which show() opens and closes at once;
 * without them it fails with POBError.INVALID_REQUEST.
 */
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBRequest;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler;

public class POBInterstitial {
    public abstract static class POBInterstitialListener {
        public void onAdReceived(POBInterstitial ad) {
        }

        public void onAdFailed(POBInterstitial ad, POBError error) {
        }

        public void onAdOpened(POBInterstitial ad) {
        }

        public void onAdClosed(POBInterstitial ad) {
        }

        public void onAdClicked(POBInterstitial ad) {
        }

        public void onAppLeaving(POBInterstitial ad) {
        }
    }

    private final POBRequest adRequest;
    private POBInterstitialListener listener;
    private boolean ready;

    /**
     * The context and event handler are ignored here; the real POBInterstitial hands the ad
     * decision to Google Ad Manager through its event handler.
     */
    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId,
                           DFPInterstitialEventHandler eventHandler) {
        this.adRequest = new POBRequest(publisherId, profileId, adUnitId);
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    public POBRequest getAdRequest() {
        return adRequest;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String pub = adRequest.getPublisherId(), unit = adRequest.getAdUnitId();
            if (pub == null || pub.trim().isEmpty() || unit == null || unit.trim().isEmpty()) {
                if (listener != null) listener.onAdFailed(this, new POBError(POBError.INVALID_REQUEST, "Invalid ad request"));
                return;
            }
            ready = true;
            if (listener != null) listener.onAdReceived(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        if (listener != null) {
            listener.onAdOpened(this);
            listener.onAdClosed(this);
        }
    }
}
