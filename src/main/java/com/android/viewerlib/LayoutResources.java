/*
 * Maps layout names to int resource ids through public static final constants, with names sorted
 * by character code and ids increasing with them from 2131558400 to 2131558924. The ids are
 * distinct but not consecutive. Their range lies wholly above the integer ids and below the menu
 * and string ids, so a value from one of these classes never equals a value from another. Each
 * value is a compile-time constant that Java copies into the classes reading it, so a renumbered
 * id reaches them only after they are recompiled.
 */
package com.android.viewerlib;

/**
 * Layout resource ids.
 */
public final class LayoutResources {

    /**
     * ab_title comes before all abc_ names because the underscore, character code 95, sorts before
     * the letter c, code 99, and it holds the lowest layout id, 2131558400.
     */
    public static final int ab_title = 2131558400;

    public static final int abc_action_bar_title_item = 2131558401;

    public static final int abc_action_bar_up_container = 2131558402;

    public static final int abc_action_menu_item_layout = 2131558403;

    public static final int abc_action_menu_layout = 2131558404;

    public static final int abc_action_mode_bar = 2131558405;

    public static final int abc_action_mode_close_item_material = 2131558406;

    public static final int abc_activity_chooser_view = 2131558407;

    public static final int abc_activity_chooser_view_list_item = 2131558408;

    public static final int abc_alert_dialog_button_bar_material = 2131558409;

    public static final int abc_alert_dialog_material = 2131558410;

    public static final int abc_alert_dialog_title_material = 2131558411;

    public static final int abc_cascading_menu_item_layout = 2131558412;

    public static final int abc_dialog_title_material = 2131558413;

    public static final int abc_expanded_menu_layout = 2131558414;

    public static final int abc_list_menu_item_checkbox = 2131558415;

    public static final int abc_list_menu_item_icon = 2131558416;

    public static final int abc_list_menu_item_layout = 2131558417;

    public static final int abc_list_menu_item_radio = 2131558418;

    public static final int abc_popup_menu_header_item_layout = 2131558419;

    public static final int abc_popup_menu_item_layout = 2131558420;

    public static final int abc_screen_content_include = 2131558421;

    public static final int abc_screen_simple = 2131558422;

    public static final int abc_screen_simple_overlay_action_mode = 2131558423;

    public static final int abc_screen_toolbar = 2131558424;

    public static final int abc_search_dropdown_item_icons_2line = 2131558425;

    public static final int abc_search_view = 2131558426;

    public static final int abc_select_dialog_material = 2131558427;

    public static final int abc_tooltip = 2131558428;

    /**
     * The ids jump here from 2131558428 for abc_tooltip to 2131558495, a gap of 67, so layouts
     * cannot be walked by incrementing an id.
     */
    public static final int archived_volume_alert
            = 2131558495;

    public static final int ayp_default_player_ui = 2131558498;

    public static final int ayp_empty_layout = 2131558499;

    public static final int ayp_menu_item = 2131558500;

    public static final int ayp_player_menu = 2131558501;

    public static final int browser_actions_context_menu_page = 2131558517;

    public static final int browser_actions_context_menu_row = 2131558518;

    /**
     * buttons, 2131558519, comes right after browser_actions_context_menu_row, 2131558518, because
     * u follows r, so the ids track name order even across unrelated prefixes.
     */
    public static final int buttons
            = 2131558519;

    public static final int clip_fullscreen
            = 2131558535;

    public static final int clip_image_dialog
            = 2131558536;

    public static final int clip_list_item
            = 2131558537;

    public static final int clipbook_item
            = 2131558540;

    public static final int clipdata
            = 2131558541;

    public static final int clips
            = 2131558542;

    public static final int crop_image_view
            = 2131558552;

    /**
     * cropimageview and crop_image_view differ only by underscores, yet they hold separate ids,
     * 2131558553 and 2131558552, so the exact spelling decides which id is passed.
     */
    public static final int cropimageview
            = 2131558553;

    public static final int custom_dialog = 2131558557;

    /**
     * The design_ layouts take consecutive ids from 2131558565 to 2131558577, one per name with no
     * skipped values.
     */
    public static final int design_bottom_navigation_item = 2131558565;

    public static final int design_bottom_sheet_dialog = 2131558566;

    public static final int design_layout_snackbar = 2131558567;

    public static final int design_layout_snackbar_include = 2131558568;

    public static final int design_layout_tab_icon = 2131558569;

    public static final int design_layout_tab_text = 2131558570;

    public static final int design_menu_item_action_area = 2131558571;

    public static final int design_navigation_item = 2131558572;

    public static final int design_navigation_item_header = 2131558573;

    public static final int design_navigation_item_separator = 2131558574;

    public static final int design_navigation_item_subheader = 2131558575;

    public static final int design_navigation_menu = 2131558576;

    public static final int design_navigation_menu_item = 2131558577;

    public static final int dialog_chooser = 2131558580;

    public static final int dialog_feedback = 2131558581;

    /**
     * dialog_viewer_problem, 2131558588, is seven above dialog_feedback, 2131558581, and the
     * values between them appear nowhere in this class.
     */
    public static final int dialog_viewer_problem = 2131558588;

    public static final int download_service
            = 2131558590;

    public static final int download_service_item
            = 2131558591;

    public static final int epub_bookmarkdialog
            = 2131558603;

    public static final int epub_preferencesdialog
            = 2131558604;

    public static final int epubviewer_activity_main
            = 2131558605;

    public static final int epubviewer_adapterlayout
            = 2131558606;

    public static final int epubviewer_bookmark
            = 2131558607;

    public static final int epubviewer_bookmarkdisplay
            = 2131558608;

    /**
     * This layout id, 2131558609, differs from StringResources.epubviewer_tableofcontents,
     * 2131886277, so the class prefix decides which resource type the shared name refers to.
     */
    public static final int epubviewer_tableofcontents
            = 2131558609;

    /**
     * From 2131558609 to 2131558704 the ids skip 95 values, the widest gap in the class.
     */
    public static final int last_read_widget_item = 2131558704;

    public static final int mtrl_layout_snackbar = 2131558769;

    public static final int mtrl_layout_snackbar_include = 2131558770;

    /**
     * The notification_ layouts below run without gaps from 2131558788 to 2131558802.
     */
    public static final int notification_action = 2131558788;

    public static final int notification_action_tombstone = 2131558789;

    public static final int notification_media_action = 2131558790;

    public static final int notification_media_cancel_action = 2131558791;

    public static final int notification_template_big_media = 2131558792;

    public static final int notification_template_big_media_custom = 2131558793;

    public static final int notification_template_big_media_narrow = 2131558794;

    public static final int notification_template_big_media_narrow_custom = 2131558795;

    public static final int notification_template_custom_big = 2131558796;

    public static final int notification_template_icon_group = 2131558797;

    public static final int notification_template_lines_media = 2131558798;

    public static final int notification_template_media = 2131558799;

    public static final int notification_template_media_custom = 2131558800;

    public static final int notification_template_part_chronometer = 2131558801;

    public static final int notification_template_part_time = 2131558802;

    /**
     * pdf, 2131558804, skips 2131558803 after the last notification_ id.
     */
    public static final int pdf
            = 2131558804;

    public static final int plugin_gallery
            = 2131558822;

    public static final int rateus
            = 2131558833;

    public static final int sections_dialog
            = 2131558851;

    public static final int sections_dialog_item
            = 2131558852;

    /**
     * The select_ names follow the sections_ names because l, code 108, sorts after c, code 99.
     */
    public static final int select_dialog_item_material = 2131558853;

    public static final int select_dialog_multichoice_material = 2131558854;

    public static final int select_dialog_singlechoice_material = 2131558855;

    public static final int small_progress_bar
            = 2131558863;

    public static final int support_simple_spinner_dropdown_item = 2131558869;

    public static final int textentry
            = 2131558889;

    /**
     * The viewer_ ids start at 2131558914, 25 above textentry at 2131558889, and then run
     * consecutively to 2131558917.
     */
    public static final int viewer_clipbooklistpopup
            = 2131558914;

    public static final int viewer_create_clipbook
            = 2131558915;

    public static final int viewer_feedback
            = 2131558916;

    public static final int viewer_plugin_image_gallery
            = 2131558917;


    /**
     * widget, 2131558921, sorts after every viewer_ name because w follows v, and the values
     * 2131558918 to 2131558920 are absent from this class.
     */
    public static final int widget = 2131558921;

    /**
     * yt_player_dialog, last in name order, holds the largest layout id, 2131558924, which is
     * still below the smallest menu id, 2131623936.
     */
    public static final int yt_player_dialog
            = 2131558924;

}
