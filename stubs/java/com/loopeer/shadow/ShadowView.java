/*
 * Stand-in for com.loopeer.lib:shadow's com.loopeer.shadow.ShadowView (not served by the registry
 * here): a FrameLayout that keeps its shadow radius, corner radii and shadow margins; the margins
 * are applied as padding so the child sits inside the shadow area, the shadow itself is not drawn.
 */
package com.loopeer.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowView extends FrameLayout {

    private int shadowRadius;
    private final float[] cornerRadius = new float[4];

    public ShadowView(Context context) {
        super(context);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowRadius(int radius) {
        shadowRadius = radius;
        invalidate();
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadius[0] = topLeft;
        cornerRadius[1] = topRight;
        cornerRadius[2] = bottomRight;
        cornerRadius[3] = bottomLeft;
        invalidate();
    }

    public void setShadowMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
