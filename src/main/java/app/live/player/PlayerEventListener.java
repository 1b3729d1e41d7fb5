/*
 * Reacts to ExoPlayer events for one content id and pushes the results into the owning
 * LivePlayerManager, reading and writing its spinner, flags and views directly. When playback is
 * ready, it notifies the owner's analytics and hides the spinner. While a midroll ad is running,
 * buffering also hides the spinner. When playback ends after ads have completed and the end action
 * is on, it hands off to the owner's end handling. Every state change then refreshes the controls
 * and recolours the live indicator. Errors are only logged before the controls are refreshed. The
 * other callbacks do nothing or defer to the interface defaults.
 */
package app.live.player;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.ids.Drawables;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.SimpleExoPlayer;

class PlayerEventListener implements Player.EventListener {
    final LivePlayerManager owner;
    final String contentId;
    final SimpleExoPlayer source;

    PlayerEventListener(LivePlayerManager owner, String contentId, SimpleExoPlayer source) {
        this.owner = owner;
        this.contentId = contentId;
        this.source = source;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {
            Log.d(LivePlayerManager.TAG, "onPlayerStateChanged playbackState: " + playbackState);
            // Ready is the point where playback can start, so the spinner is cleared here.
            // loadingVisible is kept in step with the view's visibility.
            if (playbackState == Player.STATE_READY) {
                owner.analyticsListener();
                if (owner.loadingSpinner != null) {
                    owner.loadingSpinner.setVisibility(View.GONE);
                    owner.loadingVisible = false;
                }
            }
            // Buffering while an ad manager for this content is active during a midroll still
            // hides the spinner, so it does not sit over the ad. adsManager is called twice, and a
            // null result skips the block.
            if (playbackState == Player.STATE_BUFFERING && owner.midrollActive && owner.adsManager(contentId) != null && owner.adsManager(contentId).isActive()) {
                if (owner.loadingSpinner != null) {
                    owner.loadingSpinner.setVisibility(View.GONE);
                    owner.loadingVisible = false;
                }
            }
            // All four conditions must hold before end handling runs. Take a content end with ads
            // not yet completed: adsCompleted is false, so nothing happens here beyond the control
            // refresh below.
            if (playbackState == Player.STATE_ENDED && owner.adsManager(contentId) != null && owner.adsManager(contentId).isActive() && owner.adsCompleted && owner.endActionEnabled) {
                owner.handlePlaybackEnded(source, contentId);
            }
            // Runs for every playback state, not just the three handled above.
            owner.updateControls();
            if (owner.liveIndicator != null) {
                // At the live edge the indicator shows a red dot with white text. Behind the edge
                // it shows a grey dot with grey text.
                if (owner.isAtLiveEdge(source)) {
                    owner.liveIndicator.setCompoundDrawablesWithIntrinsicBounds(Drawables.evvolin_red_circle, 0, 0, 0);
                    owner.liveIndicator.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    owner.liveIndicator.setCompoundDrawablesWithIntrinsicBounds(Drawables.evvolin_grey_circle, 0, 0, 0);
                    owner.liveIndicator.setTextColor(Color.parseColor("#B6B6B6"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors are only logged; playback is not retried or stopped here, but the controls are
        // refreshed to match.
        Log.d(LivePlayerManager.TAG, "inside startMidroll onPlayerError error.type: " + error.type + " with message: " + error.getMessage());
        owner.updateControls();
    }
    /**
     * Both timeline overloads only forward to the interface defaults.
     */
    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    /**
     * Track changes are ignored by this listener.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

    @Override public void onIsPlayingChanged(boolean value) { Player.EventListener.super.onIsPlayingChanged(value); }
    @Override public void onPlaybackSuppressionReasonChanged(int reason) { Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason); }
    @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override public void onRepeatModeChanged(int repeatMode) {}
    @Override public void onShuffleModeEnabledChanged(boolean value) {}
    @Override public void onSeekProcessed() {}
    @Override public void onLoadingChanged(boolean value) {}
    @Override public void onPositionDiscontinuity(int reason) {}
}
