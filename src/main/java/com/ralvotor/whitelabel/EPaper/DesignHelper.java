/*
 * Picks a thumbnail height and width in pixels from the display density. The display metrics and
 * each computed size are cached in static fields, so later calls skip the lookup. Both getters use
 * the same ladder of density thresholds: each step is a multiple of 80 for height and 62 for
 * width, which gives a fixed 0.775 width-to-height ratio. A densityDpi of exactly 213 is checked
 * first and scales both base sizes by 2.6. A zero in a size field means it has not been computed
 * yet.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.logging.Logger;

public class DesignHelper {

    /**
     * Filled lazily by getMetrics from the first context passed in; getMetrics never refreshes it
     * once set.
     */
    public static DisplayMetrics metrics;
    public static float thumbHeight = 0;
    public static float thumbWidth = 0;

    /**
     * Returns the cached metrics and queries the default display only when none are held yet; the
     * context must be able to supply the window service.
     */
    private static DisplayMetrics getMetrics(Context context) {
        if (metrics == null) {
            metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    public static float getThumbHeight(Context context) {
        if (thumbHeight == 0) {
            metrics = getMetrics(context);
            // This exact match runs before the density ladder, so this dpi gets 80 * 2.6 = 208
            // pixels, although its density of about 1.33 would otherwise land in the 1.0 step and
            // give 160.
            if (metrics.densityDpi == 213) {
                thumbHeight = (float) (80 * 2.6);
            } else if (metrics.density >= 4.0f) { // for xxxhdpi
                thumbHeight = 640;
            } else if (metrics.density >= 3.0f) { // for xxhdpi
                thumbHeight = 480;
            } else if (metrics.density >= 2.0f) { // for xhdpi
                thumbHeight = 320;
            } else if (metrics.density >= 1.5f) { // for hdpi
                thumbHeight = 240;
            } else if (metrics.density >= 1.0f) { // for mdpi
                thumbHeight = 160;
            } else { // default
                thumbHeight = 80;
            }
        }
        Logger.debug("com.ralvotor.app.v3.utility.DesginHelper", "thumb height>>>>>>>>>" + thumbHeight);
        return thumbHeight;
    }


    public static float getThumbWidth(Context context) {
        if (thumbWidth == 0) {
            metrics = getMetrics(context);
            Logger.debug("com.ralvotor.app.v3.utility.DesginHelper", "densityDpi>>>>>>>>>>>.metrics.DENSITY_TV>>>>>>>>>>.>>>>" + metrics.densityDpi + ">>>213");
            Logger.debug("com.ralvotor.app.v3.utility.DesginHelper", "metrics.density>>>>>>>>>>>>>" + metrics.density);

            // Same precedence as getThumbHeight: 62 * 2.6 becomes 161.2 after the float cast,
            // matching the 208-pixel height at the same ratio.
            if (metrics.densityDpi == 213) {
                thumbWidth = (float) (62 * 2.6);
                Logger.debug("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth DENSITY_TV>>>>>>>>>>>>>>" + thumbWidth);
            } else if (metrics.density >= 4.0f) { // for xxxhdpi
                thumbWidth = 496;
                Logger.debug("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth xxhdpi>>>>>>>>>>>>." + thumbWidth);
            } else if (metrics.density >= 3.0f) { // for xxhdpi
                thumbWidth = 372;
                Logger.debug("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth xxhdpi>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!!!!" + thumbWidth);
            } else if (metrics.density >= 2.0f) { // for xhdpi
                thumbWidth = 248;
                Logger.debug("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth xhdpi>>>>>>>>>>>." + thumbWidth);
            } else if (metrics.density >= 1.5f) { // for hdpi
                thumbWidth = 186;
                Logger.debug("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth hdpi>>>>>>>>>>>>>" + thumbWidth);
            } else if (metrics.density >= 1.0f) { // for mdpi
                thumbWidth = 124;
                Logger.debug("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth mdpi>>>>>>>>>." + thumbWidth);
            } else { // default
                thumbWidth = 62;
                Logger.debug("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth else>>>>>>>>>>>>>" + thumbWidth);
            }
        }
        return thumbWidth;
    }
}
