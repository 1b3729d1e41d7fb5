/*
 * Handles the two purchase choices for one product: Google checkout starts in-app billing on the
 * activity, and web checkout asks the activity for a checkout link.
 */
package com.ralvotor.whitelabel.EPaper

import com.ralvotor.whitelabel.EPaper.coreClasses.Product

class DigicaseCallback(val product: Product, val activity: DigicaseActivity) : PurchaseOptionsDialog.PurchaseOptionListener {

    override fun onGoogleCheckout() {
        TitleDescriptionActivity.skipDigicaseRefresh = false
        activity.billingHelper = InAppPurchaseHelper(activity.context, activity.emptyText)
        activity.billingHelper?.initPurchase(product)

    }

    override fun onWebCheckout() {
        activity.fetchCheckoutLink()
    }


}
