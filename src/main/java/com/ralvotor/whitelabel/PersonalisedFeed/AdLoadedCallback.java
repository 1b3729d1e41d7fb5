/*
 * Answers the adapter's request for more ads by asking the fragment held in a NativeAdListener to
 * load native ads for that listener's activity.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import com.ralvotor.whitelabel.mvp.FeedAdapter;

class AdLoadedCallback implements FeedAdapter.AdRequestListener {
    final NativeAdListener nativeAdListener;

    AdLoadedCallback(NativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    @Override
    public void requestAds() {
        nativeAdListener.fragment.loadNativeAds(nativeAdListener.activity);
    }
}
