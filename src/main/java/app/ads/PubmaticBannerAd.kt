/*
 * Builds PubMatic OpenWrap banner views that are backed by a DFP event handler, and starts their
 * loads. Both methods pass the banner to PubmaticBannerHelper to install its listener before
 * calling loadAd, so load results reach the container, analytics and any callback. createBanner
 * builds and loads a new banner with no callback or placeholder. getBannerView loads an existing
 * banner with a placeholder and a callback.
 */
package app.ads

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import app.logging.Logger
import com.google.android.gms.ads.AdSize
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.other.helper.Helper

class PubmaticBannerAd(_mActivity: Activity, _instance: BannerAdManager, layout: LinearLayout?) {
    private val activity1: Activity
    private val mLayout: LinearLayout?

    init {
        activity1 = _mActivity
        mLayout = layout
        // Hidden until the helper's listener shows a loaded banner or a placeholder is added.
        mLayout?.visibility = View.GONE
        Logger.loggingEnabled = Helper.isDebuggable(activity1)
    }


    fun createBanner(adUnit: String, location: String, adSize: AdSize, pubmaticAdUnitId: String): POBBannerView?{
        Logger.debug(TAG, "getBannerAd ")
        val mPubmaticConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig
        val bannerRequest = DFPBannerEventHandler(activity1, adUnit, adSize)
        // Precondition: the platform ads config and its publisherId must be non-null, or the !!
        // throws.
        val pubmaticPublisherId = mPubmaticConfig?.publisherId!!

        val mNativeBannerAd = POBBannerView(activity1, pubmaticPublisherId, mPubmaticConfig.profileId, pubmaticAdUnitId, bannerRequest)
        PubmaticBannerHelper().loadPubmaticBanner(location, mNativeBannerAd, mLayout, activity1, TAG, null, false)
        mNativeBannerAd.loadAd()
        return mNativeBannerAd
    }

    fun getBannerView(banner: POBBannerView, location: String, callback : AdLoadCallback?): View{
        Logger.debug(TAG, "getBannerAd ")
        PubmaticBannerHelper().loadPubmaticBanner(location, banner, mLayout, activity1, TAG, callback,true)
        banner.loadAd()
        return banner
    }

    companion object {
        private val TAG = PubmaticBannerAd::class.java.simpleName
    }
}
