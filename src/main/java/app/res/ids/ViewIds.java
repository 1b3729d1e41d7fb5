/*
 * Declares a table of int constants and nothing else. There are no methods and no instance state,
 * so there is no call order to keep, and callers read ViewIds.NAME. The fields come in two runs:
 * the first from ALT to zoom, the second from adViewBottom to the end. Each run rises strictly in
 * value from line to line, and the second run's values fill gaps between the first run's. No two
 * fields in either run share a value. Taken together, a field with a larger value has a name that
 * sorts later when names are compared character by character by ASCII code.
 */
package app.res.ids;

/**
 * View id constants.
 */
public final class ViewIds {

    /**
     * ALT holds the lowest value in the table, 2131361792, and zoom holds the highest, 2131363855.
     * The span between them is 2063, far below the int limit of 2147483647, so subtracting ALT
     * from any field gives an offset from 0 to 2063 that fits a small array.
     */
    public static final int ALT = 2131361792;

    /**
     * Values are not dense. ALT is 2131361792 but BOTTOM_END is 2131361795, so 2131361793 and
     * 2131361794 belong to no field. The n-th declared field is therefore not ALT + n, and an
     * array indexed by offset from ALT would have empty slots.
     */
    public static final int BOTTOM_END = 2131361795;

    public static final int BOTTOM_START = 2131361796;

    /**
     * The all-capitals names come first because the ASCII codes for 'A' to 'Z' (65 to 90) are
     * below those for 'a' to 'z' (97 to 122). TOP_START, at 2131361817, is the last of them, and
     * accelerate, at 2131361824, is the first lower-case name.
     */
    public static final int CTRL = 2131361797;

    public static final int FUNCTION = 2131361801;

    public static final int META = 2131361805;

    public static final int NO_DEBUG = 2131361806;

    public static final int SHIFT = 2131361811;

    public static final int SHOW_ALL = 2131361812;

    public static final int SHOW_PATH = 2131361813;

    public static final int SHOW_PROGRESS = 2131361814;

    public static final int SYM = 2131361815;

    public static final int TOP_END = 2131361816;

    public static final int TOP_START = 2131361817;

    /**
     * Each field is public static final int with a literal initializer, which makes it a
     * compile-time constant. javac copies the number into each class that reads it, and the field
     * can serve as a switch case label. After a number here changes, every class that uses it must
     * be recompiled or it keeps the old value. Because the values are distinct, a switch over any
     * mix of these fields compiles without duplicate labels.
     */
    public static final int accelerate = 2131361824;

    public static final int accessibility_action_clickable_span = 2131361826;

    /**
     * The numbered accessibility_custom_action fields follow text order, not numeric order. _0 is
     * 2131361827 and _1 is 2131361828; then _10 through _19 take 2131361829 to 2131361838, and _2
     * only comes at 2131361839. So accessibility_custom_action_0 + 2 equals
     * accessibility_custom_action_10, not _2, and mapping a number to a field has to go through
     * the names.
     */
    public static final int accessibility_custom_action_0 = 2131361827;

    public static final int accessibility_custom_action_1 = 2131361828;

    public static final int accessibility_custom_action_10 = 2131361829;

    public static final int accessibility_custom_action_11 = 2131361830;

    public static final int accessibility_custom_action_12 = 2131361831;

    public static final int accessibility_custom_action_13 = 2131361832;

    public static final int accessibility_custom_action_14 = 2131361833;

    public static final int accessibility_custom_action_15 = 2131361834;

    public static final int accessibility_custom_action_16 = 2131361835;

    public static final int accessibility_custom_action_17 = 2131361836;

    public static final int accessibility_custom_action_18 = 2131361837;

    public static final int accessibility_custom_action_19 = 2131361838;

    /**
     * _2 lands after _19 because the first differing character decides, and '2' sorts after '1'.
     * _20 to _29 then take 2131361840 to 2131361849, and _3 follows at 2131361850.
     */
    public static final int accessibility_custom_action_2 = 2131361839;

    public static final int accessibility_custom_action_20 = 2131361840;

    public static final int accessibility_custom_action_21 = 2131361841;

    public static final int accessibility_custom_action_22 = 2131361842;

    public static final int accessibility_custom_action_23 = 2131361843;

    public static final int accessibility_custom_action_24 = 2131361844;

    public static final int accessibility_custom_action_25 = 2131361845;

    public static final int accessibility_custom_action_26 = 2131361846;

    public static final int accessibility_custom_action_27 = 2131361847;

    public static final int accessibility_custom_action_28 = 2131361848;

    public static final int accessibility_custom_action_29 = 2131361849;

    public static final int accessibility_custom_action_3 = 2131361850;

    public static final int accessibility_custom_action_30 = 2131361851;

    /**
     * The group _0 to _31 fills 32 consecutive values with no gap. Its lowest value is _0 at
     * 2131361827, but its highest is _9 at 2131361858, not _31 at 2131361852. A membership test
     * for the whole group must therefore be bounded by _0 and _9.
     */
    public static final int accessibility_custom_action_31 = 2131361852;

    public static final int accessibility_custom_action_4 = 2131361853;

    public static final int accessibility_custom_action_5 = 2131361854;

    public static final int accessibility_custom_action_6 = 2131361855;

    public static final int accessibility_custom_action_7 = 2131361856;

    public static final int accessibility_custom_action_8 = 2131361857;

    public static final int accessibility_custom_action_9 = 2131361858;

    /**
     * action0 (2131361859) comes before action_bar (2131361865) because '0' has code 48 and '_'
     * has code 95. The five values between them belong to no field in either run.
     */
    public static final int action0 = 2131361859;

    public static final int action_bar = 2131361865;

    public static final int action_bar_activity_content = 2131361866;

    public static final int action_bar_container = 2131361867;

    public static final int action_bar_root = 2131361868;

    public static final int action_bar_spinner = 2131361869;

    public static final int action_bar_subtitle = 2131361870;

    public static final int action_bar_title = 2131361871;

    public static final int action_container = 2131361872;

    public static final int action_context_bar = 2131361873;

    public static final int action_divider = 2131361874;

    public static final int action_image = 2131361880;

    public static final int action_menu_divider = 2131361889;

    public static final int action_menu_presenter = 2131361890;

    public static final int action_mode_bar = 2131361892;

    public static final int action_mode_bar_stub = 2131361893;

    public static final int action_mode_close_button = 2131361894;

    /**
     * action_text (2131361904) precedes actions (2131361906) because '_' (95) sorts below 's'
     * (115), even though actions is the shorter name.
     */
    public static final int action_text = 2131361904;

    public static final int actions = 2131361906;

    public static final int activity_chooser_view_content = 2131361911;

    public static final int ad_background_image_view = 2131361921;

    public static final int ad_container = 2131361924;

    public static final int ad_image_view = 2131361928;

    public static final int ad_in_progress_label = 2131361929;

    public static final int ad_label = 2131361930;

    public static final int ad_skip_button = 2131361933;

    public static final int ad_skip_text = 2131361934;

    public static final int add = 2131361938;

    public static final int adjust_height = 2131361941;

    public static final int adjust_width = 2131361942;

    public static final int alertTitle = 2131361948;

    public static final int aligned = 2131361949;

    public static final int all = 2131361950;

    public static final int always = 2131361952;

    public static final int animateToEnd = 2131361954;

    public static final int animateToStart = 2131361955;

    public static final int asConfigured = 2131361983;

    public static final int async = 2131361984;

    public static final int audio_list_view = 2131361988;

    public static final int auto = 2131361995;

    public static final int autoComplete = 2131361996;

    public static final int autoCompleteToEnd = 2131361997;

    public static final int autoCompleteToStart = 2131361998;

    public static final int automatic = 2131361999;

    public static final int background_image_view = 2131362006;

    public static final int background_place_holder_image_view = 2131362007;

    public static final int barrier = 2131362013;

    public static final int baseline = 2131362015;

    public static final int beginning = 2131362016;

    public static final int bitrate = 2131362021;

    public static final int blocking = 2131362023;

    public static final int blurred_background_image_view = 2131362024;

    public static final int bottom = 2131362030;

    public static final int bottomParent = 2131362035;

    public static final int bounce = 2131362042;

    public static final int box_count = 2131362043;

    public static final int browser_actions_header_text = 2131362048;

    public static final int browser_actions_menu_item_icon = 2131362049;

    public static final int browser_actions_menu_item_text = 2131362050;

    public static final int browser_actions_menu_items = 2131362051;

    public static final int browser_actions_menu_view = 2131362052;

    /**
     * button is at 2131362084 and buttonPanel at 2131362087. The two values between them,
     * 2131362085 and 2131362086, match no field.
     */
    public static final int button = 2131362084;

    public static final int buttonPanel = 2131362087;

    /**
     * button_0 to button_3 are the consecutive values 2131362089 to 2131362092, so here value
     * minus button_0 does give the digit, 0 to 3. This works only because no button_ name has two
     * digits, unlike the accessibility_custom_action group. buttonPanel sorts before them because
     * 'P' (80) is below '_' (95).
     */
    public static final int button_0 = 2131362089;

    public static final int button_1 = 2131362090;

    public static final int button_2 = 2131362091;

    public static final int button_3 = 2131362092;

    public static final int button_play_pause_toggle = 2131362096;

    public static final int cancel_action = 2131362111;

    public static final int cancel_button = 2131362112;

    /**
     * castMiniController (2131362140) precedes cast_button_type_closed_caption (2131362142)
     * because 'M' is 77 and '_' is 95. After a shared prefix, a capital letter sorts ahead of an
     * underscore.
     */
    public static final int castMiniController = 2131362140;

    public static final int cast_button_type_closed_caption = 2131362142;

    public static final int cast_button_type_custom = 2131362143;

    public static final int cast_button_type_empty = 2131362144;

    public static final int cast_button_type_forward_30_seconds = 2131362145;

    public static final int cast_button_type_mute_toggle = 2131362146;

    public static final int cast_button_type_play_pause_toggle = 2131362147;

    public static final int cast_button_type_rewind_30_seconds = 2131362148;

    public static final int cast_button_type_skip_next = 2131362149;

    public static final int cast_button_type_skip_previous = 2131362150;

    public static final int cast_featurehighlight_help_text_body_view = 2131362152;

    public static final int cast_featurehighlight_help_text_header_view = 2131362153;

    public static final int cast_featurehighlight_view = 2131362154;

    public static final int cast_notification_id = 2131362155;

    public static final int cast_seek_bar = 2131362156;

    /**
     * center is a prefix of center_horizontal and center_vertical, and a name that is a prefix of
     * another sorts first. So center holds 2131362177, and the suffixed forms hold 2131362182 and
     * 2131362183.
     */
    public static final int center = 2131362177;

    public static final int center_horizontal = 2131362182;

    public static final int center_vertical = 2131362183;

    public static final int chain = 2131362184;

    public static final int chains = 2131362185;

    public static final int checkbox = 2131362191;

    public static final int checked = 2131362192;

    public static final int chip = 2131362195;

    public static final int chip_group = 2131362199;

    public static final int chronometer = 2131362202;

    public static final int clear_text = 2131362208;

    public static final int clip_horizontal = 2131362210;

    public static final int clip_vertical = 2131362211;

    public static final int collapseActionView = 2131362219;

    public static final int column = 2131362223;

    public static final int column_reverse = 2131362224;

    public static final int com_facebook_body_frame = 2131362225;

    public static final int com_facebook_button_xout = 2131362226;

    public static final int com_facebook_fragment_container = 2131362228;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362232;

    public static final int com_facebook_tooltip_bubble_view_text_body = 2131362233;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362234;

    public static final int confirm_button = 2131362246;

    /**
     * container (2131362250) is directly above constraintLayout from the second run (2131362249).
     * container, container_all, container_current, content and contentPanel take the five
     * consecutive values 2131362250 to 2131362254.
     */
    public static final int container = 2131362250;

    public static final int container_all = 2131362251;

    public static final int container_current = 2131362252;

    public static final int content = 2131362253;

    public static final int contentPanel = 2131362254;

    public static final int controllers = 2131362263;

    public static final int coordinator = 2131362266;

    public static final int cos = 2131362270;

    public static final int custom = 2131362278;

    public static final int customPanel = 2131362281;

    public static final int cut = 2131362294;

    public static final int dark = 2131362300;

    public static final int date_picker_actions = 2131362304;

    public static final int decelerate = 2131362307;

    public static final int decelerateAndComplete = 2131362308;

    public static final int decor_content_parent = 2131362309;

    public static final int default_activity_button = 2131362310;

    public static final int deltaRelative = 2131362314;

    public static final int design_bottom_sheet = 2131362319;

    public static final int design_menu_item_action_area = 2131362320;

    public static final int design_menu_item_action_area_stub = 2131362321;

    public static final int design_menu_item_text = 2131362322;

    public static final int design_navigation_view = 2131362323;

    public static final int dialog_button = 2131362328;

    public static final int dimensions = 2131362339;

    public static final int direct = 2131362340;

    public static final int disableHome = 2131362342;

    public static final int disablePostScroll = 2131362343;

    public static final int disableScroll = 2131362344;

    public static final int display_always = 2131362347;

    public static final int dragDown = 2131362357;

    public static final int dragEnd = 2131362358;

    public static final int dragLeft = 2131362359;

    public static final int dragRight = 2131362360;

    public static final int dragStart = 2131362361;

    public static final int dragUp = 2131362362;

    public static final int dropdown_menu = 2131362368;

    public static final int easeIn = 2131362370;

    public static final int easeInOut = 2131362371;

    public static final int easeOut = 2131362372;

    public static final int edit_query = 2131362377;

    /**
     * end through enterAlwaysCollapsed are six consecutive values, 2131362386 to 2131362391.
     * end_padder and end_text follow end because a prefix sorts first. enterAlways follows
     * end_text_container because 'd' sorts below 't' at the third character.
     */
    public static final int end = 2131362386;

    public static final int end_padder = 2131362387;

    public static final int end_text = 2131362388;

    public static final int end_text_container = 2131362389;

    public static final int enterAlways = 2131362390;

    public static final int enterAlwaysCollapsed = 2131362391;

    public static final int exitUntilCollapsed = 2131362421;

    /**
     * Counting the second run's exo_ fields too, exo_ad_overlay (2131362423) is the lowest exo_
     * value and exo_vr (2131362456) the highest. A range test between these two catches all exo_
     * fields, but it also catches values held by no field, such as 2131362429 and 2131362455.
     */
    public static final int exo_ad_overlay = 2131362423;

    public static final int exo_artwork = 2131362424;

    public static final int exo_buffering = 2131362425;

    public static final int exo_content_frame = 2131362427;

    public static final int exo_controller = 2131362428;

    public static final int exo_controller_placeholder = 2131362430;

    public static final int exo_error_message = 2131362433;

    public static final int exo_ffwd = 2131362434;

    public static final int exo_next = 2131362440;

    public static final int exo_overlay = 2131362442;

    public static final int exo_pause = 2131362443;

    public static final int exo_play = 2131362444;

    public static final int exo_prev = 2131362446;

    public static final int exo_progress_placeholder = 2131362448;

    public static final int exo_repeat_toggle = 2131362449;

    public static final int exo_rew = 2131362450;

    public static final int exo_shuffle = 2131362451;

    public static final int exo_shutter = 2131362452;

    public static final int exo_subtitles = 2131362453;

    public static final int exo_vr = 2131362456;

    public static final int expand_activities_button = 2131362457;

    public static final int expanded_controller_layout = 2131362459;

    public static final int expanded_menu = 2131362460;

    public static final int fade = 2131362469;

    /**
     * fill_vertical (2131362491) comes before filled (2131362492) because, after the shared prefix
     * fill, '_' (95) is below 'e' (101).
     */
    public static final int fill = 2131362489;

    public static final int fill_horizontal = 2131362490;

    public static final int fill_vertical = 2131362491;

    public static final int filled = 2131362492;

    public static final int fit = 2131362496;

    public static final int fixed = 2131362498;

    public static final int fixed_height = 2131362499;

    public static final int fixed_width = 2131362500;

    public static final int flex_end = 2131362506;

    public static final int flex_start = 2131362507;

    public static final int flip = 2131362508;

    public static final int forever = 2131362520;

    public static final int fragment_container_view_tag = 2131362525;

    public static final int framLayout = 2131362530;

    public static final int ghost_view = 2131362551;

    public static final int ghost_view_holder = 2131362552;

    public static final int glide_custom_view_target_tag = 2131362554;

    public static final int gone = 2131362557;

    public static final int graph = 2131362562;

    public static final int graph_wrap = 2131362563;

    public static final int group_divider = 2131362570;

    public static final int groups = 2131362571;

    public static final int home = 2131362590;

    public static final int homeAsUp = 2131362591;

    public static final int honorRequest = 2131362595;

    public static final int icon = 2131362611;

    public static final int icon_group = 2131362615;

    public static final int icon_only = 2131362616;

    public static final int icon_view = 2131362617;

    public static final int ifRoom = 2131362618;

    public static final int ignore = 2131362619;

    public static final int ignoreRequest = 2131362620;

    public static final int image = 2131362621;

    public static final int info = 2131362635;

    public static final int inline = 2131362639;

    public static final int invisible = 2131362646;

    public static final int italic = 2131362650;

    public static final int item_touch_helper_previous_elevation = 2131362656;

    public static final int jumpToEnd = 2131362684;

    public static final int jumpToStart = 2131362685;

    public static final int labeled = 2131362687;

    public static final int large = 2131362690;

    public static final int largeLabel = 2131362691;

    public static final int layout = 2131362695;

    public static final int left = 2131362699;

    public static final int light = 2131362707;

    /**
     * line1 and line3 hold the consecutive values 2131362708 and 2131362709, so the digit in a
     * name says nothing about the offset between values.
     */
    public static final int line1 = 2131362708;

    public static final int line3 = 2131362709;

    public static final int linear = 2131362711;

    public static final int listMode = 2131362718;

    public static final int list_item = 2131362720;

    public static final int list_rate = 2131362721;

    public static final int live_indicator_dot = 2131362730;

    public static final int live_indicator_text = 2131362731;

    public static final int live_indicators = 2131362732;

    /**
     * loading_indicator, at 2131362776, is 44 above live_indicators at 2131362732, and no field in
     * either run holds a value between them.
     */
    public static final int loading_indicator = 2131362776;

    public static final int masked = 2131362809;

    public static final int media_actions = 2131362830;

    public static final int media_route_menu_item = 2131362834;

    public static final int message = 2131362839;

    public static final int messenger_send_button = 2131362842;

    public static final int middle = 2131362844;

    public static final int mini = 2131362848;

    public static final int month_grid = 2131362853;

    public static final int month_navigation_bar = 2131362854;

    public static final int month_navigation_fragment_toggle = 2131362855;

    public static final int month_navigation_next = 2131362856;

    public static final int month_navigation_previous = 2131362857;

    public static final int month_title = 2131362858;

    public static final int motion_base = 2131362865;

    /**
     * mr_art through mr_volume_slider are 52 fields on 52 consecutive values, 2131362871 to
     * 2131362922. A test of value >= mr_art && value <= mr_volume_slider matches exactly these
     * fields and nothing else in the table.
     */
    public static final int mr_art = 2131362871;

    public static final int mr_cast_checkbox = 2131362872;

    public static final int mr_cast_close_button = 2131362873;

    public static final int mr_cast_divider = 2131362874;

    public static final int mr_cast_group_icon = 2131362875;

    public static final int mr_cast_group_name = 2131362876;

    public static final int mr_cast_group_progress_bar = 2131362877;

    public static final int mr_cast_header_name = 2131362878;

    public static final int mr_cast_list = 2131362879;

    public static final int mr_cast_meta_art = 2131362880;

    public static final int mr_cast_meta_background = 2131362881;

    public static final int mr_cast_meta_black_scrim = 2131362882;

    public static final int mr_cast_meta_subtitle = 2131362883;

    public static final int mr_cast_meta_title = 2131362884;

    public static final int mr_cast_mute_button = 2131362885;

    public static final int mr_cast_route_icon = 2131362886;

    public static final int mr_cast_route_name = 2131362887;

    public static final int mr_cast_route_progress_bar = 2131362888;

    public static final int mr_cast_stop_button = 2131362889;

    public static final int mr_cast_volume_layout = 2131362890;

    public static final int mr_cast_volume_slider = 2131362891;

    public static final int mr_chooser_list = 2131362892;

    public static final int mr_chooser_route_desc = 2131362893;

    public static final int mr_chooser_route_icon = 2131362894;

    public static final int mr_chooser_route_name = 2131362895;

    public static final int mr_chooser_title = 2131362896;

    public static final int mr_close = 2131362897;

    public static final int mr_control_divider = 2131362898;

    public static final int mr_control_playback_ctrl = 2131362899;

    public static final int mr_control_subtitle = 2131362900;

    public static final int mr_control_title = 2131362901;

    public static final int mr_control_title_container = 2131362902;

    public static final int mr_custom_control = 2131362903;

    public static final int mr_default_control = 2131362904;

    public static final int mr_dialog_area = 2131362905;

    public static final int mr_expandable_area = 2131362906;

    public static final int mr_group_expand_collapse = 2131362907;

    public static final int mr_group_volume_route_name = 2131362908;

    public static final int mr_media_main_control = 2131362909;

    public static final int mr_name = 2131362910;

    public static final int mr_picker_close_button = 2131362911;

    public static final int mr_picker_header_name = 2131362912;

    public static final int mr_picker_list = 2131362913;

    public static final int mr_picker_route_icon = 2131362914;

    public static final int mr_picker_route_name = 2131362915;

    public static final int mr_picker_route_progress_bar = 2131362916;

    public static final int mr_playback_control = 2131362917;

    public static final int mr_title_bar = 2131362918;

    public static final int mr_volume_control = 2131362919;

    public static final int mr_volume_group_list = 2131362920;

    public static final int mr_volume_item_icon = 2131362921;

    public static final int mr_volume_slider = 2131362922;

    /**
     * 2131362923, one above mr_volume_slider and one below this field, is held by no field.
     * mtrl_calendar_days_of_week follows this field because '_' sorts below 's' when day_ is
     * compared with days.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362924;

    public static final int mtrl_calendar_days_of_week = 2131362925;

    public static final int mtrl_calendar_frame = 2131362926;

    public static final int mtrl_calendar_main_pane = 2131362927;

    public static final int mtrl_calendar_months = 2131362928;

    public static final int mtrl_calendar_selection_frame = 2131362929;

    public static final int mtrl_calendar_text_input_frame = 2131362930;

    public static final int mtrl_calendar_year_selector_frame = 2131362931;

    public static final int mtrl_card_checked_layer_id = 2131362932;

    public static final int mtrl_child_content_container = 2131362933;

    public static final int mtrl_internal_children_alpha_tag = 2131362934;

    public static final int mtrl_picker_fullscreen = 2131362936;

    public static final int mtrl_picker_header = 2131362937;

    public static final int mtrl_picker_header_selection_text = 2131362938;

    public static final int mtrl_picker_header_title_and_selection = 2131362939;

    public static final int mtrl_picker_header_toggle = 2131362940;

    public static final int mtrl_picker_text_input_date = 2131362941;

    public static final int mtrl_picker_text_input_range_end = 2131362942;

    public static final int mtrl_picker_text_input_range_start = 2131362943;

    public static final int mtrl_picker_title_text = 2131362944;

    /**
     * multiply, at 2131362945, ends the run that starts at mtrl_picker_fullscreen. 2131362935,
     * between mtrl_internal_children_alpha_tag and mtrl_picker_fullscreen, is unused.
     */
    public static final int multiply = 2131362945;

    public static final int navigation_header_container = 2131362963;

    public static final int never = 2131362968;

    public static final int never_display = 2131362969;

    /**
     * noScroll (2131362984) sorts before none (2131362989) because capital 'S' is 83 and 'n' is
     * 110.
     */
    public static final int noScroll = 2131362984;

    public static final int none = 2131362989;

    public static final int normal = 2131362990;

    public static final int notification_background = 2131362996;

    public static final int notification_main_column = 2131362998;

    public static final int notification_main_column_container = 2131362999;

    public static final int nowrap = 2131363000;

    public static final int off = 2131363001;

    public static final int on = 2131363003;

    public static final int open_graph = 2131363008;

    public static final int outline = 2131363026;

    public static final int packed = 2131363029;

    public static final int page = 2131363030;

    public static final int parallax = 2131363039;

    public static final int parent = 2131363040;

    public static final int parentPanel = 2131363044;

    public static final int parentRelative = 2131363046;

    public static final int parent_matrix = 2131363049;

    public static final int password_toggle = 2131363053;

    public static final int path = 2131363054;

    public static final int pathRelative = 2131363055;

    public static final int percent = 2131363064;

    public static final int pin = 2131363075;

    public static final int position = 2131363143;

    public static final int postLayout = 2131363145;

    public static final int progressBar = 2131363154;

    public static final int progress_circular = 2131363163;

    public static final int progress_horizontal = 2131363164;

    public static final int radio = 2131363193;

    public static final int ratio = 2131363223;

    public static final int rectangles = 2131363230;

    public static final int reverseSawtooth = 2131363255;

    public static final int right = 2131363256;

    public static final int right_icon = 2131363259;

    public static final int right_side = 2131363260;

    public static final int rounded = 2131363294;

    public static final int row = 2131363295;

    public static final int row_index_key = 2131363296;

    public static final int row_reverse = 2131363297;

    public static final int save_non_transition_alpha = 2131363307;

    public static final int save_overlay_view = 2131363308;

    public static final int sawtooth = 2131363310;

    public static final int scale = 2131363313;

    public static final int screen = 2131363316;

    public static final int scroll = 2131363317;

    public static final int scrollIndicatorDown = 2131363318;

    public static final int scrollIndicatorUp = 2131363319;

    /**
     * scrollView (2131363320) precedes scrollable (2131363321) because 'V' is 86 and 'a' is 97.
     */
    public static final int scrollView = 2131363320;

    public static final int scrollable = 2131363321;

    public static final int search_badge = 2131363334;

    public static final int search_bar = 2131363335;

    public static final int search_button = 2131363336;

    public static final int search_close_btn = 2131363337;

    public static final int search_edit_frame = 2131363338;

    public static final int search_go_btn = 2131363339;

    public static final int search_mag_icon = 2131363340;

    public static final int search_plate = 2131363341;

    public static final int search_src_text = 2131363342;

    public static final int search_voice_btn = 2131363343;

    public static final int seek_bar = 2131363347;

    public static final int seek_bar_indicators = 2131363348;

    public static final int select_dialog_listview = 2131363355;

    public static final int selected = 2131363357;

    public static final int shortcut = 2131363382;

    public static final int showCustom = 2131363383;

    public static final int showHome = 2131363384;

    public static final int showTitle = 2131363385;

    public static final int sin = 2131363388;

    public static final int slide = 2131363397;

    public static final int small = 2131363399;

    public static final int smallLabel = 2131363400;

    public static final int snackbar_action = 2131363403;

    public static final int snackbar_text = 2131363404;

    public static final int snap = 2131363405;

    public static final int snapMargins = 2131363406;

    public static final int space_around = 2131363410;

    public static final int space_between = 2131363411;

    /**
     * spacer (2131363412) follows space_between (2131363411) because, after the shared prefix
     * space, '_' (95) is below 'r' (114).
     */
    public static final int spacer = 2131363412;

    public static final int spherical_gl_surface_view = 2131363414;

    public static final int spline = 2131363416;

    public static final int split_action_bar = 2131363417;

    public static final int spread = 2131363418;

    public static final int spread_inside = 2131363419;

    public static final int square = 2131363420;

    public static final int src_atop = 2131363423;

    public static final int src_in = 2131363424;

    public static final int src_over = 2131363425;

    public static final int standard = 2131363428;

    /**
     * start, startHorizontal, startVertical, start_text and start_text_container take 2131363429
     * to 2131363434, with 2131363432 unused. The plain name comes first, then the capitalised
     * suffixes, then the underscore ones.
     */
    public static final int start = 2131363429;

    public static final int startHorizontal = 2131363430;

    public static final int startVertical = 2131363431;

    public static final int start_text = 2131363433;

    public static final int start_text_container = 2131363434;

    public static final int staticLayout = 2131363435;

    public static final int staticPostLayout = 2131363436;

    public static final int status_bar_latest_event_content = 2131363443;

    public static final int status_text = 2131363446;

    public static final int stop = 2131363448;

    public static final int stretch = 2131363473;

    public static final int submenuarrow = 2131363478;

    public static final int submit_area = 2131363482;

    public static final int subtitle_view = 2131363490;

    public static final int surface_view = 2131363494;

    public static final int tabMode = 2131363505;

    public static final int tab_host = 2131363506;

    /**
     * The eight tag_ fields hold 2131363518 to 2131363525 with no gap, so a bounds test from
     * tag_accessibility_actions to tag_unhandled_key_listeners covers exactly them.
     */
    public static final int tag_accessibility_actions = 2131363518;

    public static final int tag_accessibility_clickable_spans = 2131363519;

    public static final int tag_accessibility_heading = 2131363520;

    public static final int tag_accessibility_pane_title = 2131363521;

    public static final int tag_screen_reader_focusable = 2131363522;

    public static final int tag_transition_group = 2131363523;

    public static final int tag_unhandled_key_event_manager = 2131363524;

    public static final int tag_unhandled_key_listeners = 2131363525;

    public static final int test_checkbox_android_button_tint = 2131363558;

    public static final int test_checkbox_app_button_tint = 2131363559;

    public static final int text = 2131363562;

    public static final int text2 = 2131363563;

    public static final int textSpacerNoButtons = 2131363567;

    public static final int textSpacerNoTitle = 2131363568;

    public static final int textTitle = 2131363571;

    public static final int text_input_end_icon = 2131363578;

    public static final int text_input_start_icon = 2131363579;

    public static final int text_list_view = 2131363580;

    /**
     * textinput_counter (2131363581) follows text_list_view (2131363580) because '_' is below 'i'
     * at the fifth character.
     */
    public static final int textinput_counter = 2131363581;

    public static final int textinput_error = 2131363582;

    public static final int textinput_helper_text = 2131363583;

    public static final int texture_view = 2131363587;

    public static final int tick = 2131363593;

    public static final int time = 2131363595;

    public static final int title = 2131363597;

    public static final int titleDividerNoCustom = 2131363599;

    public static final int title_template = 2131363610;

    public static final int title_view = 2131363611;

    public static final int toggle = 2131363614;

    public static final int toolbar = 2131363615;

    public static final int tooltip = 2131363620;

    public static final int tooltip_container = 2131363621;

    public static final int top = 2131363622;

    public static final int topPanel = 2131363632;

    /**
     * touch_outside, at 2131363639, and transitionToEnd, at 2131363644, are neighbours in this
     * run. The four values between them are taken by the track_selection_dialog_ fields of the
     * second run.
     */
    public static final int touch_outside = 2131363639;

    public static final int transitionToEnd = 2131363644;

    public static final int transitionToStart = 2131363645;

    public static final int transition_current_scene = 2131363646;

    public static final int transition_layout_save = 2131363647;

    public static final int transition_position = 2131363648;

    public static final int transition_scene_layoutid_cache = 2131363649;

    public static final int transition_transform = 2131363650;

    public static final int triangle = 2131363653;

    /**
     * unchecked, at 2131363739, is 86 above triangle at 2131363653, and no field in either run
     * holds a value between them.
     */
    public static final int unchecked = 2131363739;

    public static final int uniform = 2131363742;

    public static final int unknown = 2131363743;

    public static final int unlabeled = 2131363744;

    public static final int up = 2131363745;

    public static final int useLogo = 2131363748;

    public static final int video_decoder_gl_surface_view = 2131363771;

    public static final int view_offset_helper = 2131363791;

    public static final int visible = 2131363793;

    public static final int visible_removing_fragment_view_tag = 2131363794;

    public static final int volume_item_container = 2131363803;

    public static final int when_playing = 2131363832;

    public static final int wide = 2131363833;

    public static final int withText = 2131363837;

    public static final int wrap = 2131363840;

    public static final int wrap_content = 2131363841;

    public static final int wrap_reverse = 2131363842;

    /**
     * zoom ends the first run and holds the largest value in the table. The next line drops back
     * to 2131361916, so from here on declaration order no longer matches value order.
     */
    public static final int zoom = 2131363855;
    /**
     * adViewBottom opens the second run at 2131361916, between activity_chooser_view_content
     * (2131361911) and ad_background_image_view (2131361921). That is just where its name sorts,
     * since 'V' (86) is below '_' (95). adViewLandscape and adViewTop take the next two values.
     */
    public static final int adViewBottom = 2131361916;

    public static final int adViewLandscape = 2131361917;

    public static final int adViewTop = 2131361918;

    /**
     * audio_player_icon (2131361989) lands one above audio_list_view (2131361988) and below auto
     * (2131361995), because audio_p follows audio_l and aud precedes aut.
     */
    public static final int audio_player_icon = 2131361989;

    /**
     * constraintLayout, at 2131362249, is three above confirm_button (2131362246) in the first
     * run. cons sorts below cont, which keeps it just under container.
     */
    public static final int constraintLayout = 2131362249;

    /**
     * custom_controller (2131362288) lies between customPanel (2131362281) and cut (2131362294).
     * 'P' precedes '_', and at the third character 's' precedes 't'.
     */
    public static final int custom_controller = 2131362288;

    /**
     * exo_cast_icon takes 2131362426, the single value left between exo_buffering (2131362425) and
     * exo_content_frame (2131362427). exo_duration, at 2131362432, likewise sits between
     * exo_controller_placeholder and exo_error_message.
     */
    public static final int exo_cast_icon = 2131362426;

    public static final int exo_duration = 2131362432;

    /**
     * exo_fullscreen_frameLayout and exo_fullscreen_icon, at 2131362437 and 2131362438, fall
     * between exo_ffwd (2131362434) and exo_next (2131362440). ff precedes fu, and frameLayout
     * precedes icon because 'f' precedes 'i'.
     */
    public static final int exo_fullscreen_frameLayout = 2131362437;

    public static final int exo_fullscreen_icon = 2131362438;

    /**
     * exo_position (2131362445) fits between exo_play and exo_prev, since pl, po and pr sort in
     * that order. exo_progress (2131362447) sits just under exo_progress_placeholder (2131362448)
     * because it is that name's prefix.
     */
    public static final int exo_position = 2131362445;

    public static final int exo_progress = 2131362447;

    /**
     * exo_track_selection_view, at 2131362454, is one above exo_subtitles and two below exo_vr.
     * 2131362455 is unused.
     */
    public static final int exo_track_selection_view = 2131362454;

    /**
     * live_button, at 2131362729, is one below live_indicator_dot (2131362730) and eight above
     * list_rate (2131362721), as lis sorts before liv.
     */
    public static final int live_button = 2131362729;

    /**
     * pause_cast (2131363056) follows pathRelative (2131363055) because pau sorts after pat.
     */
    public static final int pause_cast = 2131363056;

    /**
     * playPause (2131363108) and play_cast (2131363110) leave 2131363109 unused between them. The
     * capital 'P' puts playPause first, and both stay below position (2131363143).
     */
    public static final int playPause = 2131363108;

    public static final int play_cast = 2131363110;

    /**
     * progressBarFullScreen and progressBarVODFullScreen take 2131363156 and 2131363157. They come
     * after progressBar (2131363154), which is their prefix, and before progress_circular
     * (2131363163). Between the two, 'F' sorts before 'V'.
     */
    public static final int progressBarFullScreen = 2131363156;

    public static final int progressBarVODFullScreen = 2131363157;

    /**
     * stream_quality_icon (2131363472) is one below stretch (2131363473), because at the fifth
     * character 'a' sorts below 't'.
     */
    public static final int stream_quality_icon = 2131363472;

    /**
     * textViewNetwork and textViewVODNetwork, at 2131363575 and 2131363576, follow textTitle
     * (2131363571) because 'T' is below 'V'. They precede text_input_end_icon (2131363578) because
     * 'V' is below '_'.
     */
    public static final int textViewNetwork = 2131363575;

    public static final int textViewVODNetwork = 2131363576;

    /**
     * The four track_selection_dialog_ fields are consecutive, 2131363640 to 2131363643, in the
     * order cancel, ok, tab, view that their suffixes sort in. trac sorts below tran because 'c'
     * is below 'n'.
     */
    public static final int track_selection_dialog_cancel_button = 2131363640;

    public static final int track_selection_dialog_ok_button = 2131363641;

    public static final int track_selection_dialog_tab_layout = 2131363642;

    public static final int track_selection_dialog_view_pager = 2131363643;

    /**
     * vid_player_view_fullscreen (2131363762) follows useLogo (2131363748). It sorts before
     * video_decoder_gl_surface_view (2131363771) because '_' (95) is below 'e' (101) at the fourth
     * character.
     */
    public static final int vid_player_view_fullscreen = 2131363762;

    /**
     * video_player_icon holds 2131363773, two above video_decoder_gl_surface_view since 'p'
     * follows 'd', which leaves 2131363772 unused. It stays below view_offset_helper (2131363791).
     */
    public static final int video_player_icon = 2131363773;

    /**
     * The four vod_ fields take 2131363795 to 2131363798, right after
     * visible_removing_fragment_view_tag (2131363794) and before volume_item_container
     * (2131363803), because vod precedes vol.
     */
    public static final int vod_adViewBottom = 2131363795;

    public static final int vod_adViewLandscape = 2131363796;

    public static final int vod_adViewTop = 2131363797;

    /**
     * vod_player_view_fullscreen, at 2131363798, is the last declared field and the highest value
     * in the second run. It follows the three vod_adView fields because 'p' sorts above 'a'.
     */
    public static final int vod_player_view_fullscreen = 2131363798;
}
