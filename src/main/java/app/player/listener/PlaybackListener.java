/*
 * Declares callbacks for playback events. They cover the play-when-ready flag, start, pause and
 * end, the bounds of buffering and seeking, and track changes. Failures arrive as either an
 * ExoPlaybackException or a general exception, and onStateChanged carries the playback state as a
 * string.
 */
package app.player.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlaybackListener {
    void onPlayWhenReadyChanged(boolean playWhenReady);
    void onPlayerFailure(ExoPlaybackException error);
    void onPlaybackStarted();
    void onPlaybackPaused();
    void onPlaybackEnded();
    void onStateChanged(boolean playWhenReady, String playbackState);
    void onBufferingStarted();
    void onBufferingEnded();
    void onSeekStarted();
    void onSeekEnded();
    void onTrackChanged();
    void onError(Exception exception);
}
