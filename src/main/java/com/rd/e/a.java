package com.rd.e;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class a {

    public static int a(@Nullable com.rd.c.c.a values, int position) {
        if (values == null) {
            return 0;
        }

        int coordinate;

        com.rd.c.c.b_2 orientation = values.f();
        if (orientation == com.rd.c.c.b_2.HORIZONTAL) {
            coordinate = g(values, position);
        } else {
            coordinate = h(values, position);
        }
        return coordinate;
    }

    public static int d(@Nullable com.rd.c.c.a values, float x, float y) {
        if (values == null) {
            return -1;
        }

        com.rd.c.c.b_2 orientation = values.f();
        if (orientation != com.rd.c.c.b_2.HORIZONTAL) {
            float temp = x;
            x = y;
            y = temp;
        }

        return b(values, x, y);
    }

    private static int b(@NonNull com.rd.c.c.a values, float x, float y) {
        int count = values.c();
        int size = values.l();
        int radius = values.r();
        int padding = values.g();
        int heightValue = (values.f() == com.rd.c.c.b_2.HORIZONTAL) ? values.d() : values.u();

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

    private static int c(@NonNull com.rd.c.c.a values, int position) {
        int count = values.c();
        int size = values.l();
        int radius = values.r();
        int padding = values.g();

        int coordinate = 0;
        for (int i = 0; i < count; i++) {
            coordinate += (size + radius / 2);

            if (position == i) {
                return coordinate;
            }

            coordinate += (size + padding + radius / 2);
        }

        com.rd.b.d.a animationType = values.b();
        if (animationType == com.rd.b.d.a.DROP) {
            coordinate += size * 2;
        }

        return coordinate;
    }

    public static Pair<Integer, Float> e(@NonNull com.rd.c.c.a values, int position, float positionOffset, boolean reverse) {
        int count = values.c();
        int selectedPosition = values.p();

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
            values.Q(position);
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

    private static int f(@NonNull com.rd.c.c.a values) {
        int size = values.l();
        int maxSize = size;

        com.rd.b.d.a animationType = values.b();
        if (animationType == com.rd.b.d.a.DROP) {
            maxSize = size * 3;
        }

        return maxSize;
    }

    public static int g(@Nullable com.rd.c.c.a values, int position) {
        if (values == null) {
            return 0;
        }

        int coordinate;

        com.rd.c.c.b_2 orientation = values.f();
        if (orientation == com.rd.c.c.b_2.HORIZONTAL) {
            coordinate = c(values, position);
        } else {
            coordinate = f(values);
        }

        return coordinate + values.i();
    }

    public static int h(@Nullable com.rd.c.c.a values, int position) {
        if (values == null) {
            return 0;
        }

        int coordinate;

        com.rd.c.c.b_2 orientation = values.f();
        if (orientation == com.rd.c.c.b_2.HORIZONTAL) {
            coordinate = f(values);
        } else {
            coordinate = c(values, position);
        }

        return coordinate + values.k();
    }
}
