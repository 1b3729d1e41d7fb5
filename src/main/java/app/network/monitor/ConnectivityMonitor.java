/*
 * Watches connectivity broadcasts for one network type and reports changes to a callback on the
 * main thread. register computes the current state and reports it once, then the receiver
 * recomputes on each broadcast and reports only when the connected state flips. onStart and onStop
 * map to register and unregister, and each is guarded so repeated calls are harmless.
 */
package app.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.network.NetworkMonitor;

public class ConnectivityMonitor implements NetworkMonitor {

    private final Context context;
    private final StateCallback callback;
    private final int networkType;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * connected is the last state computed for networkType; registered blocks double registration
     * and double unregistration.
     */
    private boolean registered, connected;


    public ConnectivityMonitor(Context context, StateCallback callback, int networkType) {
        this.context = context;
        this.callback = callback;
        this.networkType = networkType;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean previousConnectionState = connected;
            connected = ConnectivityUtils.isConnectedForType(context, networkType);

            if (previousConnectionState != connected)
                notifyChange();
        }
    };

    private void notifyChange() {
        Log.i("Monitor", "Network change");
        // The runnable reads connected when it runs on the main thread, not when posted, and
        // checks link speed only if connected is true at that moment.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStateChanged(networkType, connected, connected
                        && ConnectivityUtils.isConnectedWithFastSpeed(context));
            }
        });
    }

    private void register() {
        if (registered) return;
        Log.i("Monitor", "Registering");

        connected = ConnectivityUtils.isConnectedForType(context, networkType);
        // Reports the starting state at once, even if unchanged, so the callback always receives
        // an initial value.
        notifyChange();

        context.registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    private void unregister() {
        if (!registered) return;
        Log.i("Monitor", "Unregistering");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is logged and registered is still cleared.
        try {
            if (registered) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        registered = false;
    }

    @Override
    public void onStart() {
        register();
    }

    @Override
    public void onStop() {
        unregister();
    }
}
