/*
 * Forces the MATRIX scale type in every constructor and rebuilds the image matrix whenever the
 * frame changes or a drawable is set. The image is scaled to cover the view, and each percentage
 * sets how much of the overflow is cut from the left or top. Example: 0 cuts nothing from the top,
 * and 1 cuts all of it.
 */
package com.ralvotor.whitelabel.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fills its bounds like centerCrop, keeping the part of the image at the given
 * horizontal and vertical percentages (0 = left/top, 1 = right/bottom; 0.5 = centre) in view.
 */
public class PercentageCropImageView extends AppCompatImageView {

    /**
     * Both default to 0.5, which gives a centred crop.
     */
    private float cropXCenterOffsetPct = 0.5f;
    private float cropYCenterOffsetPct = 0.5f;

    public PercentageCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setCropXCenterOffsetPct(float cropXCenterOffsetPct) {
        this.cropXCenterOffsetPct = cropXCenterOffsetPct;
        // The layout pass calls setFrame, which reapplies the crop with the new value.
        requestLayout();
    }

    public void setCropYCenterOffsetPct(float cropYCenterOffsetPct) {
        this.cropYCenterOffsetPct = cropYCenterOffsetPct;
        requestLayout();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // super runs first, so getWidth and getHeight already hold the new bounds when applyCrop
        // reads them.
        boolean changed = super.setFrame(l, t, r, b);
        applyCrop();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyCrop();
    }

    private void applyCrop() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Waits until the view has a size and the drawable reports an intrinsic size. Drawables
        // without one report -1.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // The larger ratio makes the image cover both dimensions. Example: a 400x200 view with an
        // 800x800 image gives scale = max(0.5, 0.25) = 0.5, an image of 400x400, extraX = 0 and
        // extraY = 200.
        float scale = Math.max((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        float extraX = drawableWidth * scale - viewWidth;
        float extraY = drawableHeight * scale - viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Continuing the example, a Y percentage of 0.5 shifts the image up 100px to show its
        // middle band, and 0 shows its top 200px.
        matrix.postTranslate(-extraX * cropXCenterOffsetPct, -extraY * cropYCenterOffsetPct);
        setImageMatrix(matrix);
    }
}
