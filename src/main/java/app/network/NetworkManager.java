/*
 * Process-wide registry of network monitors held in one lazily created singleton. addMonitor
 * builds a monitor through MonitorFactory, stores it and starts every stored monitor, while
 * stopAll stops them all.
 */
package app.network;

import android.content.Context;
import android.util.Log;

import app.network.monitor.MonitorFactory;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class NetworkManager {

    private static final Object LOCK = new Object();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile NetworkManager instance;

    /**
     * Held weakly so the singleton does not keep the Context alive; only the first Context passed
     * to getInstance is stored, and later ones are ignored.
     */
    private WeakReference<Context> contextRef;
    private Set<NetworkMonitor> monitors;

    private NetworkManager(Context context) {
        monitors = new HashSet<>();
        contextRef = new WeakReference<>(context);
    }

    public static NetworkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NetworkManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * If the Context has been collected no monitor is added, but startAll still runs; a
     * ConnectivityMonitor that is already registered ignores the repeat start. Monitors use
     * identity equality, so each call adds a new one.
     */
    public NetworkManager addMonitor(int networkType, NetworkMonitor.StateCallback callback) {
        Context context;
        if ((context = contextRef.get()) != null) {
            monitors.add(new MonitorFactory().createMonitor(context, networkType, callback));
        }

        startAll();

        return instance;
    }

    public NetworkManager addMonitor(NetworkMonitor.StateCallback callback) {
        // -1: watch any network type
        return addMonitor(-1, callback);
    }

    public void startAll() {
        for (NetworkMonitor monitor : monitors) {
            monitor.onStart();
        }

        if (monitors.size() > 0)
            Log.i("PlayerNetworkManager", "started playerNetworkManager");
    }

    public void stopAll() {
        for (NetworkMonitor monitor : monitors) {
            monitor.onStop();
        }
    }
}
