/*
 * Gives static access to cache locations. File and directory lookups for a URL are passed on to
 * CacheStorage, and the cache root is a "newsapp" folder inside the app's cache directory.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;

import java.io.File;

public class CacheHelper {

    public static File getCacheFile(String url) {
        return CacheStorage.getCacheFile(url);
    }

    public static File getCacheDirectory(String url) {
        return CacheStorage.getCacheDirectory(url);
    }

    private static String buildCachePath(Context context) {
        return context.getCacheDir() + "/newsapp/";
    }

    public static String toSafeName(String value) {
        return Helper.hashString(value);
    }

    public static String getCachePath(Context context) {
        return buildCachePath(context);
    }
}
