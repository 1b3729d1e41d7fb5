/*
 * Re-exports the track-selection dialog's theme overlay style id.
 */
package app.res.ids;

import com.ralvotor.whitelabel.newindianexpress.R;

public final class Styles {
    public static final int TrackSelectionDialogThemeOverlay = R.style.TrackSelectionDialogThemeOverlay;
}
