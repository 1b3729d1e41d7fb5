package com.pubmatic.sdk.webrendering.mraid;

/**
 * What MRAID commands act on.
 */
interface MraidHost {
  void playVideo(String url, boolean fromWebView);

  void unload();
}
