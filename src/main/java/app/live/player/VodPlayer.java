/*
 * Plays a list of Page items on a given PlayerView as video on demand. It uses one static
 * SimpleExoPlayer, IMA preroll ads with a Google Mobile Ads interstitial as fallback, a CastPlayer
 * that takes over the queue on a Cast device, and an exit interstitial on release. The constructor
 * waits for the channel configuration, looked up by key in SdkState.channelConfigs, and then calls
 * initializePlayer, which builds the media source, player, ads loader, media session and listeners
 * and starts the current item. Player callbacks move currentIndex to the next item on end or
 * error, or show a replay or error overlay after the last item. A network monitor tears the player
 * down on disconnect, keeping its position, and rebuilds it on reconnect, and Cast session
 * callbacks move playback to and from the device the same way, carrying playerInitialized, paused,
 * resumePosition and currentIndex between rebuilds.
 */
package app.live.player;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.RemotePlaybackClient;

import app.live.state.SdkState;
import app.config.model.AppConfig;
import app.live.model.Page;
import app.network.NetworkManager;
import app.res.ids.Drawables;
import app.live.player.ScreenUtils;
import app.res.ids.ViewIds;
import app.analytics2.AnalyticsTracker;
import app.player.listener.PlaybackListener;
import app.trackselection.TrackSelectionDialog;

import com.bumptech.glide.Glide;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.evvolin.livemidroll.evvolinExoCast.MediaItemConverter;
import com.evvolin.screen_handler.UpdateServices;

import java.util.ArrayList;

/**
 * Registered with the CastPlayer as its SessionAvailabilityListener in initializePlayer; the
 * player events handled here arrive through the anonymous listener added in attachPlayerListener.
 */
public class VodPlayer implements Player.EventListener, SessionAvailabilityListener{
    /**
     * Static, so every VodPlayer instance shares it: initializePlayer releases whatever player is
     * stored here before building a new one, and the three-second audio focus loop reschedules
     * itself only while this is non-null.
     */
    private static SimpleExoPlayer player;

    private static final String logTag = VodPlayer.class.getSimpleName() + "PD--";


    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * AdMob interstitial used as a fallback preroll: it is loaded in initializePlayer when the
     * config enables it and is shown through registerInterstitialListener after an IMA preroll
     * error.
     */
    private InterstitialAd preRollAd;
    /**
     * Exit interstitial, loaded in initializePlayer when the config enables it and shown by
     * release once playback has passed the configured number of seconds.
     */
    private InterstitialAd interstitialAd;




    private ImageView thumbnailView;
    private CastSession castSession;
    private ImageView fullscreenIcon;
    private ImageView qualityIcon;
    private ImageView playCastIcon;
    private ImageView pauseCastIcon;
    private ImageView replayView;

    private LinearLayout playPauseLayout;
    private TextView durationView;
    private TextView positionView;
    private DefaultTimeBar timeBar;
    private FrameLayout fullscreenFrame;

    private TextView castStatusView;
    private MediaRouteButton castButton;


    private ProgressBar loadingBar;
    private TextView errorView;


    private RelativeLayout headerLayout;
    private RelativeLayout controlsLayout;
    private RelativeLayout fullscreenControlsLayout;




    /**
     * Blocks a second track selection dialog while one is open; showQualitySelector sets it and
     * the dialog's dismiss callback clears it.
     */
    private boolean qualityDialogShowing;

    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    private ImaAdsLoader adsLoader;


    /**
     * Kept up to date by the network monitor; showError uses it to choose between the network and
     * player error messages, and the error view's click retries only while it is true.
     */
    private boolean networkAvailable = true;


    /**
     * Toggled by openFullscreen and closeFullscreen; the fullscreen frame's click handler reads it
     * to decide which of the two to call.
     */
    private Boolean isFullscreen = Boolean.FALSE;

    private com.google.android.exoplayer2.ui.PlayerView playerView;

    private MediaSessionCompat mediaSession;
    private MediaRouter mediaRouter;
    private MediaRouteSelector routeSelector;

    /**
     * Playlist taken by reference from the constructor; currentIndex points into it and is moved
     * forward by playNext, back by the replay button, and to the Cast player's item when a Cast
     * session ends.
     */
    private ArrayList<Page> mediaItems;
    private int currentIndex = 0;
    private boolean adsEnabled = true;
    /**
     * List size captured once in the constructor; itemCount - 1 > currentIndex is the test for
     * whether another item follows, e.g. with 3 items the next item is played from index 0 or 1
     * but not from index 2.
     */
    private int itemCount = 0;
    /**
     * Position in milliseconds saved before the local player is torn down (network loss or Cast
     * handoff), or read back from the Cast player; initializePlayer seeks to it when it is above
     * zero.
     */
    private long resumePosition = 0;
    /**
     * Set by pausePlayback and cleared by resumePlayback and by reaching STATE_READY with
     * playWhenReady; a rebuilt player starts paused or playing according to it.
     */
    private boolean paused;

    /**
     * Makes initializePlayer return at once after its first full entry; resetPlayer, the error
     * view retry and onCastSessionUnavailable clear it so the player can be built again.
     */
    private boolean playerInitialized;

    private Context context;
    private PlaybackListener playerListener;

    /**
     * Created in initializePlayer and given the whole playlist as a queue in
     * onCastSessionAvailable; onCastSessionUnavailable reads its window index and position back.
     */
    public static CastPlayer castPlayer;
    private MediaItemConverter castItemHelper;
    /**
     * The last remote-playback route passed to routeCallback, whether that route was selected or
     * unselected.
     */
    private static MediaRouter.RouteInfo castRoute;

    private RemotePlaybackClient remotePlaybackClient;

    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackParameters;
    /**
     * While true, neither the AdMob preroll interstitial nor the exit interstitial is shown, and
     * pausePlayback keeps audio focus.
     */
    private boolean pipMode;
    /**
     * castActive stops onCastSessionAvailable from loading the queue again during a session;
     * castEnded stops onCastSessionUnavailable from rebuilding the local player twice. Each
     * handler resets the other one's flag.
     */
    private boolean castActive = false;

    private boolean castEnded = false;

    private boolean stalled;
    private CastContext castContext;
    /**
     * Added to the MediaRouter in initializePlayer and removed in release and releaseResources.
     * Routes without remote playback support are ignored, and exceptions from the route checks are
     * caught and printed.
     */
    private final MediaRouter.Callback routeCallback =
            new MediaRouter.Callback() {
                @Override
                public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                    Log.d(logTag, "onRouteSelected: route=" + route);
                    try{
                        if (route.supportsControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)) {
                            castRoute = route;
                        }
                    }catch(Exception e){
                       e.printStackTrace();
                    }
                }

                @Override
                public void onRouteUnselected(
                        MediaRouter router, MediaRouter.RouteInfo route, int reason) {
                    Log.d(logTag, "onRouteUnselected: route=" + route);
                    try{
                        if (route.supportsControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)) {
                            // When a remote route is unselected, an existing RemotePlaybackClient
                            // is released and dropped, but only if castRoute was already set;
                            // castRoute is then overwritten with the route.
                            if (castRoute != null && remotePlaybackClient != null) {
                                remotePlaybackClient.release();
                                remotePlaybackClient = null;
                            }
                            castRoute = route;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            };
    /**
     * Does nothing without a context and a PlayerView. Otherwise it stores the playlist, stops
     * live playback, starts the update service, and starts this player with a preroll once
     * configuration is ready. The player starts only when the channel config exists and has a
     * non-empty live TV URL.
     */
    public VodPlayer(Context context,String key,final PlayerView iPlayerView, ArrayList<Page> iMediaItemArrayList){
        if(context != null && iPlayerView != null) {
            try{
                if(mediaItems != null && !mediaItems.isEmpty()) {
                    mediaItems.clear();
                }
                this.context = context;
                this.playerView = iPlayerView;
                this.mediaItems = iMediaItemArrayList;
                this.contentKey = key;
                playerInitialized = false;
                // Clears the shared play-request flag and, if a live player instance exists, stops
                // its playback before VOD setup continues.
                SdkState.playRequested = false;
                if(LivePlayerManager.instance != null){
                    LivePlayerManager.instance.stopPlayback();
                }
                pipMode = false;
                // A null list throws here; the outer catch prints it, so neither the player nor
                // the network monitor is set up.
                this.itemCount = mediaItems.size();
                try{
                    // A failure to start the update service is printed and does not stop setup.
                    this.context.startService(new Intent(this.context, UpdateServices.class));
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Start player after loading configuration.
                if(!SdkState.skipLoader) {
                    EvvolinLoader.prepare(context, key);
                    EvvolinLoader.runWhenReady(() -> {
                        Log.d(logTag, "call initializeExoPlayer");
                        if (getMediaConfig(key) != null && getMediaConfig(key).getLiveTvUrl() != null && !getMediaConfig(key).getLiveTvUrl().isEmpty()) {
                            initializePlayer(true);
                        }
                    });
                }else{
                    Log.d(logTag, "call initPlayerManager from else.");
                    if(getMediaConfig(key) != null && getMediaConfig(key).getLiveTvUrl() != null && !getMediaConfig(key).getLiveTvUrl().isEmpty()) {
                        initializePlayer(true);
                    }
                }
                // Registered even when the player did not start, so a reconnect after a lost
                // connection can still build it.
                observeInternetConnection();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    //Methods for Fullscreen

    private String contentKey;

    /**
     * Called from the fullscreen frame click when isFullscreen is false. It stretches the player
     * view and overlay frame to full width and to either the whole screen height or 86% of it,
     * hides the action bar, switches the icon to its exit form and sets the window's fullscreen
     * flag.
     */
    private void openFullscreen(Context context, FrameLayout controllerLayout){
        try {
            Log.d(logTag,"inside openFullscreenDialog");
            Activity activity = (Activity)context;
            int originalOrientation = activity.getResources().getConfiguration().orientation;
            // Orientation is forced to landscape and the listener gets onSeekStarted only when the
            // current orientation reads as portrait, and the control layouts are swapped only when
            // a listener is set. The resizing below runs in either case.
            if (originalOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (getPlayerListener() != null) {
                    getPlayerListener().onSeekStarted();
                    if (fullscreenControlsLayout != null) {
                        fullscreenControlsLayout.setVisibility(View.VISIBLE);
                    }
                    if (controlsLayout != null) {
                        controlsLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout != null) {
                        headerLayout.setVisibility(View.GONE);
                    }
                }
            }
            if(playerView != null){
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)playerView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (fullscreenControlsLayout != null) {
                    // With a fullscreen controls layout set, the height is scaled: for a
                    // 1080-pixel screen, 1080 * 0.86 = 928.8, and the int cast truncates it to
                    // 928.
                    params.height = (int) (getScreenHeight(activity) * 0.86);
                } else {
                    params.height = getScreenHeight(activity);
                }
                playerView.setLayoutParams(params);
            }
            if(controllerLayout != null){
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)controllerLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (fullscreenControlsLayout != null) {
                    params.height = (int) (getScreenHeight(activity) * 0.86);
                } else {
                    params.height = getScreenHeight(activity);
                }
                controllerLayout.setLayoutParams(params);
                // The overlay frame is made visible after it is resized, so it covers the enlarged
                // player.
                controllerLayout.setVisibility(View.VISIBLE);
            }
            if (activity.getActionBar() != null) {
                activity.getActionBar().hide();
            }
            Log.d(logTag,"mFullScreenIcon: "+ fullscreenIcon);
            if (fullscreenIcon != null) {
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, Drawables.ic_evvolin_fullscreen_exit));
            }
            isFullscreen = true;
            setFullscreenFlag(true,activity);
        } catch (Exception e) {
            Log.e(logTag,"Exception in openFullscreenDialog with message: " + e.getMessage());
            // handleError passes the exception to the listener's onError when a listener is set;
            // without one it is only printed.
            handleError(e);
            e.printStackTrace();
        }
    }


    /**
     * Moves to the next playlist item and starts it. Callers check itemCount - 1 > currentIndex
     * first, because the index is incremented before it is used to read the list. The
     * AdsMediaSource is built either way but is prepared only when isPrerollNeeded is true. Does
     * nothing without a config, context or player, or when the list is empty.
     */
    private void playNext(boolean isPrerollNeeded){
        try{
            if(getMediaConfig(contentKey) != null && !mediaItems.isEmpty() && context != null && player != null) {
                currentIndex = currentIndex+1;
                mediaSource = buildMediaSource(Uri.parse(mediaItems.get(currentIndex).getUrl()));
                Log.d(logTag, "Player.STATE_ENDED: " + 4);
                showThumbnail(mediaItems.get(currentIndex).getThumbnail());
                // The old loader is released and a new one is bound to the player before prepare,
                // because ImaAdsLoader needs its player set before an AdsMediaSource is prepared.
                if (adsLoader != null) adsLoader.release();
                adsLoader = new ImaAdsLoader(context, Uri.parse(getMediaConfig(contentKey).getVodPrerollAdtag()));
                adsLoader.setPlayer(player);
                AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSource, new DataSpec(Uri.parse(getMediaConfig(contentKey).getVodPrerollAdtag())), contentKey, new DefaultMediaSourceFactory(dataSourceFactory), adsLoader, playerView);
                player.seekTo(0);
                if(isPrerollNeeded) {
                    player.prepare(adsMediaSource);
                }else{
                    player.prepare(mediaSource);
                }
                player.setPlayWhenReady(true);
                // Each item start is reported twice, once by title and once by id, under the key
                // plus " - VOD".
                AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - " +"VOD", "video play", "" + mediaItems.get(currentIndex).getTitle(), 1l);
                AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - " +"VOD", "video play id", "" + mediaItems.get(currentIndex).getId(), 1l);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the AdMob preroll interstitial after an IMA preroll error. The ad was
     * requested in initializePlayer; each callback decides whether to re-prepare the content
     * source and whether to play it. playAdCalled is a one-element array so the anonymous listener
     * can write to it.
     */
    private void registerInterstitialListener(final SimpleExoPlayer exoPlayer,final MediaSource mediaSource){
        try {
            final boolean[] playAdCalled = {false};
            preRollAd.setAdListener(new AdListener() {
                // No interstitial could be loaded: the content is prepared and played, and the
                // spinner is hidden.
                @Override
                public void onAdFailedToLoad(int i) {
                    try{
                        if(exoPlayer != null){
                            exoPlayer.prepare(mediaSource);
                            exoPlayer.setPlayWhenReady(true);
                            if(loadingBar != null){
                                loadingBar.setVisibility(View.GONE);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdLeftApplication() {
                }
                // A click on the ad re-prepares the content with playWhenReady false, so it stays
                // stopped until playback is started again.
                @Override
                public void onAdClicked() {
                    try{
                        if(exoPlayer != null){
                            exoPlayer.prepare(mediaSource);
                            exoPlayer.setPlayWhenReady(false);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
                // The interstitial is shown only when the config still enables it and
                // picture-in-picture is off; otherwise content starts at once. A null config
                // throws here and is printed.
                @Override
                public void onAdLoaded() {
                    try{
                        playAdCalled[0] = true;
                        if (getMediaConfig(contentKey).getVodInterstitialPreroll() && !pipMode) {
                            preRollAd.show();
                        } else {
                            exoPlayer.prepare(mediaSource);
                            exoPlayer.setPlayWhenReady(true);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
                // When the interstitial closes, the content is prepared and played.
                @Override
                public void onAdClosed() {
                    try{
                        if(exoPlayer != null){
                            exoPlayer.prepare(mediaSource);
                            exoPlayer.setPlayWhenReady(true);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onAdOpened() {
                }
            });
            // Read right after the listener is attached, so it is true only if onAdLoaded has
            // already run. Otherwise playback starts now, and a later onAdLoaded can still show
            // the interstitial.
            if (!playAdCalled[0]) {
                if(exoPlayer != null)  {
                    exoPlayer.setPlayWhenReady(true);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hooks IMA events for the preroll on adsLoader, which must already exist. An ad error pauses
     * content and arms the interstitial fallback while adsEnabled is true. STARTED, COMPLETED,
     * TAPPED and CLICKED are turned into overlay cleanup, listener calls, resume and pause.
     */
    private void attachPrerollListeners(final SimpleExoPlayer exoPlayer,final MediaSource mediaSource,String key) {
        try{
            Log.d(logTag, "inside prerollAdsListener");
            AdsLoader loader = adsLoader.getAdsLoader();
            loader.addAdErrorListener(adErrorEvent -> {
                try {
                    AnalyticsTracker.getInstance().sendEventAgain(key + " - VOD", "preroll ad request", "", 1l);
                    Log.d(logTag, "Preroll Ad Error Event: " + adErrorEvent.getError().getErrorCode());
                    if (adsEnabled) {
                        pausePlayback();
                        registerInterstitialListener(exoPlayer, mediaSource);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            });
            loader.addAdsLoadedListener(adsManagerLoadedEvent -> {
                AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
                adsManager.addAdEventListener(adEvent -> {
                    Log.d(logTag, "Preroll AdEvent: " + adEvent.getType().toString());
                    switch (adEvent.getType()) {
                        // LOG events are handled like ad errors: the request is counted and, while
                        // adsEnabled is true, content is paused and the interstitial fallback is
                        // registered.
                        case LOG:
                            try {
                                AnalyticsTracker.getInstance().sendEventAgain(key + " - VOD", "preroll ad request", "", 1l);
                                Log.d(logTag, "Preroll log error msg:" + adEvent.getAdData().toString());
                                if (adsEnabled) {
                                    pausePlayback();
                                    registerInterstitialListener(exoPlayer, mediaSource);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            break;
                        // When the preroll starts, the listener gets onSeekEnded and the thumbnail
                        // and spinner are removed so they do not cover the ad.
                        case STARTED:
                            try{
                                if (getPlayerListener() != null) {
                                    getPlayerListener().onSeekEnded();
                                }
                                removeOverlayViews();
                                Log.d(logTag,"PREROLL ADSTARTED");
                                AnalyticsTracker.getInstance().sendEventAgain(key + " - VOD", "preroll ad request", "", 1l);
                                AnalyticsTracker.getInstance().sendEventAgain(key + " - VOD", "preroll ad impression", "", 1l);

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case COMPLETED:
                            if (getPlayerListener() != null) {
                                getPlayerListener().onPlaybackStarted();
                            }
                            break;
                        // A tap on the ad resumes content if it was paused, for example by an
                        // earlier CLICKED event.
                        case TAPPED:
                            try {
                                if (exoPlayer != null && !exoPlayer.getPlayWhenReady()) {
                                    exoPlayer.setPlayWhenReady(true);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            break;
                        // A click-through on the ad pauses playback.
                        case CLICKED:
                            try {
                                Log.d(logTag, "CLICKED");
                                if (exoPlayer != null) {
                                    exoPlayer.setPlayWhenReady(false);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                });
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    // Methods to handle Ads and buffer view
    // Removing Ad or buffer view on playing the video.
    private void removeOverlayViews(){
        Log.d(logTag, "removeExtraView");
        //for removing buffer layout and thumbnail
        try{
            // The thumbnail is detached from the player view while the field keeps its reference;
            // the spinner below is only hidden, not removed.
            if(thumbnailView != null) {
                playerView.removeView(thumbnailView);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if(loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        //removing cast status view
        try{
            // castStatusView is removed and nulled, which lets onCastSessionAvailable build a new
            // one for the next session.
            if(castStatusView != null) {
                playerView.removeView(castStatusView);
                castStatusView = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Tears down the local player: releases the IMA loader, stops and resets the player, releases
     * it and nulls the static field. Clearing playerInitialized lets the next initializePlayer
     * rebuild, and nulling player ends the three-second audio focus loop. Used on network loss and
     * on Cast handoff; does nothing when no player exists.
     */
    private void resetPlayer() {
        try {
            Log.d(logTag, "inside reset");
            if (player != null) {
                Log.d(logTag, "inside reset not null");
                if (adsLoader != null) {
                    adsLoader.release();
                }
                // stop(true) resets the player and drops its media before release.
                player.stop(true);
                player.release();
                playerInitialized = false;
                player = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void handleError(Exception e){
        if(getPlayerListener() != null){
            getPlayerListener().onError(e);
        }else{
            e.printStackTrace();
        }
    }
    /**
     * Sets or clears FLAG_FULLSCREEN with bit operations, leaving the window's other flags
     * unchanged, then writes the attributes back so the change takes effect.
     */
    private void setFullscreenFlag(boolean isFullscreen,Activity activity){
        try {
            Log.d(logTag, "inside setFullscreen");
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            if (isFullscreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            activity.getWindow().setAttributes(attrs);
        }catch(Exception e){
          e.printStackTrace();
        }
    }


    /**
     * Opens the track selection dialog unless one is already showing or the selector has no tracks
     * to offer. The context must be a FragmentActivity to supply the fragment manager; otherwise
     * the cast throws and is printed.
     */
    private void showQualitySelector() {
        try {
            Log.d(logTag, "inside setVideoQualitySelector");
            if (qualityDialogShowing || !TrackSelectionDialog.hasTracks(trackSelector)) {
                return;
            }
            qualityDialogShowing = true;
            TrackSelectionDialog dialog = TrackSelectionDialog.newInstance(trackSelector, isDisabled -> qualityDialogShowing = false);
            dialog.show(((FragmentActivity)context).getSupportFragmentManager(),/* tag= */ null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Adds a full-size black error text over the player and hides the spinner. The text is the
     * config's network error message when offline, its player error message otherwise, or a fixed
     * fallback with no config. Each call creates a new view and replaces the errorView field.
     */
    private void showError(Context context, com.google.android.exoplayer2.ui.PlayerView playerView){
        Log.d(logTag, "inside showError");
        if(context != null) {
            try {
                errorView = new TextView(context);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                errorView.setLayoutParams(linearParams);
                errorView.setPadding(4, 4, 4, 4);
                errorView.setBackgroundColor(Color.BLACK);
                errorView.setTextColor(Color.WHITE);
                errorView.setGravity(Gravity.CENTER);
                if(getMediaConfig(contentKey) != null) {
                    if (!networkAvailable) {
                        errorView.setText(getMediaConfig(contentKey).getNetworkErrorMessage());
                    }else{
                        errorView.setText(getMediaConfig(contentKey).getPlayerErrorMessage());
                    }
                }else{
                    errorView.setText("Some error occurs!! Please try again");
                }
                playerView.addView(errorView);
                if(loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry runs only when the network is up: overlays are removed,
                        // playerInitialized is cleared so initializePlayer passes its guard, and
                        // the player is rebuilt without a preroll. When offline, a toast is shown
                        // instead.
                        try {
                            if (networkAvailable) {
                                removeOverlayViews();
                                playerInitialized = false;
                                initializePlayer(false);
                                errorView.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(context, "Check Network Connection!!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    //Method to show loading buffer if channel take extra time to buffer.
    private void showLoading(){
        Log.d(logTag, "showLoading");
        try{
            // Existing overlays are cleared first. Then a new white indeterminate spinner, 144 by
            // 144 pixels and centred in its own RelativeLayout, is added to the player view, and
            // loadingBar points at this newest one.
            removeOverlayViews();
            if(context != null) {
                final RelativeLayout frame = new RelativeLayout(context);
                loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                loadingBar.setIndeterminate(true);
                loadingBar.setVisibility(View.VISIBLE);
                // setElevation exists only from API 21 (Lollipop), hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    loadingBar.setElevation(48.0f);
                }
                loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                loadingBar.setPadding(4, 4, 4, 4);
                final RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(144, 144);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                frame.addView(loadingBar, rl);
                playerView.addView(frame);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //Method to show replay which will display after video ended
    private void showReplay(){
        try {
            if (context != null) {
                // Any earlier replay view is removed first so repeated calls do not stack replay
                // icons.
                if(replayView != null){
                    playerView.removeView(replayView);
                }
                replayView = new ImageView(context);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                replayView.setLayoutParams(linearParams);
                linearParams.gravity = Gravity.CENTER;
                linearParams.setMargins(36, 36, 36, 36);
                replayView.setScaleType(ImageView.ScaleType.CENTER);
                playerView.addView(replayView);
                // The replay icon is looked up by resource name at run time and loaded into the
                // view with Glide.
                Glide.with(context).load(context.getResources().getIdentifier("ic_evvolin_replay", "drawable", context.getPackageName())).into(replayView);
                // Steps currentIndex back by one so playNext, which increments first, replays the
                // current item without a preroll. With 3 items ended at index 2, the index becomes
                // 1, 2 > 1 holds, and index 2 plays again. With 1 item, the index becomes -1, 0 >
                // -1 holds, and index 0 plays again.
                replayView.setOnClickListener((v) -> {
                    try {
                        playerView.removeView(replayView);
                        currentIndex = currentIndex -1;
                        if (itemCount - 1 > currentIndex) {
                            playNext(false);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    //Thumbnail with a loading indicator is shown while the video is loading.
    private void showThumbnail(String thumbUrl) {

        Log.d(logTag, "showThumbnail");
        // Runs only for a non-empty URL with a context. Old overlays are cleared, the thumbnail is
        // added at full size and loaded with Glide, and a spinner built like showLoading's goes on
        // top. A thumbnail failure is caught separately, so the spinner is still added.
        if(thumbUrl != null && !thumbUrl.isEmpty() &&  context != null) {
            try {
                try {
                    removeOverlayViews();
                    thumbnailView = new ImageView(context);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    thumbnailView.setLayoutParams(linearParams);
                    linearParams.gravity = Gravity.CENTER_VERTICAL;
                    linearParams.weight = 1;
                    thumbnailView.setPadding(0, 0, 0, 0);
                    thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    playerView.addView(thumbnailView);
                    if (context != null) {
                        Glide.with(context).load(thumbUrl).into(thumbnailView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final RelativeLayout frame = new RelativeLayout(context);
                loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                loadingBar.setIndeterminate(true);
                loadingBar.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    loadingBar.setElevation(48.0f);
                }
                loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                loadingBar.setPadding(4, 4, 4, 4);

                final RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(144, 144);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                frame.addView(loadingBar, rl);
                playerView.addView(frame);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The quality icon is enabled only while a player exists and the track selector has tracks to
     * offer; it is refreshed after each state change and error and when the controls are set up.
     */
    private void updateQualityButton(){
        try {
            if (qualityIcon != null) {
                qualityIcon.setEnabled(player != null && TrackSelectionDialog.hasTracks(trackSelector));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Keeps the selector's current parameters; both teardown paths call this before releasing the
     * player.
     */
    private void saveTrackParameters() {
        try {
            if (trackSelector != null) {
                trackParameters = trackSelector.getParameters();
            }
        }catch(Exception e){
           e.printStackTrace();
        }
    }

    //Method to handle Internet Connection
    //Callback will be triggered when connection will be changed and accordingly video Start or Restart
    private void observeInternetConnection(){
        NetworkManager.getInstance(context).addMonitor((type,connected,old) ->{
            try {
                Log.d(logTag, "call autoPlayOnInternetConnection.");
                if(context != null && playerView != null) {
                    if (connected) {
                        if (errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }
                        // Only a change from offline rebuilds the player, so further connected
                        // callbacks just hide the error. The rebuild skips the preroll and goes
                        // through the loader again unless skipLoader is set. resetPlayer on
                        // disconnect already cleared playerInitialized, so initializePlayer is not
                        // stopped by its guard.
                        if (!networkAvailable) {
                            networkAvailable = true;
                            if (!SdkState.skipLoader) {
                                // Start player after loading configuration.
                                EvvolinLoader.prepare(context, contentKey);
                                EvvolinLoader.runWhenReady(() -> {
                                    Log.d(logTag, "call initPlayerManager after setPlayerLoadListener.");
                                    removeOverlayViews();
                                    initializePlayer(false);
                                });
                            } else {
                                Log.d(logTag, "call initPlayerManager from else.");
                                try {
                                    removeOverlayViews();
                                    initializePlayer(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {

                        // On disconnect the position is saved before resetPlayer nulls the player,
                        // so the rebuilt player can seek back to it; an existing error view is
                        // shown again rather than creating a new one.
                        networkAvailable = false;
                        if (player != null) {
                            resumePosition = player.getCurrentPosition();
                        }
                        resetPlayer();
                        if (errorView != null) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            showError(context, playerView);
                        }
                    }
                }
            }catch(Exception e){
              e.printStackTrace();
            }
        });
    }

    /**
     * Picks the source from the URI's inferred content type: a .m3u8 URL gives an HlsMediaSource,
     * and a plain .mp4 URL is TYPE_OTHER and gets a ProgressiveMediaSource. DASH and
     * SmoothStreaming types throw IllegalStateException, which callers catch and print.
     * dataSourceFactory must be set first.
     */
    private MediaSource buildMediaSource(Uri iUri) {
        int type = Util.inferContentType(iUri);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(iUri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(iUri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }
    /**
     * Height in pixels from the activity's display metrics, used for fullscreen sizing.
     */
    private int getScreenHeight(Activity activity){
        return ScreenUtils.getDisplayMetrics(activity).heightPixels;
    }
    /**
     * Synchronized read of playerListener; every listener call in this class goes through it and
     * is skipped when it returns null.
     */
    private synchronized PlaybackListener getPlayerListener(){
        return playerListener;
    }
    /**
     * Looks up the channel's AppConfig by key and returns null when there is none or the lookup
     * throws, for example on a null config map. Callers call it again instead of keeping the
     * result, so each call sees the current entry.
     */
    private AppConfig getMediaConfig(String contentKey){
        try {
            return SdkState.channelConfigs.get(contentKey);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Turns the playlist into the Cast helper's MediaItem list for CastPlayer's queue. The MIME
     * type defaults to MP4 and becomes M3U8 only for a URL inferred as HLS, such as a .m3u8 link.
     * If one item throws, the items built so far are returned.
     */
    private ArrayList<com.evvolin.livemidroll.evvolinExoCast.MediaItem> buildCastItems(ArrayList<Page> mediaItems){
        ArrayList<com.evvolin.livemidroll.evvolinExoCast.MediaItem> allMediaItems = new ArrayList<>();
        allMediaItems.clear();
        Log.d(logTag,"AllMediaItems sizeOfList "+itemCount);
        try {
            for (int i = 0; i < mediaItems.size(); i++) {
                String mimeType = MimeTypes.VIDEO_MP4;
                int type = Util.inferContentType(Uri.parse(mediaItems.get(i).getUrl()));
                if (type == C.TYPE_HLS) {
                    mimeType = MimeTypes.APPLICATION_M3U8;
                }
                com.evvolin.livemidroll.evvolinExoCast.MediaItem.Builder builder = new com.evvolin.livemidroll.evvolinExoCast.MediaItem.Builder();
                builder.setUri(Uri.parse(mediaItems.get(i).getUrl()));
                builder.setTitle(mediaItems.get(i).getTitle());
                builder.setMimeType(mimeType);

                allMediaItems.add(builder.build());
                Log.d(logTag,"AllMediaItems inside "+mediaItems.get(i).getUrl());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return allMediaItems;
    }

    /**
     * Fetches the AudioManager again, pauses playback when the phone is in a call, a communication
     * session or ringing, and requests transient exclusive focus for the music stream. The focus
     * listener is created once and reused for later requests and for abandonAudioFocus. Runs at
     * start, on resume and from the three-second loop.
     */
    private void requestAudioFocus(){
        try {
            if(context != null) {
                audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    int mAudioMode = audioManager.getMode();
                    if (AudioManager.MODE_IN_CALL == mAudioMode) {
                        //If Audio mode is in call
                        if (player != null) {
                            pausePlayback();
                        }
                    } else if (AudioManager.MODE_IN_COMMUNICATION == mAudioMode) {
                        //If Audio mode is in communication
                        if (player != null) {
                            pausePlayback();
                        }
                    } else if (AudioManager.MODE_RINGTONE == mAudioMode) {
                        //If Audio mode is Ringtone
                        if (player != null) {
                            pausePlayback();
                        }
                    }
                }
                // pausePlayback nulls audioManager outside picture-in-picture, so after a pause
                // the three-second loop stops asking for focus until resumePlayback calls this
                // method and fetches the manager again.
                if (audioManager != null) {
                    if (audioFocusListener == null) {
                    audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            try {
                                switch (focusChange) {
                                    // Regaining focus resumes playback.
                                    case AudioManager.AUDIOFOCUS_GAIN:
                                        Log.d(logTag, "AUDIOFOCUS_GAIN");
                                        if (player != null) {
                                            resumePlayback();
                                        }
                                        audioFocusListener = this;
                                        break;
                                    // A permanent loss gives up focus and pauses; focus is
                                    // requested again by resumePlayback.
                                    case AudioManager.AUDIOFOCUS_LOSS:
                                        Log.d(logTag, "AUDIOFOCUS_LOSS");
                                        if (audioManager != null) audioManager.abandonAudioFocus(this);
                                        audioFocusListener = this;
                                        if (player != null) {
                                            pausePlayback();
                                        }
                                        break;
                                    // A transient loss is only logged, and playback is left
                                    // running.
                                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                        Log.d(logTag, "AUDIOFOCUS_LOSS_TRANSIENT");
                                        audioFocusListener = this;
                                        break;
                                    // A loss that allows ducking still pauses playback rather than
                                    // lowering the volume.
                                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                        Log.d(logTag, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                                        audioFocusListener = this;
                                        if (player != null) {
                                            pausePlayback();
                                        }
                                        break;
                                    default:
                                        Log.d(logTag, "default");
                                        audioFocusListener = this;
                                        break;
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }
                    };
                    }
                    audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds the listener that turns player events into overlay changes, playlist moves and
     * PlaybackListener calls; the static player must already be built.
     */
    private void attachPlayerListener(final Context context,final com.google.android.exoplayer2.ui.PlayerView playerView){
        player.addListener(new Player.EventListener() {
            @Override
            public void onSeekProcessed() {

            }
            @Override
            public void onPositionDiscontinuity(int i) {

                Log.d(logTag, "inside onPositionDiscontinuity and isLivePlaying: ");
            }
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters iPlaybackParameters) {

            }
            @Override

            public void onLoadingChanged(boolean iIsLoading) {

                try{
                    Log.d(logTag, "onLoadingChanged: isLoading :: " + iIsLoading);
                    // Changes in loading are passed to the listener as onPlayWhenReadyChanged with
                    // the isLoading flag.
                    if (getPlayerListener() != null) {
                        getPlayerListener().onPlayWhenReadyChanged(iIsLoading);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onPlayerStateChanged(boolean iPlayWhenReady, int iPlaybackState) {

                Log.d(logTag, "onPlayerStateChanged: :: " + iPlaybackState);
                try{
                    String text = "";
                    // Maps the state to a name for onStateChanged. BUFFERING puts up a spinner.
                    // ENDED plays the next item or, after the last one, shows replay: with 3
                    // items, ending at index 1 calls playNext (2 > 1), and ending at index 2 shows
                    // replay.
                    if (iPlaybackState == Player.STATE_IDLE) {
                        text = "STATE_IDLE";

                    } else if (iPlaybackState == Player.STATE_BUFFERING) {
                        text = "STATE_BUFFERING";
                        showLoading();

                    } else if (iPlaybackState == Player.STATE_READY) {
                        text = "STATE_READY";
                        Log.d(logTag, "playing: :: " + iPlaybackState);
                    } else if (iPlaybackState == Player.STATE_ENDED) {
                        text = "STATE_ENDED";
                        if (itemCount - 1 > currentIndex) {
                            playNext(false);
                        } else {
                            removeOverlayViews();
                            showReplay();
                        }
                    }
                    if (getPlayerListener() != null) {
                        getPlayerListener().onStateChanged(iPlayWhenReady, text);
                    }
                    // Once ready, the replay view and overlays are removed. If a cast button
                    // exists, it is wired to the route and shown unless no Cast devices are
                    // available, and a cast state listener shows it later when devices appear.
                    if(iPlaybackState == Player.STATE_READY){
                        try{
                            if(replayView != null){
                                playerView.removeView(replayView);
                            }
                            removeOverlayViews();
                            if (castButton != null && context != null && castContext != null) {
                                CastButtonFactory.setUpMediaRouteButton(context, castButton);
                                if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                                    castButton.setVisibility(View.VISIBLE);
                                }
                                castContext.addCastStateListener(state -> {
                                    if (state != CastState.NO_DEVICES_AVAILABLE && castButton != null) {
                                        castButton.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    try{
                        // Ready with playWhenReady clears paused. That case and playWhenReady
                        // while not ready both call onPlaybackEnded, while playWhenReady false
                        // calls onTrackChanged and clears stalled.
                        if (iPlayWhenReady && iPlaybackState == Player.STATE_READY) {
                            Log.d(logTag, "removeExtraView: :: " + iPlaybackState);
                            removeOverlayViews();
                            paused = false;
                            if (getPlayerListener() != null) {
                                getPlayerListener().onPlaybackEnded();
                            }
                        } else if (iPlayWhenReady) {
                                if (getPlayerListener() != null) {
                                    getPlayerListener().onPlaybackEnded();
                                }
                        } else {
                            if (getPlayerListener() != null) {
                                getPlayerListener().onTrackChanged();
                            }
                            stalled = false;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    updateQualityButton();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onRepeatModeChanged(int i) {

            }
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                try{
                    // After the error goes to the listener and analytics, playback skips to the
                    // next item if there is one; on the last item the error view is shown.
                    Log.d(logTag, "error.type: " + error.type + " with message: " + error.getMessage());
                    if (getPlayerListener() != null) {
                        getPlayerListener().onPlayerFailure(error);
                    }
                    AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - VOD", "vod error", "" + mediaItems.get(currentIndex).getTitle(), 1l);
                    AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - VOD", "vod error id", "" + mediaItems.get(currentIndex).getId(), 1l);
                    removeOverlayViews();
                    if (itemCount - 1 > currentIndex) {
                        playNext(false);
                    } else {
                        showError(context, playerView);
                    }
                    updateQualityButton();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }


        });
    }


    /**
     * Finds the custom controller's views in the player view, so the layout must contain every id
     * used here. It wires the fullscreen toggle and quality button, and sets up the cast button
     * when the config enables Cast. routeSelector must exist already, which initializePlayer
     * ensures. A missing view throws and goes to handleError.
     */
    private void initFullScreenButton(final Context context,PlayerView iPlayerView, final FrameLayout controllerLayout,final SimpleExoPlayer exoPlayer,final String contentKey) {
        try{
            Log.d(logTag, "inside initFullScreenButton: " + playerView);
            RelativeLayout controller = (RelativeLayout)playerView.findViewById(ViewIds.custom_controller);
            fullscreenIcon = controller.findViewById(ViewIds.exo_fullscreen_icon);
            playPauseLayout = controller.findViewById(ViewIds.playPause);
            playCastIcon = controller.findViewById(ViewIds.play_cast);
            playCastIcon.setVisibility(View.GONE);
            pauseCastIcon = controller.findViewById(ViewIds.pause_cast);
            pauseCastIcon.setVisibility(View.GONE);

            durationView = controller.findViewById(ViewIds.exo_duration);
            timeBar = controller.findViewById(ViewIds.exo_progress);
            positionView = controller.findViewById(ViewIds.exo_position);
            fullscreenFrame = controller.findViewById(ViewIds.exo_fullscreen_frameLayout);

            // The time views are shown here; onCastSessionAvailable hides them and
            // onCastSessionUnavailable shows them again.
            durationView.setVisibility(View.VISIBLE);
            timeBar.setVisibility(View.VISIBLE);
            positionView.setVisibility(View.VISIBLE);

            fullscreenFrame.setOnClickListener(view -> {
                try{
                    // Entering fullscreen needs a player; leaving it does not.
                    if (!isFullscreen) {
                        if (exoPlayer != null) {
                            openFullscreen(context, controllerLayout);
                        }
                    } else {
                        closeFullscreen(context, iPlayerView, controllerLayout);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            });
            qualityIcon = controller.findViewById(ViewIds.stream_quality_icon);
            if(getMediaConfig(contentKey) != null && getMediaConfig(contentKey).getEnableSettings()) {
                qualityIcon.setVisibility(View.VISIBLE);
            }else{
                qualityIcon.setVisibility(View.GONE);
            }
            updateQualityButton();
            qualityIcon.setOnClickListener(view -> showQualitySelector());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                controller.setElevation(48.0f);
            }
            // Without Cast enabled castButton is nulled, which skips cast button setup on
            // STATE_READY and in onCastSessionAvailable.
            if(getMediaConfig(contentKey) != null && getMediaConfig(contentKey).getEnableCastPlayer()) {
                castButton = controller.findViewById(ViewIds.exo_cast_icon);
                castButton.setVisibility(View.VISIBLE);
                castButton.setRouteSelector(routeSelector);
            }else{
                castButton = null;
            }
        }catch(Exception e){
            Log.e(logTag,"Exception in initFullScreenButton with message: " + e.getMessage());
            handleError(e);
            e.printStackTrace();
        }
    }
    private void initFullScreenDialog(Context context) {
        try{
           Log.d(logTag,"inside initFullScreenDialog");
           FrameLayout mFullScreenDialog = new FrameLayout(context);
           mFullScreenDialog.setLayoutParams(new
                   FrameLayout.LayoutParams(
                   FrameLayout.LayoutParams.MATCH_PARENT,
                   FrameLayout.LayoutParams.MATCH_PARENT,
                   Gravity.TOP));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds and starts the local player for mediaItems at currentIndex, once until
     * playerInitialized is cleared, and only with a config, context and player view;
     * shouldPlayPreroll picks the IMA AdsMediaSource over the plain source. The order matters:
     * dataSourceFactory before buildMediaSource, the old player released before the new
     * ImaAdsLoader is stored, the loader bound before prepare, and routeSelector built before
     * initFullScreenButton.
     */
    private void initializePlayer(boolean shouldPlayPreroll) {

        // Set CastPlayer.
        try {
            if (getMediaConfig(contentKey) != null && context != null && playerView != null) {
                if (playerInitialized) {
                    return;
                }
                playerInitialized = true;
                try{
                    // An index past the list is pulled back to the last item, e.g. index 5 with 3
                    // items becomes 2.
                    if(currentIndex > mediaItems.size()){
                        currentIndex = mediaItems.size() - 1;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                showLoading();
                // This object becomes the CastPlayer's session listener, so onCastSessionAvailable
                // and onCastSessionUnavailable run as Cast sessions start and stop.
                castContext = CastContext.getSharedInstance(context);
                castPlayer = new CastPlayer(castContext);
                castPlayer.setSessionAvailabilityListener(this);
                castSession = castContext.getSessionManager().getCurrentCastSession();
                mediaRouter = MediaRouter.getInstance(context);
                routeSelector =
                        new MediaRouteSelector.Builder()
                                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                                .build();

                AnalyticsTracker.getInstance().initialize(context, contentKey);
                castItemHelper = new MediaItemConverter();
                Log.d(logTag, "initializeExoPlayer");

                MobileAds.initialize(context, getMediaConfig(contentKey).getAppId());
                preRollAd = new InterstitialAd(context);
                interstitialAd = new InterstitialAd(context);

                // Each interstitial is loaded only when its config flag is on and its ad unit id
                // is non-empty.
                if(getMediaConfig(contentKey) != null && getMediaConfig(contentKey).getVodInterstitialPreroll() && getMediaConfig(contentKey).getVodPrerollInterstitialIdAdmob() != null && !getMediaConfig(contentKey).getVodPrerollInterstitialIdAdmob().isEmpty()) {
                    preRollAd.setAdUnitId(getMediaConfig(contentKey).getVodPrerollInterstitialIdAdmob());
                    preRollAd.loadAd(new AdRequest.Builder().build());
                }
                if(getMediaConfig(contentKey) != null && getMediaConfig(contentKey).getVodInterstitialBack() && getMediaConfig(contentKey).getVodInterstitialIdAdmob() != null && !getMediaConfig(contentKey).getVodInterstitialIdAdmob().isEmpty()) {
                    interstitialAd.setAdUnitId(getMediaConfig(contentKey).getVodInterstitialIdAdmob());
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
                showThumbnail(mediaItems.get(currentIndex).getThumbnail());
                dataSourceFactory = new DefaultDataSourceFactory(context,
                        Util.getUserAgent(context, "ExoPlayer VOD"));

                mediaSource = buildMediaSource(Uri.parse(mediaItems.get(currentIndex).getUrl()));
                trackParameters = new DefaultTrackSelector.ParametersBuilder(context).build();
                trackSelector = new DefaultTrackSelector(context);
                trackSelector.setParameters(trackParameters);
                // A player left from an earlier build (the field is static) is released here,
                // together with this instance's route callback, media session and previous ads
                // loader, before the new ones are made.
                if (player != null) {
                    releaseResources();
                }
                adsLoader = new ImaAdsLoader(context, Uri.parse(getMediaConfig(contentKey).getVodPrerollAdtag()));
                SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
                builder.setTrackSelector(trackSelector);
                player = builder.build();
                playerView.setPlayer(player);
                playerView.requestLayout();
                playerView.setUseController(true);
                playerView.showController();
                adsLoader.setPlayer(player);
                // The preroll source wraps the content with the config's IMA ad tag and shows ads
                // in playerView; it is prepared only when shouldPlayPreroll is true.
                AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSource, new DataSpec(Uri.parse(getMediaConfig(contentKey).getVodPrerollAdtag())), contentKey, new DefaultMediaSourceFactory(dataSourceFactory), adsLoader, playerView);
                if (shouldPlayPreroll) {
                    player.prepare(adsMediaSource);
                } else {
                    player.prepare(mediaSource);
                }
                try {
                    // Resumes from the position saved at a disconnect or read from the Cast
                    // player; 0 starts from the beginning.
                    if (resumePosition > 0) {
                        player.seekTo(resumePosition);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                if (this.paused) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);
                }
                AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - " +"VOD", "video play", "" + mediaItems.get(currentIndex).getTitle(), 1l);
                AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - " +"VOD", "video play id", "" + mediaItems.get(currentIndex).getId(), 1l);

                requestAudioFocus();

                // Requests discovery of remote-playback routes, whose changes reach routeCallback.
                mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);

                mediaSession = new MediaSessionCompat(context, "com.example.livemidroll");

                // The connector links the player to the media session so system media controls can
                // drive it.
                MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
                mediaSessionConnector.setPlayer(player);
                mediaSession.setActive(true);
                player.getPlayWhenReady();
                attachPlayerListener(context, playerView);
                attachPrerollListeners(player, mediaSource, contentKey);
                initFullScreenButton(context, playerView, playerView.getOverlayFrameLayout(), player,contentKey);
                initFullScreenDialog(context);
                // Re-requests audio focus every 3 seconds while the player exists.
                final Handler audioPostHandler = new android.os.Handler();
                audioPostHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Focus is requested only while playing and while audioManager is set. The
                        // runnable stops rescheduling once it finds the player null, and each
                        // initializePlayer call starts its own loop.
                        if (player != null && player.getPlayWhenReady() && audioManager != null) {
                            requestAudioFocus();
                            Log.d(logTag, "audioPostHandler");
                        }
                        if (player != null) {
                            audioPostHandler.postDelayed(this, 3000);
                        }
                    }
                }, 3000);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Records the pause even without a player, so a later rebuild starts paused. With a player,
     * the view and player pause and NetworkManager's stopAll is called. Outside
     * picture-in-picture, audio focus is also given up and audioManager cleared.
     */
    public void pausePlayback() {
        try {
            paused = true;
            if (context != null && playerView != null && player != null) {
                playerView.onPause();
                player.setPlayWhenReady(false);
                NetworkManager.getInstance(context).stopAll();
                if (audioManager != null && !pipMode) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                    audioManager = null;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Final teardown: may show the exit interstitial, reports play duration, and releases the
     * player, audio focus, route callback, media session and IMA loader. It then clears context,
     * after which release, releaseResources, pausePlayback and resumePlayback do nothing.
     */
    public void release() {
        try {
            if (context != null) {
                if (player != null) {
                    try {
                        if (interstitialAd != null && !pipMode) {
                            // Shown only outside picture-in-picture, once loaded, and when the
                            // position has reached the configured seconds: 30 seconds becomes 30 *
                            // 1000 = 30000 ms, so a viewer at 29500 ms sees no ad.
                            if (interstitialAd.isLoaded() && getMediaConfig(contentKey) != null && player.getCurrentPosition() >= getMediaConfig(contentKey).getVideoPlayDurationForInterstitialInSecs() * 1000) {
                                interstitialAd.show();
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // Track parameters are saved before the player is released.
                    saveTrackParameters();
                    player.release();
                    AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - " +"VOD", "video play duration", "" + mediaItems.get(currentIndex).getTitle(), player.getDuration());
                    AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - " +"VOD", "video play duration id", "" + mediaItems.get(currentIndex).getId(), player.getDuration());
                    player = null;

                }
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }

                if (mediaRouter != null) {
                    mediaRouter.removeCallback(routeCallback);
                }
                if (mediaSession != null) {
                    mediaSession.release();
                }
                if (adsLoader != null) {
                    adsLoader.setPlayer(null);
                    adsLoader.release();
                }

                if (context != null) {
                    context = null;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same teardown as release, minus the exit interstitial and without clearing context, so this
     * instance can still build a new player; initializePlayer calls it when a player already
     * exists.
     */
    public void releaseResources() {
        try {
            if (context != null) {
                if (player != null) {

                    saveTrackParameters();
                    player.release();
                    AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - " + "VOD", "video play duration", "" + mediaItems.get(currentIndex).getTitle(), player.getDuration());
                    AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - " + "VOD", "video play duration id", "" + mediaItems.get(currentIndex).getId(), player.getDuration());
                    player = null;

                }
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }
                if (mediaRouter != null) {
                    mediaRouter.removeCallback(routeCallback);
                }
                if (mediaSession != null) {
                    mediaSession.release();
                }
                if (adsLoader != null) {
                    adsLoader.setPlayer(null);
                    adsLoader.release();
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Clears paused and, with a player, resumes the view and player, registers the network monitor
     * again and asks for audio focus again, which also fetches the audioManager that pausePlayback
     * cleared.
     */
    public void resumePlayback(){
        try {
            paused = false;
            if (context != null && playerView != null && player != null) {
                playerView.onResume();
                observeInternetConnection();
                player.setPlayWhenReady(true);
                requestAudioFocus();
            }
        }catch(Exception e){
         e.printStackTrace();
        }
    }
    /**
     * Undoes openFullscreen: returns to portrait when the orientation reads landscape, resets the
     * player view and overlay frame through ScreenUtils.resetView, shows the action bar, and
     * clears the icon and the window fullscreen flag. The playerView argument fills the field only
     * when the field is null.
     */
    public void closeFullscreen(Context context,PlayerView playerView,FrameLayout controllerLayout){

        try{
            Log.d(logTag,"inside closeFullscreenDialog");
            Activity activity = (Activity) context;
            int originalOrientation = activity.getResources().getConfiguration().orientation;
            if (originalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // The listener gets onPlaybackPaused here, and the player view's padding is
                // cleared only when a fullscreen controls layout is set.
                if (getPlayerListener() != null) {
                    getPlayerListener().onPlaybackPaused();
                    if (this.playerView == null) {
                        this.playerView = playerView;
                    }
                    if (fullscreenControlsLayout != null) {
                        this.playerView.setPadding(0, 0, 0, 0);
                        fullscreenControlsLayout.setVisibility(View.GONE);
                    }
                    if (controlsLayout != null) {
                        controlsLayout.setVisibility(View.VISIBLE);
                    }
                    if (headerLayout != null) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (this.playerView == null) {
                this.playerView = playerView;
            }
            ScreenUtils.resetView(this.playerView);
            ScreenUtils.resetView(controllerLayout);
            if (activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
            isFullscreen = false;
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, Drawables.ic_evvolin_fullscreen));
            setFullscreenFlag(false,activity);
        } catch (Exception e) {
            Log.e(logTag,"Exception in closeFullscreenDialog with message: " + e.getMessage());
            handleError(e);
            e.printStackTrace();
        }
    }
    /**
     * Optional layout: openFullscreen hides this and the header layout and shows the fullscreen
     * controls layout, closeFullscreen reverses that, and each is touched only when it has been
     * set.
     */
    public void setControlsLayout( RelativeLayout iRelativeLayout) {
        this.controlsLayout = iRelativeLayout;
    }






    /**
     * Moves playback to the Cast device once per session. It loads the whole playlist as a Cast
     * queue from currentIndex at the local position, and adds a "Playing on" status line. It swaps
     * the play/pause controls for the cast icons, hides the fullscreen, quality and time views,
     * and tears down the local player.
     */
    @Override
    public void onCastSessionAvailable() {


        try{

            if (!castActive) {
                playerView.setUseController(true);
                playerView.showController();
                if (castButton != null) {
                    CastButtonFactory.setUpMediaRouteButton(context, castButton);
                    if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                        castButton.setVisibility(View.VISIBLE);
                    }
                    castContext.addCastStateListener(state -> {
                        if (state != CastState.NO_DEVICES_AVAILABLE && castButton != null) {
                            castButton.setVisibility(View.VISIBLE);
                        }
                    });
                    castButton.setOnClickListener(v -> {
                        AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - VOD", "cast clicked", "", 1l);

                    });
                }


                ArrayList<com.evvolin.livemidroll.evvolinExoCast.MediaItem> allMediaItems = buildCastItems(mediaItems);
                castEnded = false;
                castActive = true;
                MediaQueueItem[] items = new MediaQueueItem[allMediaItems.size()];
                Log.d(logTag, "" + items.length);
                for (int i = 0; i < items.length; i++) {
                    items[i] = castItemHelper.toMediaQueueItem(allMediaItems.get(i));
                    Log.d(logTag, "" + allMediaItems.get(i));
                }

                // The position must be read before resetPlayer below nulls the player; without a
                // player, the last saved resumePosition is used.
                if (player != null) {
                    resumePosition = player.getCurrentPosition();
                }
                // Repeat is off, so the Cast queue stops after its last item.
                castPlayer.loadItems(items, currentIndex, resumePosition, Player.REPEAT_MODE_OFF);
                AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - VOD", "cast play", "", 1l);

                if(loadingBar != null){
                    loadingBar.setVisibility(View.GONE);
                }
                // Built only when absent; removeOverlayViews nulls it, so each new session gets a
                // fresh view naming the current device.
                if(castStatusView == null ) {
                    castStatusView = new TextView(context);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 72);
                    castStatusView.setLayoutParams(linearParams);
                    castStatusView.setPadding(4, 4, 4, 4);
                    castStatusView.setBackgroundColor(Color.BLACK);
                    castStatusView.setTextColor(Color.WHITE);
                    castStatusView.setGravity(Gravity.CENTER);
                    castSession = castContext.getSessionManager().getCurrentCastSession();
                    castStatusView.setText("Playing on "+castSession.getCastDevice().getFriendlyName());
                    playerView.addView(castStatusView);
                }
                if (playerView.isControllerVisible()) {
                    playerView.showController();
                }

                playPauseLayout.setVisibility(View.GONE);
                pauseCastIcon.setVisibility(View.VISIBLE);
                playCastIcon.setVisibility(View.GONE);

                // These two icons stand in for playPauseLayout while casting and drive
                // castPlayer's playWhenReady, each showing the other after a click.
                playCastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pauseCastIcon.setVisibility(View.VISIBLE);
                        playCastIcon.setVisibility(View.GONE);
                        castPlayer.setPlayWhenReady(true);

                    }
                });

                pauseCastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        pauseCastIcon.setVisibility(View.GONE);
                        playCastIcon.setVisibility(View.VISIBLE);
                        castPlayer.setPlayWhenReady(false);

                    }
                });

                castStatusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            playerView.showController();

                    }
                });
                fullscreenFrame.setVisibility(View.GONE);
                qualityIcon.setVisibility(View.GONE);
                // INVISIBLE keeps the time views' layout space, so the controller keeps its layout
                // while casting.
                durationView.setVisibility(View.INVISIBLE);
                timeBar.setVisibility(View.INVISIBLE);
                positionView.setVisibility(View.INVISIBLE);
                // The local player is released only after its position has been passed to the Cast
                // queue.
                resetPlayer();
                if (getPlayerListener() != null) {
                    getPlayerListener().onBufferingEnded();
                }

            }
        }catch(Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Returns playback to the device once per session. It restores the controls, takes over the
     * Cast item and position, rebuilds the local player without a preroll and applies a pause
     * again.
     */
    @Override
    public void onCastSessionUnavailable() {
        try{
            if(context != null && !castEnded) {
                playPauseLayout.setVisibility(View.VISIBLE);
                AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - VOD", "cast play end", "", 1l);
                fullscreenFrame.setVisibility(View.VISIBLE);
                if(getMediaConfig(contentKey) != null && getMediaConfig(contentKey).getEnableSettings()) {
                    qualityIcon.setVisibility(View.VISIBLE);
                }else{
                    qualityIcon.setVisibility(View.GONE);
                }
                durationView.setVisibility(View.VISIBLE);
                timeBar.setVisibility(View.VISIBLE);
                positionView.setVisibility(View.VISIBLE);
                // The Cast index and position are taken only when both are non-zero: item 2 at
                // 45000 ms gives currentIndex 2 and resumePosition 45000, while a session ending
                // on item 0 keeps the earlier values.
                if (castPlayer.getCurrentPosition() != 0 && castPlayer.getCurrentWindowIndex() != 0) {
                    currentIndex = castPlayer.getCurrentWindowIndex();
                    resumePosition = castPlayer.getCurrentPosition();
                }
                removeOverlayViews();
                // playerInitialized is cleared so initializePlayer does not return early.
                playerInitialized = false;
                initializePlayer(false);

                // initializePlayer already starts paused when paused is set; pausePlayback also
                // pauses the view and gives up audio focus.
                if (paused) {
                    pausePlayback();
                }
                castEnded = true;
                castActive = false;
                if (getPlayerListener() != null) {
                    getPlayerListener().onBufferingStarted();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When set, openFullscreen sizes the player to 86% of the screen height instead of all of it,
     * and the layout is shown in fullscreen and hidden again when fullscreen closes.
     */
    public void setFullscreenControlsLayout(RelativeLayout relativeLayout) {
        fullscreenControlsLayout = relativeLayout;
    }

    public void setHeaderLayout( RelativeLayout iRelativeLayout) {
        this.headerLayout = iRelativeLayout;
    }



    /**
     * Stores the picture-in-picture state, which suppresses interstitials and keeps audio focus on
     * pause; entering it is reported to analytics with the current item's title.
     */
    public void setPipMode(boolean isPipMode){
       try{
           this.pipMode = isPipMode;
           if(isPipMode){
               AnalyticsTracker.getInstance().sendEventAgain(contentKey + " - " + "VOD", "pip mode", "" + mediaItems.get(currentIndex).getTitle(), 1l);
           }
       }catch(Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Below Android N (API 24) the answer is false; on N it is true; from O (API 26) the
     * PICTURE_IN_PICTURE app op for this process's uid and the given package must be MODE_ALLOWED.
     * Any exception gives false.
     */
    public Boolean isPipSupported(Context context, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED;
                }
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }catch(Exception e){
            e.printStackTrace();
        }
        return Boolean.FALSE;
    }

}
