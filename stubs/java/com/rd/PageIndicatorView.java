/*
 * Stand-in for PageIndicatorView's com.rd.PageIndicatorView (com.romandanylyk:pageindicatorview is not
 * served here): a row of dots, one per page, the selected one highlighted; follows a ViewPager when
 * given one. Built on the tree's copy of the library's IndicatorManager; no animations.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.draw.data.Indicator;
import com.rd.draw.data.Orientation;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final IndicatorManager manager;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View; the real view also reads its own piv_ attributes (count,
     * radius, colours and so on) from them, which this stub ignores.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        manager = new IndicatorManager(this::invalidate);
        float density = context.getResources().getDisplayMetrics().density;
        indicator().setRadius(Math.round(6 * density));
        indicator().setPadding(Math.round(8 * density));
    }

    private Indicator indicator() {
        return manager.indicator();
    }

    public void setCount(int count) {
        indicator().setCount(Math.max(0, count));
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return indicator().getCount();
    }

    public void setSelection(int position) {
        Indicator indicator = indicator();
        if (position < 0 || position >= indicator.getCount()) return;
        indicator.setSelectingPosition(position);
        indicator.setSelectedPosition(position);
        invalidate();
    }

    public int getSelection() {
        return indicator().getSelectedPosition();
    }

    public void setSelectedColor(int color) {
        indicator().setSelectedColor(color);
        invalidate();
    }

    public int getSelectedColor() {
        return indicator().getSelectedColor();
    }

    public void setUnselectedColor(int color) {
        indicator().setUnselectedColor(color);
        invalidate();
    }

    public int getUnselectedColor() {
        return indicator().getUnselectedColor();
    }

    public void setViewPager(ViewPager pager) {
        if (pager == null) return;
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) setCount(adapter.getCount());
        setSelection(pager.getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Indicator indicator = indicator();
        int diameter = indicator.getRadius() * 2;
        int length = indicator.getCount() * diameter + Math.max(0, indicator.getCount() - 1) * indicator.getPadding();
        boolean horizontal = indicator.getOrientation() == Orientation.HORIZONTAL;
        int width = resolveSize((horizontal ? length : diameter) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((horizontal ? diameter : length) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        indicator.setWidth(width);
        indicator.setHeight(height);
        indicator.setPaddingLeft(getPaddingLeft());
        indicator.setPaddingTop(getPaddingTop());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        manager.drawer().draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
