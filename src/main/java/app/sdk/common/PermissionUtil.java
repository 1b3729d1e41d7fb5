package app.sdk.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the SDK may fetch its config and send events: it needs network access.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * False for a null context, or unless both INTERNET and ACCESS_NETWORK_STATE are granted.
     */
    public static boolean hasPermission(Context context) {
        return context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
