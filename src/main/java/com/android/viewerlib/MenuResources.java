/*
 * Lists menu resource ids as int constants; the share here, 2131623958, is not the string id that
 * is also named share.
 */
package com.android.viewerlib;

/**
 * Menu resource ids.
 */
public final class MenuResources {

    public static final int activity_main = 2131623936;

    public static final int download_screen_menu_options
            = 2131623939;

    public static final int share
            = 2131623958;

}
