package lib.icons.font.drawable;

import android.content.Context;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

/**
 * Stand-in for the font-icon library's FontIconDrawable (a Drawable that draws one Font Awesome glyph,
 * imported by the app under about twelve package names; callers are to import this one). It draws
 * through the real Iconify IconDrawable with the FontAwesome module. Sizes are in dp.
 */
public class FontIconDrawable extends IconDrawable {

    private static boolean fontRegistered;

    public FontIconDrawable(Context context, FontAwesome.FontIconCodes code) {
        super(context, register(code));
    }

    private static synchronized com.joanzapata.iconify.Icon register(FontAwesome.FontIconCodes code) {
        if (!fontRegistered) {
            Iconify.with(new FontAwesomeModule());
            fontRegistered = true;
        }
        return code.icon;
    }

    public void setColor(int color) {
        color(color);
    }

    public void setColorResource(int colorRes) {
        colorRes(colorRes);
    }

    public void setSize(int sizeDp) {
        sizeDp(sizeDp);
    }

    public void setActionBarSize() {
        actionBarSize();
    }
}
