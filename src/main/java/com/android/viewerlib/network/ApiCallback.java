package com.android.viewerlib.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Callback methods for 'ApiClient'
 */
public interface ApiCallback {

    /**
     * For operations that should be executed before the API call
     */
    void onPrepare();

    /**
     * The response is null when a cached body fails to parse; tag is the value given to the
     * request.
     */
    void onSuccess2(JSONObject response, String tag);

    void onError2(VolleyError error, String tag);


}
