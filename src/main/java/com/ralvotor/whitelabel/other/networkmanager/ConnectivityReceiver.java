package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * Connectivity for a screen that implements {@link ConnectivityListener}: on registering (the sticky broadcast's
 * current state) and when the network comes back, while it is up the screen (re)loads (onNetworkChanged) and is told
 * the retry is done (onRetryComplete).
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onNetworkChanged();

        void onRetryComplete();
    }

    private ConnectivityListener listener;

    /**
     * Only a context that implements ConnectivityListener gets callbacks. Otherwise onReceive
     * returns at once.
     */
    public ConnectivityReceiver(Context context) {
        if (context instanceof ConnectivityListener) {
            this.listener = (ConnectivityListener) context;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        // Losing the network is ignored. Both callbacks fire, in this order, only while the
        // network is available.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && Helper.isNetworkAvailable(context)) {
            listener.onNetworkChanged();
            listener.onRetryComplete();
        }
    }
}
