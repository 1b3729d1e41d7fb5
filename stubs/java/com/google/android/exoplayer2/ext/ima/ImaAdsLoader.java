// Stand-in for ExoPlayer's extension-ima ImaAdsLoader (not served at 2.14.2), with only the members the app calls.
// No ad server can be had: each ad request fails the way IMA reports an empty VAST response (the ad error
// listeners hear it, the video ad player's callbacks hear onError), and the content plays without ad breaks.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One object plays two roles, ExoPlayer's ad loader and IMA's video ad player. The IMA loader that
 * getAdsLoader returns only records listeners. Each start reports an ad playback state with no ad
 * groups, then posts the failure on the main looper to the recorded error listeners and the player
 * callbacks.
 */
public final class ImaAdsLoader implements AdsLoader, VideoAdPlayer {
    private final Uri adTagUri;
    private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new ArrayList<>();
    private final List<com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener> adsLoadedListeners = new ArrayList<>();
    private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable private Player player;
    @Nullable private AdViewProvider adViewProvider;

    private final com.google.ads.interactivemedia.v3.api.AdsLoader imaAdsLoader = new com.google.ads.interactivemedia.v3.api.AdsLoader() {
        @Override
        public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            adErrorListeners.add(listener);
        }

        @Override
        public void addAdsLoadedListener(AdsLoadedListener listener) {
            adsLoadedListeners.add(listener);
        }
    };

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.adTagUri = adTagUri;
    }

    public com.google.ads.interactivemedia.v3.api.AdsLoader getAdsLoader() {
        return imaAdsLoader;
    }

    /** The view provider the ads would show over. */
    public void setAdViewProvider(@Nullable AdViewProvider adViewProvider) {
        this.adViewProvider = adViewProvider;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        player = null;
        adErrorListeners.clear();
        adsLoadedListeners.clear();
        callbacks.clear();
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId, AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        final AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE,
                "No ad server for " + adTagUri);
        handler.post(() -> {
            for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(adErrorListeners)) {
                listener.onAdError(() -> error);
            }
            for (VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                callback.onError(new AdMediaInfo(String.valueOf(adTagUri)));
            }
        });
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        // This only drops a failure not yet delivered; the listeners stay registered until
        // release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
    }
}
