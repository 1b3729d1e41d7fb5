/*
 * Loads a custom-size banner ad into the activity's middleAdLayout when run. It uses the unit IDs
 * and ad type from config, and stores the resulting view in activity.bannerView so the activity
 * can hold on to it.
 */
package com.ralvotor.whitelabel.mvvm.videoplaylist

import android.widget.LinearLayout
import app.ads.BannerAdManager
import app.logging.Logger
import app.view.ids.ViewIds
import com.google.android.gms.ads.AdSize
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig
import java.util.concurrent.atomic.AtomicReference

class VideoPlaylistAdRunnable(
    private val config: AdConfig,
    private val size: AdSize,
    private val activity: VideoPlaylistActivity,
    adUnitRef: AtomicReference<AdConfig?>,
    private val pubIdRef: AtomicReference<String?>
) : Runnable {

    override fun run() {
        // Logs the unit ID together with whatever publisher ID pubIdRef holds at run time, which
        // may be null.
        Logger.debug(VideoPlaylistActivity.TAG, "fabricate ad Id : ${config.adUnitID} pub: ${pubIdRef.get()}")
        val bannerManager = BannerAdManager(
            activity.findViewById<LinearLayout>(ViewIds.middleAdLayout),
            activity.context,
            false,
            "Banner-top",
            false
        )
        // The same middleAdLayout container is passed to the manager and again to the load call,
        // so both refer to one view.
        val adView = bannerManager.loadCustomSizeBanner(
            size, config.adUnitID, config.pubmaticAdUnitID, null, false, true, "Banner-top", activity.findViewById<LinearLayout>(
                ViewIds.middleAdLayout), null, config.adType
        )
        activity.bannerView = adView
    }
}
