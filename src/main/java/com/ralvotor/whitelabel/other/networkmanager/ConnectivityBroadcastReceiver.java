/*
 * Turns connectivity-change broadcasts into onConnected or onDisconnected calls on the listener
 * given at construction, using Helper.isNetworkAvailable to decide which one to call.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralvotor.whitelabel.other.helper.Helper;

public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    private ConnectivityBroadcastReceiver.NetworkChangeListener listener;

    public ConnectivityBroadcastReceiver() {
    }

    public ConnectivityBroadcastReceiver(ConnectivityBroadcastReceiver.NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Sticky broadcasts replayed at registration time are skipped, so the listener hears
            // only changes that happen after registering.
            if (isInitialStickyBroadcast()) {
                return;
            }

            String action = intent.getAction();
            // Any exception raised here is printed and swallowed, including one thrown by the
            // listener, so the broadcast always completes.
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    if (Helper.isNetworkAvailable(context))
                        listener.onConnected();
                    else
                        listener.onDisconnected();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface NetworkChangeListener {
        void onConnected();

        void onDisconnected();
    }
}
