/*
 * Receives a batch of loaded native ads and stores the queue on the fragment. When the feed
 * adapter exists, it also gives the adapter that queue plus an AdLoadedCallback for requesting
 * more ads, then redraws the list.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.app.Activity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;

import java.util.Queue;

class NativeAdListener implements NativeAdLoader.AdLoadListener {
    final PersonalisedFeedFragment fragment;
    final Activity activity;

    NativeAdListener(PersonalisedFeedFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdsLoaded(Queue<UnifiedNativeAd> nativeAds) {
        fragment.setNativeAdQueue(nativeAds);
        // If the adapter is not created yet, the queue is only stored on the fragment.
        if (fragment.adapter != null) {
            fragment.adapter.setAdSource(fragment.getNativeAdQueue(), new AdLoadedCallback(this));
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
