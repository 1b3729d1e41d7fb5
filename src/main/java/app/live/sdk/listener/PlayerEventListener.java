/*
 * The callbacks a host registers through setPlayerListener on LivePlayerManager to hear about
 * playback, buffering, orientation, full-screen, ad and error events of the live player.
 */
package app.live.sdk.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

/** Events of the live player, handed by LivePlayerManager to its screen. */
public interface PlayerEventListener {
    void onPlaybackStateChanged(boolean started);
    void onPlayerError(ExoPlaybackException exception);
    void onBufferingStarted();
    void onBufferingEnded();
    void onPortrait();
    void onLandscape();
    /**
     * streamId is the channel name the manager was created for.
     */
    void onStreamStatus(boolean isPlaying, String streamId);
    void onAdStarted();
    void onAdEnded();
    void onFullscreenEntered();
    void onFullscreenExited();
    void onError(Exception exception);
    void onAdClicked();
    void onAdSkipped();
    void onMuted();
    void onUnmuted();
}
