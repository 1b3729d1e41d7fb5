/*
 * Holds one process-wide LruCache with plain Object keys and values, reached through a lazily
 * created singleton.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.util.LruCache;

public class MemoryCache {

    private static MemoryCache instance;
    private int maxCacheSize = 4 * 1024 * 1024; // 4MB
    private LruCache<Object, Object> cache = null;

    /**
     * The first call creates the instance; each later call returns that same object and so the
     * same cache.
     */
    public static MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    private MemoryCache() {
        cache = new LruCache<>(maxCacheSize);
    }

    public LruCache<Object, Object> getCache() {
        return cache;
    }

}
