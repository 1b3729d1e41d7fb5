package com.android.viewerlib.storage;

import android.content.Context;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;

import java.io.File;

/**
 * Where the library keeps volumes: the app's files dir under the configured primary storage name
 * (kept volumes), or the cache dir under the package dir name (streamed volumes).
 */
public class StorageUtils {

    public static String getStoragePath(Context context) {
        // Ends with a separator, so a name can be appended directly.
        return context.getFilesDir() + "/" + ViewerSettings.getInstance().getPrimaryStorage() + "/";
    }

    public static String getCacheStoragePath(Context context) {
        // Unlike getStoragePath, this adds no separator: the sub dir string is appended as it
        // comes.
        return context.getCacheDir() + Helper2.getCacheSubDir();
    }

    public static File getStorageFile(Context context, String name) {
        return new File(getStoragePath(context) + name);
    }

    public static File getCacheStorageFile(Context context, String name) {
        return new File(getCacheStoragePath(context) + name);
    }

    public static File getStorageDir(Context context, String name) {
        File dir = getStorageFile(context, name);
        // Creates any missing parents too; the File is returned either way.
        dir.mkdirs();
        return dir;
    }

    public static File getCacheStorageDir(Context context, String name) {
        File dir = getCacheStorageFile(context, name);
        dir.mkdirs();
        return dir;
    }

    public static void prepareStorage(Context context) {
        new File(getStoragePath(context)).mkdirs();
        new File(getCacheStoragePath(context)).mkdirs();
    }

    public static File getBaseDir(Context context) {
        File base = new File(getStoragePath(context));
        // Null until prepareStorage or getStorageDir has created the directory.
        return base.isDirectory() ? base : null;
    }

    public static File getFileForUrl(File dir, String url) {
        // The file is named by the url's hash code, so two urls with the same hash share one file.
        return new File(dir, String.valueOf(url.hashCode()));
    }

    public static void delete(File file) {
        if (file != null && file.exists()) {
            Helper2.deleteFileTree(file);
        }
    }
}
