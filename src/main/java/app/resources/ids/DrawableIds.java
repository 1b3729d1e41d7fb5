/*
 * Named int constants identifying drawables, each copied into its callers as a compile-time
 * constant. The values strictly increase down the file, from 2131230942 to 2131231559, in the same
 * order as the alphabetically sorted names.
 */
package app.resources.ids;

public final class DrawableIds {
    public static final int close_button = 2131230942;

    public static final int ic_action_back = 2131231126;

    public static final int ic_action_cancel = 2131231127;

    public static final int ic_action_forward = 2131231128;

    public static final int ic_action_refresh = 2131231130;

    public static final int ic_action_web_site = 2131231132;

    public static final int ic_close_black_24dp = 2131231161;

    /**
     * The two volume icons hold adjacent values, 2131231436 and 2131231437.
     */
    public static final int ic_volume_off_black_24dp = 2131231436;

    public static final int ic_volume_up_black_24dp = 2131231437;

    /**
     * The seven notification_ values from 2131231546 to 2131231552 are consecutive.
     */
    public static final int notification_action_background = 2131231546;

    public static final int notification_bg = 2131231547;

    public static final int notification_bg_low = 2131231548;

    public static final int notification_bg_low_normal = 2131231549;

    public static final int notification_bg_low_pressed = 2131231550;

    public static final int notification_bg_normal = 2131231551;

    public static final int notification_bg_normal_pressed = 2131231552;

    /**
     * The icon, template and tile backgrounds continue upward from 2131231555.
     */
    public static final int notification_icon_background = 2131231555;

    public static final int notification_template_icon_bg = 2131231556;

    public static final int notification_template_icon_low_bg = 2131231557;

    public static final int notification_tile_bg = 2131231558;

    /**
     * This is the largest drawable value in the file.
     */
    public static final int notify_panel_notification_icon_bg = 2131231559;
}
