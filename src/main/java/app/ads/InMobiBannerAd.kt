/*
 * Builds InMobi banner views for an activity and shows them inside an optional LinearLayout
 * container once an ad loads. The constructor hides the container. createBanner makes the banner
 * and sizes it, then setupBanner attaches a listener and starts the load. A successful load makes
 * the container visible, replaces its children with the banner, and reports success to analytics
 * and to the optional callback. A failure only reports to analytics and the callback, so the
 * container stays hidden. getBannerView chains creation and loading in one call, while
 * loadExistingBanner loads a banner made earlier by createBanner.
 */
package app.ads

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdSize
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.exceptions.SdkNotInitializedException
import com.inmobi.ads.listeners.BannerAdEventListener
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import app.logging.Logger

class InMobiBannerAd(_mActivity: Activity, bannerAdManager: BannerAdManager?, layout: LinearLayout?) {
    private val activity1: Activity
    private val mLayout: LinearLayout?

    init {
        activity1 = _mActivity
        mLayout = layout
        // The container stays hidden until a load succeeds; onAdLoadSucceeded is the only place in
        // this class that makes it visible again.
        mLayout?.visibility = View.GONE
        // Sets the shared Logger flag from whether the app is debuggable, so every new instance
        // overwrites it.
        Logger.loggingEnabled = Helper.isDebuggable(activity1)
    }

    /**
     * Does nothing for a null banner, which is what createBanner returns when construction failed.
     * The mLayout parameter shadows the field of the same name, and both callers pass that field.
     */
    private fun setupBanner(inMobiBanner: InMobiBanner?, location: String?, mLayout: LinearLayout?, mAdSize: AdSize?, callback : AdLoadCallback?) {
        inMobiBanner?.let {
            it.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)

            inMobiBanner?.setListener(object : BannerAdEventListener() {
                override fun onRewardsUnlocked(inMobiBanner: InMobiBanner, map: Map<Any, Any>) {
                    Log.d(TAG, "onRewardsUnlocked")
                }

                override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
                    Log.d(TAG, "onAdSuccess")
                    Log.d(TAG, "inMobiBanner - " + inMobiBanner)
                    // Reports status 1 here and 0 in onAdLoadFailed, keyed by the activity's
                    // localClassName and the caller's location.
                    AnalyticsTracker.getInstance(getActivity()).trackAdStatus("banner", getActivity().localClassName, location, 1, "inmobi_monetization")

                    // The callback runs before the banner is attached, so a callback that inspects
                    // the container still sees its old children.
                    callback?.onSuccess()
                    mLayout?.run {
                        inMobiBanner.setGravity(Gravity.CENTER_HORIZONTAL)
                        visibility = View.VISIBLE
                        // Clears any earlier banner or other child, so the container holds only
                        // the newly loaded banner.
                        removeAllViews()
                        setGravity(Gravity.CENTER_HORIZONTAL)
                        addView(inMobiBanner)
                        // These sizes are read right after addView, before a new layout pass, so
                        // they come from the previous measurement and can be 0 for the new banner.
                        Log.e(TAG, "width of mLayout " + mLayout.measuredWidth
                                + " height of mLayout " + mLayout.measuredHeight + " width of inmobi " + inMobiBanner.measuredWidth + " height of inmobi " + inMobiBanner.measuredHeight + " location -" + location)

                        Log.e(TAG, "width of mLayout " + mLayout.width
                                + " height of mLayout " + mLayout.height + " width of inmobi " + inMobiBanner.width + " height of inmobi " + inMobiBanner.height + " location -" + location)
                    }
                }

                override fun onUserLeftApplication(inMobiBanner: InMobiBanner) {
                    Log.d(TAG, "onUserLeftApplication")
                }

                override fun onAdDismissed(inMobiBanner: InMobiBanner) {
                    Log.d(TAG, "onAdDismissed")
                }

                override fun onAdClicked(inMobiBanner: InMobiBanner, map: Map<Any, Any>) {
                    Log.d(TAG, "onAdClicked")
                }

                override fun onAdLoadFailed(inMobiBanner: InMobiBanner, inMobiAdRequestStatus: InMobiAdRequestStatus) {
                    Log.e(TAG, "onAdLoadFailed")
                    Log.d(TAG, "Banner ad failed to load with error: " + inMobiAdRequestStatus.message)

                    // On failure only analytics and the callback are told; the container keeps the
                    // GONE state set in the constructor.
                    AnalyticsTracker.getInstance(getActivity()).trackAdEvent("banner", getActivity().localClassName, location, 0, inMobiAdRequestStatus.message, "inmobi_monetization")
                    callback?.onFailure(inMobiAdRequestStatus.message)
                }

                override fun onAdDisplayed(inMobiBanner: InMobiBanner) {
                    Log.d(TAG, "onAdDisplayed")
                }

            })

            // Loading starts only after the listener is set, so both the success and the failure
            // events reach it.
            inMobiBanner?.load()
        }
    }

    /**
     * With a container, the dp size is converted to pixels and set as centered LinearLayout
     * params; without one, the dp size goes to setBannerSize. A null size falls back to 320x50 dp,
     * so at density 2.0 the layout params become 640x100 px.
     */
    private fun applySize(inMobiBanner: InMobiBanner, mAdSize: AdSize?) {
        if (mAdSize != null) {
            if (mLayout != null) {
                val width = mAdSize.width
                val height = mAdSize.height
                val layoutParams = LinearLayout.LayoutParams(dpToPx(width), dpToPx(height))
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                inMobiBanner.layoutParams = layoutParams
            } else {
                inMobiBanner.setBannerSize(mAdSize.width, mAdSize.height)
            }

        } else {
            if (mLayout != null) {
                val width = WIDTH
                val height = HEIGHT
                val layoutParams = LinearLayout.LayoutParams(dpToPx(width), dpToPx(height))
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                inMobiBanner.layoutParams = layoutParams
            } else {
                inMobiBanner.setBannerSize(WIDTH, HEIGHT)
            }
        }
    }

    /**
     * Rounds dp times screen density to the nearest int; for example, 50 dp at density 2.625 gives
     * 131.25, which rounds to 131.
     */
    private fun dpToPx(dp: Int): Int {
        val density: Float = activity1.getResources().getDisplayMetrics().density
        return Math.round(dp.toFloat() * density)
    }

    /**
     * Creates an InMobi banner for the given ad unit; returns null if the SDK is not
     * initialized or the ad unit is not a number.
     */
    fun createBanner(adUnitValue: String, location: String?, mAdSize: AdSize?): InMobiBanner? {
        var inMobiBanner: InMobiBanner? = null
        try {
            // toLong throws NumberFormatException for a non-numeric ad unit, caught below, so a
            // value like "abc" never reaches the banner constructor.
            inMobiBanner = InMobiBanner(activity1, adUnitValue.toLong())
            applySize( inMobiBanner,mAdSize)

        } catch (e: SdkNotInitializedException) {
            e.printStackTrace()
            Log.e(TAG, "failed to initialize")
            // Denials are keyed by the activity's simple class name, while the load callbacks
            // above use localClassName.
            AnalyticsTracker.getInstance(activity1).trackAdDenial("banner", activity1.javaClass.simpleName, location, "INMOBI_SDK_FAILED_TO_INITIALIZED", "banner_ad_failure")
        } catch (e: NumberFormatException) {
            Log.e(TAG, "number format exception with ad unit- $adUnitValue")
            e.printStackTrace()
            AnalyticsTracker.getInstance(activity1).trackAdDenial("banner", activity1.javaClass.simpleName, location, "INMOBI_AD_UNIT_NOT_IN_LONG_FORMAT", "banner_ad_failure")

        }
        // Stays null when either exception was caught, because the assignment on the constructor
        // line never completed.
        return inMobiBanner
    }

    /**
     * Starts the load of a banner previously returned by createBanner and forwards its result to
     * the callback; a null banner makes this a no-op.
     */
    fun loadExistingBanner(inMobiBanner: InMobiBanner?, location: String?, callback : AdLoadCallback?, mAdSize: AdSize?) {
        setupBanner( inMobiBanner,location,mLayout, mAdSize,callback)
    }

    /**
     * Creates and starts loading a banner without a callback. The returned view may be null, and
     * on success the listener also adds it to the container.
     */
    fun getBannerView(adUnit: String, location: String?, mAdSize: AdSize?): View? {
        Log.d(TAG, "getBannerAd ")
        val inMobiBanner = createBanner(adUnit,location,mAdSize)
        setupBanner(inMobiBanner, location,mLayout,mAdSize,null)
        return inMobiBanner
    }

    /**
     * get activity object
     */
    fun getActivity(): Activity {
        return activity1
    }
    companion object {
        /**
         * Default banner width and height in dp, used by applySize when no AdSize is given.
         */
        private var WIDTH = 320
        private var HEIGHT = 50
        private val TAG = InMobiBannerAd::class.java.simpleName
    }
}
