/*
 * Once the expanded page finishes loading, reapplies the expand parameters through the controller
 * and clears its loading flag. It then keeps reapplying them on every layout change of the
 * expanded web view, and records the expanded state and current parameters on the controller.
 */
package com.pubmatic.sdk.webrendering.mraid;

import android.webkit.WebView;

import com.pubmatic.sdk.webrendering.ui.ExpandableWebView;

/**
 * A WebViewClient for the expanded view that applies the expand parameters once the page has
 * finished loading.
 */
class ExpandedPageClient extends BaseWebViewClient {
  final MraidController controller;

  final ExpandParams params;

  final ExpandableWebView webView;

  ExpandedPageClient(
      MraidController controller,
      ExpandParams params,
      ExpandableWebView webView) {
    this.controller = controller;
    this.params = params;
    this.webView = webView;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // The loading flag is read here before the next line clears it, so only this first apply sees
    // the load state.
    controller.applyExpandParams(params, controller.loading);
    controller.loading = false;
    webView.addOnLayoutChangeListener(new LayoutChangeListener(this));

    controller.viewStateHolder.setState(ViewState.EXPANDED);
    controller.currentParams = params;
  }

}
