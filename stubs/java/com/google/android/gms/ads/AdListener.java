/*
 * Stand-in for Google Mobile Ads com.google.android.gms.ads.AdListener (SDK 19 callbacks).
 */
package com.google.android.gms.ads;

/**
 * Every callback is an empty hook.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
