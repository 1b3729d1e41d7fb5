/*
 * Installs ad listeners that put loaded banners into a LinearLayout container and report load
 * outcomes to analytics. attachAdListener handles a Google AdView, sending loads to handleLoaded
 * and failures to handleFailure. loadPubmaticBanner handles a POBBannerView: it first logs the
 * requested creative size and can show a placeholder, then handlePubmaticLoaded sizes the
 * container to the received creative. Error codes from either SDK are turned into named strings
 * for analytics and callbacks. The helper keeps no state, so callers create a fresh instance for
 * each banner.
 */
package app.ads

import android.app.Activity
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.logging.Logger
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.utilities.AdPlaceholderHelper

class PubmaticBannerHelper {
    /**
     * Replaces the container's children with the loaded view and reports status 1. A null
     * container skips the display step, but the success is still reported.
     */
    private fun handleLoaded(tag: String, layout: LinearLayout?, adView: AdView, activity: Activity, location: String) {
        Logger.debug(tag, "onAdLoaded()")
        layout?.run {
            visibility = View.VISIBLE
            removeAllViews()
            addView(adView)
        }
        AnalyticsTracker.getInstance(activity).trackAdStatus("banner", activity.localClassName, location, 1, "monetization")
    }

    /**
     * Logs the raw code but reports only the name from errorCodeName, so every unlisted code
     * reaches analytics as ERROR_CODE_UNKNOWN.
     */
    private fun handleFailure(tag: String, errorCode: Int, activity: Activity, location: String) {
        Logger.debug(tag, "onAdFailedToLoad()")
        val msg = "Google onFailedToReceiveAd ($errorCode)"
        val errName = errorCodeName(errorCode)
        Logger.debug(tag, msg)
        AnalyticsTracker.getInstance(activity).trackAdEvent("banner", activity.localClassName, location, 0, errName, "monetization")
    }

    fun attachAdListener(location: String, adView: AdView, layout: LinearLayout, activity: Activity, tag: String) {
        adView.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                Logger.debug(tag, "onAdClosed()")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                handleFailure(tag, errorCode, activity, location)
            }

            override fun onAdLeftApplication() {
                Logger.debug(tag, "onAdLeftApplication()")
            }

            override fun onAdOpened() {
                Logger.debug(tag, "onAdOpened()")
            }

            override fun onAdLoaded() {
                handleLoaded(tag, layout, adView, activity, location)
            }
        })
    }

    /**
     * Converts the creative's dp size to pixels with the system display density and applies it to
     * both the banner and the container, so the container wraps the creative exactly. For example,
     * a 300x250 creative at density 3.0 becomes 900x750 px. The sizes are written into the
     * existing layoutParams objects, so nothing changes where those params are null.
     */
    private fun handlePubmaticLoaded(tag: String, layout: LinearLayout?, adView: POBBannerView?, activity: Activity, location: String) {
        Logger.debug(tag, "onAdLoaded successfully")

        layout?.run {
            Logger.debug(tag, "onAdLoaded successfully and layout not null")
            val width = adView?.creativeSize?.adWidth
            val height = adView?.creativeSize?.adHeight
            val density: Float = Resources.getSystem().displayMetrics.density
            adView?.layoutParams?.width = (width!! * density).toInt()
            adView?.layoutParams?.height = (height!! * density).toInt()
            adView?.foregroundGravity = Gravity.CENTER_HORIZONTAL
            visibility = View.VISIBLE
            removeAllViews()
            layoutParams?.width = (width!! * density).toInt()
            layoutParams?.height = (height!! * density).toInt()
            setGravity(Gravity.CENTER_HORIZONTAL)
            addView(adView)
        } ?: Logger.debug(tag, "onAdLoaded successfully and layout is null")
        AnalyticsTracker.getInstance(activity).trackAdStatus("banner", activity.localClassName, location, 1, "pubmatic_monetization")
    }

    /**
     * Maps four listed PubMatic codes to names and formats any other code as ERROR_CODE_ followed
     * by its number; for example, 1010 gives ERROR_CODE_1010.
     */
    fun toErrorName(adError: POBError): String {
        val code: Int?
        when (adError.errorCode) {
            1006 -> return "ERROR_CODE_INTERNAL_ERROR"
            1001 -> return "ERROR_CODE_INVALID_REQUEST"
            1003 -> return "ERROR_CODE_NETWORK_ERROR"
            1002 -> return "ERROR_CODE_NO_FILL"
        }
        code = adError.errorCode
        return "ERROR_CODE_$code"
    }

    /**
     * Names codes 0 to 3 only; any other value, negatives included, yields ERROR_CODE_UNKNOWN.
     */
    fun errorCodeName(errorCode: Int): String {
        when (errorCode) {
            0 -> return "ERROR_CODE_INTERNAL_ERROR"
            1 -> return "ERROR_CODE_INVALID_REQUEST"
            2 -> return "ERROR_CODE_NETWORK_ERROR"
            3 -> return "ERROR_CODE_NO_FILL"
            else -> return "ERROR_CODE_UNKNOWN"
        }
    }

    /**
     * Only sets the listener and optional placeholder; the caller must call loadAd afterwards so
     * the events reach this listener.
     */
    fun loadPubmaticBanner(location: String, adView: POBBannerView, layout: LinearLayout?, activity: Activity, tag: String, callback: AdLoadCallback?, showPlaceholder: Boolean) {
        var mAdSize: AdSize? = null
        try {
            // When creativeSize is null, mAdSize stays null and the size logged to analytics is
            // null; the catch keeps an error while reading the size from stopping the listener
            // setup.
            adView.creativeSize?.let { with ->
                mAdSize = AdSize(with.adWidth, with.adHeight)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AnalyticsTracker.getInstance(activity).trackAdSize("banner", activity.localClassName, location, mAdSize, "pubmatic_banner_ad_request")
        // show placeholder if needed
        if (layout != null && showPlaceholder && mAdSize != null) {
            layout.visibility = View.VISIBLE
            layout.removeAllViews()
            layout.addView(AdPlaceholderHelper.createPlaceholder(mAdSize!!, activity))
        }

        adView.setListener(object : POBBannerView.POBBannerViewListener() {
            override fun onAdReceived(ad: POBBannerView?) {
                Logger.debug(tag, "onAdReceived $location")
                handlePubmaticLoaded(tag, layout, ad, activity, location)
                // Unlike the InMobi path, the callback fires after the banner is already in the
                // container.
                callback?.onSuccess()
            }

            override fun onAdFailed(ad: POBBannerView?, adError: POBError?) {
                Logger.debug(tag, "onAdFailed $location")
                Logger.debug(tag, "onAdFailedToLoad()")
                val msg = "onFailedToReceiveAd (" + "${adError}?.errorCode)"
                // errName is null when adError is null, and that null goes to both analytics and
                // the callback.
                val errName = adError?.let { toErrorName(it) }
                Logger.debug(tag, msg)
                AnalyticsTracker.getInstance(activity).trackAdEvent("banner", activity.localClassName, location, 0, errName, "pubmatic_monetization")
                callback?.onFailure(errName)
            }

        })
    }


}
