/*
 * Holds one process-wide Volley RequestQueue, created lazily with a 50 MB disk cache and an HTTP
 * stack whose TLS sockets use PublicKeyPinningTrustManager. ApiClient adds requests through
 * addToRequestQueue and reads cached bodies with getCachedResponse. Both go through
 * getRequestQueue, so the queue is built and started by whichever call comes first.
 */
package com.android.viewerlib.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Responsible for managing volley requests and responses
 */
public class VolleyManager {

    private RequestQueue requestQueue;
    /**
     * Static and set only by the constructor, so the Context from the first getInstance call is
     * the one used for the cache directory and trust manager; later contexts are ignored.
     */
    private static Context appContext;
    private static VolleyManager instance = null;


    private VolleyManager(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    private SSLSocketFactory createSslSocketFactory() {
        TrustManager[] byPassTrustManagers = new TrustManager[]{
                new PublicKeyPinningTrustManager(appContext)
        };

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, byPassTrustManagers, null);
            // On either exception the method returns null, and the stack is then built with a null
            // factory.
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }


    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to a fixed string, so every queued request carries a
        // non-empty tag.
        req.setTag(TextUtils.isEmpty(tag) ? "com.ralvotor.app.core.CustomVolleyRequestQueue" : tag);
        getRequestQueue().add(req);
    }

    public String getCachedResponse(String url, Context context, int method) {
        String response = null;
        try {
            VolleyManager manager = VolleyManager.getInstance(context);
            // Matches Volley's cache key: GET entries are keyed by the plain URL and other methods
            // by method number and URL, so a POST (Method.POST is 1) is looked up as "1-" + url.
            final Cache.Entry entry = manager.getRequestQueue().getCache().get(method == Request.Method.GET ? url : method + "-" + url);
            if (entry != null) {
                // Any failure, including running out of memory while copying the body, leaves the
                // result null, the same as a cache miss.
                response = new String(entry.data, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return response;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            DiskBasedCache cache = new DiskBasedCache(appContext.getCacheDir(), 50 * 1024 * 1024); // 50MB
            BasicNetwork network = new BasicNetwork(new HurlStack(null, createSslSocketFactory()));
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }
        return requestQueue;
    }

}
