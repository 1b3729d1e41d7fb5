/*
 * Keeps a single instance that collects location fixes into the pending field and later copies
 * them into AppSession. requestLocationUpdates returns early unless the app holds coarse or fine
 * location permission. It seeds pending with the newest last-known fix among the enabled
 * providers, then subscribes to each of those providers. Each onLocationChanged callback replaces
 * pending. sendPending copies pending into the session and then clears it, so each fix is handed
 * on once and a call with no new fix leaves the session unchanged.
 */
package app.tracker.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Follows the device location (when the app holds a location permission) and hands the latest fix
 * to the session that tracker records describe.
 */
public final class TrackerService implements LocationListener {
    private static TrackerService instance;
    private Location pending;

    public static synchronized TrackerService getInstance() {
        if (instance == null)
            instance = new TrackerService();
        return instance;
    }

    public void requestLocationUpdates(Context context) {
        // Either permission is enough. Updates are skipped only when both are denied.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) return;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                // Keeps the newest fix by its timestamp, so an older fix from a later provider
                // does not replace a newer one.
                if (last != null && (pending == null || last.getTime() > pending.getTime())) pending = last;
                // Asks for updates at most every 30 × 1000 ms = 30 s and after at least 100 m of
                // movement, delivered on the main thread.
                manager.requestLocationUpdates(provider, 30 * 1000, 100, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** Hands the latest location fix, if any came since the last call, to the session. */
    public void sendPending() {
        // Reads the field once, so the null check and the use below see the same fix.
        Location location = pending;
        if (location != null) {
            AppSession.getInstance().setLocation(location.getLatitude(), location.getLongitude());
            pending = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        pending = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
