package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The view pager of the zoom-in carousels (its pages are scaled by the page transformer the caller sets).
 */
public class ZoomAnimationViewPager extends ViewPager {

    /**
     * Layout inflation calls this two-argument constructor, so without it the pager cannot be
     * declared in XML.
     */
    public ZoomAnimationViewPager(Context context) {
        super(context);
    }

    /**
     * Keep alongside the one-argument constructor: code creates the pager directly, while XML
     * layouts need this one.
     */
    public ZoomAnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
