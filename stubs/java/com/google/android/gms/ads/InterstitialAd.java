/*
 * Stand-in for Google Mobile Ads com.google.android.gms.ads.InterstitialAd (SDK 19 API). See
 * AdLoading: a non-empty ad unit loads a blank ad, which show() "opens" and closes at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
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

    public void loadAd(AdRequest request) {
        if (adUnitId == null) throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        loading = true;
        AdLoading.load(adUnitId, request, () -> {
            loading = false;
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        }, code -> {
            loading = false;
            if (adListener != null) adListener.onAdFailedToLoad(code);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * In this stub no full-screen ad is shown and both callbacks fire within this call; the SDK
     * calls onAdClosed only once the user dismisses the ad.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
