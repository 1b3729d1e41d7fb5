/*
 * Stand-in for PageIndicatorView's com.rd.draw.DrawManager: holds the indicator's state and draws
 * its dots (selected one in the selected colour).
 */
package com.rd.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.animation.data.Value;
import com.rd.draw.data.Indicator;
import com.rd.draw.data.Orientation;

public class DrawManager {
    private final Indicator indicator = new Indicator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Value value;

    public Indicator indicator() {
        return indicator;
    }

    /**
     * The frame is stored but draw never reads it; the library's DrawManager draws from its latest
     * animation frame.
     */
    public void updateValue(Value value) {
        this.value = value;
    }

    public void draw(Canvas canvas) {
        int radius = indicator.getRadius();
        int step = radius * 2 + indicator.getPadding();
        for (int i = 0; i < indicator.getCount(); i++) {
            paint.setColor(i == indicator.getSelectedPosition() ? indicator.getSelectedColor() : indicator.getUnselectedColor());
            int along = indicator.getPaddingLeft() + radius + i * step;
            int across = indicator.getPaddingTop() + radius;
            if (indicator.getOrientation() == Orientation.HORIZONTAL) canvas.drawCircle(along, across, radius, paint);
            else canvas.drawCircle(across, along, radius, paint);
        }
    }
}
