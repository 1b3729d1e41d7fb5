package com.pubmatic.sdk.webrendering.mraid;

import android.webkit.WebViewClient;

/**
 * The WebViewClient that the MRAID web views' clients build on.
 */
class BaseWebViewClient extends WebViewClient {
}
