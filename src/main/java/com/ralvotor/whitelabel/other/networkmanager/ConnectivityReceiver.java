package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * Connectivity changes for a screen that implements {@link ConnectivityListener}: when the network comes
 * back the screen reloads (onNetworkChanged) and is told the retry is done (onRetryComplete).
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onNetworkChanged();

        void onRetryComplete();
    }

    private ConnectivityListener listener;

    public ConnectivityReceiver(Context context) {
        if (context instanceof ConnectivityListener) {
            this.listener = (ConnectivityListener) context;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() || listener == null) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && Helper.isNetworkAvailable(context)) {
            listener.onNetworkChanged();
            listener.onRetryComplete();
        }
    }
}
