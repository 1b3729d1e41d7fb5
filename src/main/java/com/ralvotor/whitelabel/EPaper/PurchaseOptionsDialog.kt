/*
 * Shows a bottom sheet listing checkout choices for a purchase, with the title and total price
 * passed in at construction. onViewCreated builds the option list from the platform feature
 * config, hands it to PurchaseOptionsAdapter and registers this dialog as its click listener. A
 * tap comes back through onOptionClick, which maps the option id to one of the two
 * PurchaseOptionListener callbacks and then closes the sheet.
 */
package com.ralvotor.whitelabel.EPaper

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.ids.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvotor.whitelabel.FeedActivities.adapters.PurchaseOptionsAdapter
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.MenuOptions
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig
import com.ralvotor.whitelabel.newindianexpress.R

class PurchaseOptionsDialog
    (private val listener: PurchaseOptionListener?,
     private val price : Int,
     private val title : String): BottomSheetDialogFragment()
   , PurchaseOptionsAdapter.OptionClickListener {

    private lateinit var shareSaveOptionsAdapter: PurchaseOptionsAdapter

    // Receives the chosen checkout path; the dialog holds it as nullable, so with no listener a
    // tap only dismisses the sheet.
    interface PurchaseOptionListener {
        fun onWebCheckout()
        fun onGoogleCheckout()
    }

    companion object {

        /**
         * Only forwards its arguments to the constructor.
         */
        fun newInstance(listener: PurchaseOptionListener?,
                        price : Int, title : String ): PurchaseOptionsDialog {
            val dialog = PurchaseOptionsDialog(listener, price, title)
            return dialog
        }
    }



    private val options = ArrayList<MenuOptions>()

    // The ids 1 and 2 set here are the keys onOptionClick switches on, so both places must change
    // together. With no featuresConfig or no paymentOptions both options are listed. Otherwise the
    // in-app option needs its flag plus API level 26 (O) or higher, and the web option needs only
    // its flag, so the list can end up empty.
    private fun populateOptions() {

        val inappText = getString(R.string.google_checkout)
        val googleOption = MenuOptions(1, inappText, R.drawable.ic_share)
        val webCheckoutText = getString(R.string.web_checkout)
        val webOption = MenuOptions(2, webCheckoutText, R.drawable.ic_bookmarks)

        val featureConfig = AppConfiguration.getInstance(context?.applicationContext).platFormConfig.featuresConfig
        if (featureConfig != null && featureConfig.paymentOptions != null) {
            if (featureConfig.paymentOptions.isInAppPaymentOption && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                options.add(googleOption)
            }
            if (featureConfig.paymentOptions.isRalvotorPaymentOption) {
                options.add(webOption)
            }
        } else {
            options.add(googleOption)
            options.add(webOption)
        }
    }
    // Ids other than 1 and 2 fall through with no callback and leave the sheet open.
    override fun onOptionClick(position: Int, item: MenuOptions) {
        when (item.id) {
            1 ->
            {
                //open inapp billing
                listener?.onGoogleCheckout()
                dismiss()
            }
            2 ->
            {
                //open web checkout
                listener?.onWebCheckout()
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_purchase_digicase, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(ViewIds.closeIV)
            .setOnClickListener {
               dismiss()
            }
        val configs: FeaturesConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig
        val reportSpamConfig = configs.reportSpamConfig
        // Must run before the adapter below is built, because the adapter receives this same
        // options list.
        populateOptions()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(ViewIds.optionsRV)
            .layoutManager = layoutManager
        shareSaveOptionsAdapter = PurchaseOptionsAdapter(options).apply {
            setOptionClickListener(this@PurchaseOptionsDialog)
        }
        requireView().findViewById<RecyclerView>(ViewIds.optionsRV)
            .adapter = shareSaveOptionsAdapter
        requireView().findViewById<TextView>(ViewIds.titleTV)
            .text = title

        // The integer price is shown as given, with no scaling or number formatting.
        requireView().findViewById<TextView>(ViewIds.priceTV)
            .text = "Total Price: \u20B9"+price
    }
}
