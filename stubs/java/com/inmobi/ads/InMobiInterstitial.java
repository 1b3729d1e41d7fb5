/*
 * Stand-in for InMobi com.inmobi.ads.InMobiInterstitial. load() of a placement readies a plain blank
 * ad, which show() displays and dismisses at once; placement 0 fails as an invalid request. Like
 * InMobiBanner it needs no SDK init (the app holds no init call).
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.exceptions.SdkNotInitializedException;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

public final class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener)
            throws SdkNotInitializedException {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId > 0) {
                ready = true;
                listener.onAdFetchSuccessful(this, new AdMetaInfo("", 0));
                listener.onAdLoadSucceeded(this, new AdMetaInfo("", 0));
            } else {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        listener.onAdWillDisplay(this);
        listener.onAdDisplayed(this, new AdMetaInfo("", 0));
        listener.onAdDismissed(this);
    }
}
