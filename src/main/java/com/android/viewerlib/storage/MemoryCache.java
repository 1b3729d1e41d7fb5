package com.android.viewerlib.storage;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Bitmaps by url, held softly so that memory pressure can take them. */
public class MemoryCache {
    private final Map<String, SoftReference<Bitmap>> cache =
            Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public Bitmap get(String id) {
        SoftReference<Bitmap> ref = cache.get(id);
        // A cleared reference reads as a miss, the same as an absent id, so the caller reloads
        // either way.
        return ref == null ? null : ref.get();
    }

    public void put(String id, Bitmap bitmap) {
        cache.put(id, new SoftReference<Bitmap>(bitmap));
    }

    public void clear() {
        cache.clear();
    }
}
