/*
 * Picks the monitor implementation according to whether the app holds the network-state
 * permission.
 */
package app.network.monitor;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.network.NetworkMonitor;

public class MonitorFactory {
    @NonNull
    public NetworkMonitor createMonitor(@NonNull Context context, int networkType,
                                        @NonNull NetworkMonitor.StateCallback callback) {
        // Without ACCESS_NETWORK_STATE the ConnectivityManager queries are refused, so a
        // NoOpMonitor is returned, and the callback is never handed to it.
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE")
                == PackageManager.PERMISSION_GRANTED ?
                new ConnectivityMonitor(context, callback, networkType) : new NoOpMonitor();
    }
}
