/*
 * Named int constants identifying dimensions, in three name-prefix groups: compat_, notification_
 * and pob_. Each field is static final with a literal value, so it is a compile-time constant that
 * javac copies into every class that refers to it. After a value changes, those classes must be
 * recompiled or they keep the old number. No two fields here share a value.
 */
package app.resources.ids;

public final class DimenIds {
    /**
     * The seven compat_ values run from 2131165345 to 2131165351, rising by one in the same order
     * as the names.
     */
    public static final int compat_button_inset_horizontal_material = 2131165345;

    public static final int compat_button_inset_vertical_material = 2131165346;

    public static final int compat_button_padding_horizontal_material = 2131165347;

    public static final int compat_button_padding_vertical_material = 2131165348;

    public static final int compat_control_corner_material = 2131165349;

    public static final int compat_notification_large_icon_max_height = 2131165350;

    public static final int compat_notification_large_icon_max_width = 2131165351;

    /**
     * The fifteen notification_ values are consecutive, 2131165675 through 2131165689, again in
     * alphabetical name order.
     */
    public static final int notification_action_icon_size = 2131165675;

    public static final int notification_action_text_size = 2131165676;

    public static final int notification_big_circle_margin = 2131165677;

    public static final int notification_content_margin_start = 2131165678;

    /**
     * The height and width of the large icon take adjacent values, 2131165679 and 2131165680.
     */
    public static final int notification_large_icon_height = 2131165679;

    public static final int notification_large_icon_width = 2131165680;

    public static final int notification_main_column_padding_top = 2131165681;

    public static final int notification_media_narrow_margin = 2131165682;

    public static final int notification_right_icon_size = 2131165683;

    public static final int notification_right_side_padding_top = 2131165684;

    public static final int notification_small_icon_background_padding = 2131165685;

    public static final int notification_small_icon_size_as_large = 2131165686;

    public static final int notification_subtext_size = 2131165687;

    public static final int notification_top_pad = 2131165688;

    public static final int notification_top_pad_large_text = 2131165689;

    /**
     * The eighteen pob_ values run from 2131165713 to 2131165730, one apart, in name order.
     */
    public static final int pob_close_button_right_margin = 2131165713;

    public static final int pob_close_button_top_margin = 2131165714;

    public static final int pob_control_height = 2131165715;

    public static final int pob_control_stroke_width = 2131165716;

    public static final int pob_control_width = 2131165717;

    public static final int pob_end_card_learn_more__bottom_margin = 2131165718;

    public static final int pob_learn_more_bottom_margin = 2131165719;

    public static final int pob_learn_more_radius = 2131165720;

    public static final int pob_learn_more_right_margin = 2131165721;

    public static final int pob_learn_more_width_max = 2131165722;

    public static final int pob_mute_button_bottom_margin = 2131165723;

    public static final int pob_mute_button_left_margin = 2131165724;

    public static final int pob_seek_bar_height = 2131165725;

    public static final int pob_seek_left_margin = 2131165726;

    public static final int pob_seek_right_margin = 2131165727;

    public static final int pob_skip_control_right_margin = 2131165728;

    public static final int pob_skip_control_top_margin = 2131165729;

    /**
     * This is the highest value in the class, and the pob_ group ends here.
     */
    public static final int pob_text_size = 2131165730;
}
