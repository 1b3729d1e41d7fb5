package com.ralvotor.whitelabel.other.helper;

import java.io.File;

/**
 * Files of the app's disk cache, addressed by their full path.
 */
public class CacheStorage {

    /**
     * Takes a file path, not a URL. Nothing is created on disk.
     */
    public static File getCacheFile(String url) {
        return new File(url);
    }

    /**
     * Creates the directory, with any missing parents, when it is absent.
     */
    public static File getCacheDirectory(String url) {
        File directory = new File(url);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}
