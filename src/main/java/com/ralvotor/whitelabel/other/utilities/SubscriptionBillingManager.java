/*
 * Runs one Google Play in-app purchase for a single plan and mirrors each step on the app's
 * server. initSubscription asks the server for a transaction reference, stores it and opens the
 * billing connection; once that is ready, the plan's SKU is queried and the purchase screen
 * launched. A successful purchase is consumed, then verified with the server, and the user profile
 * is reloaded to confirm the subscriber state. User cancellation, a failed consume or a service
 * disconnect call the cancel endpoint with the same session key and transaction reference.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.Logger;
import app.net.ApiClient;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SubscriptionBillingManager implements PurchasesUpdatedListener {
    /**
     * Must be an Activity: it is cast for launchBillingFlow and to find the content view that
     * hosts every snackbar, so any other context throws ClassCastException there.
     */
    private final Context context;
    /**
     * Sent as session_key on every init, verify and cancel request.
     */
    String sessionKey;
    /**
     * Built in startBillingConnection and null until then, so consuming and querying only work
     * after that call.
     */
    private BillingClient billingClient;

    /**
     * Empty until the init response supplies txn_ref_id; verify and cancel send whatever it holds
     * at that moment, so a cancel before init succeeds sends an empty string.
     */
    private String transactionRefId = "";
    /**
     * The single SKU queried and bought, also sent as plan_key to init and verify.
     */
    private String planKey = "";



    /**
     * Consumes the purchase by its token; the result arrives asynchronously in the listener, which
     * either moves on to server verification or shows the error and cancels.
     */
    private void consumePurchase(final Purchase purchase) {
        ConsumeParams.Builder consumeBuilder = ConsumeParams.newBuilder();
        consumeBuilder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams consumeParams = consumeBuilder.build();
        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            Logger.error("IAP", "ConsumeResponseListener- " + billingResult.getResponseCode());
            final String responseString = billingResult.getDebugMessage();
            Logger.error("IAP", "ConsumeResponseListener- " + responseString);
            // Verification starts only after Play confirms the consume, so a purchase that fails
            // to consume never reaches the verify endpoint.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                verifyPurchase(purchase);
                Logger.error("IAP", "ConsumeResponseListener success");
            } else {
                Logger.error("IAP", "ConsumeResponseListener failed");
                // The Play debug message stays on screen until OK is tapped, and the server
                // transaction is cancelled.
                final Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                        responseString,
                        Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("OK", v -> snackbar.dismiss());
                snackbar.show();
                cancelSubscription();
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Generic message for server-side failures; the text view is raised to three lines so the
     * longer message can wrap.
     */
    private void showPaymentError() {
        Logger.error("IAP", "server api failed");

        final Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                  "There is some error in capturing payment at our end.Please contact us at helpdesk@support.example.",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", v -> snackbar.dismiss());
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setMaxLines(3);
        snackbar.show();
    }

    /**
     * Same indefinite snackbar as showPaymentError, but with the caller's text, used for Volley
     * error messages.
     */
    private void showErrorSnackbar(String message) {
        final Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", v -> snackbar.dismiss());
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setMaxLines(3);
        snackbar.show();
    }


    /**
     * Queries only planKey as an INAPP product and launches the purchase for the first match; a
     * non-OK result or an empty list ends the flow with no cancel call and no message.
     */
    private void querySkuAndLaunchFlow() {
        Logger.debug("IAP", "loadInAppSubscriptionSKU()");
        // Query the SKU details async, then launch the purchase flow for the first result
        final List<String> skuList = new ArrayList<>();
        skuList.add(planKey);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Logger.debug("IAP", "onSkuDetailsResponse " + billingResult.getResponseCode());
                Logger.debug("IAP", "onSkuDetailsResponse " + skuDetailsList);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !skuDetailsList.isEmpty()) {
                    BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
                    flowParams.setSkuDetails(skuDetailsList.get(0));
                    BillingFlowParams mFlowParams = flowParams.build();
                    // The outcome arrives later in onPurchasesUpdated, because this object is the
                    // client's registered listener.
                    billingClient.launchBillingFlow((Activity) context, mFlowParams);
                }
            }
        });

    }


    /**
     * Each non-null purchase in an OK result is consumed, which leads on to verification;
     * USER_CANCELED cancels the server transaction; any other response code leads to no action.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (final Purchase purchase : list) {
                if (purchase != null) {
                    consumePurchase(purchase);
                    Logger.error("IAP", "onPurchasesUpdated- " + purchase.getPurchaseToken());
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logger.error("IAP", "onPurchasesUpdated- User Cancelled");
            Logger.error("IAP", "onPurchasesUpdated- " + billingResult.getDebugMessage());
            cancelSubscription();
        }
    }

    /**
     * Only stores the values; no network or billing work starts until initSubscription is called.
     */
    public SubscriptionBillingManager(Context context, String sessionKey,String planKey) {
        this.context = context;
        this.sessionKey = sessionKey;
        this.planKey=planKey;
    }

    /**
     * Posts session_key and the current transactionRefId to the cancel endpoint; the outcome is
     * only logged, with a null response or false status counted as failure, and nothing is shown
     * to the user.
     */
    public void cancelSubscription() {
        final String url = AppConfiguration.API_BASE_STAGING + "v3/subscription/cancel";
        final HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("txn_ref_id",transactionRefId);
        Logger.debug("IAP", "paramsApi- " + paramsApi);
        ApiClient.getInstance(context).postRequest(url, paramsApi, new ApiClient.ResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    Logger.error("IAP", "server cancel api failed" + "- " + error.getMessage());
                } else {
                    Logger.error("IAP", "server cancel api failed");
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    Logger.debug("IAP", "$response- " + response);
                    if (response.optBoolean("status")) {
                        Logger.error("IAP", "server cancel api sucsess" );
                    } else {
                        Logger.error("IAP", "server cancel api failed");
                    }
                } else {
                    Logger.error("IAP", "server cancel api failed");
                }
            }
        });
    }

    /**
     * Creates a fresh BillingClient with this object as purchase listener and connects; an OK
     * setup goes straight to the SKU query and purchase screen, while a disconnect cancels the
     * server transaction instead of reconnecting.
     */
    public void startBillingConnection() {
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient = builder.build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready.
                    Logger.error("IAP", "Setup Billing Done");
                    querySkuAndLaunchFlow();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.error("IAP", "onBillingServiceDisconnected");
                cancelSubscription();
            }
        });
    }


    /**
     * First step of the flow. Only a response with status true and a non-empty data.txn_ref_id
     * stores that reference and opens billing; every other outcome shows an error snackbar, using
     * the Volley message when one exists.
     */
    public void initSubscription() {
        final String url = AppConfiguration.API_BASE_STAGING + "v3/subscription/init";
        final HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("payment_gateway", "google-play-in-app-purchase");
        paramsApi.put("plan_key", planKey);
        // The price is sent as a fixed string, not read from the queried SKU.
        paramsApi.put("plan_price", "118");
        paramsApi.put("app_package", context.getPackageName());
        paramsApi.put("token", AppConfiguration.getInstance().websiteKey);

        Logger.debug("IAP", "paramsApi- " + paramsApi);

        ApiClient.getInstance(context).postRequest(url, paramsApi, new ApiClient.ResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    showErrorSnackbar(error.getMessage());
                } else {
                    showPaymentError();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    Logger.debug("IAP", "$response- " + response);
                    if (response.optBoolean("status")) {
                        final JSONObject data = response.optJSONObject("data");
                        if (data != null && Helper.isNonEmpty(data.optString("txn_ref_id"))) {
                            // Stored before billing opens, so later verify and cancel requests
                            // carry it.
                            transactionRefId = data.optString("txn_ref_id");
                            startBillingConnection();
                        } else {
                            showPaymentError();
                        }
                    } else {
                        showPaymentError();
                    }
                } else {
                    showPaymentError();
                }
            }
        });
    }

    /**
     * Called after a successful consume; sends the Play purchase token with plan, package and
     * transaction reference. On status true the user is reloaded through SsoLoginHelper, and the
     * ad-free state is applied only if UserPrefs then reports an active subscriber.
     */
    public void verifyPurchase(Purchase purchase) {
        //SUBSCRIPTION
        final String url = AppConfiguration.API_BASE_STAGING + "v3/subscription/verify";
        final HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("token", AppConfiguration.getInstance().websiteKey);
        paramsApi.put("plan_key", planKey);
        paramsApi.put("purchase_token", purchase.getPurchaseToken());
        paramsApi.put("environment", "live");
        paramsApi.put("app_package", context.getPackageName());
        paramsApi.put("txn_ref_id", transactionRefId);

        Logger.debug("IAP", "paramsApi- " + paramsApi);

        ApiClient.getInstance(context).postRequest(url, paramsApi, new ApiClient.ResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    showErrorSnackbar(error.getMessage());
                } else {
                    showPaymentError();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    Logger.debug("IAP", "$response- " + response);
                    if (response.optBoolean("status")) {
                        Logger.debug("IAP", "status true- " + " ");
                        SsoLoginHelper login = new SsoLoginHelper(context, new SsoLoginHelper.SsoCallback() {
                            @Override
                            public void onResponse(JSONObject userData, String message) {
                                Logger.debug("IAP - user detail", "$response- " + response);
                                if (response.optBoolean("status")) {
                                    final UserPrefs prefs = new UserPrefs(context);
                                    // Read once fetchUser reports back; a false flag shows the
                                    // payment error even though Play and the server both accepted
                                    // the purchase.
                                    if (prefs.isActiveSubscriber()) {
                                        Toast.makeText(context, "You have successfully purchased Ad free subscription", Toast.LENGTH_LONG).show();
                                        // Success path: a long toast, then the hand-off to
                                        // Helper.onAdFreePurchased.
                                        Helper.onAdFreePurchased(context);
                                    } else {
                                        showPaymentError();
                                    }
                                } else {
                                    showPaymentError();
                                }
                            }

                            @Override
                            public void onError(VolleyError error, String message) {
                                showPaymentError();
                            }
                        });
                        // Starts the user request; the callback above runs when it completes.
                        login.fetchUser();

                    } else {
                        // A false verify status or a null response is only logged; no message
                        // reaches the user and no cancel is sent.
                        Logger.debug("IAP", "status false- " + " ");

                    }
                } else {

                    Logger.debug("IAP", "$response- null ");
                }
            }
        });
    }

}
