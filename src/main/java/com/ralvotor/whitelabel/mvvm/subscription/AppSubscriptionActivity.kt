/*
 * Shows the app subscription screen, with a feature list, monthly and yearly plan choices with a
 * price, and buttons that lead to a payment choice dialog. The ViewModel supplies every text,
 * price, list and status through LiveData, and observeViewModel copies these into views and
 * fields. The plan radio group turns the chosen price string into the integer amount that
 * showPaymentMethodDialog needs. Continuing to pay goes straight to that dialog for a logged-in
 * user; otherwise it goes through the SSO login activity, and onActivityResult then sends an
 * existing subscriber to the landing screen or opens the dialog. Google checkout passes the amount
 * and the in-app id from the observed config to the ViewModel's purchaseSubscription.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import com.ralvotor.whitelabel.EPaper.PurchaseOptionsDialog
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.FeatureSubscriptionItem
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.ListDividerDecoration
import com.ralvotor.whitelabel.other.utilities.ViewModelFactory
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity

/**
 * Screen state lives in plain fields mirrored from the ViewModel, so they hold their defaults
 * (false, 0, null) until the matching LiveData first emits.
 */
class AppSubscriptionActivity : BaseActivity() {
    /**
     * Views are looked up lazily on first use, so none may be touched before setContentView in
     * onCreate. After that, each lookup stays cached for the activity's life.
     */
    private val featuresSubscriptionRecyclerView by lazy { findViewById<RecyclerView>(R.id.featuresSubscriptionRecyclerView) }
    private val subscribeButton by lazy { findViewById<View>(R.id.subscribeButton) }
    private val continueToPayButton by lazy { findViewById<View>(R.id.continueToPayButton) }
    private val planRadioGroup by lazy { findViewById<RadioGroup>(R.id.planRadioGroup) }
    private val monthlyPlanRadioButton by lazy { findViewById<RadioButton>(R.id.monthlyPlanRadioButton) }
    private val yearlyPlanRadioButton by lazy { findViewById<RadioButton>(R.id.yearlyPlanRadioButton) }
    private val planPriceTextView by lazy { findViewById<TextView>(R.id.planPriceTextView) }
    private val paymentDetailsCL by lazy { findViewById<View>(R.id.paymentDetailsCL) }
    private val featureTitleTextView by lazy { findViewById<TextView>(R.id.featureTitleTextView) }
    private val freeFeaturesTitleTextView by lazy { findViewById<TextView>(R.id.freeFeaturesTitleTextView) }
    private val paidFeatureTitleTextView by lazy { findViewById<TextView>(R.id.paidFeatureTitleTextView) }
    // Refresh callback whose result is ignored.
    private object EmptyRefreshConfigResponse : AppConfiguration.RefreshConfigResponse {
        override fun onRefreshConfig(isSuccess: Boolean) {}
    }

    private lateinit var appSubscriptionViewModel: AppSubscriptionViewModel
    /**
     * Assigned to this activity at the start of onCreate; because it is lateinit, reading it
     * earlier throws.
     */
    private lateinit var context: AppSubscriptionActivity
    /**
     * Mirrors the ViewModel's logged-in LiveData and decides whether continueToPayButton opens the
     * payment dialog or the SSO login.
     */
    private var loggedIn = false
    private var subscriptionEnabled = false
    private lateinit var featuresAdapter: FeaturesAdapter
    /**
     * Last config seen from the ViewModel, or null until it emits; while it is null, Google
     * checkout passes a null in-app id.
     */
    private var subscriptionConfig: AppSubscriptionConfig? = null
    companion object {
        val TAG: String = AppSubscriptionActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_subscription)
        Logger.debug(TAG, "onCreate()")
        context = this;
        // The factory receives an empty list, and ViewModelProvider keeps the same ViewModel for
        // this activity across configuration changes.
        appSubscriptionViewModel =
            ViewModelProvider(this, ViewModelFactory(
                this,
                ArrayList<FabricationModel>()
            ))[AppSubscriptionViewModel::class.java]
        // The adapter must exist before observeViewModel, called from onStart, feeds it items.
        setupFeaturesList()

        // Opens the purchase options dialog with a fixed amount of 100, independent of the
        // selected plan. Web checkout asks the ViewModel to select vendor 1 if available, and both
        // choices then show the success toast.
        subscribeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val purchaseOptionsDialog: DialogFragment =
                    PurchaseOptionsDialog.newInstance(object : PurchaseOptionsDialog.PurchaseOptionListener {
                        override fun onWebCheckout() {
                            appSubscriptionViewModel.selectVendor1IfAvailable()
                            Toast.makeText(
                                context,
                                "Your payment is successful. Enjoy our premium app",
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        override fun onGoogleCheckout() {
                            Toast.makeText(
                                context,
                                "Your payment is successful. Enjoy our premium app",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }, 100, "App Subscription")
                purchaseOptionsDialog.show(
                    context.supportFragmentManager,
                    PurchaseOptionsDialog::class.java.simpleName
                )
            }
        })
        // Logged-out users go to SSO login first, and the payment dialog then opens from
        // onActivityResult once login returns RESULT_OK.
        continueToPayButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (loggedIn) {
                    showPaymentMethodDialog()
                } else {
                    launchSsoLogin()
                }
            }
        })
        planRadioGroup.setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // The price LiveData holds a string: a value of "499" shows "Pay Rs 499" and sets
                // amount to 499. The payment details panel becomes visible for either plan.
                when (checkedId) {
                    R.id.monthlyPlanRadioButton ->
                    {
                        planPriceTextView.setText("Pay Rs "+appSubscriptionViewModel.getMonthlyPlanPrice().getValue())
                        paymentDetailsCL.visibility = View.VISIBLE
                        amount = (appSubscriptionViewModel.getMonthlyPlanPrice().getValue() as String?)!!.toInt()
                    }

                    R.id.yearlyPlanRadioButton ->
                    {
                        planPriceTextView.setText("Pay Rs "+appSubscriptionViewModel.getYearlyPlanPrice().getValue())
                        paymentDetailsCL.visibility = View.VISIBLE
                        amount = (appSubscriptionViewModel.getYearlyPlanPrice().getValue() as String?)!!.toInt()
                    }
                }
            }
        })
        // Checking this button fires the group listener registered above, so the monthly price and
        // amount are filled in before the user picks anything. This only works because the
        // listener is attached first.
        monthlyPlanRadioButton.setChecked(true)
    }

    override fun onStart() {
        super.onStart()
        Logger.debug(TAG, "onStart()")
        // Observers are registered here, so this runs on every onStart, including returns from
        // login or checkout.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        Logger.debug(TAG, "onResume()")
    }

    override fun onPause() {
        Logger.debug(TAG, "onPause()")
        super.onPause()
    }

    override fun onStop() {
        Logger.debug(TAG, "onStop()")
        super.onStop()
    }

    override fun onDestroy() {
        Logger.debug(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        Logger.debug(TAG, "onRestart()")
    }

    /**
     * Copies each ViewModel LiveData into a view or field. Every observer is bound to this
     * activity's lifecycle, so it receives the current value once the activity is started and is
     * removed when the activity is destroyed.
     */
    private fun observeViewModel() {
        appSubscriptionViewModel.getSubscriptionConfig()
            .observe(this,
                object : Observer<AppSubscriptionConfig?> {
                    override fun onChanged(pages: AppSubscriptionConfig?) {
                        subscriptionConfig = pages
                    }
                })
        appSubscriptionViewModel.getFeatureTitle()
            .observe(this,
                object : Observer<String?> {
                    override fun onChanged(pages: String?) {
                        featureTitleTextView.setText(pages)
                    }
                })
        appSubscriptionViewModel.getFreeFeaturesTitle()
            .observe(this,
                object : Observer<String?> {
                    override fun onChanged(pages: String?) {
                        freeFeaturesTitleTextView.setText(pages)
                    }
                })
        appSubscriptionViewModel.getPaidFeatureTitle()
            .observe(this,
                object : Observer<String?> {
                    override fun onChanged(pages: String?) {
                        paidFeatureTitleTextView.setText(pages)
                    }
                })
        appSubscriptionViewModel.getMonthlyPlanTitle()
            .observe(this,
                object : Observer<String?> {
                    override fun onChanged(pages: String?) {
                        monthlyPlanRadioButton.setText(pages)
                    }
                })

        appSubscriptionViewModel.getYearlyPlanTitle()
            .observe(this,
                object : Observer<String?> {
                    override fun onChanged(pages: String?) {
                        yearlyPlanRadioButton.setText(pages)
                    }
                })
        appSubscriptionViewModel.getFeaturesList()
            .observe(this,
                object : Observer<ArrayList<FeatureSubscriptionItem>?> {
                    override fun onChanged(freeFeaturesList: ArrayList<FeatureSubscriptionItem>?) {
                        // A null list is ignored, which leaves the previous items in the adapter.
                        if (freeFeaturesList != null) {
                            featuresAdapter.updateItems(freeFeaturesList)
                        }
                    }
                })
        appSubscriptionViewModel.getCheckoutLink()
            .observe(this,
                object : Observer<String?> {
                    override fun onChanged(checkoutLink: String?) {
                        Logger.debug(TAG, "checkout Link " + checkoutLink)
                        // Null or empty links are ignored, and any non-empty link starts
                        // CheckoutActivity.
                        if (checkoutLink != null && checkoutLink.length > 0) {
                            openCheckout(checkoutLink)
                        }
                    }
                })
        appSubscriptionViewModel.getLoggedInStatus()
            .observe(this,
                object : Observer<Boolean> {
                    override fun onChanged(loggedIn: Boolean) {
                        // The qualified this is needed because the parameter shadows the field of
                        // the same name.
                        this@AppSubscriptionActivity.loggedIn = loggedIn
                        Logger.debug(TAG, "User Logged In Status: " + this@AppSubscriptionActivity.loggedIn)
                    }
                })
        appSubscriptionViewModel.getSubscriptionEnabled()
            .observe(this,
                object : Observer<Boolean> {
                    override fun onChanged(subscriptionStatus: Boolean) {
                        subscriptionEnabled = subscriptionStatus
                    }
                })
    }

    /**
     * Starts CheckoutActivity with the digicaseCheckout extra set to true.
     */
    private fun openCheckout(checkoutLink: String

    ) {
        val intent =
            Intent(context, CheckoutActivity::class.java)
        intent.putExtra("digicaseCheckout", true)
        startActivity(intent)
    }

    /**
     * Selected plan price as an integer. It stays 0 until a plan is checked, and
     * showPaymentMethodDialog does nothing while it is not positive.
     */
    private var amount = 0

    /**
     * Uses loginRequestCode so onActivityResult can recognise the login result, and the from extra
     * marks the caller as epaper.
     */
    private fun launchSsoLogin() {
        val loginIntent =
            Intent(context, SsoLoginActivity::class.java)
        loginIntent.putExtra("from", "epaper")
        startActivityForResult(loginIntent, loginRequestCode)
    }

    /**
     * A config string cached in preferences is applied directly. Only when none is stored does
     * AppConfiguration refresh, and the outcome of that refresh is ignored.
     */
    private fun loadAppConfig() {
        val configData: String? = Helper.getPrefString(context!!, "AppConfig", "AppConfigData")
        if (configData != null) {
            AppConfiguration.getInstance(context).setAppConfigurationData(configData)
        } else {
            AppConfiguration.getInstance()
                .refreshConfig(EmptyRefreshConfigResponse)
        }
    }

    /**
     * Starts with an empty adapter so the list exists at once; items arrive later through
     * updateItems from the features observer.
     */
    private fun setupFeaturesList() {
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context)
        featuresSubscriptionRecyclerView.setLayoutManager(layoutManager)
        val dummyData: ArrayList<FeatureSubscriptionItem> =
            ArrayList<FeatureSubscriptionItem>()
        featuresAdapter = FeaturesAdapter(dummyData)
        featuresSubscriptionRecyclerView.setAdapter(featuresAdapter)
        featuresSubscriptionRecyclerView.setItemAnimator(DefaultItemAnimator())
        featuresSubscriptionRecyclerView.addItemDecoration(
            ListDividerDecoration(
                context, 1
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug(TAG, "requestCode: $requestCode")
        Logger.debug(TAG, "resultCode: $resultCode")
        // User status is refreshed for every returned result, not just for login.
        appSubscriptionViewModel.refreshUserStatus()
        if (resultCode == Activity.RESULT_OK && requestCode == loginRequestCode) {
            // When the login screen returns with a from extra equal to skip, in any letter case,
            // the flow ends without opening payment.
            if (data != null && data.getExtras() != null && data.getExtras()!!.getString("from", "")
                    .equals("skip", ignoreCase = true)
            ) {
                Logger.debug(TAG, "skip case")
                return
            }
            Logger.debug(TAG, " from is diff $subscriptionEnabled")
            // Reads the current LiveData value directly instead of the subscriptionEnabled field.
            val isSubscribed = appSubscriptionViewModel.getSubscriptionEnabled()
                .getValue()!!
            // Existing subscribers get a toast, then the app config is loaded and the landing
            // screen opens; everyone else goes to the payment dialog.
            if (isSubscribed) {
                Toast.makeText(context, "You are already our subscriber", Toast.LENGTH_LONG).show()
                loadAppConfig()
                Helper.openLanding(context)
            } else {

                showPaymentMethodDialog()
            }
        }
    }

    /**
     * Shows the purchase options dialog for the current amount, and is skipped entirely when
     * amount is 0 or less.
     */
    private fun showPaymentMethodDialog() {
        Logger.debug(TAG, "openPaymentMethodSelectionDialog " + amount)
        if(amount > 0) {
            val purchaseOptionsDialog: DialogFragment =
                PurchaseOptionsDialog.newInstance(object : PurchaseOptionsDialog.PurchaseOptionListener {
                    // Web checkout here only shows the success toast.
                    override fun onWebCheckout() {
                        Toast.makeText(context,
                            "Your payment is successful. Enjoy our premium app",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onGoogleCheckout() {
                        // Reads the field when the user makes the choice. It is passed along with
                        // this activity and the config's in-app id, which is null if no config has
                        // been observed.
                        val amount: Int = this@AppSubscriptionActivity.amount
                        appSubscriptionViewModel.purchaseSubscription(
                            amount,
                            this@AppSubscriptionActivity,
                            subscriptionConfig?.inAppId
                        )
                    }
                }, amount, "App Subscription")
            purchaseOptionsDialog.show(
                context.supportFragmentManager,
                PurchaseOptionsDialog::class.java.simpleName
            )
        }
    }
    /**
     * Request code shared by launchSsoLogin and onActivityResult.
     */
    private val loginRequestCode = 125
}
