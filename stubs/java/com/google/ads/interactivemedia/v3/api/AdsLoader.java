/*
 * Stand-in for the IMA SDK's com.google.ads.interactivemedia.v3.api.AdsLoader (made by
 * ImaSdkFactory.createAdsLoader). No ad server can be reached: a request with an ad tag loads an
 * AdsManager for a plain blank ad; one without fails with a LOAD error, INVALID_ARGUMENTS. Results
 * arrive on the main thread, after the call.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void requestAds(final AdsRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String tag = request != null ? request.getAdTagUrl() : null;
            if (tag == null || tag.trim().isEmpty()) {
                final AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.INVALID_ARGUMENTS,
                        "Ad tag url must non-null and non empty.");
                for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) listener.onAdError(() -> error);
            } else {
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager());
                for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) listener.onAdsManagerLoaded(event);
            }
        });
    }

    public void contentComplete() {
    }

    public void release() {
        errorListeners.clear();
        loadedListeners.clear();
    }
}
