package com.android.viewerlib;

/** Bool resource ids. */
public final class ViewerBools {
    /**
     * Read with getResources().getBoolean; its value can differ by resource qualifier.
     */
    public static final int isTablet = R.bool.isTablet;
}
