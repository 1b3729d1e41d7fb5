/*
 * Plays a list of video-on-demand pages full screen, with optional banner ads above, below and in
 * landscape. onCreate reads the channel name, package name and page list from the intent. It then
 * either waits for the shared SDK configuration to load or goes straight to onContentReady, which
 * builds the VodPlayer and the banners from the channel's AppConfig. Later lifecycle, orientation
 * and picture-in-picture callbacks show or hide those banners and pause, resume or release the
 * player.
 */
package com.evvolin.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.res.ids.ViewIds;
import app.res.ids.Layouts;
import app.live.player.EvvolinLoader;
import app.live.player.VodPlayer;
import app.pip.PictureInPictureHelper;
import app.live.state.SdkState;
import app.config.model.AppConfig;
import app.live.model.Page;
import app.network.NetworkManager;
import app.network.NetworkMonitor;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.evvolin.screen_handler.ScreenStateReceiver;

import java.util.ArrayList;

public class VODFullScreenActivity extends FragmentActivity  {
    private static final String logTag= VODFullScreenActivity.class.getSimpleName()+"PD--";
    /**
     * Set once onContentReady runs; after that the network callback leaves the status text alone.
     */
    private boolean contentLoaded;
    private String channelName;
    private String packageName;
    private PlayerView playerView;
    private ArrayList<Page> vodList;
    /**
     * Null until onContentReady builds it from a non-null vodList, and null again after release,
     * so every use is guarded.
     */
    private VodPlayer player= null;
    /**
     * True while the landscape layout is shown; it makes back leave landscape instead of closing
     * the activity.
     */
    private boolean isLandscape= false;
    private ProgressBar progressBar;
    private AdView topAdView;
    private AdView bottomAdView;
    private AdView landscapeAdView;
    private RelativeLayout bottomAdLayout;
    private RelativeLayout topAdLayout;
    private RelativeLayout landscapeAdLayout;
    /**
     * Static, so every instance shares it; set on entering picture-in-picture, cleared in
     * onResume, and read by onConfigurationChanged and the delayed check in onStop.
     */
    private static boolean inPictureInPicture= false;
    private TextView networkStatusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_vodfull_screen);
        Intent intent = getIntent();
        this.channelName=intent.getStringExtra("channelName");
        this.packageName=intent.getStringExtra("packageName");
        this.vodList=intent.getParcelableArrayListExtra("vodList");
        this.playerView= findViewById(ViewIds.vod_player_view_fullscreen);
        this.progressBar= findViewById(ViewIds.progressBarVODFullScreen);
        // The spinner is tinted grey by multiplying its drawable with 0xff808080.
        Drawable drawable= progressBar.getIndeterminateDrawable();
        drawable.setColorFilter(0xff808080, PorterDuff.Mode.MULTIPLY);

        // The spinner stays hidden unless the configuration still has to load.
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);

        networkStatusText = findViewById(ViewIds.textViewVODNetwork);
        // Before content loads, a state of true hides the network status text and false shows it;
        // after loading, changes are ignored, and onContentReady also stops all monitors.
        NetworkManager.getInstance(this).addMonitor(new NetworkMonitor.StateCallback() {
            @Override
            public void onStateChanged(int event, boolean state, boolean duplicate) {
                if(!contentLoaded)
                {
                    if(state)
                    {
                        networkStatusText.setVisibility(View.GONE);
                    }
                    else
                    {
                        networkStatusText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Initialize admob banner ads
        topAdView= new AdView(this);
        bottomAdView= new AdView(this);
        landscapeAdView= new AdView(this);
        bottomAdLayout= findViewById(ViewIds.vod_adViewBottom);
        topAdLayout= findViewById(ViewIds.vod_adViewTop);
        landscapeAdLayout= findViewById(ViewIds.vod_adViewLandscape);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Marked open here; onBackPressed and onDestroy set it back to true.
        SdkState.vodFullScreenClosed=false;

        // Without the shared config, show the spinner and let EvvolinLoader call onContentReady
        // once loading finishes; otherwise build the player right away.
        if(!SdkState.configReady)
            {
                if(progressBar!=null)
                    progressBar.setVisibility(View.VISIBLE);
                EvvolinLoader.prepare(this, channelName);
                EvvolinLoader.runWhenReady(this::onContentReady);
            }
        else
            {
            onContentReady();
            }


    }

    /**
     * Looks up the channel's AppConfig in SdkState; any exception from the lookup yields null,
     * which every caller treats as no ad configuration.
     */
    private AppConfig getChannelInfo(String channelName)
    {
        try {
            return SdkState.channelConfigs.get(channelName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Runs once content is available: stops network monitoring, builds the player, hides the
     * spinner, then sets up banners from the channel config.
     */
    private void onContentReady()
    {
        this.contentLoaded = true;
        NetworkManager.getInstance(this).stopAll();
       // With no page list there is no player, so the later setHeaderLayout-style calls are
       // skipped.
       if(vodList!=null)
        player=new VodPlayer(this, channelName, playerView, vodList);
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);

    if(getChannelInfo(channelName)!=null) {

        // The AdMob SDK is initialised with the channel's app id before any banner is loaded.
        MobileAds.initialize(this, getChannelInfo(channelName).getAppId());


        // A banner is added only when its display flag is true and its unit id is non-null and
        // non-empty; the layout is then handed to the player.
        if (getChannelInfo(channelName).getVodTopBannerDisplay() && getChannelInfo(channelName).getVodTopBannerIdAdmob() != null &&
                !getChannelInfo(channelName).getVodTopBannerIdAdmob().isEmpty()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            topAdView.setAdUnitId(getChannelInfo(channelName).getVodTopBannerIdAdmob());
            topAdView.setAdSize(AdSize.BANNER);
            topAdLayout.addView(topAdView);
            topAdView.loadAd(adRequest);
            if(player!=null) player.setHeaderLayout(topAdLayout);
        }


        if (getChannelInfo(channelName).getVodBottomBannerDisplay() && getChannelInfo(channelName).getVodBottomBannerIdAdmob() != null &&
                !getChannelInfo(channelName).getVodBottomBannerIdAdmob().isEmpty()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bottomAdView.setAdUnitId(getChannelInfo(channelName).getVodBottomBannerIdAdmob());
            bottomAdView.setAdSize(AdSize.BANNER);
            bottomAdLayout.addView(bottomAdView);
            bottomAdView.loadAd(adRequest);
            if(player!=null) player.setControlsLayout(bottomAdLayout);
        }


        // The landscape banner is loaded now but kept hidden; onConfigurationChanged shows it only
        // in landscape.
        if (getChannelInfo(channelName).getVodBottomLandscapeBannerDisplay() && getChannelInfo(channelName).getVodLandscapeBannerIdAdmob() != null &&
                !getChannelInfo(channelName).getVodLandscapeBannerIdAdmob().isEmpty()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            landscapeAdView.setAdUnitId(getChannelInfo(channelName).getVodLandscapeBannerIdAdmob());
            landscapeAdView.setAdSize(AdSize.BANNER);
            landscapeAdLayout.addView(landscapeAdView);
            landscapeAdView.loadAd(adRequest);
            landscapeAdLayout.setVisibility(View.GONE);
            if(player!=null) player.setFullscreenControlsLayout(landscapeAdLayout);
        }


        }
    }
    @Override
    public void onBackPressed() {
        Log.d(logTag, "onBackPressed");

        if(isLandscape)
        {
            if(player!=null) player.closeFullscreen(this, playerView, playerView.getOverlayFrameLayout());
            isLandscape= false;
        }
        else {
            SdkState.vodFullScreenClosed = true;
            if(player!=null) {
                player.release();
                player = null;
            }
            // finishAndRemoveTask exists only from API 21 (Lollipop).
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                finishAndRemoveTask();
            NetworkManager.getInstance(this).stopAll();
            super.onBackPressed();
        }
    }
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if(player!=null)
        {
            if (isInPictureInPictureMode)
            {
                inPictureInPicture=true;
                playerView.setUseController(false);
                bottomAdLayout.setVisibility(View.GONE);
                topAdLayout.setVisibility(View.GONE);
                landscapeAdLayout.setVisibility(View.GONE);
                player.setPipMode(true);

                if(player!=null)
                player.resumePlayback();
            }
            else
            {
                player.setPipMode(false);
                playerView.setUseController(true);
                bottomAdLayout.setVisibility(View.VISIBLE);
                topAdLayout.setVisibility(View.VISIBLE);
            }

        }
    }
    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
       if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !inPictureInPicture)
       {
            isLandscape=true;
            hideSystemUi();
           if(landscapeAdLayout!=null && getChannelInfo(channelName)!=null && getChannelInfo(channelName).getVodBottomLandscapeBannerDisplay() &&
                       getChannelInfo(channelName).getVodLandscapeBannerIdAdmob()!=null && !getChannelInfo(channelName).getVodLandscapeBannerIdAdmob().isEmpty())
           {
              landscapeAdLayout.setVisibility(View.VISIBLE);
           }
            else if(landscapeAdLayout!=null)
              {
                  landscapeAdLayout.setVisibility(View.GONE);
              }

           if(bottomAdLayout!=null)
                bottomAdLayout.setVisibility(View.GONE);

            if(topAdLayout!=null)
                topAdLayout.setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !inPictureInPicture)
        {
            // In portrait the top and bottom banners return only if the config enabled them, so
            // unloaded banner slots stay empty.
            showSystemUi();
            isLandscape=false;
            if (landscapeAdLayout != null)
            {
                landscapeAdLayout.setVisibility(View.GONE);
            }
            if (bottomAdLayout != null && getChannelInfo(channelName)!=null && getChannelInfo(channelName).getVodBottomBannerDisplay() && getChannelInfo(channelName).getVodBottomBannerIdAdmob()!=null && !getChannelInfo(channelName).getVodBottomBannerIdAdmob().isEmpty())
            {
                bottomAdLayout.setVisibility(View.VISIBLE);
            }
            if (topAdLayout != null && getChannelInfo(channelName)!=null && getChannelInfo(channelName).getVodTopBannerDisplay() && getChannelInfo(channelName).getVodTopBannerIdAdmob()!=null && !getChannelInfo(channelName).getVodTopBannerIdAdmob().isEmpty())
            {
                topAdLayout.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Leaves only the stable-layout flag, which brings the status and navigation bars back.
     */
    private void showSystemUi()
    {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    /**
     * Sticky immersive mode: bars hide, and a swipe shows them only briefly.
     */
    private void hideSystemUi() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        SdkState.vodFullScreenClosed=true;
        if(player!=null) {
            player.release();
            player = null;
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            finishAndRemoveTask();
        NetworkManager.getInstance(this).stopAll();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player!=null && player.isPipSupported(this, getPackageName()) && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            Log.d(logTag, "onPause+ PIP mode");
            if(!isInPictureInPictureMode())
            {
                player.pausePlayback();
            }

        }
        else
        {
            Log.d(logTag, "onPause+ PIP mode else");
            if(player!=null)
            player.pausePlayback();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(player!=null && player.isPipSupported(this, getPackageName()) && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            Log.d(logTag, "onResume+ PIP mode");
            if(!inPictureInPicture) {
                player.resumePlayback();
            }
            else
            {
               inPictureInPicture=false;
            }
        }
        else
        {
            if(player!=null)
                player.resumePlayback();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(logTag, "onStop");
        new Handler().postDelayed(()->{

        if(ScreenStateReceiver.screenOn)
        {
            if(player!=null && Build.VERSION.SDK_INT>=Build.VERSION_CODES.N && inPictureInPicture)
            {
                Log.d(logTag, "onStop isInPIPMode");
                player.release();
                player= null;
                finishAndRemoveTask();
            }
        }
        else {
            if (player != null) {
                player.pausePlayback();
            }
        }

        }, 1500);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if(player!=null) {
            if (SdkState.configReady && getChannelInfo(channelName) != null && getChannelInfo(channelName).getEnablePip() && player.isPipSupported(this, packageName) && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
            {
                player.closeFullscreen(this, playerView, playerView.getOverlayFrameLayout());
                PictureInPictureHelper pip = new PictureInPictureHelper(this);
            }
        }
    }



}
