/*
 * Holds one lazily created, process-wide instance that keeps the registered listeners. Null and
 * duplicate listeners are ignored. All access is synchronized on the instance.
 */
package app.sdk.core;

import java.util.ArrayList;
import java.util.List;

import app.sdk.ads.core.listener.SdkListener;

/**
 * The SDK's shared state: the listeners registered with it.
 */
public final class SdkCore {
    private static SdkCore instance;
    private final List<SdkListener> listeners = new ArrayList<>();

    public static synchronized SdkCore getInstance() {
        if (instance == null)
            instance = new SdkCore();
        return instance;
    }

    public synchronized void addListener(SdkListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public synchronized List<SdkListener> getListeners() {
        // Returns a copy, so callers can iterate over it while others add listeners.
        return new ArrayList<>(listeners);
    }
}
