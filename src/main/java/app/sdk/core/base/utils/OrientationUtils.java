package app.sdk.core.base.utils;

import android.content.Context;

/**
 * The device's current orientation (Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE).
 */
public final class OrientationUtils {

    private OrientationUtils() {
    }

    public static int getOrientation(Context context) {
        // Read fresh on each call; it can also be ORIENTATION_UNDEFINED.
        return context.getResources().getConfiguration().orientation;
    }
}
