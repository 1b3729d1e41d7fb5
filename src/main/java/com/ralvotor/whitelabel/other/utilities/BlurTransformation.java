package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.RequiresApi;

import com.squareup.picasso.Transformation;

/**
 * Blur transformation of RenderScript
 *
 */
public class BlurTransformation implements Transformation {

    protected final Context context;
    protected final int radius;

    /**
     * Instantiates a new Blur transformation.
     *
     * @param context the context
     * @param radius  clamped to 1..25
     */
    public BlurTransformation(Context context, int radius) {
        this.context = context;

        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25, so clamping here keeps
        // setRadius in transform from throwing.
        if (radius < 1) {
            this.radius = 1;
        } else if (radius > 25) {
            this.radius = 25;
        } else {
            this.radius = radius;
        }
    }

    @RequiresApi(api = 17)
    @Override
    public Bitmap transform(Bitmap source) {
        // The result may be the same object as source, which is why the recycle at the end is
        // guarded.
        Bitmap blurredBitmap = source.createBitmap(source);

        // Initialize RenderScript and the script to be used
        RenderScript renderScript = RenderScript.create(context);
        Allocation allIn = Allocation.createFromBitmap(renderScript, source, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT);
        Allocation allOut = Allocation.createTyped(renderScript, allIn.getType());
        // U8_4 means four 8-bit channels per pixel, the layout of an ARGB_8888 bitmap.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // Carry out the transformation
        script.setInput(allIn);
        script.setRadius(radius);
        script.forEach(allOut);

        // Copy the final bitmap created by the out Allocation to the blurred bitmap
        allOut.copyTo(blurredBitmap);
        // RenderScript objects are created on every call, so each call has to destroy them.
        allIn.destroy();
        allOut.destroy();
        script.destroy();
        renderScript.destroy();

        // recycle the original bitmap
        if (source != blurredBitmap) {
            source.recycle();
        }
        return blurredBitmap;
    }

    /**
     * Picasso caches results under this key, and the radius is not part of it.
     */
    @Override
    public String key() {
        return "blurred";
    }
}
