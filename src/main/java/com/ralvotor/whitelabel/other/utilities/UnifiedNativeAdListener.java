/*
 * Collects each loaded native ad into the owning NativeAdLoader's shared nativeAds list. Once that
 * loader's AdLoader reports it is no longer loading, it hands the whole list to the callback and
 * records the time.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import app.logging.Logger;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

class UnifiedNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final Context context;
    final NativeAdLoader.AdLoadListener listener;
    final NativeAdLoader owner;

    UnifiedNativeAdListener(NativeAdLoader adLoader, Context context, NativeAdLoader.AdLoadListener listener) {
        this.owner = adLoader;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        Logger.debug(NativeAdLoader.class.getName(), "ad loaded");
        AnalyticsTracker.getInstance(this.context).trackNativeAdStatus("native", 1);

        // This listener never clears the list, so the callback gets every ad the list holds at
        // that moment.
        owner.nativeAds.add(unifiedNativeAd);
        // Deliver the ads once the loader has finished loading all of them
        if (!owner.adLoader.isLoading()) {
            if (this.listener != null) {
                this.listener.onAdsLoaded(owner.nativeAds);
            }

            if (this.context != null) {
                // Saved as milliseconds since the epoch under unified_time_saved; skipped when the
                // context is null.
                Helper.putLongPref(this.context, NativeAdLoader.class.getName(), "unified_time_saved", System.currentTimeMillis());
            }
        }
    }

}
