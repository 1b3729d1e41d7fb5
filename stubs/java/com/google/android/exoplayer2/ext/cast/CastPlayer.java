// Stand-in for ExoPlayer's extension-cast CastPlayer (not served at 2.14.2), with only the members the app calls.
// It drives the current Cast session's RemoteMediaClient of the served play-services-cast-framework.
package com.google.android.exoplayer2.ext.cast;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Watches Cast sessions: start or resume tells the availability listener the session is available,
 * and end or suspend tells it the session is unavailable. Queue loads, play and pause, and
 * position and index reads go to the current session's RemoteMediaClient. A call that needs that
 * client does nothing, or returns false or 0, when no session is current.
 */
public final class CastPlayer {
    private final SessionManager sessionManager;
    @Nullable private SessionAvailabilityListener sessionAvailabilityListener;
    private int repeatMode = Player.REPEAT_MODE_OFF;

    public CastPlayer(CastContext castContext) {
        this.sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(new SessionManagerListener<CastSession>() {
            @Override public void onSessionStarted(CastSession session, String sessionId) { available(true); }
            @Override public void onSessionResumed(CastSession session, boolean wasSuspended) { available(true); }
            @Override public void onSessionEnded(CastSession session, int error) { available(false); }
            @Override public void onSessionSuspended(CastSession session, int reason) { available(false); }
            @Override public void onSessionStarting(CastSession session) { }
            @Override public void onSessionStartFailed(CastSession session, int error) { }
            @Override public void onSessionEnding(CastSession session) { }
            @Override public void onSessionResuming(CastSession session, String sessionId) { }
            @Override public void onSessionResumeFailed(CastSession session, int error) { }
        }, CastSession.class);
    }

    private void available(boolean available) {
        if (sessionAvailabilityListener == null) return;
        if (available) sessionAvailabilityListener.onCastSessionAvailable();
        else sessionAvailabilityListener.onCastSessionUnavailable();
    }

    @Nullable
    private RemoteMediaClient client() {
        CastSession session = sessionManager.getCurrentCastSession();
        return session == null ? null : session.getRemoteMediaClient();
    }

    public void setSessionAvailabilityListener(@Nullable SessionAvailabilityListener listener) {
        this.sessionAvailabilityListener = listener;
    }

    public boolean isCastSessionAvailable() {
        return client() != null;
    }

    /**
     * The mode is only stored here and applies at the next loadItem, whereas the library also
     * sends it to the current queue at once.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void loadItem(MediaQueueItem item, long positionMs) {
        loadItems(new MediaQueueItem[] {item}, 0, positionMs, repeatMode);
    }

    public void loadItems(MediaQueueItem[] items, int startIndex, long positionMs, int repeatMode) {
        RemoteMediaClient client = client();
        if (client != null) {
            client.queueLoad(items, startIndex, repeatMode == Player.REPEAT_MODE_OFF ? MediaStatus.REPEAT_MODE_REPEAT_OFF
                    : repeatMode == Player.REPEAT_MODE_ONE ? MediaStatus.REPEAT_MODE_REPEAT_SINGLE
                    : MediaStatus.REPEAT_MODE_REPEAT_ALL, positionMs, null);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        RemoteMediaClient client = client();
        if (client != null) {
            if (playWhenReady) client.play();
            else client.pause();
        }
    }

    public long getCurrentPosition() {
        RemoteMediaClient client = client();
        return client == null ? 0 : client.getApproximateStreamPosition();
    }

    public int getCurrentWindowIndex() {
        RemoteMediaClient client = client();
        MediaStatus status = client == null ? null : client.getMediaStatus();
        if (status == null) return 0;
        int index = status.getIndexById(status.getCurrentItemId());
        return index == -1 ? 0 : index;
    }
}
