/*
 * Static checks over ConnectivityManager's active NetworkInfo. Each check fetches it anew and
 * answers availability, connection on a given type, or whether the link is of a fast kind.
 */
package app.network.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class ConnectivityUtils {

    /**
     * Returns null when the service lookup or the query throws, or when no network is active;
     * every caller below treats null as not connected.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return null;
    }

    /**
     * Counts a network that is still connecting as available, unlike the per-type checks, which
     * require isConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ConnectivityUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * TYPE_MOBILE and TYPE_WIFI are checked exactly; any other value, such as the -1
     * NetworkManager passes, falls through to isNetworkAvailable.
     */
    public static boolean isConnectedForType(Context context, int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                return isMobileConnected(context);
            case ConnectivityManager.TYPE_WIFI:
                return isWifiConnected(context);
            default:
                return isNetworkAvailable(context);
        }
    }

    /**
     * Only the active network is inspected, so while Wi-Fi is active this returns false even if a
     * mobile link also exists.
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = ConnectivityUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ConnectivityUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectedWithFastSpeed(Context context) {
        NetworkInfo info = ConnectivityUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnected() && isFastNetworkType(info.getType(), info.getSubtype());
    }

    /**
     * Wi-Fi always counts as fast, and mobile counts only for the listed subtypes. For example,
     * TYPE_MOBILE with NETWORK_TYPE_LTE gives true, NETWORK_TYPE_EDGE falls through to false, and
     * any other type such as Ethernet is false.
     */
    public static boolean isFastNetworkType(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true;
            }
        }
        return false;
    }
}
