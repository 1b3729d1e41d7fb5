/*
 * Sizes the expanded MRAID web view from expand properties given in dp. Each side is converted to
 * pixels with the screen density, and a zero or negative side becomes MATCH_PARENT.
 */
package com.pubmatic.sdk.webrendering.mraid;

import android.view.ViewGroup;

import com.pubmatic.sdk.webrendering.ui.ExpandableWebView;

/**
 * Keeps the expanded MRAID view's state and sizes it by the expand properties.
 */
class MraidController {
  boolean loading = true;
  final ViewStateHolder viewStateHolder = new ViewStateHolder();
  ExpandParams currentParams;
  private final ExpandableWebView expandedView;

  MraidController(ExpandableWebView expandedView) {
    this.expandedView = expandedView;
  }

  /**
   * For example, a width of 320 at density 2.0 gives 640 px, and a width of 0 gives MATCH_PARENT.
   * Existing layout params are reassigned only on first load or when the pixel size differs, so a
   * repeat call with an unchanged size leaves the view's layout alone.
   */
  void applyExpandParams(ExpandParams params, boolean firstLoad) {
    float density = expandedView.getResources().getDisplayMetrics().density;
    int width = params.width > 0 ? Math.round(params.width * density) : ViewGroup.LayoutParams.MATCH_PARENT;
    int height = params.height > 0 ? Math.round(params.height * density) : ViewGroup.LayoutParams.MATCH_PARENT;
    ViewGroup.LayoutParams layoutParams = expandedView.getLayoutParams();
    if (layoutParams == null) {
      expandedView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    } else if (firstLoad || layoutParams.width != width || layoutParams.height != height) {
      layoutParams.width = width;
      layoutParams.height = height;
      expandedView.setLayoutParams(layoutParams);
    }
  }
}
