/*
 * An Observable base class that sorts connectivity broadcasts into WIFI, MOBILE or NO_CONNECTION.
 * The inner receiver does the sorting and writes the result into the outer object's
 * currentConnection. On each broadcast with the connectivity action, it calls the subclass hook
 * and then notifies observers. Because the hook runs first, the subclass always sees the new
 * connection type before any observer does.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.logging.Logger;

import java.util.Observable;

public abstract class NetworkManager extends Observable
{
    public static enum ConnectionType
    {
        WIFI, MOBILE, NO_CONNECTION;
    }

    /**
     * Holds NO_CONNECTION until the first connectivity broadcast has been handled.
     */
    private ConnectionType currentConnection = ConnectionType.NO_CONNECTION;
    public String logTag = "NetworkManager";

    public class NetworkSwitchReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Logger.debug(logTag+" :NetworkSwitcher :  onReceive action" + action);
            if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                Logger.debug(logTag+" :NetworkSwitcher :  if return");
                return;
            }

            // The connected state is checked before the network type, and any connected type other
            // than Wi-Fi is recorded as MOBILE.
            NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (netInfo.isConnected())
            {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    Logger.debug(logTag+" :NetworkSwitcher : TYPE_WIFI");
                    currentConnection = ConnectionType.WIFI;
                    onNetworkChanged();
                    // setChanged must come before notifyObservers, because Observable only
                    // notifies its observers while the changed flag is set.
                    setChanged();
                    notifyObservers();

                }
                else
                {
                    Logger.debug(logTag+" :NetworkSwitcher : MOBILE");
                    currentConnection = ConnectionType.MOBILE;
                    onNetworkChanged();
                    setChanged();
                    notifyObservers();
                }
            }
            else
            {
                Logger.debug(logTag+" :NetworkSwitcher : NO_CONNECTION");
                currentConnection = ConnectionType.NO_CONNECTION;
                onNetworkChanged();
                setChanged();
                notifyObservers();
            }
        }
    }


    /**
     * A subclass hook, called after currentConnection is updated and before observers are
     * notified.
     */
    public abstract void onNetworkChanged();
    public NetworkManager(Context context)
    {
        new NetworkSwitchReceiver();
    }



}
