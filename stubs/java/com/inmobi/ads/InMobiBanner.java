/*
 * Stand-in for InMobi com.inmobi.ads.InMobiBanner (inmobi-ads is not served here). No ad server can be
 * reached: load() of a placement delivers a plain blank banner; placement 0 fails as an invalid
 * request. (The SDK throws SdkNotInitializedException before its init; the app holds no init call,
 * so the stand-in needs none.)
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.inmobi.ads.exceptions.SdkNotInitializedException;
import com.inmobi.ads.listeners.BannerAdEventListener;

public final class InMobiBanner extends RelativeLayout {
    public enum AnimationType {
        ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA, ROTATE_VERTICAL_AXIS
    }

    private final long placementId;
    private BannerAdEventListener listener;
    private AnimationType animationType = AnimationType.ROTATE_HORIZONTAL_AXIS;
    private int bannerWidth;
    private int bannerHeight;
    private boolean destroyed;

    public InMobiBanner(Context context, long placementId) throws SdkNotInitializedException {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setBannerSize(int widthInDp, int heightInDp) {
        this.bannerWidth = widthInDp;
        this.bannerHeight = heightInDp;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (placementId > 0) {
                listener.onAdFetchSuccessful(this, new AdMetaInfo("", 0));
                listener.onAdLoadSucceeded(this, new AdMetaInfo("", 0));
            } else {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID));
            }
        });
    }

    /**
     * Empty in this stub; in the InMobi SDK it pauses the banner until resume(), which is empty
     * here too.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
