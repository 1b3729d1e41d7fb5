package com.pubmatic.sdk.webrendering.mraid;

import android.view.View;

/**
 * A custom layout change listener used to detect and handle layout changes for the expandedView in
 * MraidController.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {

  final ExpandedPageClient client;

  LayoutChangeListener(ExpandedPageClient client) {
    this.client = client;
  }

  @Override
  public void onLayoutChange(
      View v,
      int left,
      int top,
      int right,
      int bottom,
      int oldLeft,
      int oldTop,
      int oldRight,
      int difference) {
    // Reapplies the same expand params with the controller's current loading flag, which stays
    // false after the first page finish.
    client.controller.applyExpandParams(client.params, client.controller.loading);
  }
}
