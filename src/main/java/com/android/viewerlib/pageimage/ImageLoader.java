package com.android.viewerlib.pageimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.viewerlib.bestfit.BestFitImageStore;
import com.android.viewerlib.storage.MemoryCache;

/** The decoded page images of the current volume, kept in memory while the volume is read. */
public class ImageLoader {
    private static final MemoryCache pages = new MemoryCache();

    public static Bitmap loadPage(Context context, int pageNum) {
        String key = String.valueOf(pageNum);
        Bitmap bitmap = pages.get(key);
        if (bitmap == null) {
            bitmap = BestFitImageStore.loadImage(context, pageNum);
            if (bitmap != null) {
                pages.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public static void clearCache() {
        pages.clear();
    }
}
