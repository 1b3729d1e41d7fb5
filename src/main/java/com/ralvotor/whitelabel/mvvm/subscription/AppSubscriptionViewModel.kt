/*
 * Exposes the subscription screen's data as LiveData. Texts, prices and the feature list are read
 * once, at construction, from the "subs" JSON section the repository finds, and the plan config
 * comes from the repository too. Kotlin runs property initializers top to bottom, so subs must
 * stay first; the init block then fills the login and subscriber flags. The screen calls
 * refreshUserStatus to re-read those flags, selectVendor1IfAvailable to fill the checkout link and
 * purchaseSubscription to hand off to the billing manager.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig
import com.ralvotor.whitelabel.entity.FeatureSubscriptionItem
import com.ralvotor.whitelabel.other.utilities.SubscriptionBillingManager
import com.ralvotor.whitelabel.other.utilities.UserPrefs

/** The subscription screen's texts, plans and features from the config, and the user's login and subscriber state. */
class AppSubscriptionViewModel(application: Application, private val repository: SubscriptionRepository) :
    AndroidViewModel(application) {

    private val subs = repository.subscriptionSection(application)
    private val subscriptionConfig = MutableLiveData<AppSubscriptionConfig?>(repository.subscriptionConfig())
    /**
     * optString yields an empty string for a missing key, so absent titles show as empty rather
     * than null, while both prices fall back to "0".
     */
    private val featureTitle = MutableLiveData<String?>(subs.optString("feature_title"))
    private val freeFeaturesTitle = MutableLiveData<String?>(subs.optString("free_features_title"))
    private val paidFeatureTitle = MutableLiveData<String?>(subs.optString("paid_features_title"))
    private val monthlyPlanTitle = MutableLiveData<String?>(subs.optString("monthly_plan_title"))
    private val monthlyPlanPrice = MutableLiveData<String?>(subs.optString("monthly_plan_price", "0"))
    private val yearlyPlanTitle = MutableLiveData<String?>(subs.optString("yearly_plan_title"))
    private val yearlyPlanPrice = MutableLiveData<String?>(subs.optString("yearly_plan_price", "0"))
    private val checkoutLink = MutableLiveData<String?>()
    private val featuresList = MutableLiveData<ArrayList<FeatureSubscriptionItem>?>(ArrayList<FeatureSubscriptionItem>().apply {
        val features = subs.optJSONArray("features")
        // The loop runs zero times when features is missing, so the !! never meets null; each
        // entry becomes an item from its string form, e.g. ["Ad free", "Offline"] gives two items.
        for (i in 0 until (features?.length() ?: 0)) add(FeatureSubscriptionItem(features!!.optString(i)))
    })
    private val loggedInStatus = MutableLiveData<Boolean>()
    private val subscriptionEnabled = MutableLiveData<Boolean>()

    init {
        refreshUserStatus()
    }

    fun getSubscriptionConfig(): LiveData<AppSubscriptionConfig?> = subscriptionConfig
    fun getFeatureTitle(): LiveData<String?> = featureTitle
    fun getFreeFeaturesTitle(): LiveData<String?> = freeFeaturesTitle
    fun getPaidFeatureTitle(): LiveData<String?> = paidFeatureTitle
    fun getMonthlyPlanTitle(): LiveData<String?> = monthlyPlanTitle
    fun getMonthlyPlanPrice(): LiveData<String?> = monthlyPlanPrice
    fun getYearlyPlanTitle(): LiveData<String?> = yearlyPlanTitle
    fun getYearlyPlanPrice(): LiveData<String?> = yearlyPlanPrice
    fun getFeaturesList(): LiveData<ArrayList<FeatureSubscriptionItem>?> = featuresList
    fun getCheckoutLink(): LiveData<String?> = checkoutLink
    fun getLoggedInStatus(): LiveData<Boolean> = loggedInStatus
    fun getSubscriptionEnabled(): LiveData<Boolean> = subscriptionEnabled

    fun refreshUserStatus() {
        val userPrefs = UserPrefs(getApplication())
        // Logged in means a session key that is neither null nor empty; setting value directly
        // needs the main thread.
        loggedInStatus.value = !userPrefs.sessionKey.isNullOrEmpty()
        subscriptionEnabled.value = userPrefs.isActiveSubscriber
    }

    /** The first payment vendor of the config, when it has one, opens its checkout page. */
    fun selectVendor1IfAvailable() {
        // With no vendors array or no object at index 0 the call returns and the link stays unset;
        // a vendor without checkout_link sets it to an empty string.
        val vendor = subs.optJSONArray("vendors")?.optJSONObject(0) ?: return
        checkoutLink.value = vendor.optString("checkout_link")
    }

    /** Starts the Play purchase of the plan; the user becomes a subscriber only once the purchase is verified. */
    fun purchaseSubscription(amount: Int, activity: Activity, inAppId: String?) {
        // The manager gets the current session key and the in-app product id, then starts its own
        // billing connection.
        val billingManager = SubscriptionBillingManager(activity, UserPrefs(activity).sessionKey, inAppId)
        billingManager.startBillingConnection()
    }
}
