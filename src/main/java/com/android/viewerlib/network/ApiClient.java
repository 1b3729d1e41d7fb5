/*
 * Wraps Volley so callers can issue form POSTs and JSON GETs and get the results through one
 * ApiCallback. The caller's tag is passed back to onSuccess2 or onError2, so one listener can tell
 * its requests apart. Every request goes through the VolleyManager singleton, whose queue uses the
 * pinned-key TLS setup. GET requests carry session and auth headers built at send time, and
 * getWithRefresh chooses between a network fetch and an offline cached copy.
 */
package com.android.viewerlib.network;

import android.content.Context;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.utility.Logger;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Receives every result and error from this client; it must be non-null because the
     * constructor calls it at once.
     */
    private ApiCallback listener;
    private Context context;

    /**
     * @param listener , holds the response callback
     */
    public ApiClient(Context context, ApiCallback listener) {
        super();
        this.listener = listener;
        this.context = context;
        // Runs before any request can be issued, so onPrepare always comes before the first
        // onSuccess2 or onError2 for this client.
        listener.onPrepare();
    }


    /**
     * @param url      : URL to the POST endpoint
     * @param tag      : Tag to identify any request. Preferably name of the calling class
     * @param postData : POST parameters
     */
    public void postRequest(final String url, final String tag, final HashMap<String, String> postData) {

        Logger.info("POST Request URL >> " + url);

        FormJsonRequest request = new FormJsonRequest(Request.Method.POST, url, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        listener.onSuccess2(jsonObject, tag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onError2(volleyError, tag);
                    }
                });
        // POST responses are never written to the Volley cache, so getCachedResponse finds nothing
        // for them.
        request.setShouldCache(false);
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // addToRequestQueue overwrites the tag with the URL when the URL is non-empty, so the
        // queued request is tagged by URL; the tag given to the listener comes from the captured
        // parameter instead.
        VolleyManager.getInstance(context).addToRequestQueue(request, url);

    }


    private void createGetWithCacheRequest(final String url, final Boolean shouldCache, final String tag) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onSuccess2(response, tag);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError2(error, tag);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                String sessionKey = Helper2.getSessionId(context);
                if (sessionKey != null)
                    headers.put("session-key", sessionKey);

                String elKey = ViewerSettings.getInstance().getElKey();
                // The auth token is sent only when both conditions hold; a null key leaves the
                // header out even when reading on wl.
                if (ViewerSettings.getInstance().getReadingOnWl() && elKey != null) {
                    headers.put("user-auth-token", elKey);
                }

                String userAgent = Helper2.getConstantValue();
                headers.put("User-Agent", userAgent);
                return headers;
            }

        };

        request.setShouldCache(shouldCache);
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyManager.getInstance(context).addToRequestQueue(request, url);
    }

    public void getWithCacheFlag(final String url, final Boolean shouldCache, final String tag) {
        Logger.info("GET Request URL >> " + url);
        createGetWithCacheRequest(url, shouldCache, tag);
    }

    public void getWithRefresh(final String url, final Boolean shouldCache, final String tag) {
        Logger.info("GET Request URL >> " + url);
        String cachedResponse = VolleyManager.getInstance(context).getCachedResponse(url, context, Request.Method.GET);
        // Goes to the network when online, or when offline with no cached copy; it answers from
        // the cache without a request only when offline with a cached body.
        if (Helper2.isNetworkAvailable(context) || cachedResponse == null) {
            // Drop the cached entry so the response is fetched again
            Cache cache = VolleyManager.getInstance(context.getApplicationContext()).getRequestQueue().getCache();
            // Removing the entry keyed by the plain URL forces a fresh fetch; caching is then
            // forced on whatever shouldCache says, so the new response refills the entry.
            cache.remove(url);
            createGetWithCacheRequest(url, true, tag);
        } else {
            JSONObject responseJson = null;
            try {
                responseJson = new JSONObject(cachedResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the cached text is not valid JSON, responseJson stays null and the listener
            // receives null as a success.
            listener.onSuccess2(responseJson, tag);
        }

    }
}
