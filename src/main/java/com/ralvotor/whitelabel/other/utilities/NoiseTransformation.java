package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;

/**
 * Picasso transformation that lays a tiled texture (a drawable resource, e.g. R.drawable.noise) over the
 * image, faintly, to give flat pictures a grain.
 */
public class NoiseTransformation implements Transformation {

    /**
     * 40 of 255, about 16 % opacity.
     */
    private static final int NOISE_ALPHA = 40;

    private final Picasso picasso;
    private final int noiseResId;

    public NoiseTransformation(Picasso picasso, int noiseResId) {
        this.picasso = picasso;
        this.noiseResId = noiseResId;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap noise;
        try {
            // transformations run on Picasso's worker thread, so the texture can be loaded synchronously
            noise = picasso.load(noiseResId).get();
        } catch (IOException | RuntimeException e) {
            // A texture that fails to load leaves the image unchanged.
            e.printStackTrace();
            return source;
        }
        if (noise == null) {
            return source;
        }
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAlpha(NOISE_ALPHA);
        paint.setShader(new BitmapShader(noise, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        // Picasso expects the source to be recycled when a different bitmap is returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The key differs per texture resource, so Picasso caches each texture's results
        // separately.
        return "noise(" + noiseResId + ")";
    }
}
