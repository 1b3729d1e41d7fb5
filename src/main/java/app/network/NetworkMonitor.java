/*
 * Adds a callback reporting network type, connection state and a fast-link flag.
 */
package app.network;

public interface NetworkMonitor extends NetworkListener {

    interface StateCallback {
        void onStateChanged(int networkType, boolean connected, boolean fastSpeed);
    }
}
