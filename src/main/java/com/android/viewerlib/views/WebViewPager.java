/*
 * ViewPager that lets child views implementing Scrollable decide whether they take a horizontal
 * drag before the pager turns the page. Other views use the standard check.
 */
package com.android.viewerlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.pageimage.Scrollable;

public class WebViewPager extends ViewPager {


    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Scrollable pages decide themselves whether they take the horizontal scroll
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // When this returns true for the drag delta dx, the pager leaves the gesture to the view.
        if (v instanceof Scrollable) {
            return ((Scrollable)v).canScrollInDirection(dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
