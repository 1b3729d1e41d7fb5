/*
 * Lists string resource ids as public static final int constants whose names follow character
 * order, with capitalised names first, and whose ids rise in that order from 2131886080 to
 * 2131886722. Names that differ only by letter case, such as Cancel and cancel, are separate
 * constants with separate ids. Some names also appear in the layout or menu id classes with
 * different values, so a bare name is ambiguous without its class. As compile-time constants, the
 * values are copied into the classes that read them, and those classes must be recompiled after
 * any renumbering.
 */
package com.android.viewerlib;

/**
 * String resource ids.
 */
public final class StringResources {

    /**
     * Addtoclipbook, Cancel and Download_progress come first because upper-case letters, codes 65
     * to 90, sort before lower-case ones, which start at 97.
     */
    public static final int Addtoclipbook
            = 2131886080;

    /**
     * Cancel is 2131886081, while the lower-case cancel further down is 2131886145; the two names
     * differ only by case but select different string entries.
     */
    public static final int Cancel
            = 2131886081;

    /**
     * Download_progress, 2131886083, skips 2131886082, so string ids are not consecutive even at
     * the start of the list.
     */
    public static final int Download_progress
            = 2131886083;

    /**
     * The abc_ strings run without gaps from 2131886089 to 2131886115.
     */
    public static final int abc_action_bar_home_description = 2131886089;

    public static final int abc_action_bar_up_description = 2131886090;

    public static final int abc_action_menu_overflow_description = 2131886091;

    public static final int abc_action_mode_done = 2131886092;

    public static final int abc_activity_chooser_view_see_all = 2131886093;

    public static final int abc_activitychooserview_choose_application = 2131886094;

    public static final int abc_capital_off = 2131886095;

    public static final int abc_capital_on = 2131886096;

    public static final int abc_menu_alt_shortcut_label = 2131886097;

    public static final int abc_menu_ctrl_shortcut_label = 2131886098;

    public static final int abc_menu_delete_shortcut_label = 2131886099;

    public static final int abc_menu_enter_shortcut_label = 2131886100;

    public static final int abc_menu_function_shortcut_label = 2131886101;

    public static final int abc_menu_meta_shortcut_label = 2131886102;

    public static final int abc_menu_shift_shortcut_label = 2131886103;

    public static final int abc_menu_space_shortcut_label = 2131886104;

    public static final int abc_menu_sym_shortcut_label = 2131886105;

    public static final int abc_prepend_shortcut_label = 2131886106;

    public static final int abc_search_hint = 2131886107;

    public static final int abc_searchview_description_clear = 2131886108;

    public static final int abc_searchview_description_query = 2131886109;

    public static final int abc_searchview_description_search = 2131886110;

    public static final int abc_searchview_description_submit = 2131886111;

    public static final int abc_searchview_description_voice = 2131886112;

    public static final int abc_shareactionprovider_share_with = 2131886113;

    public static final int abc_shareactionprovider_share_with_application = 2131886114;

    public static final int abc_toolbar_collapse_description = 2131886115;

    /**
     * accept follows the abc_ names because c, code 99, sorts after b, code 98, and its id
     * 2131886117 skips one value after 2131886115.
     */
    public static final int accept = 2131886117;

    public static final int app_name = 2131886126;

    public static final int appbar_scrolling_view_behavior = 2131886127;

    public static final int ayp_custom_action_left = 2131886129;

    public static final int ayp_custom_action_right = 2131886130;

    public static final int ayp_full_screen_button = 2131886131;

    public static final int ayp_live = 2131886132;

    public static final int ayp_null_time = 2131886133;

    public static final int ayp_open_video_in_youtube = 2131886134;

    public static final int ayp_play_button = 2131886135;

    public static final int bottom_sheet_behavior = 2131886142;

    public static final int cancel = 2131886145;

    public static final int character_counter_content_description = 2131886198;

    public static final int character_counter_pattern = 2131886200;

    public static final int choose_value
            = 2131886206;

    public static final int clipbooklist_heading = 2131886209;

    /**
     * The common_ strings take consecutive ids from 2131886234 to 2131886251, one per name.
     */
    public static final int common_google_play_services_enable_button = 2131886234;

    public static final int common_google_play_services_enable_text = 2131886235;

    public static final int common_google_play_services_enable_title = 2131886236;

    public static final int common_google_play_services_install_button = 2131886237;

    public static final int common_google_play_services_install_text = 2131886238;

    public static final int common_google_play_services_install_title = 2131886239;

    public static final int common_google_play_services_notification_channel_name = 2131886240;

    public static final int common_google_play_services_notification_ticker = 2131886241;

    public static final int common_google_play_services_unknown_issue = 2131886242;

    public static final int common_google_play_services_unsupported_text = 2131886243;

    public static final int common_google_play_services_update_button = 2131886244;

    public static final int common_google_play_services_update_text = 2131886245;

    public static final int common_google_play_services_update_title = 2131886246;

    public static final int common_google_play_services_updating_text = 2131886247;

    public static final int common_google_play_services_wear_update_text = 2131886248;

    public static final int common_open_on_phone = 2131886249;

    public static final int common_signin_button_text = 2131886250;

    public static final int common_signin_button_text_long = 2131886251;

    public static final int confirm = 2131886252;

    public static final int copy_text_to_the_clipboard = 2131886255;

    public static final int create_clipbook = 2131886257;

    public static final int delete = 2131886265;

    public static final int edit_annotations = 2131886269;

    /**
     * enter_password, 2131886272, skips 2131886270 and 2131886271 after edit_annotations at
     * 2131886269.
     */
    public static final int enter_password
            = 2131886272;

    public static final int epubviewer_bookmarks = 2131886275;

    public static final int epubviewer_preferences = 2131886276;

    public static final int epubviewer_tableofcontents = 2131886277;

    /**
     * These erd_ strings, 2131886278 to 2131886281, are separate from the integer ids
     * erd_launch_times and erd_max_days_after, which lie near 2131427337.
     */
    public static final int erd_message = 2131886278;

    public static final int erd_message_stars = 2131886279;

    public static final int erd_rate_now = 2131886280;

    public static final int erd_remind_me_later = 2131886281;

    public static final int fab_transformation_scrim_behavior = 2131886330;

    public static final int fab_transformation_sheet_behavior = 2131886331;

    public static final int fill_out_text_field
            = 2131886343;

    /**
     * The ids jump by 96 here, from 2131886343 for fill_out_text_field to 2131886439.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131886439;

    public static final int highlight = 2131886442;

    public static final int ink = 2131886452;

    public static final int last_read_widget = 2131886457;

    public static final int last_read_widget_name = 2131886458;

    public static final int more = 2131886497;

    public static final int mtrl_chip_close_icon_content_description = 2131886524;

    /**
     * no_clipbook, 2131886566, and no_data_txt, 2131886572, are six apart, and no_downloads_txt
     * follows at 2131886573.
     */
    public static final int no_clipbook = 2131886566;

    public static final int no_data_txt = 2131886572;

    public static final int no_downloads_txt
            = 2131886573;

    public static final int okay
            = 2131886582;

    public static final int outline_title = 2131886585;

    public static final int password_toggle_content_description = 2131886591;

    /**
     * The path_password_ names hold consecutive ids from 2131886593 to 2131886596, ordered by
     * character code after their shared prefix.
     */
    public static final int path_password_eye = 2131886593;

    public static final int path_password_eye_mask_strike_through = 2131886594;

    public static final int path_password_eye_mask_visible = 2131886595;

    public static final int path_password_strike_through = 2131886596;

    public static final int print = 2131886608;

    public static final int proceed = 2131886610;

    public static final int proof = 2131886613;

    /**
     * s1 to s7 take consecutive ids from 2131886641 to 2131886647, so within these seven names sN
     * equals 2131886640 plus N, a pattern limited to these seven.
     */
    public static final int s1 = 2131886641;

    public static final int s2 = 2131886642;

    public static final int s3 = 2131886643;

    public static final int s4 = 2131886644;

    public static final int s5 = 2131886645;

    public static final int s6 = 2131886646;

    public static final int s7 = 2131886647;

    /**
     * search, 2131886651, follows s7 because letters sort after digits, and it skips three ids
     * after 2131886647.
     */
    public static final int search = 2131886651;

    public static final int search_backwards = 2131886652;

    public static final int search_document = 2131886653;

    public static final int search_forwards = 2131886654;

    public static final int search_menu_title = 2131886655;

    public static final int send = 2131886663;

    /**
     * This string id, 2131886668, differs from MenuResources.share, 2131623958, so the class name
     * decides whether a string or a menu is meant.
     */
    public static final int share = 2131886668;

    /**
     * This string id, 2131886685, is unrelated to the integer id
     * status_bar_notification_info_maxnum, 2131427363, despite the shared prefix.
     */
    public static final int status_bar_notification_info_overflow = 2131886685;

    public static final int strike_out = 2131886687;

    public static final int toggle_links = 2131886704;

    public static final int toggle_reflow_mode = 2131886705;

    public static final int underline = 2131886711;

    /**
     * viewer_issue_title, last in name order, holds the largest string id in the class,
     * 2131886722.
     */
    public static final int viewer_issue_title = 2131886722;

}
