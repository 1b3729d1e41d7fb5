/*
 * Shows the URL passed in the "url" extra inside a WebView with JavaScript, DOM storage, cookies
 * and pop-up windows enabled, and finishes at once when no URL is given. Windows the page opens
 * are added as extra WebViews in frameLayout and removed again on close. Downloads go through
 * DownloadManager once storage permission is granted via a confirm dialog and request code 112.
 * File inputs use the system chooser with request code 100, and filePathCallback carries the
 * page's pending callback from onShowFileChooser to onActivityResult.
 */
package com.ralvotor.whitelabel.ssologin;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import app.logging.Logger;

public class SsoWebActivity extends BaseActivity implements ConfirmDialog.ConfirmListener {
    private static final String TAG = SsoWebActivity.class.getSimpleName();
    /**
     * Self-reference used as the Context inside the inner and anonymous classes.
     */
    private SsoWebActivity activity;
    private WebView webView;
    private FrameLayout frameLayout;
    private ProgressBar progressBar;
    /**
     * Replaced by the intent extra, then shared by setupWebView and the open-in-browser menu item.
     */
    private String url = "";
    /**
     * Delays hiding the progress bar; set to null in onDestroy, after which onPageFinished
     * schedules nothing.
     */
    private Handler handler = new Handler();
    /**
     * Holds the page's chooser callback until the chooser returns; cleared after each answer so
     * the next chooser starts without a stale callback.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Refers to the most recently created pop-up window.
     */
    private WebView popupWebView;

    /**
     * Must run after setContentView, since it looks up views in that layout.
     */
    private void initViews() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        frameLayout = findViewById(R.id.frameLayout);
        setSupportActionBar(mToolbar);
        Helper.applyToolbarActionBar(this);
    }


    /**
     * The URL is sent to analytics before loading starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_web);
        activity = this;
        initViews();

        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            url = mExtras.getString("url");
        }

        if (Helper.isNonEmpty(url)) {
            progressBar.setVisibility(View.VISIBLE);
            String header = getIntent().getExtras().getString("header","");
            StringBuilder sb_url=new StringBuilder(url);
            AnalyticsTracker.getInstance(activity).trackWebViewUrl(sb_url.toString());
            setupWebView();

        } else {
            finish();
        }
    }

    private void openInBrowser(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by onShowFileChooser; the chooser result is turned into the
        // Uri array the page is waiting for.
        if (requestCode == 100) {
            if (filePathCallback == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
            filePathCallback = null;
        }
    }

    /**
     * Also refreshes the options menu so it matches the loading state.
     */
    private void setProgressVisible(boolean visible) {
        if(visible){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
        invalidateOptionsMenu();
    }

    /**
     * When this screen is the task's root, the landing screen is opened so that going back does
     * not leave the app.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isTaskRoot()) {
            Helper.openLanding(this);
        }
        finish();
    }

    /**
     * Request code 112 is matched in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                112);
    }

    /**
     * Runs from onCreate and again after storage permission is granted, and each run reloads url.
     */
    private void setupWebView() {

        webView.setWebViewClient(new SsoWebViewClient());

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Without permission only the dialog is shown; the download is not queued, and
                // after permission is granted the page reloads, so the user has to start the
                // download again.
                boolean hasPermissionForStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
                if (!hasPermissionForStorage) {
                    ConfirmDialog dialog = new ConfirmDialog(activity, "Access Storage", activity.getString(R.string.external_storage_permission_text_for_downloading));
                    dialog.setListener(activity);
                    dialog.buildDialog();
                    dialog.showDialog();
                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                    // Saved in the public Downloads folder under a name built from the current
                    // time.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Helper.formatDate("ddMMyyyyhhmmss"));
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                }
            }
        });

        webView.setWebChromeClient(new SsoWebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        // Caching is disabled, so every load is fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies can be set per WebView only from Lollipop on; older versions
            // just accept cookies globally.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // Together with multiple-window support, this makes window.open reach onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webView.loadUrl(url);
    }

    /**
     * Runs when the user accepts the storage dialog.
     */
    @Override
    public void onConfirm() {
        requestStoragePermission();

    }

    @Override
    public void onCancel() {

    }

    private class SsoWebViewClient extends WebViewClient {

        /**
         * The progress bar is hidden 2.2 seconds after a page finishes, and only for URLs with a
         * host; e.g. about:blank has no host, so the bar stays visible.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Uri webUri = Uri.parse(url);
            String url_host = webUri.getHost();
            Log.d(TAG, "onPageFinished() " + url_host);

            if (url_host != null && !url_host.isEmpty() && handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setProgressVisible(false);
                    }
                }, 2200);
            }
        }

        /**
         * Hides the progress bar and, only when the device is offline, shows a no-connection
         * message, falling back to a Toast if the Snackbar cannot be shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.d(TAG, "onReceivedSslError() ");
            setProgressVisible(false);
            if (!Helper.isNetworkAvailable(activity)) {
                try {
                    Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }


        /**
         * m.facebook.com (matched ignoring case) returns false so the WebView loads it itself; any
         * other URL is loaded here with loadUrl and reported as handled. Either way it opens in
         * this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri webUri = Uri.parse(url);
            String url_host = webUri.getHost();
            Log.d(TAG, "shouldOverrideUrlLoading() " + url_host);
            if (url_host != null && url_host.equalsIgnoreCase("m.facebook.com")) {
                return false;
            } else {
                view.loadUrl(url);
                return true;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(TAG + " : onConfigurationChanged");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home behaves like back, and the browser item opens the current url outside the app.
        int itemid = item.getItemId();
        if (itemid == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemid == R.id.browser) {
            openInBrowser(url);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant, setupWebView reloads the page; on denial or an empty result, only a message is
        // shown.
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupWebView();
            } else {
                Toast.makeText(this,
                        "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    public class SsoWebChromeClient extends WebChromeClient {

        /**
         * Removes the topmost child of frameLayout, the most recently added pop-up.
         */
        @Override
        public void onCloseWindow(WebView window) {
            frameLayout.removeViewAt(frameLayout.getChildCount() - 1);
        }

        /**
         * Sets up the new window with JavaScript and this chrome client, so nested pop-ups and
         * close calls are handled the same way, plus a plain WebViewClient. The transport passes
         * it back to the opener before returning true.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            popupWebView = new WebView(activity);
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.setWebChromeClient(this);
            popupWebView.setWebViewClient(new WebViewClient());
            popupWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            frameLayout.addView(popupWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }

        /**
         * Returning true marks console messages as handled.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return true;
        }

        /**
         * Any earlier pending callback is answered with null first, then the new one is stored. If
         * no app can handle the chooser intent, the callback is cleared and false is returned.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (SsoWebActivity.this.filePathCallback != null) {
                SsoWebActivity.this.filePathCallback.onReceiveValue(null);
                SsoWebActivity.this.filePathCallback = null;
            }
            SsoWebActivity.this.filePathCallback = filePathCallback;

            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = fileChooserParams.createIntent();
            }

            try {
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                SsoWebActivity.this.filePathCallback = null;
                Toast.makeText(activity, "Cannot open file chooser", Toast.LENGTH_LONG).show();
                return false;
            }

            return true;
        }
    }

}
