/*
 * Runs a single-item Google Play purchase. initPurchase builds a fresh billing client with this
 * object as the purchase listener and connects it. On a successful setup, the product id is
 * queried as an in-app SKU and the billing flow is launched with the first match. Results come
 * back through onPurchasesUpdated, which acknowledges completed purchases. The context must be an
 * Activity, because it is cast both to launch the flow and to post toasts on the UI thread.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.Logger;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.ralvotor.whitelabel.EPaper.coreClasses.Product;

import java.util.Collections;
import java.util.List;

/**
 * Google Play checkout of a digicase (TitleDescriptionActivity, DigicaseActivity): connects the billing client,
 * looks up the digicase's product id as an in-app SKU and launches the purchase flow; a bought purchase is
 * acknowledged. The caller ends the connection through getBillingClient().endConnection().
 */
public class InAppPurchaseHelper implements PurchasesUpdatedListener {
    private final Context context;
    /**
     * Used only in the acknowledgement log line.
     */
    private final String sessionKey;
    /**
     * Replaced on each initPurchase call; the setter lets a caller put in another client.
     */
    private BillingClient billingClient;

    public InAppPurchaseHelper(Context context, String sessionKey) {
        this.context = context;
        this.sessionKey = sessionKey;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void setBillingClient(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    public void initPurchase(final Product product) {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    launchPurchase(product);
                } else {
                    // On a failed setup, the library's debug message is shown and no SKU query is
                    // made.
                    showMessage(billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; nothing here reconnects, so the purchase does not continue after a
                // disconnect.
                Logger.debug("IAP", "billing service disconnected");
            }
        });
    }

    private void launchPurchase(Product product) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(product.getId()))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // Only the first SkuDetails is used. An error code, a null list or an empty list all
            // lead to the same "not available" message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                billingClient.launchBillingFlow((Activity) context, flowParams);
            } else {
                showMessage("This digicase is not available for purchase");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases and already acknowledged ones are skipped. The acknowledgement
                // result is only logged, never shown to the user.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(params, result -> Logger.debug("IAP", "acknowledged " + result.getResponseCode() + " for " + sessionKey));
                }
            }
        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            showMessage(billingResult.getDebugMessage());
        }
    }

    /**
     * Posts to the UI thread so this can be called from billing callbacks without knowing which
     * thread they run on.
     */
    private void showMessage(final String message) {
        ((Activity) context).runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }
}
