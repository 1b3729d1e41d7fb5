/*
 * Fills a card layout for one category. A valid banner URL shows the image through Picasso and
 * hides the WebView and the card. Otherwise the WebView loads the category's URL, and a category
 * with neither a banner nor a URL hides the whole layout. Taps on the container or the card open
 * the stored url outside the card. ClickAwareWebViewClient catches every navigation inside the
 * WebView and sends it to WebViewActivity: always for ordinary cards, and for refresh-type cards
 * only when the navigation leads away from the last finished page.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.WebviewCategory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;
import app.logging.Logger;

public class WebViewCard {
    private LinearLayout parentLayout;
    private Category category;
    /**
     * Stays empty unless bind finds a non-empty webViewUrl; openUrl sends whatever value it holds.
     */
    private String url = "";
    /**
     * clicked records a touch-down on the WebView and is cleared when a page finishes loading.
     * shouldRefresh chooses which navigation rule ClickAwareWebViewClient applies.
     */
    private boolean clicked, shouldRefresh;
    ProgressBar progressBar;
    private RelativeLayout container;
    private Context context;
    private CardView cardView;
    private ImageView bannerImage;
    private WebviewCategory webviewCategory;
    private WebView webView;

    public WebViewCard(Context context) {
        this.context = context;
    }

    private void bindViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        webView = (WebView) view.findViewById(R.id.web_view);
        bannerImage = (ImageView) view.findViewById(R.id.bannerIV);
        container = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        parentLayout = (LinearLayout) view.findViewById(R.id.parentLL);

        cardView = (CardView) view.findViewById(R.id.card_view);
    }

    /**
     * URLs that Helper.isYoutubeUrl accepts go to the system through ACTION_VIEW; all other URLs
     * open in WebViewActivity under the extra key url.
     */
    private void openUrl() {
        Logger.error("webview", "from click url- " + url);
        if (Helper.isYoutubeUrl(url))
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        else
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    /**
     * Applies the category's four margins in left, top, right, bottom order to both the container
     * and the card view. Each value is truncated to int, so 8.7 becomes 8. Only WebviewCategory
     * instances get margins; other categories keep the layout's own values.
     */
    private void applyCardMargins() {
        BannerCategory bannerCategory = category instanceof WebviewCategory ? (BannerCategory) category : null;

        if (bannerCategory != null) {
            LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams)
                    container.getLayoutParams();
            relativeParams.setMargins((int) bannerCategory.margin[0], (int) bannerCategory.margin[1], (int) bannerCategory.margin[2], (int) bannerCategory.margin[3]);
            if (Build.VERSION.SDK_INT > 15)
                container.getMinimumHeight();
            int layoutHeight = bannerCategory.height;
            relativeParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            // for card view
            RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams)
                    cardView.getLayoutParams();
            cardParams.setMargins((int) bannerCategory.margin[0], (int) bannerCategory.margin[1], (int) bannerCategory.margin[2], (int) bannerCategory.margin[3]);
        }
    }

    public void bind(View view, Category category) {

        // Must run first, because every later step uses the view fields it fills.
        bindViews(view);
        this.category = category;
        applyCardMargins();
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new ClickAwareWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The WebView cache is off, so each bind fetches the page fresh; JavaScript is enabled for
        // the loaded page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);

        // Returns false, so the WebView still receives the touch and scrolls or follows links as
        // usual.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.web_view && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    clicked = true;
                }
                return false;
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // When this category is not a WebviewCategory, the field keeps the value from an earlier
        // bind.
        if (category instanceof WebviewCategory) {
            webviewCategory = (WebviewCategory) category;
        }

        if (webviewCategory != null) {
            if (webviewCategory.webViewUrl != null && !TextUtils.isEmpty(webviewCategory.webViewUrl)) {
                url = webviewCategory.webViewUrl;
                shouldRefresh = webviewCategory.isWebCardShouldRefreshType();
            }
            // The banner takes priority over the web URL: when the banner is valid, the WebView is
            // hidden and loads nothing.
            if (webviewCategory.banner != null && !TextUtils.isEmpty(webviewCategory.banner) && URLUtil.isValidUrl(webviewCategory.banner)) {
                bannerImage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                Picasso.with(context).load(webviewCategory.banner).into(bannerImage);
                cardView.setVisibility(View.GONE);

            } else {
                cardView.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (webviewCategory.webViewUrl != null && !TextUtils.isEmpty(webviewCategory.webViewUrl)) {

                    Logger.error("webview", "from loded url- " + webviewCategory.webViewUrl);
                    webView.loadUrl(webviewCategory.webViewUrl);
                } else {
                    // With no banner and no URL there is nothing to show, so the whole card is
                    // hidden.
                    parentLayout.setVisibility(View.GONE);
                }
            }
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });
    }

    /**
     * Keeps navigation out of the card. shouldOverrideUrlLoading returns true for every URL, so
     * the WebView never follows a link by itself.
     */
    private class ClickAwareWebViewClient extends WebViewClient {
        private String lastUrl;

        private void openInWebViewActivity(String url) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Taken from webView rather than from the url argument, and later compared in
            // shouldOverrideUrlLoading.
            lastUrl = webView.getUrl();
            Logger.error("webview", "from onPageFinished url- " + url);
            progressBar.setVisibility(View.GONE);
            clicked = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hides the spinner when a load fails, since onPageFinished is not relied on to do it.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.error("webview", "from shouldOverrideUrlLoading url- " + url);
            Logger.error("webview", "clicked  " + (clicked ? "yes" : "no"));
            Logger.error("webview", "should refresh  " + (shouldRefresh ? "yes" : "no"));

            // Example for a refresh-type card: if lastUrl ends in /news, a request for the same
            // address in capitals matches case-insensitively and is dropped, while a request
            // ending in /sports opens WebViewActivity. While lastUrl fails Helper.isNonEmpty, for
            // example before any page has finished, nothing opens.
            if (shouldRefresh) {
                if (Helper.isNonEmpty(lastUrl) && !lastUrl.equalsIgnoreCase(url)) {
                    openInWebViewActivity(url);
                }
            } else
                openInWebViewActivity(url);
            // True tells the WebView not to load the URL itself, in every branch, including the
            // branch that opens nothing.
            return true;
        }
    }
}
