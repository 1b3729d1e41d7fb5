/*
 * Re-exports the app module's string resource ids for the track-selection dialog titles (overall,
 * video, audio and text) as constants in this package.
 */
package app.res.ids;

import com.ralvotor.whitelabel.newindianexpress.R;

public final class Strings {
    public static final int track_selection_title = R.string.track_selection_title;
    public static final int exo_track_selection_title_video = R.string.exo_track_selection_title_video;
    public static final int exo_track_selection_title_audio = R.string.exo_track_selection_title_audio;
    public static final int exo_track_selection_title_text = R.string.exo_track_selection_title_text;
}
