/*
 * Scales and shifts each ViewPager page by how far its centre sits from the pager's centre, so the
 * centred card is shown full size and side cards shrink and slide inward.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardPageTransformer implements ViewPager.PageTransformer {

    private int pageWidth;
    private ViewPager viewPager;

    public CardPageTransformer(Context context) {
        pageWidth = dpToPx(context, 150);
    }

    private int dpToPx(Context context, float valueInDp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (valueInDp * density + 0.5f);
    }

    @Override
    public void transformPage(View page, float position) {
        if (viewPager == null) viewPager = (ViewPager) page.getParent();

        int leftInScreen = page.getLeft() - viewPager.getScrollX();
        int centerXInViewPager = leftInScreen + page.getMeasuredWidth() / 2;
        int offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;

        // Example: in a 1000px pager, a page centred 500px to the right gives offsetRate 0.19,
        // scale 0.81 and translationX -pageWidth*0.19 (-57px at density 2.0), pulling it toward
        // the middle; scale stays positive while |offsetX| is under about 2.63 pager widths.
        float offsetRate = (float) 0.38 * offsetX / viewPager.getMeasuredWidth();
        float scaleFactor = (1 - Math.abs(offsetRate) );

        if (scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-pageWidth * offsetRate);
        }
    }

}
