/*
 * Hosts a full-screen live TV player for one channel, with up to three AdMob banners (top and
 * bottom in portrait, one in landscape) and picture-in-picture support. onCreate inflates the
 * views, reads the channel from the intent and shows a network status text. initPlayerAndAds then
 * runs either at once, when SdkState.configReady is set, or through EvvolinLoader.runWhenReady; it
 * creates the LivePlayerManager, loads the banners the channel's AppConfig enables and forwards
 * player events to the ListenerHolder's playback listener. Orientation, PiP and lifecycle
 * callbacks coordinate through isFullScreenLandscape and the static inPictureInPicture flag. Back
 * press, onDestroy and a delayed onStop check all tear down by detaching banners, setting
 * SdkState.appClosed and releasing the player.
 */
package com.evvolin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.live.player.ScreenUtils;
import app.res.ids.Layouts;
import app.res.ids.ViewIds;
import app.live.sdk.listener.ListenerHolder;
import app.live.sdk.listener.PlayerEventListener;
import app.live.player.LivePlayerManager;
import app.live.player.EvvolinLoader;
import app.pip.PictureInPictureHelper;
import app.config.model.AppConfig;
import app.live.state.SdkState;
import app.network.NetworkManager;
import app.network.NetworkMonitor;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.evvolin.screen_handler.ScreenStateReceiver;

public class LiveTVFullScreenActivity extends AppCompatActivity {
    /**
     * Log tag is the simple class name plus the suffix "PD--".
     */
    private static final String logTag = LiveTVFullScreenActivity.class.getSimpleName()+"PD--";
    /**
     * Static, so it outlives a single instance; onCreate resets it. It is set true on entering PiP
     * and cleared in onResume, and while it is true onConfigurationChanged ignores orientation
     * changes.
     */
    private static boolean inPictureInPicture = false;
    /**
     * Created lazily in initPlayerAndAds and set back to null after releasePlayer, so every later
     * use checks for null first.
     */
    private LivePlayerManager playerManager = null;
    private PlayerView playerView;
    private String channelName = null;
    /**
     * True while the landscape layout is applied. onBackPressed uses it to leave landscape instead
     * of closing, and onResume uses it to reapply the immersive flags.
     */
    private boolean isFullScreenLandscape = false;
    /**
     * Becomes true at the start of initPlayerAndAds; from then on the network monitor callback no
     * longer touches networkStatusText.
     */
    private boolean playerSetupDone;
    /**
     * Containers come from the layout; the AdViews are built in code and only added to a container
     * when that banner is enabled.
     */
    private RelativeLayout topAdContainer, bottomAdContainer, landscapeAdContainer;
    private AdView topAdView, bottomAdView, landscapeAdView;
    /**
     * Taken from the ListenerHolder singleton in onCreate and may be null, so each forward checks
     * it.
     */
    private ListenerHolder.PlaybackListener playbackListener;
    private ProgressBar progressBar;
    private ConstraintLayout playerLayout;
    private TextView networkStatusText;
    /**
     * Read from the intent and used only by onUserLeaveHint; the other PiP checks pass
     * getPackageName() instead.
     */
    private String packageName;
    /**
     * Portrait height and max height of the player layout, captured in onCreate before any
     * landscape resize so the portrait branch can restore them.
     */
    private int portraitPlayerHeight;
    private int portraitPlayerMaxHeight;

    /**
     * Looks up the channel's AppConfig in the shared SdkState.channelConfigs map. It returns null
     * when the channel has no entry or the lookup throws. Callers call it again for every getter,
     * so each chain starts with a null check.
     */
    private AppConfig getChannelInfo(String channelId) {
        try {
            return SdkState.channelConfigs.get(channelId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * On screens judged to be tablets (diagonal of at least 7 inches), the navigation bar is
     * hidden too. On phones only the status bar is hidden. IMMERSIVE_STICKY lets the bars reappear
     * briefly after a swipe and hide again.
     */
    private void setImmersiveUi() {
        try {
            /* Set Immersive UI */
            if (isTabletScreen()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces all UI flags with LAYOUT_STABLE alone, clearing the fullscreen and hide-navigation
     * flags set by setImmersiveUi.
     */
    private void setStableLayoutUi() {
        /* Set Default UI */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }


    /**
     * Android delivers this only when the manifest declares orientation changes as handled by the
     * activity; otherwise the activity is recreated and onCreate runs again. Landscape and
     * portrait each rebuild the layout and banner visibility from the channel config.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches are skipped while the static PiP flag is set, so the small PiP window
        // resizing does not rearrange the full-screen layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !inPictureInPicture) {
            // isInPictureInPictureMode exists only from API 24, so it is guarded by the version
            // check; a landscape change while the framework reports PiP only logs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
                Log.d(logTag,"PIP Mode");
            } else {
                // With landscapeResize on, the player gets 86% of the display height. For example,
                // a landscape display 1080 px tall gives 1080 * 0.86 = 928.8, truncated to 928 px
                // for both height and max height.
                if(getChannelInfo(channelName) != null && getChannelInfo(channelName).getLandscapeResize()) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) playerLayout.getLayoutParams();
                    params.height = (int) (ScreenUtils.getDisplayMetrics(this).heightPixels * 0.86);
                    playerLayout.setLayoutParams(params);
                    playerLayout.setMaxHeight((int) (ScreenUtils.getDisplayMetrics(this).heightPixels * 0.86));
                }
                setImmersiveUi();
                if (playerManager != null) {
                    // The first argument marks landscape (false in the portrait branch); the
                    // second is true in both branches.
                    playerManager.applyOrientation(true, true);
                }
                isFullScreenLandscape = true;
                // The landscape banner is shown only if its container exists, the config is
                // present, its display flag is on and its ad unit ID is non-empty. These are the
                // same checks initPlayerAndAds used to load it. The container is handed to
                // playerManager.adClicked again on each landscape entry.
                if(landscapeAdContainer != null && getChannelInfo(channelName) != null && getChannelInfo(channelName).getLiveTvBottomLandscapeBannerDisplay() && getChannelInfo(channelName).getLiveTvBottomLandscapeBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvBottomLandscapeBannerIdAdmob().isEmpty()){
                    if(playerManager != null){
                        playerManager.adClicked(landscapeAdContainer);
                    }
                    landscapeAdContainer.setVisibility(View.VISIBLE);
                }else {
                    if(landscapeAdContainer != null){
                        landscapeAdContainer.setVisibility(View.GONE);
                    }
                }
                // Both portrait banners are hidden in landscape whatever the config says.
                if(bottomAdContainer != null){
                    bottomAdContainer.setVisibility(View.GONE);
                }
                if(topAdContainer != null){
                    topAdContainer.setVisibility(View.GONE);
                }
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !inPictureInPicture) {
            setStableLayoutUi();
            // Restores the height and max height captured in onCreate, undoing the 86% landscape
            // resize.
            if(getChannelInfo(channelName) != null && getChannelInfo(channelName).getLandscapeResize()) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) playerLayout.getLayoutParams();
                params.height = portraitPlayerHeight;
                playerLayout.setLayoutParams(params);
                playerLayout.setMaxHeight(portraitPlayerMaxHeight);
            }
            if (playerManager != null) {
                playerManager.applyOrientation(false, true);
            }
            isFullScreenLandscape = false;
            // The landscape banner is always hidden in portrait. The portrait banners are shown
            // again only if their config checks pass, so a banner that was never loaded stays
            // hidden.
            if(landscapeAdContainer != null){
                landscapeAdContainer.setVisibility(View.GONE);
            }
            if(bottomAdContainer != null && getChannelInfo(channelName) != null && getChannelInfo(channelName).getLiveTvBottomBannerDisplay() && getChannelInfo(channelName).getLiveTvBottomBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvBottomBannerIdAdmob().isEmpty()){
                bottomAdContainer.setVisibility(View.VISIBLE);
            }
            if(topAdContainer != null && getChannelInfo(channelName) != null && getChannelInfo(channelName).getLiveTvTopBannerDisplay() && getChannelInfo(channelName).getLiveTvTopBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvTopBannerIdAdmob().isEmpty()){
                topAdContainer.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Resets the instance flags and the static PiP flag first, since the static flag can still be
     * true from an earlier instance. The playback listener is told about creation before
     * super.onCreate and before the layout is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag,"onCreate");
        inPictureInPicture = false;
        isFullScreenLandscape = false;
        playerSetupDone = false;
       
        playbackListener = ListenerHolder.getInstance().getListener();
        if (playbackListener != null) {
            playbackListener.onActivityCreated();
        }
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_live_tvfull_screen);
        playerView = findViewById(ViewIds.vid_player_view_fullscreen);
        playerLayout = findViewById(ViewIds.constraintLayout);
        // Read right after inflation, while the layout still has its portrait values.
        portraitPlayerHeight = playerLayout.getLayoutParams().height;
        portraitPlayerMaxHeight = playerLayout.getMaxHeight();
        networkStatusText = findViewById(ViewIds.textViewNetwork);
        // Until the player is set up, the status text is hidden when the monitor reports online
        // and shown otherwise. initPlayerAndAds calls stopAll on the NetworkManager once setup
        // starts.
        NetworkManager.getInstance(this).addMonitor(new NetworkMonitor.StateCallback() {
            @Override
            public void onStateChanged(int state, boolean online, boolean noInternetOrUnstable) {
                if (!playerSetupDone) {
                    if (online) {
                        networkStatusText.setVisibility(View.GONE);
                    } else {
                        networkStatusText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        progressBar = findViewById(ViewIds.progressBarFullScreen);
        // Tints the indeterminate spinner opaque gray with a MULTIPLY filter; the spinner stays
        // visible until initPlayerAndAds hides it.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFF808080, PorterDuff.Mode.MULTIPLY);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        /* Get Intent Data */
        Intent intent = getIntent();
        // Both extras are read once; a missing extra leaves the field null.
        channelName = intent.getStringExtra("channelName");
        packageName = intent.getStringExtra("packageName");
        Log.d(logTag,"channelName: "+channelName);
        // All three AdViews are created up front, so the teardown paths can call setEnabled on
        // them even when no banner was configured.
        topAdView = new AdView(this);
        bottomAdView = new AdView(this);
        landscapeAdView = new AdView(this);
        bottomAdContainer = findViewById(ViewIds.adViewBottom);
        topAdContainer = findViewById(ViewIds.adViewTop);
        landscapeAdContainer = findViewById(ViewIds.adViewLandscape);
        // Marks the session as open; every teardown path sets it back to TRUE.
        SdkState.appClosed = Boolean.FALSE;

        // If the channel config is not ready yet, EvvolinLoader.prepare starts loading it for this
        // channel and runWhenReady defers initPlayerAndAds until it is. Otherwise setup runs right
        // away.
        if (!SdkState.configReady) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            EvvolinLoader.prepare(this, channelName);
            EvvolinLoader.runWhenReady(() -> initPlayerAndAds());

        } else {
            initPlayerAndAds();
        }
    }

    /**
     * Estimates the diagonal in inches from pixel size divided by densityDpi. For example, 1200 x
     * 1920 px at 240 dpi is 5 x 8 inches, a 9.43-inch diagonal, so it counts as a tablet. 1080 x
     * 2400 px at 420 dpi is about 2.57 x 5.71 inches, about 6.27 inches, so it does not. It
     * returns false if the WindowManager is missing or anything throws.
     */
    public boolean isTabletScreen() {
        try {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);

                double widthPixels = displayMetrics.widthPixels;
                double heightPixels = displayMetrics.heightPixels;

                double widthInches = widthPixels / displayMetrics.densityDpi;
                double heightInches = heightPixels / displayMetrics.densityDpi;

                double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

                return (diagonalInches >= 7.0);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Public hook for pausing from outside the activity; it does nothing before the player exists
     * or after it has been released.
     */
    public void pausePlayer(){
        Log.d(logTag,"pausePlayerFromLiveTVFullScreenActivity");
        if(playerManager != null){
            playerManager.pausePlayback();
        }
    }


    /**
     * Marks setup as done, stops network monitoring, creates the player manager once, hides the
     * spinner and then loads each banner the channel config enables. All of this sits in one try
     * block, so an exception partway through is only printed and the later steps, including
     * registering the player listener, do not run.
     */
    private void initPlayerAndAds() {
        try {
            /* ExoPlayer Instance & Listener */
            playerSetupDone = true;
            NetworkManager.getInstance(this).stopAll();
            // The null check keeps a second call from replacing an existing player manager.
            if(playerManager == null){
                playerManager = new LivePlayerManager(this, playerView, channelName);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if(getChannelInfo(channelName) != null){
                // MobileAds is initialized with the channel's app ID before any banner request is
                // built.
                MobileAds.initialize(this,getChannelInfo(channelName).getAppId());
                // Each banner needs its display flag on and a non-empty ad unit ID. The top one
                // gets BANNER size, is added to its container, loads, and its container is passed
                // to playerManager.TAG.
                if(getChannelInfo(channelName).getLiveTvTopBannerDisplay() && getChannelInfo(channelName).getLiveTvTopBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvTopBannerIdAdmob().isEmpty()){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    topAdView.setAdUnitId(getChannelInfo(channelName).getLiveTvTopBannerIdAdmob());
                    topAdView.setAdSize(AdSize.BANNER);
                    topAdContainer.addView(topAdView);
                    topAdView.loadAd(adRequest);
                    playerManager.TAG(topAdContainer);
                }
                // The bottom banner loads the same way, and its container is passed to
                // playerManager.controlView.
                if(getChannelInfo(channelName).getLiveTvBottomBannerDisplay() && getChannelInfo(channelName).getLiveTvBottomBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvBottomBannerIdAdmob().isEmpty()){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bottomAdView.setAdUnitId(getChannelInfo(channelName).getLiveTvBottomBannerIdAdmob());
                    bottomAdView.setAdSize(AdSize.BANNER);
                    bottomAdContainer.addView(bottomAdView);
                    bottomAdView.loadAd(adRequest);

                    playerManager.controlView(bottomAdContainer);
                }
                // The landscape banner is loaded now but hidden right after, until
                // onConfigurationChanged reports landscape; its container goes to
                // playerManager.adClicked.
                if(getChannelInfo(channelName).getLiveTvBottomLandscapeBannerDisplay() && getChannelInfo(channelName).getLiveTvBottomLandscapeBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvBottomLandscapeBannerIdAdmob().isEmpty()){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    landscapeAdView.setAdUnitId(getChannelInfo(channelName).getLiveTvBottomLandscapeBannerIdAdmob());
                    landscapeAdView.setAdSize(AdSize.BANNER);
                    landscapeAdContainer.addView(landscapeAdView);
                    landscapeAdView.loadAd(adRequest);
                    landscapeAdContainer.setVisibility(View.GONE);

                    playerManager.adClicked(landscapeAdContainer);
                }
            }

            // Forwards player events to the external playback listener, checking for null each
            // time. onAdClicked, onAdSkipped, onMuted and onUnmuted are received but not
            // forwarded.
            playerManager.setPlayerListener(new PlayerEventListener() {
                @Override public void onPlaybackStateChanged(boolean started) { if (playbackListener != null) playbackListener.onPlaybackStateChanged(started); }
                @Override public void onPlayerError(ExoPlaybackException exception) { if (playbackListener != null) playbackListener.onPlayerError(exception); }
                @Override public void onBufferingStarted() { if (playbackListener != null) playbackListener.onBufferingStarted(); }
                // The orientation events are logged before being forwarded.
                @Override public void onPortrait() {
                    Log.d(logTag,"onPortrait");
                    if (playbackListener != null) playbackListener.onPortrait();
                }
                @Override public void onBufferingEnded() { if (playbackListener != null) playbackListener.onBufferingEnded(); }
                @Override public void onStreamStatus(boolean isPlaying, String streamId) { if (playbackListener != null) playbackListener.onStreamStatus(isPlaying, streamId); }
                @Override public void onAdStarted() { if (playbackListener != null) playbackListener.onAdStarted(); }
                @Override public void onAdEnded() { if (playbackListener != null) playbackListener.onAdEnded(); }
                @Override public void onLandscape() {
                    Log.d(logTag,"onLandScape");
                    if (playbackListener != null) playbackListener.onLandscape();
                }
                @Override public void onFullscreenEntered() { if (playbackListener != null) playbackListener.onFullscreenEntered(); }
                @Override public void onFullscreenExited() { if (playbackListener != null) playbackListener.onFullscreenExited(); }
                @Override public void onError(Exception exception) { if (playbackListener != null) playbackListener.onError(exception); }
                @Override public void onAdClicked() {
                }
                @Override public void onAdSkipped() {
                }
                @Override public void onMuted() {
                }
                @Override public void onUnmuted() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A back press in landscape only leaves landscape: it calls enterFullscreen with the player
     * view and its overlay frame, clears the flag and returns, so the activity stays open. If the
     * player is gone, it falls through to the normal handling.
     */
    @Override
    public void onBackPressed() {
        Log.d(logTag,"onBackPressed");
        if (isFullScreenLandscape) {
            if (playerManager != null) {
                playerManager.enterFullscreen(
                        this,
                        playerView,
                        playerView.getOverlayFrameLayout()
                );
                isFullScreenLandscape = false;
                return;
            }
       }
        // PiP on back press needs a player, a ready config and a channel with PiP enabled. Then,
        // if audioToVideo returns true and the device has the PiP feature, a
        // PictureInPictureHelper is built for this activity and the activity stays open. Every
        // other case tears down.
        if (playerManager != null && SdkState.configReady && getChannelInfo(channelName) != null && getChannelInfo(channelName).getEnablePip() ) {
            if (playerManager.audioToVideo(this, getPackageName())
                    && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                new PictureInPictureHelper(this);
            } else {
                // The teardown order is the same as in the else branch and in onDestroy: disable
                // the AdViews, empty the containers, set appClosed, release and drop the player,
                // finishAndRemoveTask on API 21 and above, stop network monitors, then the default
                // back handling.
                topAdView.setEnabled(false);
                bottomAdView.setEnabled(false);
                landscapeAdView.setEnabled(false);
                bottomAdContainer.removeAllViews();
                topAdContainer.removeAllViews();
                landscapeAdContainer.removeAllViews();
                SdkState.appClosed = Boolean.TRUE;

                if (playerManager != null) {
                    playerManager.releasePlayer();
                    playerManager = null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                }
                NetworkManager.getInstance(this).stopAll();
                super.onBackPressed();
            }
        }else {
            // Same teardown, for when PiP is unavailable because the player, config or channel
            // setting is missing.
            topAdView.setEnabled(false);
            bottomAdView.setEnabled(false);
            landscapeAdView.setEnabled(false);
            bottomAdContainer.removeAllViews();
            topAdContainer.removeAllViews();
            landscapeAdContainer.removeAllViews();
            SdkState.appClosed = Boolean.TRUE;

            if (playerManager != null) {
                playerManager.releasePlayer();
                playerManager = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            NetworkManager.getInstance(this).stopAll();
            super.onBackPressed();
        }
    }

    /**
     * Notifies the playback listener first, then runs the same teardown as a back press. Because
     * playerManager is nulled after release, a destroy that follows a back-press teardown does not
     * release twice.
     */
    @Override
    public void onDestroy() {
        Log.d(logTag,"onDestroy");
        if (playbackListener != null) {
            playbackListener.onActivityDestroyed();
        }
        topAdView.setEnabled(false);
        bottomAdView.setEnabled(false);
        landscapeAdView.setEnabled(false);
        bottomAdContainer.removeAllViews();
        topAdContainer.removeAllViews();
        landscapeAdContainer.removeAllViews();
        SdkState.appClosed = Boolean.TRUE;

        if (playerManager != null) {
            playerManager.releasePlayer();
            playerManager = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
        NetworkManager.getInstance(this).stopAll();
        super.onDestroy();
    }

    /**
     * On API 24 and above, playback keeps running only if the PiP conditions hold and the activity
     * is already in PiP. In every other case, including before API 24, the player is paused. The
     * listener is notified last.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playerManager != null && playerManager.audioToVideo(this, getPackageName())
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d(logTag,"onPause+ PIP mode");
                if(!isInPictureInPictureMode()) {
                    playerManager.pausePlayback();
                }

            }else {
                Log.d(logTag,"onPause+ PIP mode else");
                if (playerManager != null) {
                    playerManager.pausePlayback();
                }
            }
        } else {
            Log.d(logTag,"onPause+ PIP mode else");
            if (playerManager != null) {
                playerManager.pausePlayback();
            }
        }
        if (playbackListener != null) {
            playbackListener.onActivityPaused();
        }
    }

    /**
     * Entering PiP removes each configured banner from its container and disables it, sets the
     * static flag, tells the player manager and notifies the listener. Leaving PiP adds them back,
     * re-enables them and notifies the listener. Nothing happens if the player is gone. Leaving
     * PiP does not clear inPictureInPicture; onResume does that.
     */
    @Override

    public void onPictureInPictureModeChanged(boolean isInPIPMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPIPMode, newConfig);
        try {
            if (playerManager != null) {
                if (isInPIPMode) {
                    Log.d(logTag,"isInPIPMode "+ isInPIPMode);
                    inPictureInPicture = true;
                    // The removal checks match the load checks in initPlayerAndAds, so only
                    // banners that were added get removed.
                    if (getChannelInfo(channelName) != null && getChannelInfo(channelName).getLiveTvTopBannerDisplay() && getChannelInfo(channelName).getLiveTvTopBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvTopBannerIdAdmob().isEmpty()) {
                        try {
                            topAdView.setEnabled(false);
                            topAdContainer.removeView(topAdView);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if(getChannelInfo(channelName) != null && getChannelInfo(channelName).getLiveTvBottomBannerDisplay() && getChannelInfo(channelName).getLiveTvBottomBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvBottomBannerIdAdmob().isEmpty()){
                        try {
                            bottomAdView.setEnabled(false);
                            bottomAdContainer.removeView(bottomAdView);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if(getChannelInfo(channelName) != null && getChannelInfo(channelName).getLiveTvBottomLandscapeBannerDisplay() && getChannelInfo(channelName).getLiveTvBottomLandscapeBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvBottomLandscapeBannerIdAdmob().isEmpty()){
                        try {
                            landscapeAdView.setEnabled(false);
                            landscapeAdContainer.removeView(landscapeAdView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    playerManager.setPictureInPictureMode(Boolean.TRUE);
                    if (playbackListener != null) {
                        playbackListener.onPipEntered();
                    }
                } else {
                    Log.d(logTag,"isInPIPMode "+ isInPIPMode);
                    if (getChannelInfo(channelName) != null && getChannelInfo(channelName).getLiveTvTopBannerDisplay() && getChannelInfo(channelName).getLiveTvTopBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvTopBannerIdAdmob().isEmpty()) {
                        try {
                            // addView throws IllegalStateException when the view already has a
                            // parent. The catch then removes the view and adds it again, so after
                            // this block each configured banner sits in its container exactly
                            // once.
                            topAdContainer.addView(topAdView);
                        } catch (Exception e) {
                            e.printStackTrace();
                            topAdContainer.removeView(topAdView);
                            topAdContainer.addView(topAdView);
                        }
                        topAdView.setEnabled(true);
                    }
                    // Same re-add and fallback for the bottom banner.
                    if(getChannelInfo(channelName) != null && getChannelInfo(channelName).getLiveTvBottomBannerDisplay() && getChannelInfo(channelName).getLiveTvBottomBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvBottomBannerIdAdmob().isEmpty()){
                        try {
                            bottomAdContainer.addView(bottomAdView);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bottomAdContainer.removeView(bottomAdView);
                            bottomAdContainer.addView(bottomAdView);
                        }
                        bottomAdView.setEnabled(true);
                    }
                    // Same re-add and fallback for the landscape banner; its container's
                    // visibility is left as it was.
                    if(getChannelInfo(channelName) != null && getChannelInfo(channelName).getLiveTvBottomLandscapeBannerDisplay() && getChannelInfo(channelName).getLiveTvBottomLandscapeBannerIdAdmob() != null && !getChannelInfo(channelName).getLiveTvBottomLandscapeBannerIdAdmob().isEmpty()){
                        try {
                            landscapeAdContainer.addView(landscapeAdView);
                        } catch (Exception e) {
                            e.printStackTrace();
                            landscapeAdContainer.removeView(landscapeAdView);
                            landscapeAdContainer.addView(landscapeAdView);
                        }
                        landscapeAdView.setEnabled(true);
                    }
                    playerManager.setPictureInPictureMode(Boolean.FALSE);
                    if (playbackListener != null) {
                        playbackListener.onPipExited();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The immersive flags are reapplied when resuming in landscape. With PiP available on API 24
     * and above, a resume while the static flag is set only clears the flag and does not call
     * resumePlayback. Otherwise playback resumes whenever a player exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isFullScreenLandscape){
            setImmersiveUi();
        }
        if (playerManager != null && playerManager.audioToVideo(this, getPackageName())
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(logTag,"onResume+ PIP mode");
            if(!inPictureInPicture) {
                playerManager.resumePlayback();
            } else {
                inPictureInPicture = false;
            }
        } else {
            if (playerManager != null) {
                playerManager.resumePlayback();
            }
        }

        if (playbackListener != null) {
            playbackListener.onActivityResumed();
        }
    }

    /**
     * After a 1.5-second delay on a Handler bound to the calling thread's looper, the screen state
     * from ScreenStateReceiver decides what to do. With the screen on and the PiP flag set (API 24
     * and above), the player is released and the task finished. With the screen off, playback is
     * paused if LivePlayerManager.playerEnabled is set.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Handler handler = new Handler();
        // The Runnable still runs after the activity has been destroyed, which is why it checks
        // playerManager for null before each use.
        handler.postDelayed(() -> {
            Log.d(logTag,"wasScreenOn "+ScreenStateReceiver.screenOn);
            if (ScreenStateReceiver.screenOn) {
                if(playerManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if(inPictureInPicture){
                            Log.d(logTag,"onStop isInPIPMode");
                            playerManager.releasePlayer();
                            playerManager = null;
                            finishAndRemoveTask();
                        }
                    }
                }
            } else {
                if(playerManager != null && LivePlayerManager.playerEnabled) {
                    playerManager.pausePlayback();
                }
            }
        },1500L);

    }

    /**
     * Called when the user leaves through a Home-style navigation. Under the same PiP conditions
     * as onBackPressed, it calls enterFullscreen and then builds a PictureInPictureHelper. Unlike
     * the other PiP checks, it passes the intent's packageName to audioToVideo.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (playerManager != null && SdkState.configReady && getChannelInfo(channelName) != null && getChannelInfo(channelName).getEnablePip() ) {
            if (playerManager.audioToVideo(this,packageName)
                    && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    playerManager.enterFullscreen(
                            this,
                            playerView,
                            playerView.getOverlayFrameLayout()
                    );
                new PictureInPictureHelper(this);
            }
        }
    }
}
