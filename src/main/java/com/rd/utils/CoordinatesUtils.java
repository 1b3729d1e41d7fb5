package com.rd.utils;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Indicator;
import com.rd.draw.data.Orientation;

public class CoordinatesUtils {

    public static int a(@Nullable Indicator values, int position) {
        if (values == null) {
            return 0;
        }

        int coordinate;

        Orientation orientation = values.getOrientation();
        if (orientation == Orientation.HORIZONTAL) {
            coordinate = g(values, position);
        } else {
            coordinate = h(values, position);
        }
        return coordinate;
    }

    public static int d(@Nullable Indicator values, float x, float y) {
        if (values == null) {
            return -1;
        }

        Orientation orientation = values.getOrientation();
        if (orientation != Orientation.HORIZONTAL) {
            float temp = x;
            x = y;
            y = temp;
        }

        return b(values, x, y);
    }

    private static int b(@NonNull Indicator values, float x, float y) {
        int count = values.getCount();
        int size = values.getRadius();
        int radius = values.getStroke();
        int padding = values.getPadding();
        int heightValue = (values.getOrientation() == Orientation.HORIZONTAL) ? values.getHeight() : values.getWidth();

        int start = 0;

        for (int i = 0; i < count; i++) {
            int unselectedPadding = (i > 0) ? padding : padding / 2;
            int end = start + (size * 2) + (radius / 2) + unselectedPadding;

            boolean xMatch = (x >= start) && (x <= end);
            boolean yMatch = (y >= 0) && (y <= heightValue);

            if (xMatch && yMatch) {
                return i;
            }

            start = end;
        }

        return -1;
    }

    private static int c(@NonNull Indicator values, int position) {
        int count = values.getCount();
        int size = values.getRadius();
        int radius = values.getStroke();
        int padding = values.getPadding();

        int coordinate = 0;
        for (int i = 0; i < count; i++) {
            coordinate += (size + radius / 2);

            if (position == i) {
                return coordinate;
            }

            coordinate += (size + padding + radius / 2);
        }

        AnimationType animationType = values.getAnimationType();
        if (animationType == AnimationType.DROP) {
            coordinate += size * 2;
        }

        return coordinate;
    }

    public static Pair<Integer, Float> e(@NonNull Indicator values, int position, float positionOffset, boolean reverse) {
        int count = values.getCount();
        int selectedPosition = values.getSelectedPosition();

        if (reverse) {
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
            values.setSelectedPosition(position);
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
        if (selectingProgress > 1) {
            progress = 1;
        } else if (selectingProgress < 0) {
            progress = 0;
        } else {
            progress = selectingProgress;
        }

        return new Pair<>(position, progress);
    }

    private static int f(@NonNull Indicator values) {
        int size = values.getRadius();
        int maxSize = size;

        AnimationType animationType = values.getAnimationType();
        if (animationType == AnimationType.DROP) {
            maxSize = size * 3;
        }

        return maxSize;
    }

    public static int g(@Nullable Indicator values, int position) {
        if (values == null) {
            return 0;
        }

        int coordinate;

        Orientation orientation = values.getOrientation();
        if (orientation == Orientation.HORIZONTAL) {
            coordinate = c(values, position);
        } else {
            coordinate = f(values);
        }

        return coordinate + values.getPaddingLeft();
    }

    public static int h(@Nullable Indicator values, int position) {
        if (values == null) {
            return 0;
        }

        int coordinate;

        Orientation orientation = values.getOrientation();
        if (orientation == Orientation.HORIZONTAL) {
            coordinate = f(values);
        } else {
            coordinate = c(values, position);
        }

        return coordinate + values.getPaddingTop();
    }
}
