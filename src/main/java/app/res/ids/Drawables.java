/*
 * Gathers the drawable resource ids the player code needs as constants of one class. This lets
 * that code refer to them without importing the app's R class; LivePlayerManager takes its
 * fullscreen icons from here.
 */
package app.res.ids;

import com.ralvotor.whitelabel.newindianexpress.R;

public final class Drawables {
    public static final int ic_evvolin_fullscreen = R.drawable.ic_evvolin_fullscreen;
    public static final int ic_evvolin_fullscreen_exit = R.drawable.ic_evvolin_fullscreen_exit;
    public static final int evvolin_red_circle = R.drawable.evvolin_red_circle;
    public static final int evvolin_grey_circle = R.drawable.evvolin_grey_circle;
    public static final int ic_media_pause_light = R.drawable.ic_media_pause_light;
    public static final int ic_media_play_light = R.drawable.ic_media_play_light;
    public static final int ic_audiotrack_light = R.drawable.ic_audiotrack_light;
}
