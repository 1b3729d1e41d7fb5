package com.pubmatic.sdk.webrendering.mraid;

/**
 * The MRAID view states.
 */
enum ViewState {
  /**
   * ViewStateHolder starts at LOADING.
   */
  LOADING, DEFAULT, RESIZED, EXPANDED, HIDDEN
}
