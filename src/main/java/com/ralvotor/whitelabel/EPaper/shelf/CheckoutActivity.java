/*
 * Hosts the checkout web page in a WebView and turns the page's JavaScript callbacks into app
 * navigation. onCreate clears cookies, then either loads a URL supplied by the caller or posts the
 * stored session key to the checkout page. CheckoutWebViewClient hides the startup progress dialog
 * when a page finishes and sends smsto links that carry a body to the SMS app. The page reports
 * results through CheckoutJsBridge, registered as "Android". A successful purchase shows a loading
 * dialog for five seconds and then opens ShelfActivity, while a failed or unreadable result
 * finishes the activity. Case purchases are passed to DigiCasePurchaseHandler.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.logging.Logger;

import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;

import java.net.URLDecoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends Activity
{
    private static final String TAG = CheckoutActivity.class.getSimpleName();
    private WebView webView;
    /**
     * progressDialog covers the first page load; loadingDialog is shown only after a successful
     * purchase, while the shelf screen is pending.
     */
    private ProgressDialog progressDialog, loadingDialog;
    private Context context;
    /**
     * Self reference that the inner bridge and its delayed runnable use to start screens and to
     * finish this one.
     */
    private CheckoutActivity activity;
    private String  sessionKey;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity = this;
        context = this;

        // Read once here; it is the only credential sent with the default posted checkout request.
        sessionKey = new UserPrefs(context).getSessionKey();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.show();

        CookieSyncManager.createInstance(this);

        // These defaults select the posted checkout page: with no intent, url stays empty and
        // digiCaseCheckout stays false.
        String url = "";
        boolean digiCaseCheckout = false;
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            digiCaseCheckout = getIntent().getBooleanExtra("digicaseCheckout", false);
        }
        webView = new WebView(this);

        CheckoutJsBridge checkoutJsBridge = new CheckoutJsBridge(getApplicationContext());
        // Page scripts reach the @JavascriptInterface methods of CheckoutJsBridge as
        // window.Android, and they can do so only because JavaScript is enabled just below.
        webView.addJavascriptInterface(checkoutJsBridge, "Android");
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http subresources on https pages; the setting exists only from Lollipop
            // onward, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Clears cookies left from earlier sessions; the removal runs asynchronously, and the
        // callback only logs whether it succeeded.
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Logger.debug(TAG, "onReceiveValue() " + value);
            }
        });
        cookieManager.setAcceptCookie(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID)
            {
                Logger.debug("onConsoleMessage ::", "message >>" + message);
            }
        });
        // Every page load and link tap goes through CheckoutWebViewClient.
        webView.setWebViewClient(new CheckoutWebViewClient());
        setContentView(webView);

        // The session key is the single field of the POST body; the log prints a placeholder
        // instead of its value.
        String params = "session_key=" + sessionKey;
        Logger.debug(TAG, "params: session_key=<hidden>");
        Logger.debug(TAG,"url: " +  url);
        // The URL is loaded directly only when the caller set digicaseCheckout and passed a
        // non-empty URL; otherwise the session key is posted to the checkout page, whose address
        // first goes through PublisherHost.of.
        if (digiCaseCheckout && !url.isEmpty()) {
            Logger.debug(TAG,digiCaseCheckout + " ");
            webView.loadUrl(url);
        } else {
            Logger.debug(TAG,"https://www.ralvotor.com/m/checkoutv2?src=ralvotor.android");
            webView.postUrl(com.ralvotor.whitelabel.publisher.PublisherHost.of("https://www.ralvotor.com/m/checkoutv2?src=ralvotor.android"), EncodingUtils.getBytes(params, "base64"));
        }
        String PREFS_NAME = PushSubscriptionManager.class.getName();
        final SharedPreferences settings = getSharedPreferences(PREFS_NAME,
                0);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The dialog is also dismissed here, not only in onPageFinished, so it is closed if the
        // user leaves before the page finishes loading.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    class CheckoutWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Any finished page, including a redirect, closes the startup dialog, and nothing
            // shows it again for later navigation.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // A URL without a scheme leaves scheme null, so the equalsIgnoreCase call throws; the
            // catch turns that into false and the WebView loads the URL itself.
            Uri uri = Uri.parse(url);

            String scheme = uri.getScheme();
            String host = uri.getHost();
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // Example: smsto:12345?body=Hi%20there splits into smsto:12345 and Hi%20there,
                // which is decoded to Hi there and passed as the sms_body extra.
                String[] body = url.split("\\?body=");

                if (scheme.equalsIgnoreCase("smsto") && body.length > 1) {
                    // sms work flow!
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(body[0]));
                    sendIntent.putExtra("sms_body", URLDecoder.decode(body[1]));
                    view.getContext().startActivity(sendIntent);
                    return true;
                } else {
                    // Returning false lets the WebView load every other URL in place.
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    }


    public class CheckoutJsBridge {

        CheckoutJsBridge(Context context) {

        }

        /**
         * Called by page JavaScript when the user leaves checkout; CLEAR_TOP removes any
         * activities above an existing HomeActivity, then this screen closes.
         */
        @JavascriptInterface
        public void continueShopping() {
            Logger.debug("LOG_TAG", "continueShopping");
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            activity.finish();
        }

        /**
         * Receives the purchase result as a JSON string that must contain a boolean status.
         */
        @JavascriptInterface
        public void getUserData(String result) {

            // Starts as the failure text so that the JSONException path, taken for malformed JSON
            // or a missing status, shows it.
            String msg = "Unable to Purchase.";
            Logger.debug("LOG_TAG", "getUserData" + result);

            try {
                JSONObject postObj = new JSONObject(result);
                boolean status = postObj.getBoolean("status");
                if (status) {
                    Toast.makeText(getApplicationContext(), "Purchase successful. Item(s) added to your shelf.", Toast.LENGTH_LONG).show();

                    msg = "Purchase successful. Item(s) added to your shelf.";


                    // The loading dialog covers a fixed 5000 ms wait, after which the shelf screen
                    // opens with IS_PURCHASED set to true and this screen finishes.
                    showLoadingDialog();

                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            Intent intent = new Intent(activity, ShelfActivity.class);
                            intent.putExtra("IS_PURCHASED", true);
                            startActivity(intent);
                            activity.finish();
                            if ( handler != null) {
                                Logger.error("handler","handler remove callback");
                                handler.removeCallbacks(this);
                            }
                        }
                    }, 5000);

                } else {
                    Toast.makeText(activity, "Unable to Purchase.", Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                activity.finish();

            }

            Logger.debug("LOG_TAG", msg);
        }

        /**
         * Delegates to DigiCasePurchaseHandler with loading enabled, so success reaches the shelf
         * after the same delay; bad JSON, or the handler's JSONException for a missing status,
         * ends in the toast and finish below.
         */
        @JavascriptInterface
        public void onDigiCasePurchase(String result) {
            String msg = "";
            Logger.debug("LOG_TAG", "onDigiCasePurchase" + result);
            try {
                JSONObject postObj = new JSONObject(result);
                DigiCasePurchaseHandler handler = new DigiCasePurchaseHandler(activity);
                handler.handlePurchase(postObj, true);
            } catch (JSONException e) {
                e.printStackTrace();
                msg = "Unable to Purchase.";
                Toast.makeText(activity, "Unable to Purchase.", Toast.LENGTH_LONG).show();
                activity.finish();
            }
            Logger.debug("LOG_TAG", msg);
        }
    }

    /**
     * The reference is cleared after dismissing, so a repeated call does nothing.
     */
    private void dismissLoadingDialog() {
        if ((loadingDialog) != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showLoadingDialog() {
        loadingDialog = ProgressDialog.show(activity, "", "Adding volume to your shelf please wait...", true);
    }

}
