/*
 * Handles the MRAID unload command by asking the host to unload; it always returns null, so no
 * error is reported, and is marked as not asynchronous.
 */
package com.pubmatic.sdk.webrendering.mraid;

import com.pubmatic.sdk.common.POBError;

import org.json.JSONObject;

/**
 * An implementation of the MRAID {@code unload} command.
 */
class UnloadCommand implements MraidCommand {

  @Override
  public POBError execute(JSONObject jsonObject, MraidHost context, boolean fromWebView) {
    context.unload();
    return null;
  }

  @Override
  public String getName() {
    return "unload";
  }

  @Override
  public boolean isAsync() {
    return false;
  }
}
