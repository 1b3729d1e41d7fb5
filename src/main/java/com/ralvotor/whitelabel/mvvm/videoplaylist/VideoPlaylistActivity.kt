/*
 * Plays a list of videos in an ExoPlayer view next to a tappable list of related videos, with
 * optional IMA pre-roll ads, Cast hand-off, banner ads, sharing, lock and fullscreen controls, and
 * picture-in-picture. Videos arrive from the view model's LiveData into gridArray, which the
 * adapter shares; currentlyPlayingVideoPosition indexes it and drives the title, the row
 * highlight, analytics and the cast metadata. Each switch of video runs initImaAds, then
 * releasePlayer, then a reset of startWindow/startPosition, then playCurrentVideo, which builds
 * the player, picks the media source type and prepares with or without ads. The saved window and
 * position survive player release across lifecycle callbacks. Above API 23 the player is mainly
 * tied to onStart/onStop, and at 23 or below to onResume/onPause.
 */
package com.ralvotor.whitelabel.mvvm.videoplaylist

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Rational
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.playlist.dao.PlaylistVideoEntity
import app.ads.BannerAdManager
import app.logging.Logger
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage
import com.google.android.material.snackbar.Snackbar
import com.inmobi.ads.InMobiBanner
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppAdsConfig
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig
import com.ralvotor.whitelabel.mvvm.playlist.PlaylistActivity
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.ViewModelFactory
import com.evvolin.activity.LiveTVFullScreenActivity
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

/**
 * Receives row taps from PlaylistAdapter through onItemClick, and IMA ad errors through onAdError.
 */
class VideoPlaylistActivity : BaseActivity(), PlaylistAdapter.OnItemClickListener, AdErrorEvent.AdErrorListener {
    /**
     * Each view is looked up on first access and the result is reused, so none of these may be
     * read before setContentView runs in onCreate.
     */
    private val player_view by lazy { findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.player_view) }
    private val exo_controller_view by lazy { findViewById<PlayerControlView>(R.id.exo_controller_view) }
    private val player_overflow_menu_image_view by lazy { findViewById<View>(R.id.player_overflow_menu_image_view) }
    private val player_unlock_image_view by lazy { findViewById<View>(R.id.player_unlock_image_view) }
    private val stickyAdLayout by lazy { findViewById<LinearLayout>(R.id.stickyAdLayout) }
    private val constraintLayout by lazy { findViewById<ConstraintLayout>(R.id.constraintLayout) }
    private val middleAdLayout by lazy { findViewById<LinearLayout>(R.id.middleAdLayout) }
    private val casting_text_view by lazy { findViewById<TextView>(R.id.casting_text_view) }
    private val related_videos_recyclerview by lazy { findViewById<RecyclerView>(R.id.related_videos_recyclerview) }
    private val videoTitleTextView by lazy { findViewById<TextView>(R.id.videoTitleTextView) }
    private val exo_normal_screen by lazy { findViewById<View>(R.id.exo_normal_screen) }
    private val exo_fullscreen by lazy { findViewById<View>(R.id.exo_fullscreen) }
    private val progress_bar by lazy { findViewById<View>(R.id.progress_bar) }
    private val nestedScrollView by lazy { findViewById<View>(R.id.nestedScrollView) }
    private val addToWatchlistImageView by lazy { findViewById<View>(R.id.addToWatchlistImageView) }
    private val whatsappShareImageView by lazy { findViewById<View>(R.id.whatsappShareImageView) }
    private val shareImageView by lazy { findViewById<View>(R.id.shareImageView) }
    // Media
    internal lateinit var context: VideoPlaylistActivity

    /**
     * Created in onCreate from a ViewModelFactory that receives the videos extra, or an empty list
     * when the intent has none.
     */
    private lateinit var videoPlaylistViewModel: VideoPlaylistViewModel
    private lateinit var videoPlaylistAdapter: PlaylistAdapter
    /**
     * Index into gridArray of the playing item. Every reader indexes gridArray with it directly,
     * so it must stay within 0..size-1, and callers of playNext and playPrevious check the bounds
     * first.
     */
    private var currentlyPlayingVideoPosition: Int = 0
    /**
     * True while the landscape layout is in effect, so onBackPressed leaves fullscreen before it
     * leaves the screen.
     */
    private var fullscreen: Boolean = false
    /**
     * Set when the user comes back from picture-in-picture. While it is set, finish restarts the
     * main activity task instead of finishing normally.
     */
    private var returnToHome: Boolean = false
    /**
     * Stores the chosen speed so initializePlayer can apply it to each newly built player after a
     * release.
     */
    private var playbackSpeed: Float = 1.0F
    /**
     * While true, taps on the player do not bring the controls back; only the two unlock buttons
     * clear it.
     */
    private var locked = false

    /**
     * Loaded items, shared by reference with PlaylistAdapter. A change here needs a matching
     * notify call on the adapter before it shows in the list.
     */
    val gridArray: ArrayList<FabricationModel> = ArrayList()

    // IMA
    private var mediaSource: MediaSource? = null
    /**
     * Rebuilt by each initImaAds call while ads are enabled; the previous loader is released
     * first.
     */
    private var imaAdsLoader: ImaAdsLoader? = null
    private var imaEnabled: Boolean = false
    private var imaSdkAdsConfig: ImaSdkAdsConfig? = null


    // App Configs
    private lateinit var menuConfig: MenuConfig

    // Extra Config for passing into Analytics Tracker
    private var sourceType: String = "fabricate"; // can be fabricate or playlist

    /**
     * True when the screen is in playlist mode. That mode hides the watch-later button and
     * switches sourceType to playlist for analytics.
     */
    private var playlistMode: Boolean = false

    // Banner Ads
    internal var bannerView: View? = null
    /**
     * Cached platform config. loadConfigs fetches it from AppConfiguration only while it is null,
     * then derives appAdsConfig from it.
     */
    private var platformConfig: PlatformConfig? = null
    private var appAdsConfig: AppAdsConfig? = null
    private var pubmaticAdsConfig: ProgrammaticAdsConfig? = null
    private var feedProgrammaticAdsConfig: ProgrammaticAdsConfig? = null
    /**
     * Manages the sticky bottom banner. It is created only when the menu type is not TabBarMenu,
     * and is then paused, resumed and destroyed with the activity.
     */
    private var bannerAd: BannerAdManager? = null

    //exoplayer
    private var player: SimpleExoPlayer? = null
    /**
     * Player window to restore. C.INDEX_UNSET (-1) means start the item from its default position,
     * and in that case prepare is told to reset the position.
     */
    private var startWindow = 0
    /**
     * Position in milliseconds within startWindow to seek to; savePlayerState clamps it to at
     * least 0.
     */
    private var startPosition: Long = 0

    //cast
    private var castPlayer: CastPlayer? = null
    /**
     * True while a Cast session holds playback. The local player is then told not to play when
     * ready, and taps do not show the local controls.
     */
    private var castActive: Boolean = false

    /**
     * Built by createCastListener. It is registered in onResume and removed in onPause, so it only
     * updates the casting label while the screen is in front.
     */
    private var sessionManagerListener: SessionManagerListener<Session>? = null
    private var sessionManager: SessionManager? = null

    private var audioAttributes: AudioAttributes? = null

    /**
     * Pauses the local player when a call rings or is answered. When the phone goes back to idle,
     * playback resumes only if SDK_INT is 23 or lower; with a null player the ?. call does
     * nothing.
     */
    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> {
                    player?.setPlayWhenReady(false)
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    player?.setPlayWhenReady(false)
                }
                TelephonyManager.CALL_STATE_IDLE -> {
                    if ((Util.SDK_INT <= 23 || player == null)) {
                        player?.setPlayWhenReady(true)
                    }
                }
            }
            super.onCallStateChanged(state, incomingNumber)
        }
    }


    /**
     * Maps the tapped row of playback_speed_array to a speed: 0→0.25, 1→0.5, 2→1.0, 3→1.25, 4→1.5.
     * The value goes into playbackSpeed as well as the live player, so a rebuilt player keeps it.
     * Any other index changes nothing.
     */
    private fun showPlaybackSpeedDialog() {
        AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_open_playback_speed_selector", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
        val dialogBuilder = AlertDialog.Builder(context, R.style.ThemeOverlay_App_MaterialAlertDialog);
        dialogBuilder.setTitle(R.string.select_playback_speed).setItems(R.array.playback_speed_array) { dialog, which ->
            // The 'which' argument contains the index position
            // of the selected item
            when (which) {
                0 -> {
                    playbackSpeed = 0.25F
                    setPlayerSpeed(0.25F)
                    dialog.dismiss()
                }
                1 -> {
                    playbackSpeed = 0.5F
                    setPlayerSpeed(0.5F)
                    dialog.dismiss()
                }
                2 -> {
                    playbackSpeed = 1.0F
                    setPlayerSpeed(1.0F)
                    dialog.dismiss()
                }
                3 -> {
                    playbackSpeed = 1.25F
                    setPlayerSpeed(1.25F)
                    dialog.dismiss()
                }
                4 -> {
                    playbackSpeed = 1.5F
                    setPlayerSpeed(1.5F)
                    dialog.dismiss()
                }
            }
        }
        // create and show the alert dialog
        dialogBuilder.create()
        dialogBuilder.show()
    }


    /**
     * Shows the overflow popup anchored to the player's menu icon. The speed item opens the speed
     * dialog, and the watch-later item logs the action and opens PlaylistActivity. The listener
     * returns true for every item, marking each click as handled.
     */
    private fun showOverflowMenu() {
        val wrapper = ContextThemeWrapper(this, R.style.Widget_NewsFeedApp_PopupMenu)
        val menu = PopupMenu(wrapper, player_overflow_menu_image_view)
        menu.menuInflater.inflate(R.menu.video_player_popup_menu, menu.menu)
        menu.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.speed -> {
                    showPlaybackSpeedDialog()
                }
                R.id.watch_later -> {
                    AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_go_to_watch_later", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                    startActivity(Intent(context, PlaylistActivity::class.java))
                }
            }
            true
        }
        menu.show()
    }

    /**
     * Moves to the next item without a bounds check. The next button and the STATE_ENDED handler
     * only call it when the current index is not the last one.
     */
    private fun playNext() {
        gridArray[currentlyPlayingVideoPosition].isPlaying = false
        // The pre-increment moves the index before it is read, so the old item is cleared first
        // and then the new item is flagged as playing.
        gridArray[++currentlyPlayingVideoPosition].isPlaying = true
        videoPlaylistAdapter.notifyDataSetChanged()
        videoTitleTextView.text = gridArray[currentlyPlayingVideoPosition].title
        initImaAds()
        // releasePlayer saves the outgoing player's window and position. startWindow and
        // startPosition are therefore reset only after it, so the new item starts from its
        // beginning and prepare resets its position.
        releasePlayer()
        startWindow = C.INDEX_UNSET
        startPosition = 0L
        playCurrentVideo()
        // Plays locally unless a Cast session has taken over.
        player?.setPlayWhenReady(!castActive)
    }

    /**
     * Mirror of playNext. The previous button only calls it while the index is above 0.
     */
    private fun playPrevious() {
        gridArray[currentlyPlayingVideoPosition].isPlaying = false
        gridArray[--currentlyPlayingVideoPosition].isPlaying = true
        videoPlaylistAdapter.notifyDataSetChanged()
        videoTitleTextView.text = gridArray[currentlyPlayingVideoPosition].title
        initImaAds()
        releasePlayer()
        startWindow = C.INDEX_UNSET
        startPosition = 0L
        playCurrentVideo()
        player?.setPlayWhenReady(!castActive)
    }

    /**
     * Wraps the content in an IMA ads source. With a saved window (startWindow not INDEX_UNSET),
     * prepare keeps the position set by the earlier seek; with an unset window it resets to the
     * default start. resetState is false in both cases.
     */
    private fun playWithAds(mediaSource: MediaSource) {
        val adsMediaSource = createAdsMediaSource(mediaSource)
        Logger.debug(TAG, "$startWindow , ${startWindow != C.INDEX_UNSET}");
        player?.prepare(adsMediaSource, startWindow == C.INDEX_UNSET, false);
    }

    /**
     * Follows the same prepare rules as playWithAds, without the ads wrapper.
     */
    private fun playContent(mediaSource: MediaSource) {
        player?.prepare(mediaSource, startWindow == C.INDEX_UNSET, false);
    }

    /**
     * Saves the window and position before release so a later playCurrentVideo can seek back.
     * Afterwards player is null, so playCurrentVideo builds a new one.
     */
    private fun releasePlayer() {
        player?.let {
            savePlayerState();
            it.release();
            player = null;
        }
    }

    /**
     * Loads up to two banners: a sticky bottom banner unless the menu type is TabBarMenu (compared
     * ignoring case), and a top banner taken from the feed programmatic config.
     */
    private fun loadBannerAds() {
        // These AtomicReference holders are filled inside the try block and then handed on to
        // VideoPlaylistAdRunnable.
        val topAdConfig = AtomicReference<AdConfig?>(null)
        val pubmaticAdUnitId = AtomicReference<String?>("")
        if (!menuConfig.type.equals("TabBarMenu", true)) {
            stickyAdLayout.removeAllViews();
            bannerAd = BannerAdManager(stickyAdLayout, context, false, "video_player Banner - bottom", false);
            bannerAd?.loadStickyBanner();
        }
        // The config lookups are wrapped so that a failure is tracked as an ad denial and then
        // falls through to the null-config path.
        try {
            val adsConfig = appAdsConfig
            if (adsConfig != null) {
                topAdConfig.set(adsConfig.feedsAdsConfig?.programmaticAdsConfig?.topAdConfig)
                val pubmaticTopAdConfig = pubmaticAdsConfig?.topAdConfig
                if (pubmaticTopAdConfig != null) {
                    pubmaticAdUnitId.set(pubmaticTopAdConfig.getAdUnitID())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace();
            AnalyticsTracker.getInstance(context).trackAdDenial("banner", this::class.java.simpleName, "video_player Banner - in content", "config_in_catch_block", "banner_ad_failure")
        }
        // There are four outcomes. A missing top config tracks feed_config_disable. A disabled
        // config returns quietly. An enabled config with an empty unit id tracks ad_unit_id_empty.
        // Any other enabled config goes on to build the ad.
        val adConfig = topAdConfig.get()
        if (adConfig != null) {
            if (adConfig.isEnable()) {
                // Feed Programmatic Ads
                if (TextUtils.isEmpty(adConfig.getAdUnitID())) {
                    AnalyticsTracker.getInstance(context).trackAdDenial("banner", context.javaClass.name, "video_player Banner-top", "ad_unit_id_empty", "banner_ad_failure")
                    return;
                }
                // The middle slot is hidden and cleared before the runnable fills it.
                middleAdLayout.visibility = View.GONE;
                // Width and height come from the config and are converted to Int for AdSize; for
                // example, 320 and 50 give a 320x50 slot.
                val adSize = AdSize(adConfig.getWidth().toInt(), adConfig.getHeight().toInt())
                middleAdLayout.removeAllViews()

                // The ad is built on the UI thread by VideoPlaylistAdRunnable, which receives the
                // config, the size, this activity and both holders.
                context.runOnUiThread(VideoPlaylistAdRunnable(adConfig, adSize, this, topAdConfig, pubmaticAdUnitId));
            }
            return
        }
        AnalyticsTracker.getInstance(context).trackAdDenial("banner", this::class.java.simpleName, "video_player Banner - in content", "feed_config_disable", "banner_ad_failure")
    }

    /**
     * Gets the shared CastContext and keeps its session manager for listener registration. It then
     * creates the CastPlayer and wires the castImageView button to the Cast route picker.
     */
    private fun initCast() {
        val castContext = CastContext.getSharedInstance(context)
        sessionManager = castContext?.sessionManager
        sessionManager?.currentCastSession;
        castPlayer = CastPlayer(castContext)
        CastButtonFactory.setUpMediaRouteButton(applicationContext, findViewById<MediaRouteButton>(R.id.castImageView))
    }

    /**
     * Only toggles the casting label: it is shown when a session starts or resumes, and hidden
     * when a session is suspended, ends or fails to start. The other callbacks just log. Playback
     * hand-off is handled separately by the availability listener in setupCastSession.
     */
    private fun createCastListener() {
        sessionManagerListener = object : SessionManagerListener<Session> {
            override fun onSessionSuspended(session: Session, reason: Int) {
                Logger.debug(TAG, "onSessionSuspended()")
                casting_text_view.visibility = View.GONE;
            }

            override fun onSessionResuming(session: Session?, sessionId: String?) {
                Logger.debug(TAG, "onSessionResuming()")
            }

            override fun onSessionEnded(session: Session, error: Int) {
                Logger.debug(TAG, "onSessionEnded()")
                casting_text_view.visibility = View.GONE;
            }

            override fun onSessionStartFailed(session: Session, error: Int) {
                Logger.debug(TAG, "onSessionStartFailed()")
                casting_text_view.visibility = View.GONE;
            }

            override fun onSessionStarting(session: Session?) {
                Logger.debug(TAG, "onSessionStarting()")
            }

            override fun onSessionStarted(session: Session, sessionId: String?) {
                Logger.debug(TAG, "onSessionStarted()")
                casting_text_view.visibility = View.VISIBLE;
            }

            override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
                Logger.debug(TAG, "onSessionResumed()")
                casting_text_view.visibility = View.VISIBLE;
            }

            override fun onSessionResumeFailed(session: Session?, error: Int) {
                Logger.debug(TAG, "onSessionResumeFailed()")
            }

            override fun onSessionEnding(session: Session?) {
                Logger.debug(TAG, "onSessionEnding()")
            }

        }
    }

    /**
     * Applies the speed through PlaybackParameters. It does nothing while player is null, which is
     * why playbackSpeed is what carries the choice forward.
     */
    private fun setPlayerSpeed(speed: Float) {
        player?.setPlaybackParameters(PlaybackParameters(speed));
    }

    /**
     * Sends the title, a space and the share URL as plain text. Restricting the intent to the
     * WhatsApp package makes startActivity throw when that app is missing, and the catch turns
     * this into the snackbar.
     */
    private fun shareVideo(isWhatsapp: Boolean) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "${gridArray[currentlyPlayingVideoPosition].title} ${gridArray[currentlyPlayingVideoPosition].shareUrl}")
        }
        if (isWhatsapp) {
            sendIntent.setPackage("com.whatsapp")
        }
        try {
            startActivity(sendIntent)
        } catch (e: Exception) {
            Snackbar.make(findViewById(R.id.constraintLayout), "App not found", Snackbar.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Reverses showLockedState: the controls and the overflow icon come back, the floating unlock
     * icon is hidden, and taps can show the controls again.
     */
    private fun unlockControls() {
        exo_controller_view.show()
        player_unlock_image_view.visibility = View.GONE
        player_overflow_menu_image_view.visibility = View.VISIBLE
        locked = false
    }

    /** Current video UI (title/highlight + RecyclerView) **/
    private fun updateCurrentVideoUi() {
        val current = gridArray[currentlyPlayingVideoPosition]

        videoTitleTextView.text = current.title
        current.isPlaying = true

        videoPlaylistAdapter.notifyItemChanged(startWindow)
    }

    /** Reset a previous item's playing flag + update adapter **/
    private fun resetPlayingState(position: Int) {
        gridArray[position].isPlaying = false
        videoPlaylistAdapter.notifyItemChanged(position)
    }

    /** Save ExoPlayer position state **/
    private fun savePlayerState() {
        player?.let {
            it.playWhenReady
            startWindow = it.currentWindowIndex
            startPosition = max(0L, it.currentPosition)
        }
    }

    /**
     * Central start routine. It returns at once while gridArray is empty, so calls made before the
     * LiveData delivers data do nothing. Otherwise it reuses or builds the player, attaches it to
     * the view, restores a saved position, flags and titles the current item, builds the media
     * source, sets up Cast, prepares with or without IMA, and finally sets play-when-ready unless
     * casting.
     */
    private fun playCurrentVideo() {

        if (gridArray.size == 0)
            return


        initializePlayer()

        player_view.player = player

        // Seek to the saved position, if any
        if(startWindow != -1){
            Logger.debug(TAG, "videoWork() seek startPosition: $startPosition " +
                    "currentlyPlayingVideoPosition: $currentlyPlayingVideoPosition, startWindow: $startWindow, index: " + -1);
            player?.seekTo(startWindow, startPosition);

        }
        Logger.debug(TAG, "videoWork() not seek startPosition: $startPosition " +
                "currentlyPlayingVideoPosition: $currentlyPlayingVideoPosition, startWindow: $startWindow, index: " + -1);

        // COMMON UI UPDATE
        val firstVideoItem = gridArray[currentlyPlayingVideoPosition]
        videoTitleTextView.text = firstVideoItem.title
        firstVideoItem.isPlaying = true
        videoPlaylistAdapter.notifyItemChanged(currentlyPlayingVideoPosition)


        // createMediaSource2 throws IllegalStateException when the URL's inferred type is not one
        // of the four it handles.
        val baseSource = createMediaSource2(Uri.parse(firstVideoItem.videoUrl))
        // Builds the cast item for this video and sets the availability listener, which replaces
        // the one set up for the previous video.
        setupCastSession(Uri.parse(firstVideoItem.videoUrl))

        // IMA runs only if a loader exists and the config currently enables ads. The loader must
        // be given the player before the ads source is prepared.
        val shouldPlayWithIma = imaAdsLoader != null && imaSdkAdsConfig != null && imaSdkAdsConfig!!.isImaAdsEnable()
        if (shouldPlayWithIma) {
            imaAdsLoader?.setPlayer(player)
            playWithAds(baseSource)
        } else {
            playContent(baseSource)
        }

        player?.setPlayWhenReady(!castActive)
    }


    /**
     * Wraps the content in AdsMediaSource, using the IMA ad code both as the ad tag URI and as the
     * ads id, with player_view as the ad view provider. The result is also stored in mediaSource.
     * Requires imaSdkAdsConfig and imaAdsLoader to be non-null.
     */
    private fun createAdsMediaSource(mediaSource: MediaSource): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, resources.getString(R.string.app_name)))
        this.mediaSource = AdsMediaSource(mediaSource, DataSpec(Uri.parse(imaSdkAdsConfig!!.getAdCode())), imaSdkAdsConfig!!.getAdCode(), DefaultMediaSourceFactory(dataSourceFactory), imaAdsLoader!!, player_view)
        return this.mediaSource as AdsMediaSource
    }

    /**
     * Picks a media source from the URI's inferred content type, which Util.inferContentType reads
     * from the path. For example, a path ending in .m3u8 gives HLS, .mpd gives DASH, and an .mp4
     * path falls to TYPE_OTHER and progressive loading. Each branch logs an analytics event naming
     * the chosen type.
     */
    private fun createMediaSource2(uri: Uri): MediaSource {
        val userAgent = Util.getUserAgent(context, resources.getString(R.string.app_name));
        // HTTP source with an 8000 ms connect timeout, an 8000 ms read timeout, and redirects
        // between http and https allowed. The DefaultDataSourceFactory wrapper also lets non-HTTP
        // URIs, such as local files, be read.
        val defaultBandwidthMeter = DefaultHttpDataSourceFactory(
                userAgent, null, 8000, 8000, true);
        val defaultHttpDataSourceFactory = DefaultDataSourceFactory(context, null, defaultBandwidthMeter)
        val mediaSource: MediaSource
        val type = Util.inferContentType(uri)
        when (type) {
            C.TYPE_DASH -> {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_media_source_dash", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                val factory = DashMediaSource.Factory(defaultHttpDataSourceFactory)
                factory.createMediaSource(uri)
                mediaSource = factory.createMediaSource(uri);
            }
            C.TYPE_SS -> {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_media_source_ss", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                val factory = SsMediaSource.Factory(defaultHttpDataSourceFactory)
                factory.createMediaSource(uri)
                mediaSource = factory.createMediaSource(uri);
            }
            C.TYPE_HLS -> {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_media_source_hls", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                val factory = HlsMediaSource.Factory(defaultHttpDataSourceFactory)
                factory.createMediaSource(uri)
                mediaSource = factory.createMediaSource(uri);
            }
            C.TYPE_OTHER -> {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_media_source_progressive", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                val factory = ProgressiveMediaSource.Factory(defaultHttpDataSourceFactory)
                factory.createMediaSource(uri)
                mediaSource = factory.createMediaSource(uri);
            }
            else -> {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_media_source_error", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                throw IllegalStateException("Unsupported type: " + Util.inferContentType(uri));
            }
        }
        return mediaSource;
    }

    /**
     * Clears the saved window and sets the position to C.TIME_UNSET; called from onDestroy.
     */
    private fun resetPosition() {
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    /**
     * Fills platformConfig, appAdsConfig and feedProgrammaticAdsConfig from AppConfiguration. The
     * platform and feed configs are fetched only while they are null, while appAdsConfig is
     * refreshed on every call. Must run before loadBannerAds, which reads appAdsConfig.
     */
    private fun loadConfigs() {
        if (platformConfig == null) {
            platformConfig = AppConfiguration.getInstance().platFormConfig;
        }
        if (platformConfig != null) {
            appAdsConfig = platformConfig?.appAdsConfig
        }
        if (feedProgrammaticAdsConfig == null) {
            try {
                feedProgrammaticAdsConfig = appAdsConfig?.feedsAdsConfig?.programmaticAdsConfig
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the layout and sets context before anything reads the lazy views or context. The
     * view model is created before setupViews because observeVideos, called from setupViews,
     * subscribes to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(TAG, "onCreate()")
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playlist);
        context = this

        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(context, "No Network Found.", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Grab arguments directly from the intent
        videoPlaylistViewModel = if (intent != null && intent.hasExtra("videos")) {

            val incomingVideos = intent.getParcelableArrayListExtra<FabricationModel>("videos")

            ViewModelProviders.of(context, ViewModelFactory(context, incomingVideos)).get(VideoPlaylistViewModel::class.java)

        } else {
            // No arguments passed, use empty ArrayList
            val emptyList = ArrayList<FabricationModel>()

            ViewModelProviders.of(context, ViewModelFactory(context, emptyList)).get(VideoPlaylistViewModel::class.java)
        }

        AnalyticsTracker.getInstance(context).trackScreenIfEnabled("VideoPlaylistActivity", context);
        setupViews()

        val actionBar = this.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Audio attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
        }

    }

    /**
     * If a Cast session is already available, loads this video at position 0 with repeat off. The
     * listener then handles later changes. When a session becomes available, the local player is
     * paused and the cast player starts at the local position. When the session is lost, the local
     * player seeks to the cast position and resumes.
     */
    private fun setupCastSession(videoUri: Uri) {

        val mediaItem = buildCastMediaItem(videoUri)

        if (castPlayer?.isCastSessionAvailable() == true) {
            castPlayer?.setRepeatMode(0)
            castPlayer?.loadItem(mediaItem, 0)
        }

        // A new listener replaces the previous one, so only the latest video's mediaItem is handed
        // to a session that becomes available.
        castPlayer?.setSessionAvailabilityListener(object : SessionAvailabilityListener {
            override fun onCastSessionAvailable() {
                Logger.debug(TAG, "onCastSessionAvailable")
                if (castPlayer != null) {
                    var position: Long = 0
                    val exoPlayer = player
                    if (exoPlayer != null) {
                        position = exoPlayer.currentPosition
                        exoPlayer.setPlayWhenReady(false)
                    }
                    // For example, leaving the phone at 95000 ms starts the cast stream at 95000
                    // ms, while a negative local position becomes 0.
                    castPlayer?.loadItem(mediaItem, max(0L, position))
                    castActive = true
                }
            }

            override fun onCastSessionUnavailable() {
                Logger.debug(TAG, "onCastSessionUnavailable")
                val castSession = castPlayer
                if (castSession != null) {
                    val exoPlayer: com.google.android.exoplayer2.ExoPlayer? = player
                    if (exoPlayer != null) {
                        exoPlayer.seekTo(castSession.getCurrentPosition())
                    }
                    player?.setPlayWhenReady(true)
                }
                // castActive is cleared and the label hidden even when the cast player is null.
                castActive = false
                casting_text_view.visibility = View.GONE

            }
        })
    }

    /**
     * Builds a buffered queue item for the receiver, using the current item's title and cover
     * image as metadata. The content type is a fixed generic video string; the URI's real format
     * is not checked here.
     */
    private fun buildCastMediaItem(uri: Uri): MediaQueueItem {
        val videoModel = gridArray[currentlyPlayingVideoPosition]

        val metaData = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, videoModel.title)
            addImage(WebImage(Uri.parse(videoModel.coverImage)))
        }

        return MediaQueueItem.Builder(
                MediaInfo.Builder(uri.toString()).apply {
                    setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    setContentType("video/x-unknown")
                    setMetadata(metaData)
                }.build()
        ).build()
    }

    /**
     * Order matters here. menuConfig is read before loadBannerAds, which checks its type. The
     * adapter is created before observeVideos, because the observer notifies it. loadConfigs runs
     * before loadBannerAds.
     */
    private fun setupViews() {

        // setup configuration object
        menuConfig = AppConfiguration.getInstance(context).design.menuConfig;

        // check for extras related options
        if (intent != null && intent.extras != null && intent.getStringExtra("PLAYLIST_NAME") != "") {
            // this is playlist
            addToWatchlistImageView.visibility = View.GONE;
            // Playlist mode hides the watch-later button and tags analytics with playlist; the
            // watch-later click then only reports that the video is already in a playlist.
            playlistMode = true;
            sourceType = "playlist"
        }

        // The adapter receives this same list and the activity as its click listener, so row taps
        // arrive in onItemClick.
        videoPlaylistAdapter = PlaylistAdapter(context, gridArray)
        videoPlaylistAdapter.setItemClickListener(context)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL

        related_videos_recyclerview.layoutManager = layoutManager;
        related_videos_recyclerview.adapter = videoPlaylistAdapter
        related_videos_recyclerview.itemAnimator = DefaultItemAnimator()
        related_videos_recyclerview.addItemDecoration(DividerItemDecoration(related_videos_recyclerview.context, layoutManager.orientation))

        observeVideos();

        // click listeners
        player_overflow_menu_image_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_open_options_menu", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                showOverflowMenu()
            }
        })

        player_unlock_image_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_unlock", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                unlockControls();
            }
        })

        shareImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_share", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                shareVideo(isWhatsapp = false);
            }
        })

        whatsappShareImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_whatsapp_share", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                shareVideo(isWhatsapp = true);
            }
        })

        // Outside playlist mode, the current item is inserted into the watch list through the view
        // model as a new PlaylistVideoEntity. Inside playlist mode, the button only shows a
        // snackbar.
        addToWatchlistImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!playlistMode) {
                    AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_add_to_playlist_watchlater", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                    // add to watch list
                    val fabricationModel = gridArray[currentlyPlayingVideoPosition]
                    val playlistVideoEntity = PlaylistVideoEntity(1, "", fabricationModel)
                    videoPlaylistViewModel.insertIntoPlaylist(playlistVideoEntity);
                    Snackbar.make(findViewById(R.id.constraintLayout), "Video successfully added to watch list.", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(findViewById(R.id.constraintLayout), "Video already added in playlist", Snackbar.LENGTH_SHORT).show();
                }
            }
        })

        // Keeps the overflow icon in step with the controller: the icon is visible exactly when
        // the controller is visible.
        exo_controller_view.addVisibilityListener(object : PlayerControlView.VisibilityListener {
            override fun onVisibilityChange(visibility: Int) {
                if (visibility == View.VISIBLE) {
                    player_overflow_menu_image_view.visibility = View.VISIBLE
                } else {
                    player_overflow_menu_image_view.visibility = View.GONE
                }
            }
        })

        // Ads and Cast are set up last, after the views and listeners exist. initImaAds here
        // creates the loader that the first playCurrentVideo uses.
        loadConfigs();
        loadBannerAds();
        initImaAds();
        createCastListener()
        initCast();
    }

    /**
     * Reads the IMA config; if the lookup throws, the error is printed and the previously read
     * config stays. When ads are enabled, it replaces any earlier loader with one for the ad code
     * and uses player_view for ad overlays. Its callbacks hide the controls while an ad loads,
     * plays, pauses, resumes or changes volume, and show them again when the ad ends or fails.
     */
    private fun initImaAds() {
        try {
            imaSdkAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig!!.getImaSdkAdsConfig();
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }

        if (imaSdkAdsConfig != null && imaSdkAdsConfig!!.isImaAdsEnable()) {
            imaEnabled = true;
            imaAdsLoader?.release()
            imaAdsLoader = ImaAdsLoader(context, Uri.parse(imaSdkAdsConfig!!.getAdCode()));
            imaAdsLoader!!.setAdViewProvider(player_view);
            imaAdsLoader!!.addCallback(object : VideoAdPlayer.VideoAdPlayerCallback {
                override fun onAdProgress(adMediaInfo: AdMediaInfo?, videoProgressUpdate: VideoProgressUpdate?) {

                }

                override fun onBuffering(adMediaInfo: AdMediaInfo?) {

                }

                override fun onContentComplete() {

                }

                override fun onEnded(adMediaInfo: AdMediaInfo) {
                    Logger.debug(TAG, "Ima Ads - onEnded()");
                    // isInPictureInPictureMode exists only from API 24, so below that the controls
                    // are not shown again here. In picture-in-picture they stay hidden.
                    if (Build.VERSION.SDK_INT >= 24 && !isInPictureInPictureMode) {
                        exo_controller_view.show()
                        player_overflow_menu_image_view.visibility = View.VISIBLE
                    }
                }

                override fun onError(adMediaInfo: AdMediaInfo?) {
                    AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_ad_error", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                    Logger.debug(TAG, "Ima Ads - onError()");
                    if (Build.VERSION.SDK_INT >= 24 && !isInPictureInPictureMode) {
                        exo_controller_view.show()
                        player_overflow_menu_image_view.visibility = View.VISIBLE
                    }
                }

                override fun onLoaded(adMediaInfo: AdMediaInfo) {
                    AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_ad_loaded", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                    exo_controller_view.hide()
                    player_overflow_menu_image_view.visibility = View.GONE
                    Logger.debug(TAG, "Ima Ads - onLoaded()");
                }

                override fun onPause(adMediaInfo: AdMediaInfo?) {
                    exo_controller_view.hide()
                    player_overflow_menu_image_view.visibility = View.GONE
                    Logger.debug(TAG, "Ima Ads - onPause()");
                }

                override fun onPlay(adMediaInfo: AdMediaInfo?) {
                    AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_ad_play", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                    exo_controller_view.hide();
                    player_overflow_menu_image_view.visibility = View.GONE;
                    Logger.debug(TAG, "Ima Ads - onPlay()");
                    val evvolinConfig = AppConfiguration.getInstance().platFormConfig?.featuresConfig?.getEvvolinConfig()
                    if (evvolinConfig != null && evvolinConfig.isEvvolinEnable) {
                        LiveTVFullScreenActivity().pausePlayer();
                    }
                }

                override fun onResume(adMediaInfo: AdMediaInfo?) {
                    exo_controller_view.hide();
                    player_overflow_menu_image_view.visibility = View.GONE;
                    Logger.debug(TAG, "Ima Ads - onResume()");
                }

                override fun onVolumeChanged(adMediaInfo: AdMediaInfo?, volume: Int) {
                    Logger.debug(TAG, "Ima Ads - onVolumeChanged()");
                    exo_controller_view.hide()
                    player_overflow_menu_image_view.visibility = View.GONE
                }

            })
        }
    }

    /**
     * Builds a player with a default track selector only if none exists, and applies the stored
     * speed. The controller binding, the button listeners, the touch listener and a player event
     * listener are attached on every call.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initializePlayer() {
        Logger.debug(TAG, "initializePlayer");
        if (player == null) {
            Logger.debug(TAG, "player == null");
            val trackSelector = com.google.android.exoplayer2.trackselection.DefaultTrackSelector(context)
            player = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
            setPlayerSpeed(playbackSpeed);

        }
        exo_controller_view.setPlayer(player)

        //init controls
        val toggleLockBtn = exo_controller_view.findViewById<ImageButton>(R.id.exo_lock)
        val unlockBtn = exo_controller_view.findViewById<ImageButton>(R.id.exo_unlock)
        val fullscreenBtn = exo_controller_view.findViewById<ImageButton>(R.id.exo_fullscreen)
        val fullscreenExitBtn = exo_controller_view.findViewById<ImageButton>(R.id.exo_normal_screen)
        val rewBtn = exo_controller_view.findViewById<ImageButton>(R.id.exo_rew)
        val ffwdBtn = exo_controller_view.findViewById<ImageButton>(R.id.exo_ffwd)
        val previousBtn = exo_controller_view.findViewById<ImageButton>(R.id.exo_prev)
        val nextBtn = exo_controller_view.findViewById<ImageButton>(R.id.play_next)
        // Ui Events
        fullscreenBtn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_fullscreen", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                enterFullscreen();
            }

        })

        fullscreenExitBtn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_normal_screen", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                exitFullscreen();
            }

        })

        toggleLockBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_lock", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                showLockedState();
            }
        })

        unlockBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_unlock", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                unlockControls();
            }
        })

        // Previous is refused at index 0 and next at the last index, each with a snackbar, which
        // keeps currentlyPlayingVideoPosition in range.
        previousBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_play_previous", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                if (currentlyPlayingVideoPosition != 0) {
                    playPrevious()
                } else {
                    Snackbar.make(findViewById(R.id.constraintLayout), "You are at the beginning.", Snackbar.LENGTH_SHORT).show();
                }
            }
        })

        nextBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsTracker.getInstance(context).trackVideoPlayer("video_player_controller_play_next", gridArray[currentlyPlayingVideoPosition].postId, gridArray[currentlyPlayingVideoPosition].videoUrl, sourceType);
                if (currentlyPlayingVideoPosition != gridArray.size - 1) {
                    playNext()
                } else {
                    Snackbar.make(findViewById(R.id.constraintLayout), "You are at the end, no more videos found.", Snackbar.LENGTH_SHORT).show();
                }
            }
        })


        // On touch down, a visible controller is hidden, and a hidden one is shown only when the
        // player is neither locked nor casting. Returning false leaves the event to the player
        // view's own handling.
        player_view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (exo_controller_view.isVisible()) {
                        exo_controller_view.hide()
                        player_view.hideController()

                    } else if (!locked && !castActive) {
                        player_view.showController();
                        exo_controller_view.show();
                    }
                }
                return false
            }
        })

        player?.addListener(object : Player.EventListener {
            override fun onPositionDiscontinuity(reason: Int) {
                Logger.debug(TAG, "onPositionDiscontinuity $reason");
            }

            override fun onSeekProcessed() {
                Logger.debug(TAG, "onSeekProcessed");
            }

            // STATE_READY hides the spinner and STATE_BUFFERING shows it. On STATE_ENDED, playback
            // moves to the next item, except after the last item, where it stops.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {

                    Player.STATE_READY -> {
                        progress_bar.visibility = View.GONE;

                        // Pause the Evvolin live player if it is enabled
                        val evvolinConfig = AppConfiguration.getInstance().platFormConfig?.featuresConfig?.getEvvolinConfig()
                        if (evvolinConfig != null && evvolinConfig.isEvvolinEnable) {
                            LiveTVFullScreenActivity().pausePlayer();
                        }
                    }
                    Player.STATE_BUFFERING -> {
                        progress_bar.visibility = View.VISIBLE;
                    }
                    Player.STATE_ENDED -> {
                        Logger.debug(TAG, "STATE_ENDED");
                        if (imaEnabled) {
                            if (currentlyPlayingVideoPosition != gridArray.size - 1) {
                                playNext();
                            }
                        } else {
                            if (currentlyPlayingVideoPosition != gridArray.size - 1) {
                                playNext();
                            }
                        }
                    }
                }
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                Logger.debug(TAG, "onLoadingChanged $isLoading");
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
                Logger.debug(TAG, "onShuffleModeEnabledChanged $shuffleModeEnabled");
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
                Logger.debug(TAG, "onRepeatModeChanged $repeatMode");
            }
        })
    }


    /**
     * Reads the orientation from the resources configuration. Landscape gives the player 99% of
     * the layout height on a black background, hides the sticky ad and the scrollable list, and
     * swaps the fullscreen icon. Portrait restores 40%, a white background and those views.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig);
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            exo_fullscreen.visibility = View.GONE;
            exo_normal_screen.visibility = View.VISIBLE;
            fullscreen = true;

            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            // constrainPercentHeight sizes the player as a fraction of its parent; for example, a
            // 1080 px tall landscape layout gives about 1069 px.
            constraintSet.constrainPercentHeight(R.id.player_view, 0.99f)

            // Apply the modified constraints to the ConstraintLayout
            constraintSet.applyTo(constraintLayout)

            // Context.getColor exists only from API 23, so older devices keep their existing
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                constraintLayout.setBackgroundColor(context.getColor(R.color.black));
            }

            stickyAdLayout.visibility = View.GONE
            nestedScrollView.visibility = View.GONE;
        } else {

            stickyAdLayout.visibility = View.VISIBLE
            exo_fullscreen.visibility = View.VISIBLE;
            nestedScrollView.visibility = View.VISIBLE
            exo_normal_screen.visibility = View.GONE;
            fullscreen = false;

            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            constraintSet.constrainPercentHeight(R.id.player_view, 0.4f)

            // Apply the modified constraints to the ConstraintLayout
            constraintSet.applyTo(constraintLayout)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                constraintLayout.setBackgroundColor(context.getColor(R.color.white));
            }
        }
    }

    /**
     * Hides the controller and the overflow icon and shows only the floating unlock icon. With
     * locked set to true, taps on the player no longer bring the controls back.
     */
    private fun showLockedState() {
        exo_controller_view.hide()
        player_unlock_image_view.visibility = View.VISIBLE;
        player_overflow_menu_image_view.visibility = View.GONE;
        locked = true

    }


    /**
     * Forces landscape. The layout change itself comes from onConfigurationChanged when the new
     * orientation arrives there. The orientation stays forced until exitFullscreen sets portrait.
     */
    private fun enterFullscreen() {
        exo_fullscreen.visibility = View.GONE;
        exo_normal_screen.visibility = View.VISIBLE;
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        fullscreen = true;
    }

    private fun exitFullscreen() {
        exo_fullscreen.visibility = View.VISIBLE;
        exo_normal_screen.visibility = View.GONE;
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        fullscreen = false;
    }

    /**
     * Each emission is appended to gridArray instead of replacing it. Playback then starts at the
     * current index, and the whole list is redrawn.
     */
    private fun observeVideos() {
        videoPlaylistViewModel.news.observe(context, Observer<ArrayList<FabricationModel>> {
            gridArray.addAll(it)
            playCurrentVideo()
            videoPlaylistAdapter.notifyDataSetChanged();
        })
    }

    /**
     * Above API 23 the player follows onStart/onStop, since the activity can stay visible while
     * paused in multi-window. The cast player is recreated here because onStop discards it. An
     * existing player resumes at the saved point; otherwise playCurrentVideo rebuilds it, which
     * does nothing while the list is empty.
     */
    override fun onStart() {
        Logger.debug(TAG, "onStart()")
        super.onStart()
        if (castPlayer == null) {
            castPlayer = CastPlayer(CastContext.getSharedInstance(context))
        }
        if (Util.SDK_INT > 23) {
            player?.let {
                it.setPlayWhenReady(true);
                player?.seekTo(startWindow, startPosition);
            } ?: run {
                playCurrentVideo()
            }

        }
    }


    /**
     * At API 23 or below, or when no player exists, the player is built if needed, its view is
     * resumed, and playback continues at the saved window and position. The banners resume, and
     * the cast session listener is registered for the time the screen is in front.
     */
    override fun onResume() {
        Logger.debug(TAG, "onResume()")
        super.onResume()

        if (Util.SDK_INT <= 23 || player == null) {
            if (player == null) {
                playCurrentVideo()
            }
            player_view.onResume();
            player?.setPlayWhenReady(true);
            player?.seekTo(startWindow, startPosition);

        }
        bannerAd?.resume()

        bannerView?.let {
            if (it is AdView) {
                it.resume();
            }
        }

        sessionManager?.currentCastSession
        sessionManager?.addSessionManagerListener(sessionManagerListener);
    }

    /**
     * The banners pause and the session listener is removed. At API 23 or below, the player is
     * paused and released here, which saves its position. On newer versions it keeps running until
     * onStop, so picture-in-picture and multi-window playback continue.
     */
    override fun onPause() {
        Logger.debug(TAG, "onPause()")
        bannerAd?.pause()
        bannerView?.let {
            if (it is AdView) {
                it.pause();
            }
        }
        sessionManager?.removeSessionManagerListener(sessionManagerListener);
        if (Util.SDK_INT <= 23) {

            player_view?.let {
                it.onPause();
                player?.setPlayWhenReady(false);
            }
            releasePlayer();
        }
        super.onPause()
    }

    /**
     * Clears the playing flag with getOrNull, so an empty list is tolerated. It then saves the
     * position, pauses and releases the player, detaches the availability listener and drops the
     * cast player; onStart builds them again.
     */
    override fun onStop() {
        Logger.debug(TAG, "onStop()");
        gridArray.getOrNull(currentlyPlayingVideoPosition)?.isPlaying = false;
        videoPlaylistAdapter.notifyDataSetChanged();
        player?.let {
            player_view.onPause();
            savePlayerState();
            it.setPlayWhenReady(false)
            it.release()
            player = null;
        }

        castPlayer?.setSessionAvailabilityListener(null)
        castPlayer = null;

        super.onStop()
    }

    /**
     * Clears the saved position and destroys the managed banner and the IMA loader. bannerView is
     * destroyed through the destroy method of whichever of the three ad view types it is; any
     * other type is left as it is.
     */
    override fun onDestroy() {
        Logger.debug(TAG, "onDestroy()")
        resetPosition();
        bannerAd?.destroy2()
        imaAdsLoader?.release()
        bannerView?.let {
            if (it is AdView) {
                it.destroy();
            } else if (it is POBBannerView) {
                it.destroy();
            } else if (it is InMobiBanner) {
                it.destroy();
            }
        }
        castPlayer = null
        super.onDestroy()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    /**
     * The action bar's up arrow goes through onBackPressed, so it gets the same fullscreen and
     * picture-in-picture handling as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Moves the playing flag to the tapped row and refreshes both rows. It then rebuilds IMA,
     * releases the player and clears the saved position after the release, so the tapped item
     * starts from its beginning.
     */
    override fun onItemClick(position: Int) {
        resetPlayingState(currentlyPlayingVideoPosition)

        currentlyPlayingVideoPosition = position
        updateCurrentVideoUi()

        val fabricationModel = gridArray[position]
        initImaAds()
        releasePlayer()
        startWindow = C.INDEX_UNSET
        startPosition = 0L
        playCurrentVideo()
    }


    /**
     * Enters picture-in-picture on API 26+ when the device supports it. The aspect ratio is the
     * player view's current size; for example, a 1080x608 px view gives 1080:608.
     */
    override fun onUserLeaveHint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            val pipBuilder = PictureInPictureParams.Builder()
            pipBuilder.setAspectRatio(Rational(player_view.width, player_view.height))
            enterPictureInPictureMode(pipBuilder.build());
        }

    }

    /**
     * Entering picture-in-picture hides the controls, the overflow icon and the sticky ad. Leaving
     * it restores the icon and the ad, and sets returnToHome so the next finish restarts the main
     * screen.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        if (isInPictureInPictureMode) {
            // Hide the full-screen UI (controls, etc.) while in picture-in-picture mode.
            exo_controller_view.hide()
            player_overflow_menu_image_view.visibility = View.GONE;
            stickyAdLayout.visibility = View.GONE
        } else {
            // Restore the full-screen UI.
            player_overflow_menu_image_view.visibility = View.VISIBLE;
            stickyAdLayout.visibility = View.VISIBLE
            returnToHome = true
        }
    }

    companion object {
        internal val TAG: String = VideoPlaylistActivity::class.java.simpleName
        /**
         * Moves to the front the first of this app's tasks whose base intent has the launcher
         * category. Does nothing below API 21 or when no task matches. Back calls it while in
         * picture-in-picture.
         */
        fun bringLauncherToFront(appContext: Context) {
            val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (task in activityManager.appTasks) {
                    val baseIntent = task.taskInfo.baseIntent
                    val categories = baseIntent.categories
                    if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                        task.moveToFront()
                        return
                    }
                }
            }
        }
    }

    /**
     * With returnToHome set, removes this task (API 21+) and starts MainActivityNewDesign through
     * makeRestartActivityTask, which clears the new task's stack. Otherwise it finishes normally.
     * Every finish call in this class goes through this override.
     */
    override fun finish() {
        if (returnToHome) {
            if (Build.VERSION.SDK_INT >= 21) {
                finishAndRemoveTask()
            }
            startActivity(Intent.makeRestartActivityTask(ComponentName(context, MainActivityNewDesign::class.java)))
        } else {
            super.finish()
        }
    }

    /**
     * Back first leaves fullscreen. In picture-in-picture (API 24+), it brings the
     * launcher-category task forward instead of finishing, so the picture-in-picture window stays
     * open. Otherwise it finishes through the overridden finish.
     */
    override fun onBackPressed() {
        if (fullscreen) {
            exitFullscreen()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInPictureInPictureMode) {
                bringLauncherToFront(context)
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Only logs the error type; playback state is not changed here.
     */
    override fun onAdError(event: AdErrorEvent?) {
        Logger.debug(TAG, event?.error?.errorType.toString())
    }

}
