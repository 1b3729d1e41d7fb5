/*
 * Sends GET and form-encoded POST requests through the shared RequestQueueManager, with the app
 * key as User-Agent and any stored session key as a session-key header. getJson picks the basic or
 * the certificate-pinned queue on each call and stores that choice on the manager. postRequest and
 * postRequestWithTag never set that choice, so they use whichever queue the latest getJson picked,
 * or the basic queue before any getJson call. Each request is tagged with its URL, which is the
 * tag clearCache expects.
 */
package app.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import app.logging.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiClient {
    private static ApiClient instance;

    int retryTimeoutSeconds = 20;


    private Context context;

    private ApiClient() {
    }

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        // This runs on every call, so the client always holds the latest caller's application
        // context rather than an Activity.
        instance.context = context.getApplicationContext();
        return (instance);
    }

    public interface ResponseListener {
        public void onSuccess(JSONObject jsonObject);

        public void onError(VolleyError error);
    }

    /**
     * Works like ResponseListener but also returns the tag given to postRequestWithTag, so one
     * listener can tell several requests apart.
     */
    public interface TaggedResponseListener {
        public void onSuccess(JSONObject jsonObject, String tag);

        public void onError(VolleyError error, String tag);
    }

    public void getJson(final String url, final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorListener, final boolean shouldCache, final boolean isForConfigRequest) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                responseListener, errorListener) {
            // Volley builds the headers when it sends the request, so a session key saved after
            // the request was created is still picked up; if no key is stored, the header is left
            // out.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("User-Agent", Helper.getAppKey());
                String session_key = new UserPrefs(context).getSessionKey();
                if (session_key != null) {
                    params.put("session-key", session_key);
                }
                return params;
            }
        };
        // The timeout is 20 s with one retry and a multiplier of 1.0. Volley adds timeout ×
        // multiplier before the retry, so the second attempt waits 40 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(retryTimeoutSeconds * 1000,
                1,
                1.0f));
        // This sets a static flag, so logging for all Logger callers follows whether this is a
        // debug build.
        Logger.loggingEnabled = Helper.isDebugBuild(context);
        Logger.debug("API_CALL" ,url);
        request.setShouldCache(shouldCache);
        // Pinning is skipped only when a loaded platform config asks for it; with no platform
        // config yet, pinning stays on.
        boolean isShouldNotPinned = AppConfiguration.getInstance().platFormConfig!=null ? AppConfiguration.getInstance().platFormConfig.isShouldNotPinned() : false;
        Logger.error("api","isForConfigRequest "+ isForConfigRequest +" isShouldNotPinned- "+isShouldNotPinned);
        // Config requests always go to the basic queue. The flag lives on the shared manager and
        // stays set for later requests until the next getJson call.
        RequestQueueManager.getInstance(context).setUseBasicQueue( isForConfigRequest ||isShouldNotPinned);
        RequestQueueManager.getInstance(context).addToRequestQueue(request, url);
    }

    /**
     * Cancels pending requests with this tag, which is the request URL, in both queues; cached
     * responses stay. The pinned queue is created and started if it does not exist yet.
     */
    public void clearCache(String tag) {
        RequestQueueManager.getInstance(context).getPinnedQueue().cancelAll(tag);
        if (RequestQueueManager.getInstance(context).getBasicQueue() != null)
            RequestQueueManager.getInstance(context).getBasicQueue().cancelAll(tag);
    }

    /**
     * Empties the disk caches of both queues, creating the pinned queue first if needed.
     */
    public void clearAllCache() {
        RequestQueueManager.getInstance(context).getPinnedQueue().getCache().clear();
        if (RequestQueueManager.getInstance(context).getBasicQueue() != null)
            RequestQueueManager.getInstance(context).getBasicQueue().getCache().clear();
    }

    public void postRequest(final String url, final HashMap<String, String> params, final ResponseListener listener) {

        SessionJsonRequest request = new SessionJsonRequest(context ,Request.Method.POST, url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(retryTimeoutSeconds * 1000,
                1,
                1.0f));
        RequestQueueManager.getInstance(context).addToRequestQueue(request, url);
    }

    public void postRequestWithTag(final String url, final HashMap<String, String> params, final String tag, final TaggedResponseListener listener) {

        SessionJsonRequest request = new SessionJsonRequest(context , Request.Method.POST, url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The tag comes from the enclosing call, so each response reports the tag of the
                // request that produced it.
                listener.onSuccess(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error, tag);
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(retryTimeoutSeconds * 1000,
                1,
                1.0f));
        RequestQueueManager.getInstance(context).addToRequestQueue(request, url);
    }
}
