package com.android.viewerlib.constants;

import com.android.viewerlib.api.Helper2;

public class AppSpecific {
    /** Broadcast asking the app to show a magazine title (extra title_id). */
    public static final String VIEW_MAGAZINE_TITLE = Helper2.getPackageName() + ".viewMagazineTitle";
}
