/*
 * Lists integer resource ids as public static final int constants, with names in ascending order
 * and ids rising with them from 2131427328 to 2131427363. Each literal is a compile-time constant,
 * so Java copies it into the classes that read it, and a changed number reaches those classes only
 * after they are recompiled.
 */
package com.android.viewerlib;

/**
 * Integer resource ids.
 */
public final class IntegerResources {

    public static final int abc_config_activityDefaultDur = 2131427328;

    public static final int abc_config_activityShortDur = 2131427329;

    public static final int app_bar_elevation_anim_duration = 2131427330;

    public static final int bottom_sheet_slide_duration = 2131427331;

    public static final int cancel_button_image_alpha = 2131427332;

    /**
     * The ids skip from 2131427332 to 2131427334 here, so a neighbouring id cannot be found by
     * adding one.
     */
    public static final int config_tooltipAnimTime = 2131427334;

    public static final int design_snackbar_text_max_lines = 2131427335;

    public static final int design_tab_indicator_anim_duration_ms = 2131427336;

    public static final int erd_launch_times = 2131427337;

    public static final int erd_max_days_after = 2131427338;

    public static final int google_play_services_version = 2131427342;

    public static final int hide_password_duration = 2131427343;

    public static final int mtrl_btn_anim_delay_ms = 2131427351;

    public static final int mtrl_btn_anim_duration_ms = 2131427352;

    public static final int mtrl_chip_anim_duration = 2131427358;

    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427359;

    public static final int show_password_duration = 2131427361;

    public static final int status_bar_notification_info_maxnum = 2131427363;

}
