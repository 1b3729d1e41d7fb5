/*
 * Shows a page in a WebView below a configured toolbar that has its own title and close button,
 * with a sticky banner ad at the bottom. onCreate reads the "url" and "header" extras. For header
 * "comments" it may rebuild the URL from the story and the comment configuration. setupWebView
 * then either loads that URL or, when Facebook comments are configured, loads an inline page that
 * embeds the comments plugin. CustomWebChromeClient opens script-created windows as a second
 * WebView laid over the root layout, and CustomWebViewClient removes it again when the close-popup
 * page finishes. File choosing goes through request code 100 and onActivityResult, and the storage
 * permission for downloads goes through request code 112 and onRequestPermissionsResult.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.logging.Logger;
import app.ads.BannerAdManager;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CommentConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

public class WebViewActivity extends BaseActivity implements ConfirmDialog.ConfirmListener {

    private String url;
    /**
     * Set to this in initViews and used by the inner classes and callbacks, so it is null until
     * initViews runs.
     */
    private WebViewActivity activity;
    private WebView webView;
    /**
     * Holds at most one pending file-chooser callback. onShowFileChooser sets it and
     * onActivityResult answers and clears it.
     */
    public ValueCallback<Uri[]> fileUploadCallback;
    private RelativeLayout rootLayout;
    /**
     * The most recent popup window. Each onCreateWindow replaces it, and only this one is removed
     * on close.
     */
    private WebView popupWebView;
    ProgressBar progressBar;
    private BannerAdManager bannerAd;

    private TextView titleView;
    private ImageView closeButton;
    NewsStory story;
    CommentConfig commentConfig;
    private PlatformConfig platformConfig;
    private boolean facebookCommentsEnabled;
    /**
     * Created with the activity on the main thread, so delayed runnables can touch views.
     */
    Handler handler = new Handler();


    /**
     * platformConfig is loaded once and reused. Any exception, such as a null featuresConfig,
     * leaves commentConfig null, and onCreate then keeps the original url.
     */
    private void loadCommentConfig() {
        try {
            if (null == platformConfig) {
                platformConfig = AppConfiguration.getInstance().platFormConfig;
            }
            if (null != platformConfig) {
                commentConfig = platformConfig.featuresConfig.commentConfig;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    /**
     * Must run after setContentView. setSupportActionBar also triggers the base class colouring
     * and tinting. The action-bar title is blanked because titleView shows the title instead.
     */
    private void initViews() {
        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarActionBar(this);
        webView = (WebView) findViewById(R.id.web_view);
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        closeButton = (ImageView) findViewById(R.id.closeIV);
        titleView = (TextView) findViewById(R.id.titleTV);
        getSupportActionBar().setTitle("");

        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(this).design.toolbarConfig;
        // A white toolbar gets black title text and the light close icon. Any other colour gets
        // white text and the dark icon.
        if (toolbarConfig != null && toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF")) {
            titleView.setTextColor(Color.BLACK);
            closeButton.setImageResource(R.drawable.ic_dialog_close_light);
        } else {
            titleView.setTextColor(Color.WHITE);
            closeButton.setImageResource(R.drawable.ic_dialog_close_dark);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If this is the only activity in the task, the landing screen is opened first so
                // closing does not leave the app.
                if (activity.isTaskRoot()) {
                    Helper.openLanding(activity);
                }
                finish();
            }
        });
    }

    /**
     * Multiple windows and automatic window opening are enabled so the plugin's login window
     * reaches onCreateWindow. Cookies, including third-party ones on API 21+, keep the plugin
     * session.
     */
    private void loadFacebookComments(WebView wv, String url) {
        wv.setWebViewClient(new CustomWebViewClient());
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setSupportMultipleWindows(true);

        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setBuiltInZoomControls(false);

        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true);
        }
        // The url goes into an HTML attribute, so it is escaped first
        String html = "<!doctype html> <html lang=\"en\"> <head></head> <body> <div id=\"fb-root\"></div> <script>(function(d, s, id) { var js, fjs = d.getElementsByTagName(s)[0]; if (d.getElementById(id)) return; js = d.createElement(s); js.id = id; js.src = \"//connect.facebook.net/en_US/sdk.js#xfbml=1&version=v2.6\"; fjs.parentNode.insertBefore(js, fjs); }(document, 'script', 'facebook-jssdk'));</script> <div class=\"fb-comments\" data-href=\"" + (url != null ? TextUtils.htmlEncode(url) : null) + "\" data-numposts=\"5\" data-order-by=\"reverse_time\"></div>" +
                " </body> </html>";
        AppConfiguration.getInstance();
        // The base URL gives the page an origin, and the script's scheme-relative "//" source
        // resolves against that base's scheme.
        wv.loadDataWithBaseURL(AppConfiguration.BUILD_BASED_BASE_API, html, "text/html", "UTF-8", null);
        wv.setMinimumHeight(200);
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String host = Uri.parse(url).getHost();

            // The progress bar is hidden 2200 ms (1500 + 700) after every page, popup pages
            // included, finishes loading.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setProgressVisible(false); // gone
                }
            }, 1500 + 700);
            // When the popup finishes on the close page, after 600 ms it is removed and the
            // comments page is rebuilt from the activity's url field, not from this callback's
            // url.
            if (url.contains("/plugins/close_popup.php?reload")) {
                // The popup has closed: drop it and reload the comments page
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootLayout.removeView(popupWebView);
                        loadFacebookComments(webView, WebViewActivity.this.url);
                    }
                }, 600);
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {

            // Hides the progress bar and tells the user there is no connection when the network is
            // unavailable. A Toast is used if the Snackbar cannot be shown.
            setProgressVisible(false);
            boolean b = Helper.isNetworkAvailable(activity);
            if (!b) {
                try {
                    Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            if (url.startsWith("mail")) {
                openInExternalApp(url);
                return true;
            } else {
                view.loadUrl(url);
                if (facebookCommentsEnabled) {
                    if ("m.facebook.com".equals(host)) {
                        return false;
                    } else {
                        return true;
                    }
                }
                return true;
            }

        }


    }

    /**
     * A null or empty url does nothing. If no app can handle ACTION_VIEW, a Toast is shown instead
     * of crashing.
     */
    private void openInExternalApp(String url) {

        if (null != url && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No app found to open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public class CustomWebChromeClient extends WebChromeClient {

        public CustomWebChromeClient() {
            super();
        }

        /**
         * The popup is created with the application context, fills the root layout so it covers
         * the main page, and shares this chrome client so nested windows are handled too. Passing
         * it through WebViewTransport and sendToTarget connects it to the page that opened the
         * window. Returning true reports that the window was created.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {

            popupWebView = new WebView(activity.getApplicationContext());
            popupWebView.setVerticalScrollBarEnabled(false);
            popupWebView.setHorizontalScrollBarEnabled(false);

            // Set up the listeners for the newly created WebView
            popupWebView.setWebViewClient(new CustomWebViewClient());
            popupWebView.setWebChromeClient(this);

            WebSettings webviewSettings = popupWebView.getSettings();
            webviewSettings.setJavaScriptEnabled(true);
            webviewSettings.setAllowFileAccess(false);
            webviewSettings.setDomStorageEnabled(true);
            webviewSettings.setSupportZoom(false);
            webviewSettings.setBuiltInZoomControls(false);
            webviewSettings.setSupportMultipleWindows(true);

            // Setting layout parameters for the WebView, filling the parent
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            popupWebView.setLayoutParams(params);

            // Add the newly created WebView to the root layout
            ((RelativeLayout) rootLayout).addView(popupWebView);

            // Hand the new WebView over through the transport message
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {

            // Any earlier pending callback is answered with null to end that request before the
            // new one is stored.
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(null);
                fileUploadCallback = null;
            }
            fileUploadCallback = filePathCallback;

            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = fileChooserParams.createIntent();
            }
            try {
                // Request code 100 must match the check in onActivityResult. If no chooser app
                // exists, the callback is dropped and false is returned.
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                fileUploadCallback = null;
                Toast.makeText(activity, "Cannot open file chooser", Toast.LENGTH_LONG).show();
                return false;
            }

            return true;

        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks each console message as handled.
            return true;
        }


    }


    private void loadBannerAd() {
        // Old ad views are cleared first, so calling this again does not stack banners.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.linearLayout);
        adLayout.removeAllViews();

        bannerAd = new BannerAdManager(adLayout, activity, false, "Banner - bottom", false);
        bannerAd.setWebviewBanner(true);
        bannerAd.loadStickyBanner();
    }

    private void setProgressVisible(boolean isShow) {
        if (isShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Rebuilds the options menu after the progress state changes.
        invalidateOptionsMenu();
    }

    private void requestStoragePermission() {
        // Request code 112 must match onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    /**
     * Runs from onCreate and again after storage permission is granted, and each run reloads the
     * page from scratch.
     */
    private void setupWebView() {

        webView.setWebViewClient(new CustomWebViewClient());


        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {


                boolean permissionGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                // Without permission only the dialog is shown. onConfirm asks for permission, and
                // after a grant the page reloads, so the user starts the download again.
                if (!permissionGranted) {
                    ConfirmDialog dialog = new ConfirmDialog(activity, "Access Storage", activity.getString(R.string.external_storage_permission_text_for_downloading));
                    dialog.setListener(WebViewActivity.this);
                    dialog.buildDialog();
                    dialog.showDialog();
                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                    // The file is saved in the public Downloads folder under a name built by
                    // Helper.formatDate with pattern "ddMMyyyyhhmmss". No extension is taken from
                    // the mimetype.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Helper.formatDate("ddMMyyyyhhmmss"));
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                }


            }
        });
        webView.setWebChromeClient(new CustomWebChromeClient());
        WebSettings webviewSettings = webView.getSettings();
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setAllowFileAccess(false);
        webviewSettings.setAllowContentAccess(true);
        webviewSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network.
        webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webviewSettings.setLoadWithOverviewMode(true);

        // The Facebook branch is chosen only when the comment config is enabled and its type is
        // "facebook", compared case-insensitively.
        if (commentConfig != null && commentConfig.status && commentConfig.type.equalsIgnoreCase("facebook")) {
            facebookCommentsEnabled = true;
            loadFacebookComments(webView, url);
        } else {
            webView.loadUrl(url);
        }

    }

    @Override
    public void onConfirm() {
        requestStoragePermission();

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 100 is handled. parseResult yields null when the chooser is cancelled,
        // and the callback is cleared afterwards so it is answered only once.
        if (requestCode == 100) {
            if (fileUploadCallback == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileUploadCallback.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            }
            fileUploadCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // History is navigated only while the WebView has focus. Otherwise the base back animation
        // runs, the landing screen opens if this is the task root, and the activity finishes.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            if (activity.isTaskRoot()) {
                Helper.openLanding(activity);
            }
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger.debug("WebViewActivity : onConfigurationChanged");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("WebViewActivity : onCreate : start");
        super.onCreate(savedInstanceState);
        // isLandScapeEnabled allows any orientation the user chooses. Otherwise portrait is fixed.
        if(AppConfiguration.getInstance(this).isLandScapeEnabled){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.webview);
        initViews();

        Bundle bundle = getIntent().getExtras();
        Helper.handleNotificationBundle(activity, bundle);

        String header;
        url = bundle.getString("url");
        header = getIntent().getExtras().getString("header", "");
        if (header.equalsIgnoreCase("comments")) {
            titleView.setText("Comments");
            try {
                story = (NewsStory) getIntent().getExtras().get("story");
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            try {
                AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("Comments", activity);
            } catch (Exception ee) {
            }
            this.loadCommentConfig();
            if (null != story && null != commentConfig) {
                // Each value is Uri.encode'd so it cannot break the query. For example, a title "A
                // & B" becomes "A%20%26%20B". The URL is built only when both the story and
                // commentConfig are present.
                url = "http://vuukle.com/rating.aspx?uri=" + Uri.encode(story.shareUrl) + "&id=" + Uri.encode(commentConfig.key) + "&bizUniqueId=" + Uri.encode(story.guid) + "&d=0&h=" + Uri.encode(story.title);
            }
        } else if (!header.equalsIgnoreCase("")) {
            titleView.setText(header);
        } else {
            titleView.setText(R.string.app_name);
        }
        // finish only schedules the close. The rest of onCreate still runs with this url.
        if (url == null || url.isEmpty()) {
            activity.finish();
        }
        try {
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("broswer page", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.getInstance(activity).trackWebViewUrl(url);
        setupWebView();
        loadBannerAd();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy runs.
        if (bannerAd != null) bannerAd.destroy2();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The url field is opened, which holds the initial or comments URL rather than the page
        // currently shown.
        if (id == R.id.browser) {
            openInExternalApp(url);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        if (bannerAd != null) bannerAd.pause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled. A grant reruns setupWebView, and a denial shows a
        // long Toast.
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupWebView();
            } else {
                Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed after the base class resumes analytics and registers the activity.
        if (bannerAd != null) bannerAd.resume();
    }
}
