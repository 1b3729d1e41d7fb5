/*
 * Builds the relative and absolute paths where a volume's data, fit layouts, pages, pounce data,
 * plugins, chunks and thumbnails are stored. Most directory paths start from buildDataDir, which
 * appends "/data" to the volume id. Every per-page name comes from getPageHash, so a page has the
 * same file name in each area. Three methods read the storage mode of CurrentVolume to choose
 * between cache and regular storage; the rest return relative strings that callers resolve against
 * a storage root.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.storage.StorageUtils;

import java.io.File;

public class CachePaths {

    /**
     * Suffixes that start with "/" are joined on directly as path segments; the others are bare
     * names that the methods join with "/".
     */
    private static String dataSuffix = "/data";
    private static String dataFileSuffix = ".datav1";
    private static String pounceSuffix = ".pounce";
    private static String thumbSuffix = ".thumb";
    private static String fitSuffix = "/.fit";
    private static String pageSuffix = "/.p";
    private static String layoutSuffix = "/.l";
    private static String pluginPounceSuffix = ".pluginpounce";
    private static String pluginSuffix = ".plugin";
    private static String chunkSuffix = ".chunk";
    private static String sdPageMetaSuffix = ".sdpagemeta";

    public static String getDataDirPath(String volume_id) {
        return buildDataDir(volume_id);
    }

    public static String getThumbDirName() {
        return thumbSuffix;
    }

    public static String getThumbDirPath(String volume_id) {
        // For volume "v1" this yields "v1/data/.thumb".
        return getDataDirPath(volume_id) + "/" + getThumbDirName();
    }

    private static String buildDataDir(String volume_id) {
        return volume_id + dataSuffix;
    }

    /**
     * No separator is added between the storage root and "v1/data", so any separator must come
     * from the storage path itself.
     */
    public static String getAbsoluteDataDir(Context context, String volume_id) {
        return StorageUtils.getStoragePath(context)
                + buildDataDir(volume_id);
    }

    public static File getVolumeFile(Context context, String volume_id) {
        // Only a mode equal to "s" selects the cache file; a null mode goes to regular storage,
        // while getVolumeDir and getPageFilePath send null to the cache.
        if (CurrentVolume.getStorageMode() != null && CurrentVolume.getStorageMode().equals("s")) {
            return StorageUtils.getCacheStorageFile(context, volume_id);
        } else {
            return StorageUtils.getStorageFile(context, volume_id);
        }

    }

    public static File getVolumeDir(Context context, String volume_id) {
        // A null mode or "s" selects the cache directory; any other mode uses regular storage.
        if (CurrentVolume.getStorageMode() == null || CurrentVolume.getStorageMode().equals("s")) {
            return StorageUtils.getCacheStorageDir(context, volume_id);
        } else {
            return StorageUtils.getStorageDir(context, volume_id);
        }
    }

    public static String getPageFilePath(Context context, String volume_id, int page_number) {
        // With a null or "s" mode the path is cacheDir + cache subdir + "v1/data/" + hash;
        // otherwise the storage root replaces the first two parts.
        if (CurrentVolume.getStorageMode() == null || CurrentVolume.getStorageMode().equals("s")) {
            return context.getCacheDir()
                    + Helper2.getCacheSubDir()
                    + buildDataDir(volume_id) + "/"
                    + getPageHash(volume_id, page_number);
        } else {
            return StorageUtils.getStoragePath(context)
                    + buildDataDir(volume_id) + "/"
                    + getPageHash(volume_id, page_number);
        }
    }

    public static String getFitLayoutDir(String volumeId) {
        // For "v1" this gives "v1/data/.fit/.l", and getFitPageDir gives "v1/data/.fit/.p".
        return buildDataDir(volumeId) + fitSuffix + layoutSuffix;
    }

    public static String getFitPageDir(String volumeId) {
        return buildDataDir(volumeId) + fitSuffix + pageSuffix;
    }

    public static String getPageFile(String volumeId, int pageNum) {
        // Page 3 of "v1" becomes "v1/data/.fit/.p/" followed by the hex MD5 of "v1-3".
        return getFitPageDir(volumeId) + "/" + getPageHash(volumeId, pageNum);
    }

    public static String getPageHash(String volumeId, int pageNum) {
        // The hyphen keeps id and page apart, so "v1" page 23 and "v12" page 3 hash different
        // strings ("v1-23" and "v12-3").
        return Helper2.digestHex(volumeId + "-" + pageNum,
                "MD5");
    }

    public static String getDataFileName() {
        return dataFileSuffix;
    }

    public static String getDataFilePath(String volumeId) {
        normalizeVolumeId(volumeId);
        // The path sits directly under the volume id, e.g. "v1/.datav1", not inside "v1/data".
        return volumeId + "/" + getDataFileName();
    }

    public static String getPageFileName(String volumeId, int pageNum) {
        return getPageHash(volumeId, pageNum);
    }

    public static String getVolumeDataDir(String volumeId) {
        return buildDataDir(volumeId);
    }

    public static String getPageFileDir(String volumeId, int pageNum) {
        // Unlike getPageFile, this sits straight in the data dir as "v1/data/" plus the hash;
        // PageCacheCleaner deletes it as the per-page directory.
        return buildDataDir(volumeId) + "/" + getPageHash(volumeId, pageNum);
    }

    public static String getPluginPounceDir(String volumeId) {
        return buildDataDir(volumeId) + "/" + pluginPounceSuffix;
    }

    public static String getPluginPouncePageFile(String volumeId, int pageNum) {
        return getPluginPounceDir(volumeId) + "/" + getPageHash(volumeId, pageNum);
    }

    public static String getPounceDir(String volumeId) {
        return buildDataDir(volumeId) + "/" + pounceSuffix;
    }

    public static String getPouncePageFileName(String volumeId, int pageNum) {
        return getPageHash(volumeId, pageNum);
    }

    public static String getPouncePageFile(String volumeId, int pageNum) {
        return getPounceDir(volumeId) + "/" + getPageHash(volumeId, pageNum);
    }

    public static String getPluginDirName() {
        return pluginSuffix;
    }

    public static String normalizeVolumeId(String volumeId) {
        return volumeId;
    }

    public static String normalizePluginId(String pluginId) {
        return pluginId;
    }

    public static String getPluginPageFileName(String volume_id, int page_number) {
        return getPageHash(volume_id, page_number);
    }

    public static String getPluginFilePath(String pluginId) {
        normalizePluginId(pluginId);
        return pluginId + "/" + getPluginDirName();
    }

    public static String getChunkPath(String pubName) {
        // "v1/data/.chunk" is the directory ImageLoader uses as its disk cache.
        return buildDataDir(pubName) + "/" + chunkSuffix;
    }

    public static String normalizePublicationName(String publicationName) {return publicationName;}

    public static String getSdPageMetaName() {return sdPageMetaSuffix;}

    public static String getSdPageMetaPath(String publicationName) {
        normalizePublicationName(publicationName);
        // Like getDataFilePath, the result sits right under the name, e.g. "pub/.sdpagemeta".
        return publicationName + "/" + getSdPageMetaName();
    }

}
