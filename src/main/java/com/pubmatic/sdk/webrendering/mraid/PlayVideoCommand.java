package com.pubmatic.sdk.webrendering.mraid;

import app.sdk.core.BidError;

import org.json.JSONObject;

/**
 * An implementation of the MRAID {@code playVideo} command used to trigger video playback.
 */
class PlayVideoCommand implements MraidCommand {

  @Override
  public BidError execute(JSONObject jsonObject, MraidHost context, boolean fromWebView) {
    JSONObject params = jsonObject.optJSONObject("params");
    if (params == null) {
      return new BidError(
          1009,
          "Invalid MRAID command for playVideo event");
    }
    String uri = params.optString("url", null);
    if (uri != null) {
      context.playVideo(uri, fromWebView);
    } else {
      return new BidError(
          1009,
          "Invalid MRAID Url for playVideo event");
    }
    return null;
  }

  @Override
  public String getName() {
    return "playVideo";
  }

  @Override
  public boolean isAsync() {
    return true;
  }
}
