/*
 * Named int constants identifying colors; being compile-time constants, their values are copied
 * into every class that reads them.
 */
package app.resources.ids;

public final class ColorIds {
    public static final int notification_action_color_filter = 2131100004;

    public static final int notification_icon_bg_color = 2131100006;

    public static final int ripple_material_light = 2131100397;

    public static final int secondary_text_default_material_light = 2131100404;

    /**
     * Smaller than the two values above it, so the order of the file is not the order of the
     * values.
     */
    public static final int pob_controls_background_color = 2131100031;

    public static final int pob_controls_stroke_color = 2131100032;
}
