package com.android.viewerlib;

/** Styleable attribute sets of the library's views. */
public final class Styleables {
    /**
     * The attribute array, and the index of typeface within it, for obtainStyledAttributes.
     */
    public static final int[] MyTextView = R.styleable.MyTextView;
    public static final int MyTextView_typeface = R.styleable.MyTextView_typeface;
}
