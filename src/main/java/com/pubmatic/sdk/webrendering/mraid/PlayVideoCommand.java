/*
 * Handles the MRAID playVideo command by reading the url from the command's params object and
 * handing it to the host for playback. It returns error 1009 when params or url is absent, and
 * null on success.
 */
package com.pubmatic.sdk.webrendering.mraid;

import com.pubmatic.sdk.common.POBError;

import org.json.JSONObject;

/**
 * An implementation of the MRAID {@code playVideo} command used to trigger video playback.
 */
class PlayVideoCommand implements MraidCommand {

  @Override
  public POBError execute(JSONObject jsonObject, MraidHost context, boolean fromWebView) {
    JSONObject params = jsonObject.optJSONObject("params");
    if (params == null) {
      return new POBError(
          1009,
          "Invalid MRAID command for playVideo event");
    }
    // The null fallback means a missing url key gives null here, which is then reported as an
    // error.
    String uri = params.optString("url", null);
    if (uri != null) {
      context.playVideo(uri, fromWebView);
    } else {
      return new POBError(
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
