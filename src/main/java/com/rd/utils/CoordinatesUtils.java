/*
 * Converts between indicator positions and pixel offsets for a dot indicator whose geometry
 * (count, radius, stroke, padding, orientation) comes from Indicator. The position-to-coordinate
 * methods lay dots along the main axis, centre them on the cross axis, then add the view padding.
 * getPosition reverses this for a touch point, and getProgress turns pager scrolling into a target
 * dot and a 0..1 fraction. Vertical orientation is handled by swapping axes rather than by
 * separate layout rules.
 */
package com.rd.utils;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Indicator;
import com.rd.draw.data.Orientation;

public class CoordinatesUtils {

    /**
     * A null indicator gives 0. Otherwise this returns the coordinate along the main axis: x for
     * horizontal, y for vertical.
     */
    public static int getCoordinate(@Nullable Indicator indicator, int position) {
        if (indicator == null) {
            return 0;
        }

        int coordinate;

        Orientation orientation = indicator.getOrientation();
        if (orientation == Orientation.HORIZONTAL) {
            coordinate = getXCoordinate(indicator, position);
        } else {
            coordinate = getYCoordinate(indicator, position);
        }
        return coordinate;
    }

    /**
     * Swaps x and y for vertical indicators so getFitPosition can always treat x as the main axis.
     * Returns -1 for a null indicator or for a point on no dot.
     */
    public static int getPosition(@Nullable Indicator indicator, float x, float y) {
        if (indicator == null) {
            return -1;
        }

        Orientation orientation = indicator.getOrientation();
        if (orientation != Orientation.HORIZONTAL) {
            float temp = x;
            x = y;
            y = temp;
        }

        return getFitPosition(indicator, x, y);
    }

    /**
     * Walks slots of width 2r + stroke/2 + padding, with only half the padding on the first slot.
     * With radius 6, stroke 2 and padding 8, slot 0 spans 0..17 and slot 1 spans 17..38, so x = 20
     * hits slot 1. The shared edge 17 goes to slot 0 because slots are checked in order. height
     * here is the cross-axis size.
     */
    private static int getFitPosition(@NonNull Indicator indicator, float x, float y) {
        int count = indicator.getCount();
        int radius = indicator.getRadius();
        int stroke = indicator.getStroke();
        int padding = indicator.getPadding();
        int height = (indicator.getOrientation() == Orientation.HORIZONTAL) ? indicator.getHeight() : indicator.getWidth();

        int start = 0;

        for (int i = 0; i < count; i++) {
            int unselectedPadding = (i > 0) ? padding : padding / 2;
            int end = start + (radius * 2) + (stroke / 2) + unselectedPadding;

            boolean xMatch = (x >= start) && (x <= end);
            boolean yMatch = (y >= 0) && (y <= height);

            if (xMatch && yMatch) {
                return i;
            }

            start = end;
        }

        return -1;
    }

    /**
     * Returns the centre of the dot at position along the main axis. Adding radius + stroke/2
     * reaches a dot's centre, and adding radius + padding + stroke/2 skips the rest of that dot
     * and the gap. With radius 6, stroke 2 and padding 8, dot 0 sits at 7 and dot 1 at 29. A
     * position at or beyond count falls through to the full run length, plus two radii under the
     * drop animation.
     */
    private static int getHorizontalCoordinate(@NonNull Indicator indicator, int position) {
        int count = indicator.getCount();
        int radius = indicator.getRadius();
        int stroke = indicator.getStroke();
        int padding = indicator.getPadding();

        int coordinate = 0;
        for (int i = 0; i < count; i++) {
            coordinate += (radius + stroke / 2);

            if (position == i) {
                return coordinate;
            }

            coordinate += (radius + padding + stroke / 2);
        }

        AnimationType animationType = indicator.getAnimationType();
        if (animationType == AnimationType.DROP) {
            coordinate += radius * 2;
        }

        return coordinate;
    }

    /**
     * Clamps the position, mirrored first if reverse is set, into 0..count-1. As a side effect it
     * moves the indicator's selection to that position when the page is ahead of it or, without
     * reverse, at least two behind it; with reverse, the backward test uses position - 1 <
     * selected instead. When the selected page is scrolling (non-zero offset), the target is its
     * neighbour with progress = offset; otherwise the target is position itself with 1 - offset.
     * Example: count 5, selected 2, position 2, offset 0.3 gives (3, 0.3); position 1 with the
     * same offset gives (1, 0.7).
     */
    public static Pair<Integer, Float> getProgress(@NonNull Indicator indicator, int position, float positionOffset, boolean reverse) {
        int count = indicator.getCount();
        int selectedPosition = indicator.getSelectedPosition();

        if (reverse) {
            // Mirrors the index: with count 5, position 1 becomes 3.
            position = (count - 1) - position;
        }

        if (position < 0) {
            position = 0;
        } else if (position > (count - 1)) {
            position = (count - 1);
        }

        boolean isSlidingForward = position > selectedPosition;
        boolean isSlidingBackward = reverse ? (position - 1 < selectedPosition) : (position + 1 < selectedPosition);
        if (isSlidingForward || isSlidingBackward) {
            selectedPosition = position;
            indicator.setSelectedPosition(position);
        }

        float selectingProgress;

        if (selectedPosition == position && positionOffset != 0) {
            selectingProgress = positionOffset;
            if (reverse) {
                position--;
            } else {
                position++;
            }
        } else {
            selectingProgress = 1 - positionOffset;
        }

        float progress = 0;
        // Clamps the fraction to 0..1 for offsets outside that range.
        if (selectingProgress > 1) {
            progress = 1;
        } else if (selectingProgress < 0) {
            progress = 0;
        } else {
            progress = selectingProgress;
        }

        return new Pair<>(position, progress);
    }

    /**
     * The cross-axis centre is one radius, or three radii under AnimationType.DROP.
     */
    private static int getVerticalCoordinate(@NonNull Indicator indicator) {
        int radius = indicator.getRadius();
        int maxSize = radius;

        AnimationType animationType = indicator.getAnimationType();
        if (animationType == AnimationType.DROP) {
            maxSize = radius * 3;
        }

        return maxSize;
    }

    /**
     * Horizontal indicators take the dot centre on x, while vertical ones take the fixed
     * cross-axis value. The left padding is added last.
     */
    public static int getXCoordinate(@Nullable Indicator indicator, int position) {
        if (indicator == null) {
            return 0;
        }

        int coordinate;

        Orientation orientation = indicator.getOrientation();
        if (orientation == Orientation.HORIZONTAL) {
            coordinate = getHorizontalCoordinate(indicator, position);
        } else {
            coordinate = getVerticalCoordinate(indicator);
        }

        return coordinate + indicator.getPaddingLeft();
    }

    /**
     * Mirrors getXCoordinate: horizontal indicators get the cross-axis value on y, vertical ones
     * the dot centre, and the top padding is added last.
     */
    public static int getYCoordinate(@Nullable Indicator indicator, int position) {
        if (indicator == null) {
            return 0;
        }

        int coordinate;

        Orientation orientation = indicator.getOrientation();
        if (orientation == Orientation.HORIZONTAL) {
            coordinate = getVerticalCoordinate(indicator);
        } else {
            coordinate = getHorizontalCoordinate(indicator, position);
        }

        return coordinate + indicator.getPaddingTop();
    }
}
