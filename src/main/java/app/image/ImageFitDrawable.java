/*
 * Draws a bitmap into an ImageView scaled to the view's content width, and sets the view's layout
 * height from a fixed height-to-width ratio, or from the bitmap's proportions when the ratio is
 * Float.MAX_VALUE. Sizing is tried in the constructor and retried on each scaled draw until it
 * succeeds, and the scale-and-offset matrix is cached between draws.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageFitDrawable extends BitmapDrawable {

    /**
     * Float.MAX_VALUE picks the vertical offset from the bitmap's shape; otherwise 1 aligns the
     * image's top with the view and 0 centers it.
     */
    private float centerBias;
    /**
     * Bitmap width the cached matrix was built for; the cache is keyed only on this, so later
     * changes to the view's width do not rebuild it.
     */
    private int cachedWidth;
    /**
     * A value of 0 makes draw fall back to plain BitmapDrawable drawing.
     */
    private float heightRatio;
    private Matrix cachedMatrix;
    /**
     * Set once a post-draw sizing pass reaches the end, so later draws stop resizing the view.
     */
    private boolean resized;
    private WeakReference<ImageView> viewRef;

    public ImageFitDrawable(Resources res, Bitmap bitmap, ImageView view, final float heightRatio, float centerBias) {
        super(res, bitmap);
        this.viewRef = new WeakReference<>(view);
        this.heightRatio = heightRatio;
        this.centerBias = centerBias;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(new Matrix());
        adjustHeight(view, bitmap, false);
    }

    /**
     * Early returns leave resized false, so draw keeps retrying until a width and layout params
     * exist.
     */
    private void adjustHeight(ImageView view, Bitmap bitmap, boolean afterDraw) {
        final int width = availableWidth(view);
        if (width <= 0) return;
        final int height = scaledHeight(bitmap.getWidth(), bitmap.getHeight(), width) + view.getPaddingTop() + view.getPaddingBottom();
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null)
            return;
        if (height != layoutParams.height) {
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
        if (afterDraw)
            resized = true;
    }

    private void drawScaled(Canvas canvas, ImageView view, Bitmap bitmap) {
        Matrix matrix = computeMatrix(view, bitmap);
        if (matrix != null) {
            final int vPadding = view.getPaddingTop() + view.getPaddingBottom();
            final int hPadding = view.getPaddingLeft() + view.getPaddingRight();
            if (vPadding > 0 || hPadding > 0) {
                // Clips to the content size so the cropped overflow is not drawn past it.
                canvas.clipRect(0, 0, view.getWidth() - hPadding, view.getHeight() - vPadding);
            }
            canvas.drawBitmap(bitmap, matrix, getPaint());
        }
        if (!resized)
            adjustHeight(view, bitmap, true);
    }

    private Matrix computeMatrix(ImageView view, Bitmap bitmap) {
        final int srcWidth = bitmap.getWidth();
        if (cachedMatrix != null && srcWidth == cachedWidth) {
            return cachedMatrix;
        }
        final int srcHeight = bitmap.getHeight();
        final int dstWidth = availableWidth(view);
        final int dstHeight = scaledHeight(srcWidth, srcHeight, dstWidth);
        if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) {
            return null;
        }
        if (cachedMatrix == null || srcWidth != cachedWidth) {
            cachedMatrix = new Matrix();
            float scale;
            float dx = 0, dy = 0;
            // If the source is relatively wider than the target, fit the height and center
            // horizontally, cropping the sides; e.g. 200x100 into 300x300 gives scale 3 and dx
            // -150. Otherwise fit the width and shift vertically.
            if (srcWidth * dstHeight >= dstWidth * srcHeight) {
                scale = dstHeight / (float) srcHeight;
                dx = (dstWidth - srcWidth * scale) * 0.5f;
            } else {
                scale = dstWidth / (float) srcWidth;
                dy = (dstHeight - srcHeight * scale) * verticalOffset(srcWidth, srcHeight);
            }
            cachedMatrix.setScale(scale, scale);
            cachedMatrix.postTranslate(dx, dy);
            cachedWidth = srcWidth;
        }
        return cachedMatrix;
    }

    /**
     * Uses an exact layout width when positive, else the measured width (MATCH_PARENT and
     * WRAP_CONTENT are negative), minus horizontal padding; returns 0 or less before layout.
     */
    private int availableWidth(ImageView view) {
        int dstWidth = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            dstWidth = layoutParams.width;
        }
        if (dstWidth <= 0) {
            dstWidth = view.getWidth();
        }
        if (dstWidth > 0) {
            dstWidth -= view.getPaddingLeft() + view.getPaddingRight();
        }
        return dstWidth;
    }

    /**
     * Fraction of the vertical overflow cut from the top: bias 0 gives 0.5 and bias 1 gives 0.
     * Without a bias, height/width ratios from 1 to 1.5 map linearly from 0.5 down to 0.25.
     */
    private float verticalOffset(int srcWidth, int srcHeight) {
        if (centerBias != Float.MAX_VALUE)
            return (1f - centerBias) / 2f;
        float r = srcHeight / (float) srcWidth;
        r = Math.max(1f, Math.min(1.5f, r));
        return (1.5f - r) / 2f + .25f;
    }

    private int scaledHeight(int srcWidth, int srcHeight, int dstWidth) {
        float r = heightRatio == Float.MAX_VALUE ? (float) srcHeight / srcWidth : heightRatio;
        // Truncates: width 300 with ratio 0.75 gives 225.
        return (int) (dstWidth * r);
    }

    @Override
    public void draw(Canvas canvas) {
        ImageView view = viewRef != null ? viewRef.get() : null;
        if (heightRatio != 0f && view != null) {
            drawScaled(canvas, view, getBitmap());
        } else {
            super.draw(canvas);
        }
    }
}
