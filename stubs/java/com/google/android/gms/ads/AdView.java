/*
 * Stand-in for Google Mobile Ads com.google.android.gms.ads.AdView (banner view). See AdLoading:
 * a non-empty ad unit loads a blank ad of the set size; an empty one fails to load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        if (destroyed) return;
        if (adSize == null) throw new IllegalStateException("The ad size must be set before loadAd is called.");
        loading = true;
        AdLoading.load(adUnitId, request, () -> {
            loading = false;
            if (destroyed) return;
            setMinimumWidth(adSize.getWidthInPixels(getContext()));
            setMinimumHeight(adSize.getHeightInPixels(getContext()));
            if (adListener != null) adListener.onAdLoaded();
        }, code -> {
            loading = false;
            if (!destroyed && adListener != null) adListener.onAdFailedToLoad(code);
        });
    }

    /**
     * Does nothing in this stub, unlike the SDK's AdView, which pauses the ad's refresh and other
     * processing; resume() is empty in the same way.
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
