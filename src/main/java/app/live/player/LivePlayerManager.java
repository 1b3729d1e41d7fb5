/*
 * Plays one channel's live stream in a given PlayerView with ExoPlayer, once that channel's config
 * is in SdkState. The constructor registers the manager as the static instance and builds the
 * player at once. The player's events reach the host through the listener set by
 * setPlayerListener. Other methods toggle full screen, hide and restore banners for
 * picture-in-picture, and pause, stop or release playback. The package-visible fields are state
 * shared with the package's PlayerEventListener, which the manager attaches to its player.
 */
package app.live.player;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.model.AppConfig;
import app.live.state.SdkState;
import app.res.ids.Drawables;
import app.res.ids.ViewIds;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a channel's live stream ({@link AppConfig#getLiveTvUrl()} of its config in {@link SdkState#channelConfigs})
 * in the live-TV screen's PlayerView, with its banners, full screen and picture-in-picture state.
 */
public class LivePlayerManager {
    public static final String TAG = LivePlayerManager.class.getSimpleName() + "PD--";
    /**
     * The most recently constructed manager. A new one stops this one's playback, and
     * releasePlayer clears it only while it still points at the releasing manager.
     */
    public static LivePlayerManager instance;
    /**
     * Static and shared by all managers. It is set once a stream is prepared and cleared by
     * stopPlayback and releasePlayer.
     */
    public static boolean playerEnabled = false;

    /** The ad break state of one stream. */
    static final class AdsSession {
        boolean active;

        boolean isActive() {
            return active;
        }
    }

    /**
     * Keyed by content id. adsManager returns null for an id that has no entry.
     */
    private final Map<String, AdsSession> adSessions = new HashMap<>();
    /**
     * A banner's visibility saved when picture-in-picture hid it. An entry exists only while that
     * banner is hidden.
     */
    private final Map<RelativeLayout, Integer> bannerVisibility = new HashMap<>();
    private final String channelName;
    private Activity activity;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private app.live.sdk.listener.PlayerEventListener playerListener;
    private RelativeLayout topBannerLayout, bottomBannerLayout, landscapeBannerLayout;
    private ImageView fullscreenIcon;
    private boolean paused;
    private boolean pipMode;

    View loadingSpinner;
    boolean loadingVisible;
    boolean midrollActive;
    boolean adsCompleted;
    boolean endActionEnabled;
    TextView liveIndicator;

    public LivePlayerManager(Activity activity, PlayerView playerView, String channelName) {
        this.activity = activity;
        this.playerView = playerView;
        this.channelName = channelName;
        // Stops the previous manager's player, without releasing it, so that two streams do not
        // play at the same time.
        if (instance != null && instance != this) {
            instance.stopPlayback();
        }
        instance = this;
        // These views are optional parts of the player layout. A lookup can return null, and every
        // use checks for it.
        loadingSpinner = playerView.findViewById(ViewIds.loading_indicator);
        liveIndicator = playerView.findViewById(ViewIds.live_indicator_text);
        fullscreenIcon = playerView.findViewById(ViewIds.exo_fullscreen_icon);
        // Runs in the constructor, so the channel's config must already be in
        // SdkState.channelConfigs. If it is not, the player stays null for this manager's
        // lifetime.
        initializePlayer();
    }

    private AppConfig getChannel() {
        return SdkState.channelConfigs.get(channelName);
    }

    private void initializePlayer() {
        AppConfig channel = getChannel();
        // Leaves player null and playerEnabled unchanged, so getPlayer returns null and every
        // player call below is skipped.
        if (channel == null || channel.getLiveTvUrl() == null || channel.getLiveTvUrl().isEmpty()) {
            Log.d(TAG, "no live stream for channel " + channelName);
            return;
        }
        trackSelector = new DefaultTrackSelector(activity);
        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        playerView.setUseController(true);
        player.addListener(new PlayerEventListener(this, channelName, player));
        // Reads playerListener when each event fires, so a listener set after construction still
        // receives these events.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (playerListener != null) playerListener.onPlayerError(error);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (playerListener == null) return;
                // Only BUFFERING and READY are forwarded. IDLE and ENDED produce no callback here.
                if (state == Player.STATE_BUFFERING) playerListener.onBufferingStarted();
                else if (state == Player.STATE_READY) playerListener.onBufferingEnded();
            }
        });
        player.setMediaSource(buildMediaSource(Uri.parse(channel.getLiveTvUrl())));
        player.prepare();
        player.setPlayWhenReady(!paused);
        if (loadingSpinner != null) {
            // loadingVisible mirrors the spinner so that other package code can tell whether it is
            // showing.
            loadingSpinner.setVisibility(View.VISIBLE);
            loadingVisible = true;
        }
        playerEnabled = true;
    }

    private MediaSource buildMediaSource(Uri uri) {
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "ExoPlayer Live"));
        // The type is inferred from the URI, so a path ending in .m3u8 gets an HLS source.
        // Anything not recognised as HLS, for example an .mp4 path, is played as a progressive
        // stream.
        if (Util.inferContentType(uri) == C.TYPE_HLS) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
    }

    /** The stream the player was prepared on, or null. */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    void analyticsListener() {
        if (playerListener != null) {
            playerListener.onPlaybackStateChanged(true);
            // Uses the channel name as the stream id. isPlaying is false when no player was built.
            playerListener.onStreamStatus(player != null && player.isPlaying(), channelName);
        }
    }

    AdsSession adsManager(String contentId) {
        return adSessions.get(contentId);
    }

    void handlePlaybackEnded(SimpleExoPlayer source, String contentId) {
        // An unknown content id has no session to close, but the break is still ended and playback
        // restarts.
        AdsSession session = adSessions.get(contentId);
        if (session != null) {
            session.active = false;
        }
        midrollActive = false;
        if (playerListener != null) {
            playerListener.onAdEnded();
        }
        // Back to the live edge of the stream once the break is over.
        source.seekToDefaultPosition();
        // The given player is re-prepared and set to play at once, whatever paused was set to.
        source.prepare();
        source.setPlayWhenReady(true);
    }

    void updateControls() {
        if (liveIndicator != null) {
            liveIndicator.setVisibility(player != null && player.isCurrentWindowLive() ? View.VISIBLE : View.GONE);
        }
    }

    boolean isAtLiveEdge(SimpleExoPlayer source) {
        // A live window counts as at the edge when its offset is unknown or at most 30000 ms
        // behind. An offset of 12000 passes; 45000 does not.
        return source != null && source.isCurrentWindowLive()
                && (source.getCurrentLiveOffset() == C.TIME_UNSET || source.getCurrentLiveOffset() <= 30000);
    }

    public void setPlayerListener(app.live.sdk.listener.PlayerEventListener listener) {
        this.playerListener = listener;
    }

    /** The top banner's layout. */
    public void TAG(RelativeLayout layout) {
        this.topBannerLayout = layout;
    }

    /** The bottom banner's layout. */
    public void controlView(RelativeLayout layout) {
        this.bottomBannerLayout = layout;
    }

    /** The landscape banner's layout. */
    public void adClicked(RelativeLayout layout) {
        this.landscapeBannerLayout = layout;
    }

    /**
     * Only the window's fullscreen flag and the icon change here; the screen orientation is left
     * alone. With notify false, the listener is not called.
     */
    public void applyOrientation(boolean landscape, boolean notify) {
        if (activity == null) return;
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        if (landscape) {
            // Sets or clears just the FLAG_FULLSCREEN bit and keeps the window's other flags.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        activity.getWindow().setAttributes(attrs);
        if (fullscreenIcon != null) {
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                    landscape ? Drawables.ic_evvolin_fullscreen_exit : Drawables.ic_evvolin_fullscreen));
        }
        if (notify && playerListener != null) {
            if (landscape) {
                playerListener.onLandscape();
                playerListener.onFullscreenEntered();
            } else {
                playerListener.onPortrait();
                playerListener.onFullscreenExited();
            }
        }
    }

    /** Leaves landscape full screen: back to portrait, the player and its overlay at their own size. */
    public void enterFullscreen(Activity activity, PlayerView playerView, FrameLayout controllerLayout) {
        // Forces portrait only when the screen is currently landscape.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ScreenUtils.resetView(playerView);
        if (controllerLayout != null && controllerLayout.getLayoutParams() != null) {
            controllerLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            controllerLayout.requestLayout();
        }
        // Clears the fullscreen flag and sends onPortrait and then onFullscreenExited.
        applyOrientation(false, true);
    }

    /** Whether picture-in-picture is allowed for the package. */
    public boolean audioToVideo(Activity activity, String packageName) {
        try {
            // From API 26 this checks the picture-in-picture app op for the given package under
            // this process's uid. On API 24 and 25 it returns true without a check. Below 24, and
            // on any exception, it returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                return appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED;
            }
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setPictureInPictureMode(Boolean inPip) {
        // inPip is unboxed here, so a null argument throws before anything else changes.
        pipMode = inPip;
        if (playerView != null) {
            playerView.setUseController(!inPip);
        }
        // Example: top is VISIBLE and bottom is INVISIBLE. Entering picture-in-picture saves both
        // values and sets both to GONE, and a second entry keeps the saved values. Leaving
        // restores VISIBLE and INVISIBLE and removes the entries. A banner that was never saved
        // keeps its current visibility. Null banners are skipped.
        for (RelativeLayout layout : new RelativeLayout[]{topBannerLayout, bottomBannerLayout, landscapeBannerLayout}) {
            if (layout != null && inPip) {
                if (!bannerVisibility.containsKey(layout)) {
                    bannerVisibility.put(layout, layout.getVisibility());
                }
                layout.setVisibility(View.GONE);
            } else if (layout != null && bannerVisibility.containsKey(layout)) {
                layout.setVisibility(bannerVisibility.remove(layout));
            }
        }
    }

    public void pausePlayback() {
        paused = true;
        if (player != null) {
            // Clearing playWhenReady keeps the prepared stream, so resumePlayback can continue
            // without preparing again.
            player.setPlayWhenReady(false);
        }
        if (playerView != null) {
            playerView.onPause();
        }
    }

    public void resumePlayback() {
        paused = false;
        if (playerView != null) {
            playerView.onResume();
        }
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Halts playback but keeps the player object. Only releasePlayer frees it.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        playerEnabled = false;
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulled so that getPlayer and the player guards in the other methods see that no
            // player exists.
            player = null;
        }
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        playerEnabled = false;
        if (instance == this) {
            instance = null;
        }
        // Dropping the activity makes applyOrientation return early from then on.
        activity = null;
    }
}
