/*
 * Stand-in for PageIndicatorView's com.rd.draw.data.Indicator: the indicator's sizes (px), colours,
 * count and positions.
 */
package com.rd.draw.data;

import com.rd.animation.type.AnimationType;

public class Indicator {
    private int height;
    private int width;
    /**
     * These are fixed pixel defaults here, while the library sets them from the view's attributes,
     * so PageIndicatorView's constructor overrides radius and padding in dp.
     */
    private int radius = 18;
    private int padding = 24;
    private int paddingLeft;
    private int paddingTop;
    private int stroke = 3;
    private int unselectedColor = 0x33FFFFFF;
    private int selectedColor = 0xFFFFFFFF;
    private int count = 3;
    private int selectedPosition;
    private int selectingPosition;
    private Orientation orientation = Orientation.HORIZONTAL;
    private AnimationType animationType = AnimationType.NONE;

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getRadius() { return radius; }
    public void setRadius(int radius) { this.radius = radius; }
    public int getPadding() { return padding; }
    public void setPadding(int padding) { this.padding = padding; }
    public int getPaddingLeft() { return paddingLeft; }
    public void setPaddingLeft(int paddingLeft) { this.paddingLeft = paddingLeft; }
    public int getPaddingTop() { return paddingTop; }
    public void setPaddingTop(int paddingTop) { this.paddingTop = paddingTop; }
    public int getStroke() { return stroke; }
    public int getUnselectedColor() { return unselectedColor; }
    public void setUnselectedColor(int color) { this.unselectedColor = color; }
    public int getSelectedColor() { return selectedColor; }
    public void setSelectedColor(int color) { this.selectedColor = color; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getSelectedPosition() { return selectedPosition; }
    public void setSelectedPosition(int position) { this.selectedPosition = position; }
    public int getSelectingPosition() { return selectingPosition; }
    public void setSelectingPosition(int position) { this.selectingPosition = position; }
    public Orientation getOrientation() { return orientation; }
    public void setOrientation(Orientation orientation) { this.orientation = orientation; }
    public AnimationType getAnimationType() { return animationType; }
    public void setAnimationType(AnimationType animationType) { this.animationType = animationType; }
}
