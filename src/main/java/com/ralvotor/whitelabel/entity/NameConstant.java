/*
 * Holds shared constant font file names, an analytics tab value and one mutable flag. All of these
 * are static, so any class reads them without an instance.
 */
package com.ralvotor.whitelabel.entity;

public class NameConstant {
    // font files: downloaded into the fonts directory, else read from assets/fonts/
    public static final String tittleFontFileName = "title.ttf";
    public static final String byLineFontFileName = "byline.ttf";
    public static final String menuFontFileName = "menu.ttf";
    public static final String dateFontFileName = "date.ttf";
    public static final String descFontFileName = "description.ttf";
    public static final String urduFontFileName = "urdu.ttf";
    public static final String storyTitleFontFileName = "story_title.ttf";
    public static final String weatherFonttFileName = "weather.ttf";
    public static final String cricketFontFileName = "cricket.ttf";
    public static final String cricketBoldFontFileName = "cricket_bold.ttf";
    public static final String pollBoldFontFileName = "poll_bold.ttf";
    public static final String pollSemiBoldFontFileName = "poll_semibold.ttf";
    public static final String pollExtraBoldFontFileName = "poll_extrabold.ttf";
    public static final String voteSemiBoldFontFileName = "vote_semibold.ttf";
    public static final String headerFontFileName = "header.ttf";

    /**
     * Fixed string recorded as the notification tab value for analytics.
     */
    public static final String NOTIFICATION_TAB_VALUE_FOR_ANALYTICS = "notification_tab";

    /**
     * This field is not final, so any code can reassign it at runtime, and every reader in the
     * process sees the change; it starts as false.
     */
    public static boolean IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG = false;
}
