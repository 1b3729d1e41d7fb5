/*
 * Builds the close button as an ImageView showing the platform's close icon, with a spoken
 * description and equal padding on all sides.
 */
package app.sdk.core.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the close button shown on resized and expanded ads.
 */
public final class CloseButtonFactory {

    private CloseButtonFactory() {
    }

    public static ImageView create(Context context) {
        ImageView button = new ImageView(context);
        button.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        button.setContentDescription("close");
        // Converts 8 dp to pixels. For example, a density of 2.0 gives 16 px and a density of 1.5
        // gives 12 px.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
