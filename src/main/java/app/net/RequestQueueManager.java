/*
 * Owns two lazily started Volley request queues and sends each request to one of them according to
 * a shared flag. The pinned queue's HTTP stack uses an SSL socket factory whose TLS context checks
 * certificates with PinnedTrustManager. The basic queue uses the default HurlStack. Both queues
 * get a 50 MB DiskBasedCache over the same app cache directory.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ralvotor.whitelabel.other.networkmanager.PinnedTrustManager;
import app.logging.Logger;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class RequestQueueManager {

    private RequestQueue pinnedQueue;
    private RequestQueue basicQueue;
    /**
     * Starts true, so requests go to the basic queue until setUseBasicQueue(false) is called.
     */
    private boolean useBasicQueue = true;

    static RequestQueueManager instance;

    Context context;

    private RequestQueueManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls build only one manager; the manager keeps the
     * application context, not the caller's context.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context.getApplicationContext());
        }
        return (instance);
    }

    /**
     * Returns null if TLS is unavailable or the context fails to initialize. Passing null key
     * managers and a null random source makes SSLContext use its defaults.
     */
    private SSLSocketFactory createSslSocketFactory() {

        TrustManager[] byPassTrustManagers = new TrustManager[]{new PinnedTrustManager(context)};

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, byPassTrustManagers, null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException|KeyManagementException e) {
            return null;
        }

    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Requests without a tag all share the fallback tag AllRequest, so cancelAll on that tag
        // cancels every one of them.
        req.setTag(TextUtils.isEmpty(tag) ? "AllRequest" : tag);
        if (useBasicQueue)
            getBasicQueue().add(req);
        else {
            getPinnedQueue().add(req);
        }

    }

    public RequestQueue getPinnedQueue() {
        if (pinnedQueue == null) {
            // 1024 × 1024 × 50 = 52,428,800 bytes.
            int DISK_CACHE_SIZE = 1024 * 1024 * 50; //50MB cap
            DiskBasedCache cache = new DiskBasedCache(context.getApplicationContext().getCacheDir(), DISK_CACHE_SIZE);
            Logger.error("api ", "in security pinning");
            BasicNetwork network = new BasicNetwork(new HurlStack(null, createSslSocketFactory()));
            pinnedQueue = new RequestQueue(cache, network);
            // Started once, when it is created; later calls return the running queue.
            pinnedQueue.start();
        }
        return pinnedQueue;
    }

    public RequestQueue getBasicQueue() {
        if (basicQueue == null) {
            int DISK_CACHE_SIZE = 1024 * 1024 * 50; //50MB cap
            DiskBasedCache cache = new DiskBasedCache(context.getApplicationContext().getCacheDir(), DISK_CACHE_SIZE);
            Logger.error("api ", "in basic");
            BasicNetwork network = new BasicNetwork(new HurlStack());
            basicQueue = new RequestQueue(cache, network);
            basicQueue.start();
        }
        return basicQueue;
    }

    public void setUseBasicQueue(boolean useBasicQueue) {
        this.useBasicQueue = useBasicQueue;
        Logger.error("api ", useBasicQueue ? "will not pin simple work " : "will pin ssl");
    }
}
