package com.pubmatic.sdk.webrendering.mraid;

import com.pubmatic.sdk.common.POBError;

import org.json.JSONObject;

/**
 * An MRAID command sent by a creative; execute returns an error, or null when it succeeded.
 */
interface MraidCommand {
  POBError execute(JSONObject jsonObject, MraidHost context, boolean fromWebView);

  String getName();

  boolean isAsync();
}
