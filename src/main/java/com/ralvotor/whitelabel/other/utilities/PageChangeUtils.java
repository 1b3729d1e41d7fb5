package com.ralvotor.whitelabel.other.utilities;

import androidx.viewpager.widget.ViewPager;

/**
 * Page-change callbacks for the app's view pagers.
 */
public class PageChangeUtils {

    /**
     * Adds nothing to ViewPager.OnPageChangeListener. Implementers still need all three callbacks.
     */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
