/*
 * Plays one channel's live audio stream inside a PlayerView using ExoPlayer, with optional
 * interstitial and IMA preroll ads, a wave-image overlay, a notification, a media session and
 * audio focus handling. The constructor either builds the player right away or defers the build
 * until the shared channel config in SdkState is ready. It also registers a network monitor that
 * releases the player when offline and rebuilds it when back online. initializePlayer builds the
 * media source, player, ad loaders and session, then wires the ad, player and broadcast listeners;
 * release tears down the same pieces. The player and the playing and stop flags are static, so all
 * instances share one player and one playback state.
 */
package app.live.player;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import app.live.state.SdkState;
import app.network.NetworkManager;
import app.config.model.AppConfig;
import app.res.ids.ViewIds;
import app.analytics2.AnalyticsTracker;
import com.evvolin.livemidroll.notification.AudioNotification;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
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
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.evvolin.livemidroll.notification.OnClearFromRecentService;

public class AudioPlayerManager {

    private static final String logTag = AudioPlayerManager.class.getSimpleName() + "PD--";
    private ProgressBar progressBar;
    private MediaRouteButton castButton;
    private InterstitialAd interstitialAd;
    private Context context;
    private String channelId;
    private DataSource.Factory dataSourceFactory;
    /**
     * Static, so one player is shared by every instance; release on any instance nulls it for all,
     * which also ends the focus re-request loop started in initializePlayer.
     */
    private static SimpleExoPlayer player;
    /**
     * Starts true, so the first build starts playing; initializePlayer reads it to choose the
     * initial playWhenReady, and the state listener rewrites it on every state change.
     */
    private boolean playRequested;//user requested playback
    private PlayerView playerView;
    private Boolean adsEnabled;
    private TextView errorView;
    private ImageView audioWaveView;
    private TextView audioOnlyLabel;
    /**
     * Cleared by the network monitor when offline; the online branch rebuilds the player only if
     * this was false, and showError picks the network message while it is false.
     */
    private boolean connected = true;
    /**
     * Written with the player's current position each time playback reaches ready-and-playing.
     */
    private long savedPosition;
    private NotificationManager mNotificationManager;
    /**
     * Guards initializePlayer against building twice; it is set at the start of a build and
     * cleared by release or by a failed build.
     */
    private boolean initialized = false;
    private static boolean playingAudio = false;    //player is currently playing
    /**
     * Set by the stop action and cleared when playback next reaches ready-and-playing; while set,
     * the state listener does not hide the notification.
     */
    private static boolean stopRequested = false;   //notification stop label clicked
    private MediaSessionCompat mediaSession;
    private AudioManager audioManager;

    /**
     * Created on the first requestAudioFocus and reused afterwards, so release passes the same
     * listener to abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener mFocusListener;

    /**
     * Receives the notification actions sent on the filter registered in initializePlayer; the
     * action comes from the action_name extra, and a missing extra throws, which is caught and
     * printed.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                String action = intent.getExtras().getString("action_name");
                // The toggle reads the shared playingAudio flag: while playing it pauses and hides
                // the notification, otherwise it shows the notification and resumes. The state
                // listener rewrites playRequested once playWhenReady changes.
                if (action.equals(SdkState.ACTION_TOGGLE_PLAYBACK)) {
                    if(playingAudio) {
                        playRequested = true;
                        hideNotification();
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                    }else {
                        playRequested = false;
                        showNotification();
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                    }
                } else if (action.equals(SdkState.ACTION_STOP)){
                    playingAudio = false;
                    stopRequested = true;
                    // Stop playback
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the view and channel and shows the loading spinner first when ads are enabled. It
     * then builds the controls and player only if the channel config has a non-empty live audio
     * URL. adsEnabled is a Boolean and is unboxed here.
     */
    public AudioPlayerManager(Context ctx, PlayerView playerView, String channelId, Boolean adsEnabled) {
        this.context = ctx;
        this.playerView = playerView;
        this.channelId = channelId;
        this.adsEnabled = adsEnabled;
        this.initialized = false;
        this.playRequested = true;

        if(adsEnabled) showLoadingIndicator(AudioPlayerManager.this.playerView, context);

        // If the shared config is not loaded yet, the build is deferred to a callback that runs
        // once the loader reports ready; otherwise it runs now, on the calling thread.
        if (!SdkState.configReady) {
            EvvolinLoader.prepare(context, channelId);
            EvvolinLoader.runWhenReady(() -> {
                Log.d(logTag + "PD", "call initPlayerManager after setEvvolinLoadListener.");
                if (getChannel(channelId) != null && getChannel(channelId).getLiveTvAudioUrl() != null && !getChannel(channelId).getLiveTvAudioUrl().isEmpty()) {
                    initControlsView();
                    initializePlayer(false);
                }
            });
        }else {

            Log.d(logTag + "PD", "call initPlayerManager from else.");

            if (getChannel(channelId)!=null && getChannel(channelId).getLiveTvAudioUrl()!=null && !getChannel(channelId).getLiveTvAudioUrl().isEmpty()) {
                initControlsView();
                initializePlayer(false);
            }
        }

        // Keeps connected in step with the network. Going offline releases the player, shows the
        // error view (building it if needed) and removes the wave overlay. Coming back online
        // after being offline rebuilds with keepExistingAd true, so the interstitial preroll is
        // not awaited again. Online events while already connected only hide the error view and
        // show the overlay.
        NetworkManager.getInstance(context).addMonitor((type, isOnline, isChanged) -> {
            try {
                if(isOnline){
                    if(castButton!=null) {
                        castButton.setVisibility(View.GONE);
                    }
                    if(errorView!=null) errorView.setVisibility(View.GONE);
                    if(audioWaveView!=null) audioWaveView.setVisibility(View.VISIBLE);
                    if(!connected){
                        connected = true;
                        if (!SdkState.configReady) {
                            EvvolinLoader.prepare(context, channelId);
                            EvvolinLoader.runWhenReady(() -> {
                                try{
                                    // The rebuild is skipped while PhotoGalleryData.isActive is
                                    // set, unless ads are enabled.
                                    if(!PhotoGalleryData.isActive || adsEnabled){
                                        if(castButton!=null) castButton.setVisibility(View.GONE);
                                        initializePlayer(true);
                                        Log.d(logTag + "PD", "call onConnectivityChanged after setEvvolinLoadListener.");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            });
                        }else {

                            try {
                                if(!PhotoGalleryData.isActive || adsEnabled) {
                                    if(castButton!=null) castButton.setVisibility(View.GONE);
                                    Log.d(logTag + "PD", "call onConnectivityChanged from else.");
                                    initializePlayer(true);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }else {
                    // connected is cleared before release and showError, so showError uses the
                    // network message and sets no retry tap.
                    connected = false;
                    release();
                    if(castButton!=null) {
                        castButton.setVisibility(View.GONE);
                    }
                    if(errorView!=null) errorView.setVisibility(View.VISIBLE);
                    else showError(AudioPlayerManager.this.context, AudioPlayerManager.this.playerView);
                    if(audioWaveView!=null){
                        audioWaveView.setVisibility(View.GONE);
                        // Removed from the view tree and nulled, so that showAudioWaveOverlay
                        // builds a fresh overlay and label the next time it runs.
                        playerView.removeView(audioWaveView);
                        audioWaveView = null;
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Used only on the interstitial path of initializePlayer, where the player is built but not
     * prepared, so each interstitial outcome prepares the stream itself. Closing the ad or a
     * failed load starts playback; a click prepares the stream but leaves it paused.
     */
    private void attachAdListener(final SimpleExoPlayer player, final MediaSource mediaSource) {
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    try {
                        if (player != null) {
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(true);
                        }

                        if(adsEnabled) showAudioWaveOverlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked() {
                    try {
                        if (player != null) {
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(false);
                        }

                        if(adsEnabled) showAudioWaveOverlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    try {
                        if (player != null) {
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(true);
                        }

                        if(adsEnabled) showAudioWaveOverlay();
                        // A failed load also hides the spinner here; after a close or a click, the
                        // player listener handles the spinner.
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    try {
                        // The interstitial is shown as soon as it loads, but only while the
                        // channel still has interstitial preroll on and ads are enabled.
                        if(getChannel(channelId)!=null && getChannel(channelId).getAudioInterstitialPreroll()) {
                            if(adsEnabled) interstitialAd.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        }
    }

    /**
     * Hooks the IMA ads manager once it has loaded, so that preroll ad events drive the overlay,
     * the spinner and the notification.
     */
    private void attachAdEventListener(ImaAdsLoader adsLoader){
        adsLoader.getAdsLoader().addAdsLoadedListener(
                adsManagerLoadedEvent -> adsManagerLoadedEvent.getAdsManager().addAdEventListener(adEvent -> {
                    switch (adEvent.getType()) {
                        // Hides the spinner, the wave overlay and its label so the ad is visible;
                        // the label is always built together with the overlay, so it is set
                        // whenever audioWaveView is.
                        case STARTED:
                            try {
                                //hide loading indicator
                                if (progressBar != null) progressBar.setVisibility(View.GONE);
                                if(audioWaveView!=null){
                                    audioWaveView.setVisibility(View.GONE);
                                    audioOnlyLabel.setVisibility(View.GONE);
                                }

                                Log.d(logTag, "PREROLL ADSTARTED");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;

                        // Any of these three events ends the ad break: the overlay returns, and
                        // playback is marked as running with the notification shown, even before
                        // the player listener reports ready.
                        case COMPLETED:
                        case ALL_ADS_COMPLETED:
                        case CONTENT_RESUME_REQUESTED:
                            try {

                                if(audioWaveView!=null){
                                    audioWaveView.setVisibility(View.VISIBLE);
                                    audioOnlyLabel.setVisibility(View.VISIBLE);
                                }

                                playingAudio = true;
                                showNotification();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;

                        case LOG:
                            Log.d(logTag, "Preroll log error msg:" + adEvent.getAdData().toString());
                            break;

                        default:
                            break;
                    }
                })
        );
    }

    //Something went wrong with data connection / server
    private void showError(Context context, PlayerView playerView){
        // Builds a full-size black error text on first use and afterwards only shows it again.
        // Offline, it shows the channel's network error text with no tap action. Online, it shows
        // the player error text, and a tap hides the error, shows the spinner and rebuilds the
        // player. With no channel config, a fixed message is shown.
        Log.d(logTag, "inside showError");
        try {
            if (progressBar != null) progressBar.setVisibility(View.GONE);

            if (errorView == null) {
                errorView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                errorView.setLayoutParams(layoutParams);
                errorView.setPadding(4, 4, 4, 4);
                errorView.setBackgroundColor(Color.BLACK);
                errorView.setTextColor(Color.WHITE);
                errorView.setGravity(Gravity.CENTER);

                playerView.addView(errorView);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
            if(getChannel(channelId)!=null) {
                if(!connected) {
                    errorView.setText(getChannel(channelId).getNetworkErrorMessage());
                }else {
                    errorView.setText(getChannel(channelId).getPlayerErrorMessage());
                    errorView.setOnClickListener(v -> {
                        try{
                            errorView.setVisibility(View.GONE);
                            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                            // release comes first because it clears initialized; without it,
                            // initializePlayer would return at its guard and nothing would be
                            // rebuilt.
                            release();
                            initializePlayer(true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });
                }
            } else errorView.setText("Some error occurs!! Please try again");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds, once, a black full-size image of the wave drawable with 128 px vertical padding,
     * plus a 72 px label, and adds both to the player view; later calls only show them again. Does
     * nothing when the context or the view is missing.
     */
    private void showAudioWaveOverlay(){
        try {

            if(context!=null && playerView!=null){
                if(audioWaveView == null){
                    audioWaveView = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    audioWaveView.setLayoutParams(layoutParams);
                    // The params object stays attached to the view, so setting gravity after
                    // setLayoutParams still applies when the view is added below.
                    layoutParams.gravity = Gravity.CENTER;
                    audioWaveView.setPadding(0, 128, 0, 128);
                    audioWaveView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    audioWaveView.setBackgroundColor(Color.BLACK);
                    playerView.addView(audioWaveView);

                    // The drawable is looked up by name at runtime; getIdentifier returns 0 if the
                    // app package has no such resource.
                    Glide.with(context)
                            .load(context.getResources()
                                    .getIdentifier("evvolin_audio_wave",
                                            "drawable", context.getPackageName()))
                            .into(audioWaveView);

                    audioOnlyLabel = new TextView(context);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            72
                    );
                    audioOnlyLabel.setLayoutParams(layoutParams2);
                    audioOnlyLabel.setPadding(4, 4, 4, 4);
                    audioOnlyLabel.setBackgroundColor(Color.BLACK);
                    audioOnlyLabel.setTextColor(Color.WHITE);
                    audioOnlyLabel.setGravity(Gravity.CENTER);
                    audioOnlyLabel.setText("Audio Only LiveTV Mode");

                    playerView.addView(audioOnlyLabel);


                }else {
                    audioWaveView.setVisibility(View.VISIBLE);
                    audioOnlyLabel.setVisibility(View.VISIBLE);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the indeterminate spinner once, 120 by 120 px and centered inside its own
     * RelativeLayout added over the player view; later calls only make it visible again.
     */
    private void showLoadingIndicator(PlayerView playerView, Context context){

        if(context!=null) {

            try{
                if(progressBar == null) {

                    //create loading
                    RelativeLayout layout = new RelativeLayout(context);
                    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                    progressBar.setIndeterminate(true);
                    progressBar.setVisibility(View.VISIBLE);
                    // Elevation 32 on API 21 and up draws the spinner above the other children of
                    // the player view.
                    if(Build.VERSION.SDK_INT>=21) progressBar.setElevation(32);
                    progressBar.getIndeterminateDrawable().setColorFilter(0xff808080, PorterDuff.Mode.MULTIPLY);
                    progressBar.setPadding(4, 4, 4, 4);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(120, 120);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    layout.addView(progressBar, layoutParams);

                    playerView.addView(layout);
                }else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses at once if the phone is in a call, in communication mode or ringing, then requests
     * transient may-duck focus on the music stream. It is called from initializePlayer and again
     * every 3000 ms by the focus loop while playback is wanted.
     */
    private void requestAudioFocus(final Context context){
        try {

            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                try {

                    int mode = audioManager.getMode();
                    if (AudioManager.MODE_IN_CALL == mode)
                    {
                        if (player!=null) player.setPlayWhenReady(false);
                    }
                    else if (AudioManager.MODE_IN_COMMUNICATION == mode)
                    {
                        if (player!=null) player.setPlayWhenReady(false);
                    }
                    else if (AudioManager.MODE_RINGTONE == mode)
                    {
                        if (player!=null) player.setPlayWhenReady(false);
                    }

                    // Request audio focus for playback
                    if (mFocusListener == null) mFocusListener = new AudioManager.OnAudioFocusChangeListener(){

                        @Override
                        public void onAudioFocusChange(int i) {
                            try {

                                // Gaining focus resumes playback, a transient loss leaves playback
                                // as it is, a may-duck loss pauses, and a full loss gives focus
                                // back and pauses.
                                switch (i) {
                                    case (AudioManager.AUDIOFOCUS_GAIN):
                                        // handle gain when we regain the focus
                                        if (player != null) {
                                            player.setPlayWhenReady(true);
                                        }
                                        mFocusListener = this;
                                        break;
                                    case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
                                        mFocusListener = this;
                                        break;
                                    case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK):
                                        mFocusListener = this;
                                        if(player!=null){
                                            player.setPlayWhenReady(false);
                                        }
                                        break;
                                    case (AudioManager.AUDIOFOCUS_LOSS):
                                        // handle loss of focus
                                        if (audioManager!=null) audioManager.abandonAudioFocus(this);
                                        mFocusListener = this;
                                        if(player!=null) player.setPlayWhenReady(false);
                                        break;
                                    default:
                                        Log.d(logTag, "default");
                                        mFocusListener = this;
                                        break;
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    };
                    audioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Picks the source type from the URI. For example, a path ending in .m3u8 infers TYPE_HLS and
     * gets an HLS source, and a plain .mp3 URL infers TYPE_OTHER and gets a progressive source. A
     * .mpd (DASH) or SmoothStreaming URI throws, and initializePlayer catches that by clearing
     * initialized and showing the error view. dataSourceFactory must be set before this is called.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
            case C.TYPE_DASH:
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Looks up the channel in the shared SdkState map; the result is null until the config for
     * this channel id has been loaded.
     */
    private AppConfig getChannel(String channelId){
        return  SdkState.channelConfigs.get(channelId);
    }

    /**
     * Registers the state and error callbacks on the static player, so it must run after the
     * player is built.
     */
    private void attachPlayerListener(Context context, PlayerView playerView){
        player.addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d(logTag, "inside onPositionDiscontinuity and isLivePlaying: ");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d(logTag, "inside onPlayerStateChanged playWhenReady: " + playWhenReady + " playbackState: " + playbackState);
                try {
                    //buffering - hide and show loading dialog  : 1 - idle, 2 - buffering, 3 - ready, 4 - end
                    if (playbackState == Player.STATE_IDLE) {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                    } else if (playbackState == Player.STATE_READY) {
                        if(playingAudio)
                            showNotification();
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_ENDED) {
                        // A finished stream releases everything, which also nulls the shared
                        // player and unregisters the action receiver.
                        if(player!=null) {
                            release();
                        }
                    }

                    if (playbackState == Player.STATE_READY) {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                    }

                    // Only ready-and-playing counts as playing. For example, playWhenReady true
                    // with state BUFFERING (2) takes the else branch: it clears playingAudio and
                    // playRequested and hides the notification unless stop was pressed. Each entry
                    // into the playing case shows the notification, sends an analytics event and
                    // records the position.
                    if (playWhenReady && playbackState == Player.STATE_READY) {
                        playingAudio = true;
                        stopRequested = false;

                        playRequested = true;
                        showNotification();

                        AnalyticsTracker.getInstance().sendEventAgain(channelId + " - AUDIO", "audio play", "", 1);
                        if(player!=null) savedPosition = player.getCurrentPosition();
                    } else {
                        playingAudio = false;
                        playRequested = false;
                        if(!stopRequested) {
                            hideNotification();
                        }
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d(logTag, "onLoadingChanged: isLoading :: " + isLoading);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                try {
                    Log.d(logTag, "error.type: " + error.type + " with message: " + error.getMessage());
                    AnalyticsTracker.getInstance().sendEventAgain(channelId + " - AUDIO", "audio error", error.getMessage(), error.type);
                    // Every error is first sent to analytics with its type as the value. Source
                    // and renderer errors then show the error view with its retry tap; unexpected
                    // and remote errors are only logged.
                    switch (error.type) {
                        case ExoPlaybackException.TYPE_SOURCE:
                            Log.d(logTag, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                            showError(context, playerView);
                            break;

                        case ExoPlaybackException.TYPE_RENDERER:
                            Log.d(logTag, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                            showError(context, playerView);
                            break;

                        case ExoPlaybackException.TYPE_UNEXPECTED:
                            Log.d(logTag, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                            break;
                        case ExoPlaybackException.TYPE_REMOTE:
                            Log.d(logTag, "TYPE_REMOTE: " + error.getLocalizedMessage());
                            break;

                        default:
                            Log.d(logTag, "Some Error with Player " + error.getMessage());
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }

            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) { }

            @Override
            public void onRepeatModeChanged(int repeatMode) { }

        });
    }

    /**
     * Finds the custom controller views by id and hides the cast, fullscreen and audio icons and
     * the duration, progress and position views; the controller stays on screen when touched. A
     * missing view throws, which is caught and printed, and the remaining setup steps are skipped.
     */
    private void initControlsView(){
        try {
            //player config
            RelativeLayout controller = playerView.findViewById(ViewIds.custom_controller);
            View fullscreenView, audioPlayerView;
            Log.d(logTag, "inside initFullScreenButton - 1 controlView: " + controller);
            fullscreenView = controller.findViewById(ViewIds.exo_fullscreen_icon);
            castButton =  controller.findViewById(ViewIds.exo_cast_icon);
            audioPlayerView =  controller.findViewById(ViewIds.audio_player_icon);
            castButton.setVisibility(View.GONE);
            fullscreenView.setVisibility(View.GONE);
            audioPlayerView.setVisibility(View.GONE);
            controller.setBackgroundColor(Color.BLACK);
            playerView.setControllerHideOnTouch(false);

            TextView duration = controller.findViewById(ViewIds.exo_duration);
            DefaultTimeBar progress = controller.findViewById(ViewIds.exo_progress);
            TextView position = controller.findViewById(ViewIds.exo_position);
            duration.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.INVISIBLE);
            position.setVisibility(View.INVISIBLE);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * keepExistingAd true skips waiting for the interstitial and prepares the stream at once; the
     * constructor passes false, while retries and reconnects pass true.
     */
    private void initializePlayer(boolean keepExistingAd) {

        try{

            Log.d(logTag, "initializeExoplayer Audio");

            // Returns with nothing built when the channel config, the context or the view is
            // missing, or when this instance has already built a player.
            if((getChannel(channelId) == null) || context == null || playerView == null) return;

            if(initialized) return;
            // Set before the build so that a second call cannot start another one; the catch at
            // the end clears it again if the build fails.
            initialized = true;
            AnalyticsTracker.getInstance().initialize(context, channelId);

            //init ads
            MobileAds.initialize(context, getChannel(channelId).getAppId());

            //interstitial loader
            interstitialAd = new InterstitialAd(context);

            // The interstitial loads only when the channel enables it; the listener attached below
            // handles whatever it does next.
            if(getChannel(channelId).getAudioInterstitialPreroll()) {
                interstitialAd.setAdUnitId(getChannel(channelId).getAudioPrerollInterstitialIdAdmob());
                AdRequest adRequestBuilder = new AdRequest.Builder()
                        .build();

                interstitialAd.loadAd(adRequestBuilder);
            }

            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Create DataSource Factory
            dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayer Audio"));
            // buildMediaSource reads dataSourceFactory, so the factory has to be created on the
            // line above first.
            MediaSource mediaSource = buildMediaSource(Uri.parse(getChannel(channelId).getLiveTvAudioUrl()));

            ImaAdsLoader adsLoader = new ImaAdsLoader(context, Uri.parse(getChannel(channelId).getPrerollAdtag()));
            DefaultTrackSelector.Parameters trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(context).build();

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
            trackSelector.setParameters(trackSelectorParameters);

            // A player left by this or any other instance is released before the new one replaces
            // the static field. That release also resets initialized and unregisters the receiver,
            // which is registered again further down.
            if (player!=null) release();

            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
            builder.setTrackSelector(trackSelector);
            player = builder.build();
            playerView.setPlayer(player);

            adsLoader.setPlayer(player);
            // Wraps the stream with the IMA preroll from the channel's ad tag; it is used only
            // when ads are enabled and the tag is non-empty.
            AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSource, new DataSpec(Uri.parse(getChannel(channelId).getPrerollAdtag())), channelId, new DefaultMediaSourceFactory(dataSourceFactory), adsLoader, playerView);

            // On a freshly built player, the current position is 0.
            player.seekTo(player.getCurrentPosition());
            // Example: with ads on, interstitial preroll on and a first build (keepExistingAd
            // false), the stream waits for the interstitial listener to prepare it. Every other
            // case prepares now, choosing the ad-wrapped source when ads are on and the tag is
            // set, and starts playback only if playRequested is true.
            if(adsEnabled && getChannel(channelId).getAudioInterstitialPreroll() && !keepExistingAd) {
                attachAdListener(player, mediaSource);
            }else {
                if(adsEnabled) showAudioWaveOverlay();
                player.prepare(adsEnabled && !getChannel(channelId).getPrerollAdtag().isEmpty() ? adsMediaSource : mediaSource);
                if(playRequested) {
                    player.setPlayWhenReady(true);
                }else player.setPlayWhenReady(false);
            }
            requestAudioFocus(context);

            if(getChannel(channelId).getPrerollAdtag().isEmpty() && adsEnabled){
                showAudioWaveOverlay();
            }

            // The connector exposes the player to system media controls through this session;
            // release releases the session.
            mediaSession = new MediaSessionCompat(context, "com.evvolin.audio");
            MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
            mediaSessionConnector.setPlayer(player);

            mediaSession.setActive(true);

            // playingAudio is set from the requested state before the player listener is attached.
            if(player.getPlayWhenReady()) playingAudio = true;

            // Builds the notification with the show flag true, as showNotification does.
            AudioNotification audioNotification = new AudioNotification(context, mNotificationManager, channelId, true);

            attachAdEventListener(adsLoader);

            initControlsView();

            attachPlayerListener(context, playerView);

            try {
                // Notification actions arrive as broadcasts on this action. If registering the
                // receiver or starting the service fails, the player is released again.
                context.registerReceiver(actionReceiver, new IntentFilter("LiveTV_Audio"));
                context.startService(new Intent(context, OnClearFromRecentService.class));
            }catch (Exception e){
                e.printStackTrace();
                Log.d(logTag, "registerReceiver: " + e);
                release();
            }



            // The focus loop: every 3000 ms it re-requests focus while playback is wanted, and it
            // reposts itself only while the shared player exists, so release ends it. new
            // Handler() binds to the looper of the calling thread.
            final Handler handler = new Handler();
            final int delay = 3000;

            // Re-request audio focus every few seconds while the player is alive
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if(player!=null && context!=null && player.getPlayWhenReady() && audioManager!=null){
                            requestAudioFocus(context);
                        }

                        if(player!=null) handler.postDelayed(this, delay);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, delay);

        }catch (Exception e){
            // Any failure during the build clears the guard so that a retry can run, then shows
            // the error view with its retry tap.
            e.printStackTrace();
            initialized = false;
            showError(context, playerView);
        }

    }

    /**
     * Passes the show flag false, where showNotification passes true.
     */
    public void hideNotification() {
        AudioNotification audioNotification = new AudioNotification(context, mNotificationManager, channelId, false);
    }

    public void showNotification(){
        AudioNotification audioNotification = new AudioNotification(context, mNotificationManager, channelId, true);
    }

    /**
     * Every call hides the spinner, releases the media session and gives up audio focus. The
     * player teardown, notification cancel, flag resets and receiver unregister run only when a
     * player exists, so a second call does only the first part. Unregistering a receiver that is
     * not registered throws IllegalArgumentException, which is caught here.
     */
    public void release(){
        try{
            if(progressBar!=null) progressBar.setVisibility(View.GONE);
            if(mediaSession!=null) mediaSession.release();
            if (audioManager!=null) audioManager.abandonAudioFocus(mFocusListener);
            if(player!=null) {
                player.release();
                initialized = false;
                // cancelAll removes every notification this app has posted through the manager,
                // not only the audio one.
                mNotificationManager.cancelAll();

                if(errorView!=null) errorView.setVisibility(View.GONE);
                player = null;
                playingAudio = false;
                try {
                    if (actionReceiver !=null) context.unregisterReceiver(actionReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(logTag, "unregisterReceiver: " + e);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the static flag, so it reflects the shared player no matter which instance asks.
     */
    boolean isAudioPlaying(){
        return playingAudio;
    }

}
