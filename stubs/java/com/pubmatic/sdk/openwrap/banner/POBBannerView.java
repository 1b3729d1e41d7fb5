/*
 * Stand-in for PubMatic OpenWrap com.pubmatic.sdk.openwrap.banner.POBBannerView (the OpenWrap SDK is
 * not served here). No ad server can be reached: loadAd() with a publisher and ad unit delivers a
 * plain blank creative of the event handler's first size (else 320x50); without them it fails with
 * POBError.INVALID_REQUEST, as the SDK reports it.
 */
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBRequest;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

public class POBBannerView extends FrameLayout {
    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, POBError error) {
        }

        public void onAppLeaving(POBBannerView view) {
        }

        public void onAdOpened(POBBannerView view) {
        }

        public void onAdClosed(POBBannerView view) {
        }

        public void onAdClicked(POBBannerView view) {
        }
    }

    private final POBRequest adRequest;
    private final DFPBannerEventHandler eventHandler;
    private POBBannerViewListener listener;
    private POBAdSize creativeSize;
    private boolean destroyed;

    public POBBannerView(Context context, String publisherId, int profileId, String adUnitId,
                         DFPBannerEventHandler eventHandler) {
        super(context);
        this.adRequest = new POBRequest(publisherId, profileId, adUnitId);
        this.eventHandler = eventHandler;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public POBRequest getAdRequest() {
        return adRequest;
    }

    public POBAdSize getCreativeSize() {
        return creativeSize;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (isEmpty(adRequest.getPublisherId()) || isEmpty(adRequest.getAdUnitId())) {
                if (listener != null) listener.onAdFailed(this, new POBError(POBError.INVALID_REQUEST, "Invalid ad request"));
                return;
            }
            AdSize size = eventHandler != null && eventHandler.getAdSizes() != null && eventHandler.getAdSizes().length > 0
                    ? eventHandler.getAdSizes()[0] : AdSize.BANNER;
            creativeSize = new POBAdSize(size.getWidth(), size.getHeight());
            // No creative view is added to the frame here, whereas OpenWrap renders the winning ad
            // inside the banner.
            if (listener != null) listener.onAdReceived(this);
        });
    }

    /**
     * Empty here, and so is resumeAutoRefresh, since this stub never refreshes; OpenWrap's banner
     * stops and restarts its refresh timer.
     */
    public void pauseAutoRefresh() {
    }

    public void resumeAutoRefresh() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
