package app.live.sdk.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

/** Holds the host app's listener of the live-TV screen, if it set one. */
public final class ListenerHolder {

    public interface PlaybackListener {
        void onActivityCreated();
        void onActivityDestroyed();
        void onActivityPaused();
        void onActivityResumed();
        void onPlaybackStateChanged(boolean started);
        void onPlayerError(ExoPlaybackException exception);
        void onBufferingStarted();
        void onBufferingEnded();
        void onPortrait();
        void onLandscape();
        void onStreamStatus(boolean isPlaying, String streamId);
        void onAdStarted();
        void onAdEnded();
        void onFullscreenEntered();
        void onFullscreenExited();
        void onError(Exception exception);
        void onPipEntered();
        void onPipExited();
    }

    private static final ListenerHolder instance = new ListenerHolder();
    private PlaybackListener listener;

    public static ListenerHolder getInstance() {
        return instance;
    }

    public PlaybackListener getListener() {
        return listener;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
