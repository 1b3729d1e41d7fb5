/*
 * Gathers the layout resource ids of the full-screen players and the track selection dialogs as
 * constants, so code can use them without importing the app's R class.
 */
package app.res.ids;

import com.ralvotor.whitelabel.newindianexpress.R;

public final class Layouts {
    public static final int activity_live_tvfull_screen = R.layout.activity_live_tvfull_screen;
    public static final int activity_vodfull_screen = R.layout.activity_vodfull_screen;
    public static final int track_selection_dialog = R.layout.track_selection_dialog;
    public static final int exo_track_selection_dialog = R.layout.exo_track_selection_dialog;
}
