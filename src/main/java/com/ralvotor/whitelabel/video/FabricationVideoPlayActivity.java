/*
 * Plays one video stream, taken from the "video_url" intent extra, in a player activity with
 * optional IMA ads, a local comment list, a live badge and a share action. onCreate binds the
 * views through initViews, which ends in startPlayback. startPlayback builds or reuses the
 * ExoPlayer, wires up the controller views and prepares the media source. The lifecycle callbacks,
 * the connectivity callbacks and the phone-call listener all share the player and the saved
 * windowIndex and position: the resume point is saved before the player is released, and the next
 * startPlayback seeks back to it. The fullscreen button, back presses and rotation switch between
 * a fitted portrait layout and a filled landscape layout, and picture-in-picture hides every
 * overlay while it is active.
 */
package com.ralvotor.whitelabel.video;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;
import app.ads.BannerAdManager;
import lib.icons.font.drawable.FontAwesome;
import lib.icons.font.drawable.FontIconDrawable;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.Timeline;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Acts as the connectivity listener for ConnectivityReceiver through the network callbacks below,
 * and as the IMA ad error listener, whose handler only logs the error.
 */
public class FabricationVideoPlayActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityListener, AdErrorEvent.AdErrorListener{

    /**
     * Backing list handed to CommentsAdapter in initViews; comments typed into the edit field are
     * appended through the adapter, not directly here.
     */
    protected ArrayList<String> comments = new ArrayList<>();
    /**
     * Becomes true when the activity leaves picture-in-picture; finish() then relaunches the main
     * activity as a new task instead of simply closing.
     */
    boolean openMainOnFinish = false;
    /**
     * Released and set to null in onStop, and in onPause on API 25 and lower. startPlayback builds
     * a new player whenever it finds null, so the other player calls check for null first.
     */
    private SimpleExoPlayer player;
    private FrameLayout fullscreenButton;
    private ImageView fullscreenIcon;
    private RelativeLayout toolbarLayout;
    private RelativeLayout commentsLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout commentEditLayout;
    private ImageView backImage;
    private ImageView reloadImage;
    private TextView errorText;
    private RecyclerView commentsView;
    private CommentsAdapter commentsAdapter;
    private RelativeLayout adLayout;
    private Animation showAnimation;
    private Animation hideAnimation;
    private BannerAdManager lifecycleHelper;
    private PlayerView playerView;
    private ProgressBar progressBar;
    private Drawable pauseIcon;
    /**
     * Starts empty so that onNewIntent can compare against it; initViews replaces it with the
     * "video_url" extra.
     */
    private String videoUrl = "";
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Gate for onNetworkChanged: onNetworkUnavailable clears it and the first onNetworkChanged
     * after that sets it again, so one reconnect triggers at most one reload.
     */
    private boolean returnToMain;
    /**
     * Resume point, saved before the player is released or when it goes idle; startPlayback seeks
     * here. Both this and position start at 0, so the first start plays window 0 from its
     * beginning.
     */
    private int windowIndex;
    private long position;
    /**
     * Holds this activity; onCreate assigns it before initViews runs, because initViews and
     * startPlayback pass it to constructors.
     */
    private FabricationVideoPlayActivity context;
    private com.google.android.exoplayer2.ext.ima.ImaAdsLoader adsLoader;
    private ImaSdkAdsConfig imaAdsConfig;
    /**
     * onRestart replays this URL instead of videoUrl when videoUrlType is not "native".
     */
    private String pendingUrl;
    private View bottomLayout;
    private View nextButton;
    private View prevButton;
    private View rewindButton;
    private View forwardButton;
    private View reconnecting;
    private View liveButton;
    /**
     * Last orientation computed by getScreenOrientation or reported to onConfigurationChanged.
     */
    int orientation;
    Bundle intentExtras;

    /**
     * Registered in onResume and unregistered in onPause. A ringing or off-hook call pauses
     * playback, and a return to idle resumes it.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                pausePlayback();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                resumePlayback();
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                pausePlayback();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    /**
     * Stays "native" unless the intent carries "video_url_type"; it decides whether the share
     * button is shown and which URL onRestart replays.
     */
    private String videoUrlType = "native";
    /**
     * Set when the player enters the idle state; onNetworkChanged restarts playback only while
     * this is true, then clears it.
     */
    private boolean reloadOnReconnect = false;

    /**
     * Picks a media source factory from the type that ExoPlayer infers from the URI, mainly its
     * file extension. Inferred types 0, 1 and 2 are all built through the HLS factory.
     * C.TYPE_OTHER, for example a plain .mp4 path, goes to the progressive factory. Any other
     * value throws IllegalStateException.
     */
    private MediaSource createMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case 0:
            case 1:
            case 2:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Paints a horizontal two-color gradient behind the view. It needs at least two color codes;
     * with a null list or one entry the background is left unchanged. Entries beyond the second
     * are ignored, and a code that Color.parseColor cannot read throws IllegalArgumentException.
     */
    private void applyGradientBackground(List<String> colorCodes,final View view) {
        if (colorCodes != null && colorCodes.size() > 1) {
            ShapeDrawable.ShaderFactory shaderFactory;
            final int startColor=Color.parseColor(colorCodes.get(0));
            final int endColor=Color.parseColor(colorCodes.get(1));
            shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int heightField = view.getHeight();
                    int widthField = view.getWidth();
                    return new LinearGradient(0, 0, widthField, 0,
                            new int[]{startColor, endColor},
                            new float[]{0, 1},
                            Shader.TileMode.REPEAT);
                }
            };
            // A RectShape PaintDrawable asks the shader factory for a new shader each time its
            // bounds change, so the gradient follows later resizes.
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(shaderFactory);
            view.setBackground(paintDrawable);
        }
    }

    /**
     * Reads the IMA config through a chain of singleton fields. Any exception on the way, such as
     * a null link, is printed, and imaAdsConfig keeps its previous value. The ads loader is
     * created only when the config exists and ads are enabled, and startPlayback checks for it
     * before wrapping the content in an ad source.
     */
    private void initAds() {
        try {
            imaAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.getImaSdkAdsConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imaAdsConfig != null && imaAdsConfig.isImaAdsEnable()) {
            adsLoader = new com.google.android.exoplayer2.ext.ima.ImaAdsLoader(context, Uri.parse(imaAdsConfig.getAdCode()));
        }
    }

    /**
     * Hides the six controller views that startPlayback looks up, so it has to run after at least
     * one startPlayback call; picture-in-picture uses it.
     */
    private void hideControls() {
        bottomLayout.setVisibility(View.GONE);
        reconnecting.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.GONE);
        rewindButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
    }

    /**
     * Reads the intent, binds every view and listener, then initAds and startPlayback run last,
     * because they use the animations and layouts bound above.
     */
    private void initViews() {
        videoUrl = getIntent().getStringExtra("video_url");
        intentExtras = getIntent().getExtras();
        Helper.handleNotificationBundle(context, intentExtras);
        if (intentExtras != null && intentExtras.containsKey("video_url_type")) {
            videoUrlType = intentExtras.getString("video_url_type");
        }
        // With no URL the activity closes, and the return skips all view binding.
        if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        connectivityReceiver = new ConnectivityReceiver(context);
        toolbarLayout = findViewById(R.id.toolbarRL);

        // The toolbar gets a translucent black background so its white icons stay readable over
        // the video.
        ColorDrawable[] color = {new ColorDrawable(Color.parseColor("#88000000")), new ColorDrawable(getResources().getColor(android.R.color.transparent))};
        LayerDrawable trans = new LayerDrawable(color);
        toolbarLayout.setBackground(color[0]);
        backImage = findViewById(R.id.backIV);
        errorText = findViewById(R.id.videoErrorTV);
        // Tapping the error text hides it and retries the original URL from scratch.
        errorText.setOnClickListener(view -> {
            errorText.setVisibility(View.GONE);
            startPlayback(Uri.parse(videoUrl));
        });
        setBackIcon();
        LinearLayout backLayout = findViewById(R.id.backLL);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        shareImage = findViewById(R.id.shareIV);
        // Sharing is offered only for non-"native" URLs, because shareVideo builds its link from a
        // video id extracted from the URL.
        if (videoUrlType.equalsIgnoreCase("native")) {
            shareImage.setVisibility(View.GONE);
        } else {
            shareImage.setVisibility(View.VISIBLE);
            FontIconDrawable shareDrawable = new FontIconDrawable(context, FontAwesome.FontIconCodes.fa_share_alt);
            shareDrawable.setColor(Color.parseColor("#ffffff"));
            shareDrawable.setActionBarSize();
            shareImage.setImageDrawable(shareDrawable);
            LinearLayout shareLayout = findViewById(R.id.shareLL);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareVideo();
                }
            });
        }
        reloadImage = findViewById(R.id.reloadIV);
        final EditText commentEditText = findViewById(R.id.commentET);
        adLayout = findViewById(R.id.adrelativeLayout);
        commentsLayout = findViewById(R.id.commentsRL);
        progressBar = findViewById(R.id.progressBar2);
        commentEditLayout = findViewById(R.id.commentEditRL);
        videoLayout = findViewById(R.id.videoRL);
        commentsView = findViewById(R.id.commentsRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        commentsView.setHasFixedSize(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end keeps a short comment list pinned to the bottom, next to the input
        // field.
        layoutManager.setStackFromEnd(true);
        commentsView.setLayoutManager(layoutManager);
        commentsView.setItemAnimator(new DefaultItemAnimator());
        commentsAdapter = new CommentsAdapter(comments);
        commentsView.setAdapter(commentsAdapter);

        View sendCommentTV = findViewById(R.id.sendCommentTV);
        sendCommentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = commentsAdapter.getItemCount();
                String comment = commentEditText.getText().toString();
                // A non-empty comment is appended, the list scrolls to the new last item and the
                // field is cleared; a blank one shows a short Snackbar (-1 is LENGTH_SHORT).
                if (Helper.isNonEmpty(comment)) {
                    commentsAdapter.addComment(comment);
                    commentsView.smoothScrollToPosition(commentsAdapter.getItemCount());
                    commentEditText.setText("");
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Comment field can't be blank", -1).show();
                }
            }
        });
        int editTextColor = getResources().getColor(R.color.media_color);
        pauseIcon = getResources().getDrawable(R.drawable.pause);
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same pause resource.
        pauseIcon.mutate().setColorFilter(editTextColor, PorterDuff.Mode.SRC_ATOP);

        FontIconDrawable fontIconDrawable = new FontIconDrawable(this, FontAwesome.FontIconCodes.fa_refresh);
        fontIconDrawable.setColor(ContextCompat.getColor(context, R.color.white));
        fontIconDrawable.setActionBarSize();
        reloadImage.setImageDrawable(fontIconDrawable);

        liveButton = findViewById(R.id.liveBT);
        List<String> items = new ArrayList<>();
        items.add("#3E0230");
        items.add("#8A1D00");
        // Both animations are loaded before startPlayback, because its touch listener passes them
        // to fadeOutLayout and fadeInLayout.
        hideAnimation = AnimationUtils.loadAnimation(
                context,
                R.anim.trans_top_out
        );
        showAnimation = AnimationUtils.loadAnimation(
                context,
                R.anim.trans_top_in
        );
        // The live badge gets a left-to-right gradient from the two color codes listed above.
        applyGradientBackground(items, liveButton);
        initAds();
        startPlayback(Uri.parse(videoUrl));
    }

    /**
     * Can be called many times: from initViews, onStart, onRestart, onNewIntent, the error-text
     * retry and after a reconnect. It reuses the existing player, or builds one after onStop has
     * released the old one, and then rebinds the controller views, builds the media source,
     * restores the saved position and starts playback.
     */
    private void startPlayback(Uri videoUrls) {
        progressBar.setVisibility(View.VISIBLE);
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(context)).build();
        }
        playerView = findViewById(R.id.playerView);
        // Resize mode 0 is ExoPlayer's fit mode: the whole frame is letterboxed inside the view.
        // enterFullscreen switches to 3, the fill mode.
        playerView.setResizeMode(0);
        bottomLayout = playerView.findViewById(R.id.exoBottomLL);
        final PlayerControlView controller = playerView.findViewById(R.id.exo_controller);
        fullscreenButton = controller.findViewById(R.id.exo_fullscreen_button);
        reconnecting = playerView.findViewById(R.id.exo_controllerLL);
        nextButton = playerView.findViewById(R.id.exo_next);
        prevButton = playerView.findViewById(R.id.exo_prev);
        rewindButton = playerView.findViewById(R.id.exo_rew);
        forwardButton = playerView.findViewById(R.id.exo_ffwd);
        MediaRouteButton mediaRouteButton = playerView.findViewById(R.id.media_route_button);
        mediaRouteButton.setVisibility(View.GONE);
        showControls();
        // On ACTION_DOWN the toolbar follows the controller: if the controller is showing, and so
        // about to hide, the toolbar slides out; otherwise it slides in. Returning false lets
        // PlayerView still handle the touch and toggle its own controller.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (controller != null) {
                        if (controller.getVisibility() == View.VISIBLE) {
                            commentsLayout.setVisibility(View.INVISIBLE);
                            toolbarLayout.setVisibility(View.INVISIBLE);
                            fadeOutLayout(hideAnimation, toolbarLayout);
                        } else {
                            commentsLayout.setVisibility(View.INVISIBLE);
                            fadeInLayout(showAnimation, toolbarLayout);
                        }
                    }
                }
                return false;
            }
        });
        fullscreenIcon = controller.findViewById(R.id.exo_fullscreen_icon);
        // The check uses the display's measured shape, not the requested orientation: a portrait
        // display goes fullscreen (landscape), anything else goes back to portrait.
        fullscreenButton.setOnClickListener(v -> {
            if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                enterFullscreen(false);
            } else {
                exitFullscreen(false);
            }
        });
        playerView.setPlayer(player);
        String userAgent = null;
        if (context != null) {
            userAgent = Util.getUserAgent(context, this.getResources().getString(R.string.app_name));
        }
        // 8000 ms connect and read timeouts; the final true allows redirects between http and
        // https.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                8000, 8000, true);

        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
        MediaSource mediaSource = createMediaSource(videoUrls, mediaDataSourceFactory);
        // A windowIndex of -1 would mean there is no saved point. Otherwise the player seeks to
        // the saved window and position, and prepare is told not to reset that position. Example:
        // onStop saved window 0 at 42000 ms, so the rebuilt player resumes at 42 s.
        boolean haveResumePosition = windowIndex != -1;
        if (haveResumePosition) {
            player.seekTo(windowIndex, position);
        }
        // When an ads loader exists, the content source is wrapped in an AdsMediaSource that loads
        // the ad tag from the config URL and draws ads over playerView. The loader must know the
        // player before prepare.
        if (adsLoader != null && imaAdsConfig != null && imaAdsConfig.isImaAdsEnable()) {
            MediaSource adsMediaSource = new AdsMediaSource(mediaSource, new DataSpec(Uri.parse(imaAdsConfig.getAdCode())), imaAdsConfig.getAdCode(), new DefaultMediaSourceFactory(mediaDataSourceFactory), adsLoader, playerView);
            adsLoader.setPlayer(player);
            adsLoader.addCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
                @Override
                public void onPlay(AdMediaInfo adMediaInfo) {

                }

                @Override
                public void onVolumeChanged(AdMediaInfo adMediaInfo, int i) {

                }

                @Override
                public void onPause(AdMediaInfo adMediaInfo) {

                }

                @Override
                public void onResume(AdMediaInfo adMediaInfo) {

                }

                @Override
                public void onEnded(AdMediaInfo adMediaInfo) {

                }

                @Override
                public void onError(AdMediaInfo adMediaInfo) {

                }

                @Override
                public void onBuffering(AdMediaInfo adMediaInfo) {

                }

                @Override
                public void onLoaded(AdMediaInfo adMediaInfo) {

                }

                @Override
                public void onContentComplete() {

                }

                @Override
                public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate) {

                }
            });
            // The second argument is resetPosition, false when resuming; the third, resetState,
            // keeps the playlist and state.
            player.prepare(adsMediaSource, !haveResumePosition, false);
        } else {
            player.prepare(mediaSource, !haveResumePosition, false);
        }
        // Playback starts as soon as the source is ready.
        player.setPlayWhenReady(true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean b) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The screen stays awake only while playback is wanted, so a paused video lets the
                // device sleep.
                if (playWhenReady) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // 1: idle, 2: buffering, 3: ready
                if (playbackState == 1) {
                    windowIndex = player.getCurrentWindowIndex();
                    position = Math.max(0, player.getCurrentPosition());
                    reloadOnReconnect = true;
                }
                // The spinner shows only while buffering (state 2) and is hidden in every other
                // state.
                if (playbackState == 2) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                if (playbackState == 3) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isLoading) {
                Player.EventListener.super.onIsPlayingChanged(isLoading);
            }

            @Override
            public void onPositionDiscontinuity(int repeatMode) {

            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int repeatMode) {
                Player.EventListener.super.onPlaybackSuppressionReasonChanged(repeatMode);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });

    }


    /**
     * Starts the slide-out animation and marks the layout invisible at once, so it stays hidden
     * after the animation ends. A null layout is ignored.
     */
    private void fadeOutLayout(Animation animation, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(animation);
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the live badge, fills the screen with the video and makes the video container match
     * its parent, pinned to the top, before requesting landscape. fromDevice is true when the call
     * comes from a rotation, false when it comes from the button or the back key.
     */
    private void enterFullscreen(boolean fromDevice) {
        liveButton.setVisibility(View.INVISIBLE);
        playerView.setResizeMode(3);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoLayout.setLayoutParams(params);
        updateFullscreenIcon(R.drawable.ic_fullscreen_skrink, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, fromDevice);
    }

    /**
     * Restores the badge and fit mode and requests portrait.
     */
    private void exitFullscreen(boolean fromDevice) {
        liveButton.setVisibility(View.VISIBLE);
        playerView.setResizeMode(0);
        updateFullscreenIcon(R.drawable.ic_fullscreen_expand, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, fromDevice);
    }

    /**
     * On API 21 and higher, brings to the front the first app task whose base intent has the
     * launcher category, then stops. If no task matches, or the API is older, nothing happens.
     */
    public static void moveAppToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
                Set<String> categories = task.getTaskInfo().baseIntent.getCategories();
                if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                    task.moveToFront();
                    return;
                }
            }
        }
    }

    /**
     * Swaps the fullscreen icon and requests the new orientation.
     */
    private void updateFullscreenIcon(int drawableRes, int requestedOrientation, boolean fromDevice) {
        fullscreenIcon.setImageDrawable(getResources().getDrawable(drawableRes));
        setRequestedOrientation(requestedOrientation);
    }

    /**
     * Flips playWhenReady only when it is set; with no player (after a release) it does nothing.
     */
    private void pausePlayback() {
        if (player != null) {
            if (player.getPlayWhenReady()) player.setPlayWhenReady(false);
        }
    }

    /**
     * Sets playWhenReady only when it is off; with no player it does nothing, and the next
     * startPlayback builds one.
     */
    private void resumePlayback() {
        if (player != null) {
            if (!player.getPlayWhenReady()) player.setPlayWhenReady(true);
        }
    }

    /**
     * Loads the AppCompat back arrow (the themed two-argument getDrawable on API 21 and higher)
     * and tints it white to match the toolbar icons.
     */
    private void setBackIcon() {
        Drawable upArrow;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            upArrow = getResources().getDrawable(androidx.appcompat.R.drawable.abc_ic_ab_back_material,
                    null);
        } else {
            upArrow = getResources().getDrawable(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        upArrow.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        backImage.setImageDrawable(upArrow);
    }

    ImageView shareImage;

    /**
     * Mirror of fadeOutLayout: animates the layout in and marks it visible; a null layout is
     * ignored.
     */
    private void fadeInLayout(Animation animation, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(animation);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inverse of hideControls; the same six views must already have been looked up by
     * startPlayback.
     */
    private void showControls() {
        bottomLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
        reconnecting.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the current resume point and clears returnToMain, so the next onNetworkChanged may
     * reload, then shows a long Snackbar (0 is LENGTH_LONG). If the Snackbar throws, a long Toast
     * shows instead.
     */
    public void onNetworkUnavailable() {
        try {
            if (videoUrl != null && !videoUrl.equalsIgnoreCase("")) {
                if (player != null) {
                    returnToMain = false;
                    windowIndex = player.getCurrentWindowIndex();
                    position = Math.max(0, player.getCurrentPosition());
                }
            }
            Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection", 0).show();
        } catch (Exception e) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onRetryComplete() {
    }

    /**
     * Acts only while returnToMain is false. Example: the connection drops, so
     * onNetworkUnavailable clears the flag; the player goes idle, so reloadOnReconnect is set; the
     * connection returns and playback restarts from the saved point; later calls are ignored until
     * the next drop.
     */
    @Override
    public void onNetworkChanged() {
        if (videoUrl != null && !videoUrl.equalsIgnoreCase("") && !returnToMain) {
            returnToMain = true;
            if (reloadOnReconnect) {
                startPlayback(Uri.parse(videoUrl));
                reloadOnReconnect = false;
            }
        }
    }

    @Override
    public void finish() {
        // After leaving picture-in-picture, the task is removed on API 21 and higher, and the main
        // activity is started through makeRestartActivityTask, which makes it the root of a fresh
        // task instead of returning to whatever was behind.
        if (openMainOnFinish) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            Intent intent = Intent.makeRestartActivityTask(
                    new ComponentName(this, MainActivityNewDesign.class)
            );
            startActivity(intent);
        } else {
            super.finish();
        }
    }

    /*
        Returns the current Orientation of phone screen
    */
    public int getScreenOrientation() {
        // Compares the display's current width and height: 1080x1920 gives portrait, 1920x1080
        // gives landscape, and equal sides give square. The result is also stored in orientation.
        Display getOrient = getWindowManager().getDefaultDisplay();
        orientation = Configuration.ORIENTATION_UNDEFINED;
        if (getOrient.getWidth() == getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    /**
     * Gives the view a vertical gradient from opaque black at the top to color 0 (fully
     * transparent) at half height; the lower half stays transparent.
     */
    public void getGradientView(final View view) {
        final int black = Color.parseColor("#000000");
        ShapeDrawable.ShaderFactory shaderFactory;
        shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                int heightField = view.getHeight();
                return new LinearGradient(0, 0, 0, heightField,
                        new int[]{black, 0},
                        new float[]{0, 0.5f},
                        Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        view.setBackground(paintDrawable);
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Logs the message, error code, numeric code and type of each ad error; playback is not
        // changed here.
        Logger.debug("adErrorEvent", adErrorEvent.getError().getMessage() + ">>");
        Logger.debug("adErrorEvent", adErrorEvent.getError().getErrorCode() + ">>");
        Logger.debug("adErrorEvent", adErrorEvent.getError().getErrorCodeNumber() + ">>");
        Logger.debug("adErrorEvent", adErrorEvent.getError().getErrorType() + ">>");
    }

    @Override
    public void onBackPressed() {
        // In portrait, back leaves normally, except in picture-in-picture on API 24 and higher,
        // where the launcher task is brought to the front instead. In landscape or square, back
        // first exits fullscreen.
        if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInPictureInPictureMode()) {
                    moveAppToFront(this);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            exitFullscreen(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Rotation drives the layout: landscape enters fullscreen and every other orientation
            // exits it, both flagged as coming from the device. Exceptions are printed so a failed
            // layout change does not crash the activity.
            orientation = newConfig.orientation;


            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                enterFullscreen(true);
            } else exitFullscreen(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabrication_video_play);
        // context must be set before initViews, which passes it to constructors and helpers.
        context = this;
        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(context, "No Network Found.", Toast.LENGTH_SHORT).show();
            finish();
        }
        initViews();
        try {
            // Screen tracking failures are printed so they cannot stop the activity from opening.
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("Live Tv", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner ad manager is destroyed only if one was set.
        if (lifecycleHelper != null) {
            lifecycleHelper.destroy2();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The comparison ignores case. A new URL replaces the current one (and the type, when
        // given) and restarts playback, or closes the activity when it is empty. The same URL only
        // resumes.
        if (!videoUrl.equalsIgnoreCase(intent.getStringExtra("video_url"))) {
            videoUrl = intent.getStringExtra("video_url");
            intentExtras = intent.getExtras();
            if (intentExtras != null && intentExtras.containsKey("video_url_type")) {
                videoUrlType = intentExtras.getString("video_url_type");
            }
            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                finish();
            } else {
                startPlayback(Uri.parse(videoUrl));
            }
        } else {
            resumePlayback();
        }
    }


    @Override
    public void onPause() {
        if (lifecycleHelper != null) {
            lifecycleHelper.pause();
        }
        super.onPause();
        // On API 26 and higher the player keeps running in picture-in-picture and is paused only
        // outside it. On API 25 and lower the resume point is saved and the player is released, so
        // the next startPlayback rebuilds it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (!isInPictureInPictureMode()) {
                pausePlayback();
            }
        } else {
            if (player != null) {
                windowIndex = player.getCurrentWindowIndex();
                position = Math.max(0, player.getCurrentPosition());
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
        }
        // Undoes the receiver and call-state registrations made in onResume, so each resume/pause
        // pair registers exactly once.
        context.unregisterReceiver(connectivityReceiver);
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Entering picture-in-picture hides everything except the video. Leaving it restores the
        // badge, ads, controls and toolbar, keeps comments hidden, and arms openMainOnFinish.
        if (isInPictureInPictureMode) {
            liveButton.setVisibility(View.INVISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.INVISIBLE);
            hideControls();
            toolbarLayout.setVisibility(View.INVISIBLE);
            fadeOutLayout(hideAnimation, toolbarLayout);
        } else {
            liveButton.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            showControls();
            fadeInLayout(showAnimation, toolbarLayout);
            openMainOnFinish = true;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.error("native", "in-onRestart");
        // Native URLs replay videoUrl, other types replay pendingUrl; an empty choice starts
        // nothing. onRestart runs before onStart.
        String url = videoUrlType.equalsIgnoreCase("native") ? videoUrl : pendingUrl;
        if (Helper.isNonEmpty(url)) {
            startPlayback(Uri.parse(url));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.error("native", "in-onResume");
        resumePlayback();
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        // The receiver reports connectivity changes through onNetworkUnavailable and
        // onNetworkChanged; onPause unregisters it.
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API 24 and higher, each start rebuilds playback, since onStop released the player.
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            startPlayback(Uri.parse(videoUrl));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the resume point (clamped to at least 0) before releasing the player, and nulls it
        // so startPlayback knows to build a new one and seek back.
        if (player != null) {
            windowIndex = player.getCurrentWindowIndex();
            position = Math.max(0, player.getCurrentPosition());
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
    }

    @Override
    public void onUserLeaveHint() {
        // On API 26 and higher, leaving the app through home or recents switches to
        // picture-in-picture instead of stopping the video.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            enterPictureInPictureMode();
        }
    }

    public void shareVideo() {
        // Sharing needs a video id extracted from the URL; with none, nothing is shared. The text
        // is a short link built from the id, the download prompt and the app URL on separate
        // lines, and the subject is the app name plus " Live TV".
        String videoIds = Helper.getYoutubeVideoId(videoUrl);
        if (videoIds != null && !TextUtils.isEmpty(videoIds)) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name) + " Live TV");
            String sharePrefixString = Helper.getDownloadAppTextWithUrl(context);
            String shareMessage = "https://youtu.be/" + videoIds + "\n" + sharePrefixString + "\n" + AppConfiguration.getInstance(context).appUrl;
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(sharingIntent, "Share URL"));
        }
    }
}
