/*
 * Plays one video stream with a toolbar, a play/pause and fullscreen control bar, an optional ad
 * overlay and a comment box. onCreate runs initViews, which gets the stream URL in one of two
 * ways: from a live TV API response, or from intent extras with the live TV configuration as a
 * fallback. Either way it calls playUrl. playUrl releases any old player and builds a new one each
 * time, so every reload and every return to the screen goes through it. Lifecycle callbacks manage
 * playback: onStop releases the player, onRestart rebuilds it, and onPause/onResume pause or
 * resume it and register or unregister the connectivity receiver and the call-state listener. The
 * player listener records the position and sets needsReload, which onNetworkChanged checks before
 * replaying; leaving picture-in-picture makes finish restart the main task.
 */
package com.ralvotor.whitelabel.video;

import android.annotation.SuppressLint;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.BannerAdManager;
import app.logging.Logger;
import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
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
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NativeVideoPlayActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityListener,
        AdErrorEvent.AdErrorListener {

    /**
     * Recreated by every playUrl call and set to null by releasePlayer, so each use below checks
     * it for null first.
     */
    private SimpleExoPlayer player;
    private RelativeLayout adLayout;
    private PlayerView playerView;
    private Drawable pauseIcon;
    private ImageView shareButton;
    private RelativeLayout videoLayout;
    private RelativeLayout toolbarLayout;
    private RelativeLayout commentsLayout;
    private RelativeLayout commentEditLayout;
    /**
     * Set to true by the player listener when the playback state becomes 1; onNetworkChanged reads
     * it, replays videoUrl and clears it.
     */
    private boolean needsReload = false;
    private TextView goLiveText, errorText;
    private View liveButton, controlsView;
    private BannerAdManager videoTracker;
    private String channelCode;
    /**
     * Starts as "native" and may be replaced by the "video_url_type" extra, the live TV config or
     * the API path; onRestart uses it to choose between videoUrl and savedUrl.
     */
    private String videoType = "native";
    /**
     * videoUrl is the source URL from the intent, the API or the config; savedUrl is the last URL
     * that was actually passed to playUrl.
     */
    private String videoUrl = "",savedUrl;
    /**
     * resumePosition and windowIndex are copied from the player when its playback state becomes 1;
     * the position is clamped so it is never below zero.
     */
    private long resumePosition;
    private int windowIndex;
    private ImageButton fullscreenButton;
    private ProgressBar loadingProgress;
    /**
     * Backing list handed to CommentsAdapter in initViews; new comments are added through the
     * adapter.
     */
    protected ArrayList<String> comments = new ArrayList<>();
    /**
     * Self reference assigned in onCreate before initViews runs; most Context-taking calls here
     * use it, so it must be set first.
     */
    private NativeVideoPlayActivity activity;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Stays null if the configuration lookup in initAds throws; ads are then treated as disabled.
     */
    private ImaSdkAdsConfig imaAdsConfig;
    /**
     * Created once in initAds, and only when IMA ads are enabled; every playUrl call reuses it to
     * wrap the content source.
     */
    private com.google.android.exoplayer2.ext.ima.ImaAdsLoader adsLoader;

    /**
     * Chooses a media source factory from the content type that Util.inferContentType derives from
     * the URI. For example, a path ending in ".m3u8" is inferred as HLS, while a plain ".mp4" file
     * is TYPE_OTHER and is loaded progressively.
     */
    private MediaSource buildMediaSource(Uri videoUri, DefaultDataSourceFactory dataSourceFactory) {
        int type = Util.inferContentType(videoUri);

        Logger.log(videoUri.toString());

        switch (type) {
            // SmoothStreaming and DASH streams are handed to the HLS factory as well
            case C.TYPE_SS:
            case C.TYPE_DASH:
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);

            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(videoUri);

            default:
                // Any other inferred type throws here, and the exception is not caught in playUrl.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Holds the most recent result of getScreenOrientation, or the value copied in
     * onConfigurationChanged.
     */
    int orientation;
    /**
     * Set when the activity leaves picture-in-picture; finish then restarts the main activity task
     * instead of just closing this screen.
     */
    boolean restartOnFinish = false;

    /**
     * Gives the view a horizontal two-colour gradient from the first two list entries; with a null
     * list or fewer than two entries the background is left unchanged. Any extra entries are
     * ignored, and a string Color.parseColor cannot read throws IllegalArgumentException.
     */
    private void applyGradientBackground(List<String> mtColorList, final View buttonLayout) {
        if (mtColorList != null && mtColorList.size() > 1) {
            final int StartColor = Color.parseColor(mtColorList.get(0));
            final int EndColor = Color.parseColor(mtColorList.get(1));
            // The shader is built on resize and reads the view's current width, so the gradient
            // spans the view's width as it is at that time.
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Runs from x=0 to the view width, with the start colour at position 0 and the
                    // end colour at position 1; REPEAT tiles the gradient beyond that width.
                    @SuppressLint({"NewApi", "LocalSuppress"}) LinearGradient linearGradient = new LinearGradient(0, 0, buttonLayout.getWidth(), 0,
                            new int[]{StartColor, EndColor},
                            new float[]{0, 1}, Shader.TileMode.REPEAT);
                    return linearGradient;
                }
            };
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(sf);
            buttonLayout.setBackground(paintDrawable);
        }
    }

    /**
     * The configuration chain is wrapped in a try block, so a missing link only prints the stack
     * trace and leaves imaAdsConfig null.
     */
    private void initAds() {
        try {
            this.imaAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.getImaSdkAdsConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.imaAdsConfig != null && this.imaAdsConfig.isImaAdsEnable()) {
            // The ad tag URI comes from the configured ad code; playUrl later uses the same ad
            // code to build the ads media source.
            this.adsLoader = new com.google.android.exoplayer2.ext.ima.ImaAdsLoader(
                    this.activity, Uri.parse(this.imaAdsConfig.getAdCode()));
        }
    }

    /**
     * Must run after setContentView and after activity is assigned. It binds the views and
     * listeners, then resolves the stream URL either from the live TV API or from the
     * intent/config path, and starts playback.
     */
    private void initViews() {
        this.videoUrl = getIntent().getStringExtra("video_url");
        this.channelCode = getIntent().getStringExtra("CHANNEL_CODE");
        this.intentExtras = getIntent().getExtras();
        Helper.handleNotificationBundle(this.activity, this.intentExtras);
        this.connectivityReceiver = new ConnectivityReceiver(this.activity);

        this.toolbarLayout = (RelativeLayout) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.toolbarRL);
        this.goLiveText = (TextView) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.go_live_text_view);

        // "#88000000" is black with alpha 0x88, a partly transparent black; gradient1 is the
        // drawable set as the toolbar background at 194.
        int startColor = Color.parseColor("#88000000");
        ColorDrawable gradient1 = new ColorDrawable(startColor);
        ColorDrawable gradient2 = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        Drawable[] gradient = {gradient1, gradient2};
        gradient = new Drawable[]{gradient1, gradient2};
        LayerDrawable layerDrawable = new LayerDrawable(gradient);
        this.toolbarLayout.setBackground(gradient1);

        this.backButton = (ImageView) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.backIV);
        this.errorText = (TextView) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.videoErrorTV);
        // Tapping the error text hides it and retries playback from the current videoUrl.
        this.errorText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NativeVideoPlayActivity.this.errorText.setVisibility(View.GONE);
                NativeVideoPlayActivity.this.playUrl(Uri.parse(NativeVideoPlayActivity.this.videoUrl));
            }
        });
        setBackIconTint();
        ((LinearLayout) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.backLL)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NativeVideoPlayActivity.this.onBackPressed();
            }
        });
        this.shareButton = (ImageView) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.shareIV);
        // The share icon and its click handler are set up only when videoType, compared without
        // case, is not "native" at this point.
        if (this.videoType.equalsIgnoreCase("native")) {
            this.shareButton.setVisibility(View.GONE);
        } else {
            this.shareButton.setVisibility(View.VISIBLE);
            com.joanzapata.iconify.IconDrawable mIconDrawable = new com.joanzapata.iconify.IconDrawable(this.activity, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_share_alt);
            mIconDrawable.color(Color.parseColor("#ffffff"));
            mIconDrawable.actionBarSize();
            this.shareButton.setImageDrawable(mIconDrawable);
            ((LinearLayout) findViewById(R.id.shareLL)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NativeVideoPlayActivity.this.shareVideoLink();
                }
            });
        }

        this.reloadButton = (ImageView) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.reloadIV);
        final EditText commentET = (EditText) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.commentET);
        this.adLayout = (RelativeLayout) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.adrelativeLayout);
        this.commentsLayout = (RelativeLayout) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.commentsRL);
        this.loadingProgress = (ProgressBar) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.progressBar2);
        this.commentEditLayout = (RelativeLayout) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.commentEditRL);
        this.videoLayout = (RelativeLayout) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.videoRL);

        this.commentsList = (RecyclerView) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.commentsRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        this.commentsList.setHasFixedSize(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps the list anchored to the bottom, so the newest comments sit
        // next to the input box.
        linearLayoutManager.setStackFromEnd(true);

        this.commentsList.setLayoutManager(linearLayoutManager);
        this.commentsList.setItemAnimator(new DefaultItemAnimator());
        this.commentsAdapter = new CommentsAdapter(this.comments);
        this.commentsList.setAdapter(this.commentsAdapter);

        // Non-empty text is appended, the list scrolls toward its end and the input is cleared;
        // otherwise a snackbar reports the blank field and nothing is added.
        findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.sendCommentTV).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int itemCount = NativeVideoPlayActivity.this.commentsAdapter.getItemCount();
                String commentText = commentET.getText().toString();
                if (Helper.isNonEmpty(commentText)) {
                    NativeVideoPlayActivity.this.commentsAdapter.addComment(commentText);
                    NativeVideoPlayActivity.this.commentsList.smoothScrollToPosition(NativeVideoPlayActivity.this.commentsAdapter.getItemCount());
                    commentET.setText("");
                    return;
                }
                Snackbar mSnackBar = Snackbar.make(activity.findViewById(android.R.id.content), "Comment field can't be blank", Snackbar.LENGTH_SHORT);
                mSnackBar.show();
            }
        });
        int playIconColor = getResources().getColor(com.ralvotor.whitelabel.newindianexpress.R.color.media_color);
        // mutate() is called before the colour filter so the tint applies to this drawable
        // instance and not to other users of the same resource.
        this.pauseIcon = getResources().getDrawable(com.ralvotor.whitelabel.newindianexpress.R.drawable.pause);
        this.pauseIcon.mutate().setColorFilter(playIconColor, PorterDuff.Mode.SRC_ATOP);
        com.joanzapata.iconify.IconDrawable mIconDrawable = new com.joanzapata.iconify.IconDrawable(this, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_refresh);
        mIconDrawable.color(ContextCompat.getColor(this.activity, R.color.white));
        mIconDrawable.actionBarSize();
        this.reloadButton.setImageDrawable(mIconDrawable);
        this.liveButton = findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.liveBT);
        // Two fixed colours fed to applyGradientBackground for the live button.
        List<String> mtColorList = new ArrayList();
        mtColorList.add("#3E0230");
        mtColorList.add("#8A1D00");
        // Slide animations used by fadeOutLayout and fadeInLayout on the toolbar.
        this.hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.trans_top_out);
        this.showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.trans_top_in);
        applyGradientBackground(mtColorList, this.liveButton);
        // Runs before any playUrl call so adsLoader already exists when the first media source is
        // built.
        initAds();
        if (AppConfiguration.getInstance(this.activity).platFormConfig.isLiveTvFromApi()) {
            // With channelCode "abc" the request is the live TV API base followed by "/code/abc";
            // an empty or null channel code requests the base URL unchanged.
            String requestUrl = TextUtils.isEmpty(this.channelCode) ? AppConfiguration.getInstance(this.activity).platFormConfig.getLiveTvApi() : AppConfiguration.getInstance(this.activity).platFormConfig.getLiveTvApi() + "/code/" + this.channelCode;
            ApiClient.getInstance(this.activity).getJson(requestUrl, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject jsonResponse) {
                    // Playback starts only when "status" is true and "data" holds a non-empty
                    // "live_tv_url"; any other response leaves the screen without a player.
                    if (jsonResponse.optBoolean("status")) {
                        JSONObject dataObject = jsonResponse.optJSONObject("data");
                        if (dataObject != null && Helper.isNonEmpty(dataObject.optString("live_tv_url"))) {
                            LiveTvConfig liveTvConfig = AppConfiguration.getInstance(NativeVideoPlayActivity.this.activity).getLiveTvConfig();
                            NativeVideoPlayActivity.this.videoUrl = dataObject.optString("live_tv_url");
                            if (liveTvConfig != null) {
                            // The configured live TV type replaces videoType only when a config
                            // object exists.
                            NativeVideoPlayActivity.this.videoType = liveTvConfig.type;
                            }
                            NativeVideoPlayActivity.this.playUrl(Uri.parse(videoUrl));
                        }
                    }
                }
            }, new Response.ErrorListener() {
                // Request failures are ignored, so no playback starts and no message is shown.
                public void onErrorResponse(VolleyError volleyError) {
                }
            }, true, false);
        } else {
            // The "video_url_type" extra overrides the default "native" type.
            if (this.intentExtras != null && this.intentExtras.containsKey("video_url_type")) {
                this.videoType = this.intentExtras.getString("video_url_type");
            }
            // When the intent gave no URL, the configured live TV URL and type are used instead.
            if (this.videoUrl == null || TextUtils.isEmpty(this.videoUrl)) {
                LiveTvConfig liveTvConfig = AppConfiguration.getInstance(this).getLiveTvConfig();
                if (liveTvConfig != null) {
                    this.videoUrl = liveTvConfig.liveTvYoutubeUrl;
                    this.videoType = liveTvConfig.type;
                }
            }
            // With still no URL the activity finishes and returns early, so the go-live click
            // handler below is never attached.
            if (this.videoUrl == null || TextUtils.isEmpty(this.videoUrl)) {

                finish();
                return;
            }
            playUrl(Uri.parse(this.videoUrl));
        }
        // Seeking to the reported duration jumps to the end of the current window, which is the
        // newest point of a live stream.
        this.goLiveText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (NativeVideoPlayActivity.this.player != null) {
                    NativeVideoPlayActivity.this.player.seekTo(NativeVideoPlayActivity.this.player.getDuration());
                }
            }
        });
    }


    /**
     * Every call releases the previous player first and builds a new player, view bindings and
     * listeners from scratch. It then prepares either a plain or an ad-wrapped source and flips
     * playWhenReady to start playback.
     */
    private void playUrl(Uri url) {
        Logger.debug("uri", url + "");
        releasePlayer();
        // Remembered so onRestart can replay this exact URL when videoType is not "native".
        this.savedUrl = url.toString();
        this.loadingProgress.setVisibility(View.VISIBLE);
        this.player = new SimpleExoPlayer.Builder(this.activity).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(this.activity)).build();
        this.playerView = (PlayerView) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.playerView);
        this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        this.controlsView = findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.controls);
        this.playerView.setBackgroundColor(Color.parseColor("#000000"));
        this.playerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Only events with action 0 toggle the overlays. Returning false lets PlayerView
                // still handle the touch. The comments layout ends up invisible in both branches.
                if (event.getAction() == 0 && NativeVideoPlayActivity.this.controlsView != null) {
                    if (NativeVideoPlayActivity.this.controlsView.getVisibility() == View.VISIBLE) {
                        NativeVideoPlayActivity.this.controlsView.setVisibility(View.INVISIBLE);
                        NativeVideoPlayActivity.this.commentsLayout.setVisibility(View.INVISIBLE);
                        NativeVideoPlayActivity.this.toolbarLayout.setVisibility(View.INVISIBLE);
                        NativeVideoPlayActivity.this.fadeOutLayout(NativeVideoPlayActivity.this.hideAnimation, NativeVideoPlayActivity.this.toolbarLayout);
                    } else {
                        NativeVideoPlayActivity.this.controlsView.setVisibility(View.VISIBLE);
                        NativeVideoPlayActivity.this.commentsLayout.setVisibility(View.INVISIBLE);
                        NativeVideoPlayActivity.this.fadeInLayout(NativeVideoPlayActivity.this.showAnimation, NativeVideoPlayActivity.this.toolbarLayout);
                    }
                }
                return false;
            }
        });
        // Toggles playWhenReady; the matching icon is set by the player listener at 430, not here.
        final ImageView playview = (ImageView) this.controlsView.findViewById(R.id.exo_play);
        playview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (NativeVideoPlayActivity.this.player != null) {
                    if (NativeVideoPlayActivity.this.player.getPlayWhenReady()) {
                        NativeVideoPlayActivity.this.player.setPlayWhenReady(false);
                    } else {
                        NativeVideoPlayActivity.this.player.setPlayWhenReady(true);
                    }
                }
            }
        });
        this.fullscreenButton = (ImageButton) this.controlsView.findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.exo_fullscreen_icon);
        // getScreenOrientation compares display width and height: portrait switches to fullscreen
        // landscape, while landscape or square switches back.
        this.fullscreenButton.setOnClickListener(v -> {
                if (NativeVideoPlayActivity.this.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    NativeVideoPlayActivity.this.enterFullscreen(false);
                } else {
                    NativeVideoPlayActivity.this.exitFullscreen(false);
                }

        });
        this.playerView.setPlayer(this.player);
        // userAgent stays null only if activity is unset; onCreate assigns activity before
        // initViews, so it is normally built from the app name.
        String userAgent = null;
        if (this.activity != null) {
            userAgent = Util.getUserAgent(this.activity, getResources().getString(com.ralvotor.whitelabel.newindianexpress.R.string.app_name));
        }
        // Uses connect and read timeouts of 8000 ms each; the final true allows redirects that
        // switch between http and https.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                8000, 8000, true);

        // Wraps the HTTP factory so URIs that are not HTTP, such as file or content URIs, can also
        // be opened.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this.activity, null, httpDataSourceFactory);
        MediaSource videoSource = buildMediaSource(url, dataSourceFactory);
        // Plays the content without ads unless a loader exists and the config still has ads
        // enabled.
        if (this.adsLoader == null || this.imaAdsConfig == null || !this.imaAdsConfig.isImaAdsEnable()) {
            this.player.prepare(videoSource);
        } else {
            // The content source is wrapped so the IMA loader can insert ads: the DataSpec points
            // at the ad tag, the ad code string doubles as the ads id, and playerView supplies the
            // ad UI container.
            com.google.android.exoplayer2.source.ads.AdsMediaSource
                    mediaSourceWithAds = new AdsMediaSource(videoSource, new DataSpec(Uri.parse(this.imaAdsConfig.getAdCode())), this.imaAdsConfig.getAdCode(), new DefaultMediaSourceFactory(dataSourceFactory), this.adsLoader, this.playerView);
            // The loader must be bound to the current player before prepare, because each playUrl
            // call creates a new player.
            this.adsLoader.setPlayer(this.player);
            // Only the go-live label reacts to ad events: it is hidden while an ad loads, plays,
            // pauses or resumes, and shown again when an ad ends or fails.
            this.adsLoader.addCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
                public void onVolumeChanged(com.google.ads.interactivemedia.v3.api.player.AdMediaInfo adMediaInfo, int volume) {
                }

                public void onResume(com.google.ads.interactivemedia.v3.api.player.AdMediaInfo adMediaInfo) {
                    NativeVideoPlayActivity.this.goLiveText.setVisibility(View.GONE);
                }

                public void onLoaded(com.google.ads.interactivemedia.v3.api.player.AdMediaInfo adMediaInfo) {
                    NativeVideoPlayActivity.this.goLiveText.setVisibility(View.GONE);
                }

                public void onEnded(com.google.ads.interactivemedia.v3.api.player.AdMediaInfo adMediaInfo) {
                    NativeVideoPlayActivity.this.goLiveText.setVisibility(View.VISIBLE);
                }

                public void onPlay(com.google.ads.interactivemedia.v3.api.player.AdMediaInfo adMediaInfo) {
                    NativeVideoPlayActivity.this.goLiveText.setVisibility(View.GONE);
                }

                public void onPause(com.google.ads.interactivemedia.v3.api.player.AdMediaInfo adMediaInfo) {
                    NativeVideoPlayActivity.this.goLiveText.setVisibility(View.GONE);
                }

                public void onError(com.google.ads.interactivemedia.v3.api.player.AdMediaInfo adMediaInfo) {
                    NativeVideoPlayActivity.this.goLiveText.setVisibility(View.VISIBLE);
                }

                public void onBuffering(com.google.ads.interactivemedia.v3.api.player.AdMediaInfo adMediaInfo) {
                }

                public void onAdProgress(com.google.ads.interactivemedia.v3.api.player.AdMediaInfo adMediaInfo,
                                         VideoProgressUpdate progressUpdate) {
                }

                public void onContentComplete() {
                }
            });
            this.player.prepare(mediaSourceWithAds);
        }
        // A freshly built player starts with playWhenReady false, so inverting it starts playback
        // once the source is ready.
        this.player.setPlayWhenReady(!this.player.getPlayWhenReady());
        this.player.addListener(new Player.EventListener() {

            // The play/pause icon and window flag 128 follow playWhenReady: the flag is added
            // while playing and cleared when paused.
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady) {
                    playview.setImageResource(R.drawable.exo_controls_pause);
                    NativeVideoPlayActivity.this.getWindow().addFlags(128);
                } else {
                    playview.setImageResource(R.drawable.exo_controls_play);
                    NativeVideoPlayActivity.this.getWindow().clearFlags(128);
                }
                // State 1 stores the window index and position and marks the stream for reload on
                // the next network change.
                if (playbackState == 1 && NativeVideoPlayActivity.this.player != null) {
                    NativeVideoPlayActivity.this.windowIndex = NativeVideoPlayActivity.this.player.getCurrentWindowIndex();
                    NativeVideoPlayActivity.this.resumePosition = Math.max(0, NativeVideoPlayActivity.this.player.getCurrentPosition());
                    NativeVideoPlayActivity.this.needsReload = true;
                }
                // The progress bar is visible only in state 2 and hidden in every other state.
                if (playbackState == 2) {
                    NativeVideoPlayActivity.this.loadingProgress.setVisibility(View.VISIBLE);
                } else {
                    NativeVideoPlayActivity.this.loadingProgress.setVisibility(View.GONE);
                }
                if (playbackState == 3) {
                    NativeVideoPlayActivity.this.loadingProgress.setVisibility(View.GONE);
                }
            }

            public void onRepeatModeChanged(int repeatMode) {
            }

            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            public void onPlaybackSuppressionReasonChanged(int repeatMode) {
                Player.EventListener.super.onPlaybackSuppressionReasonChanged(repeatMode);
            }

            public void onSeekProcessed() {
            }

            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            public void onLoadingChanged(boolean shuffleModeEnabled) {
            }

            // Playback errors are only printed; errorText is not shown from here.
            public void onPlayerError(ExoPlaybackException error) {
                error.printStackTrace();
            }

            public void onPositionDiscontinuity(int reason) {
            }

            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            }

            @Override
            public void onIsPlayingChanged(boolean enabled) {
                Player.EventListener.super.onIsPlayingChanged(enabled);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) {
            }
        });
    }

    /**
     * A null layout is ignored; visibility is set immediately, so the view is already invisible
     * while the animation runs.
     */
    private void fadeOutLayout(Animation hideAnimation, RelativeLayout relativeLayout) {
        if (relativeLayout != null) {
            relativeLayout.startAnimation(hideAnimation);
            relativeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the live button, stretches the video container over the whole parent and requests
     * landscape, swapping in the shrink icon.
     */
    private void enterFullscreen(boolean animate) {

        this.liveButton.setVisibility(View.INVISIBLE);

        // Change video layout size to MATCH_PARENT
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoLayout.setLayoutParams(layoutParams);
        // Update fullscreen icon and orientation
        setFullscreenState(
                com.ralvotor.whitelabel.newindianexpress.R.drawable.ic_fullscreen_skrink,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                animate);
    }

    /**
     * Hides nothing and restores the live button; the container gets full width and the fixed
     * live_tv_video_height, centred, and portrait is requested.
     */
    private void exitFullscreen(boolean animate) {
        this.liveButton.setVisibility(View.VISIBLE);
        // Change video layout size to fixed dimens
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(com.ralvotor.whitelabel.newindianexpress.R.dimen.live_tv_video_height));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoLayout.setLayoutParams(layoutParams);
        // Update fullscreen icon and orientation
        setFullscreenState(
                com.ralvotor.whitelabel.newindianexpress.R.drawable.ic_fullscreen_expand,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                animate);
    }

    /**
     * Does nothing until playUrl has bound fullscreenButton; otherwise it swaps the icon and
     * applies the requested orientation.
     */
    private void setFullscreenState(int drawableId, int requestedOrientation,
                                    boolean skipAnimation) {
        if (fullscreenButton == null) {
            return;
        }
        // Update fullscreen button drawable
        fullscreenButton.setImageDrawable(getResources().getDrawable(drawableId));
        // Update requested orientation
        setRequestedOrientation(requestedOrientation);
    }

    /**
     * No-op without a player; only changes playWhenReady when playback is currently requested.
     */
    private void pausePlayer() {
        if (player != null) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Stops playback, frees the player's resources and clears the reference, so later null checks
     * skip the player until playUrl builds a new one.
     */
    private void releasePlayer() {
        if (this.player != null) {
            this.player.getCurrentWindowIndex();
            Math.max(0, this.player.getCurrentPosition());
            this.player.setPlayWhenReady(false);
            this.player.release();
            this.player = null;
        }
    }

    /**
     * No-op after releasePlayer; otherwise it requests playback only if it is not already
     * requested.
     */
    private void resumePlayer() {
        if (this.player != null) {
            if (!this.player.getPlayWhenReady()) {
                this.player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * On API 21 and above the theme-aware getDrawable overload is used; either way the back arrow
     * is tinted white.
     */
    private void setBackIconTint() {
        Drawable upArrow;
        if (Build.VERSION.SDK_INT >= 21) {
            upArrow = getResources().getDrawable(androidx.appcompat.R.drawable.abc_ic_ab_back_material, null);
        } else {
            upArrow = getResources().getDrawable(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        upArrow.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        this.backButton.setImageDrawable(upArrow);
    }

    /**
     * Mirrors fadeOutLayout: a null layout is ignored and the layout is made visible as the
     * animation starts.
     */
    private void fadeInLayout(Animation showAnimation, RelativeLayout relativeLayout) {
        if (relativeLayout != null) {
            relativeLayout.startAnimation(showAnimation);
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides the go-live label and shows a long snackbar; if building the snackbar throws, a toast
     * with the same text is shown instead.
     */
    public void onNetworkUnavailable() {

        try {
            if (this.player != null) {
                this.player.getCurrentWindowIndex();
                Math.max(0, this.player.getCurrentPosition());
            }
            this.goLiveText.setVisibility(View.GONE);
            Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection", Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this.activity, "No internet connection", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onRetryComplete() {
    }

    /**
     * Replays videoUrl only after playback has reached state 1; the go-live label is shown on
     * every network change.
     */
    @Override
    public void onNetworkChanged() {
        if (this.needsReload) {
            playUrl(Uri.parse(this.videoUrl));
            this.needsReload = false;
        }
        this.goLiveText.setVisibility(View.VISIBLE);
    }


    /**
     * After picture-in-picture has been left, finishing clears this task on API 21 and above and
     * then starts the main activity in a new task; below API 21 only the restart intent is sent.
     */
    @Override
    public void finish() {
        if(restartOnFinish){
            if (Build.VERSION.SDK_INT >= 21) {
                finishAndRemoveTask();
            }
            startActivity(Intent.makeRestartActivityTask(new ComponentName(this, MainActivityNewDesign.class)));
        }else {
            super.finish();
        }
    }

    /**
     * Sets a vertical gradient from opaque black at the top to colour 0 (fully transparent) at
     * half the view's height, read when the shader is resized.
     */
    public void getGradientView(final View view){

        final int color = Color.parseColor("#000000");
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                int viewHeight = view.getHeight();
                @SuppressLint({"NewApi", "LocalSuppress"}) LinearGradient linearGradient = new LinearGradient(0, 0, 0,
                        viewHeight,
                        new int[]{color, 0},
                        new float[]{0, 0.5f}, Shader.TileMode.REPEAT);
                return linearGradient;
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(sf);
        view.setBackground(paintDrawable);
    }

    /**
     * Decides orientation from raw display size: 1080x1920 gives portrait, 1920x1080 gives
     * landscape, and equal sides give square. The result is also stored in orientation.
     */
    public int getScreenOrientation()
    {
        Display getOrient = getWindowManager().getDefaultDisplay();
         orientation = Configuration.ORIENTATION_UNDEFINED;
        if(getOrient.getWidth()==getOrient.getHeight()){
            orientation = Configuration.ORIENTATION_SQUARE;
        } else{
            if(getOrient.getWidth()<getOrient.getHeight()){
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }else {
                 orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    /**
     * Logs the message, error code, code number and error type of each ad error; playback is not
     * changed here.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Logger.debug("adErrorEvent",    adErrorEvent.getError().getMessage()+">>");
        Logger.debug("adErrorEvent",adErrorEvent.getError().getErrorCode()+">>");
        Logger.debug("adErrorEvent",adErrorEvent.getError().getErrorCodeNumber()+">>");
        Logger.debug("adErrorEvent",adErrorEvent.getError().getErrorType()+">>");
    }

    /**
     * In landscape or square, back leaves fullscreen instead of closing the screen; only portrait
     * passes the press to the base class.
     */
    @Override
    public void onBackPressed() {
        if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressed();
        } else {
            exitFullscreen(false);
        }
    }

    /**
     * Caches the new orientation reported by the system for this configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            orientation = newConfig.orientation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the layout before initViews so findViewById can resolve views. Without a network a
     * toast is shown and finish is called, but finish does not end onCreate, so initViews and
     * screen tracking still run afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ralvotor.whitelabel.newindianexpress.R.layout.activity_native_video_play);
        this.activity = this;
        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(this.activity, "No Network Found.", Toast.LENGTH_SHORT).show();
            finish();
        }
        initViews();
        try {
            AnalyticsTracker.getInstance(this.activity).trackScreenIfEnabled("Live Tv", this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the tracker if one was set; the player itself is already released in onStop.
     */
    @Override
    protected void onDestroy() {
        if (this.videoTracker != null) {
            this.videoTracker.destroy2();
        }
        super.onDestroy();
    }

    /**
     * On API levels above 25 the player keeps playing while in picture-in-picture, otherwise it is
     * paused. The connectivity receiver registered in onResume is unregistered here, and
     * call-state listening is turned off by passing 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT > 25) {
            if (!isInPictureInPictureMode()) {
                pausePlayer();
            }
        }else pausePlayer();
        this.activity.unregisterReceiver(this.connectivityReceiver);
        if (this.videoTracker != null) {
            this.videoTracker.pause();
        }
        if (Build.VERSION.SDK_INT >= 23) {
            TelephonyManager mgr = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(this.phoneStateListener, 0);
            }
        }
    }

    /**
     * Entering picture-in-picture hides the live button, comments, ad area, controls and toolbar
     * so only video shows. Leaving restores them (comments stay invisible) and sets
     * restartOnFinish.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode,
                                              Configuration newConfig) {
        if (inPictureInPictureMode) {
            this.liveButton.setVisibility(View.INVISIBLE);
            this.commentsLayout.setVisibility(View.INVISIBLE);
            this.adLayout.setVisibility(View.INVISIBLE);
            if(this.controlsView!=null) {
                this.controlsView.setVisibility(View.INVISIBLE);
            }
            this.toolbarLayout.setVisibility(View.INVISIBLE);
            fadeOutLayout(this.hideAnimation, this.toolbarLayout);
        }else{
            this.liveButton.setVisibility(View.VISIBLE);
            this.commentsLayout.setVisibility(View.INVISIBLE);
            this.adLayout.setVisibility(View.VISIBLE);
            if(this.controlsView!=null) {
            this.controlsView.setVisibility(View.VISIBLE);
            }
            fadeInLayout(this.showAnimation, this.toolbarLayout);
            this.restartOnFinish=true;
        }
    }

    /**
     * onStop released the player, so it is rebuilt here: the "native" type replays videoUrl, and
     * other types replay savedUrl if it is non-empty.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.error("native", "in-onRestart");
        String urlToPlay;
        if (this.videoType.equalsIgnoreCase("native")) {
            urlToPlay = this.videoUrl;
        } else {
            urlToPlay = this.savedUrl;
        }
        if (Helper.isNonEmpty(urlToPlay)) {
            playUrl(Uri.parse(urlToPlay));
        }
    }

    /**
     * Runs after onRestart has rebuilt the player, so resumePlayer acts on the new instance. The
     * receiver registered here is unregistered in onPause, and call-state listening is requested
     * with the value 32.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.error("native", "in-onResume");
        resumePlayer();
        LinearLayout parent = (LinearLayout) findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.linearLayout);
        this.activity.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (this.videoTracker != null) {
            this.videoTracker.resume();
        }
        if (Build.VERSION.SDK_INT >= 23) {
            TelephonyManager mgr = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(this.phoneStateListener, 32);
            }
        }
    }

    /**
     * Call state 1 or 2 pauses playback and state 0 resumes it; other states leave the player
     * unchanged.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == 1) {
                pausePlayer();
            } else if (state == 0) {
                resumePlayer();
            } else if (state == 2) {
                pausePlayer();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Releases the player whenever the screen is hidden; onRestart builds a fresh one from the
     * stored URL.
     */
    @Override
    protected void onStop() {
        releasePlayer();
        super.onStop();
    }

    /**
     * When the user navigates away on API levels above 25, the activity enters picture-in-picture
     * with default parameters, but only if the device reports the picture-in-picture feature.
     */
    @Override
    public void onUserLeaveHint() {
        if (Build.VERSION.SDK_INT > 25) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
                enterPictureInPictureMode(builder.build());
            }
        }
    }

    /**
     * Shares only when Helper extracts a non-empty video id from videoUrl. The subject is the app
     * name plus " Live TV", and the text joins the short link, the download-app text and the
     * configured app URL on separate lines.
     */
    public void shareVideoLink() {
        String videoId = Helper.getYoutubeVideoId(this.videoUrl);
        if (videoId != null && !TextUtils.isEmpty(videoId)) {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", getResources().getText(com.ralvotor.whitelabel.newindianexpress.R.string.app_name) + " Live TV");
            shareIntent.putExtra("android.intent.extra.TEXT", "https://youtu.be/" + videoId + "\n" + Helper.getDownloadAppTextWithUrl(this.activity) + "\n" + AppConfiguration.getInstance(this.activity).appUrl);
            startActivity(Intent.createChooser(shareIntent, "Share URL"));
        }
    }

    private ImageView backButton;
    private RecyclerView commentsList;
    private CommentsAdapter commentsAdapter;
    private Animation hideAnimation, showAnimation;
    private ImageView reloadButton;
    /**
     * Extras of the launching intent, read in initViews and passed to the notification handler.
     */
    Bundle intentExtras;
}
