/*
 * Produces the page list for a volume from a JSON list file in the cache. fetchPdfListJson reads
 * the cached file, first writing the given response there encrypted when none exists.
 * parseResponse then reads the "mode" and the "key" of each "data" entry into Category names. All
 * of this runs inside the constructor, after which getPdfList and getMode return the result. In
 * mode "s", the cached list is deleted and the volume is removed through DBDownloadService right
 * after parsing.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.Category;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.download.CacheDirUtil;
import com.android.viewerlib.download.FileDownloader;
import com.android.viewerlib.utility.Logger;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * handles the raw json
 * returns a list of pdf to download
 */
public class PdfLoader {

    /**
     * Static, so each new loader replaces the list that every caller of getPdfList sees.
     */
    private static ArrayList<Category> pdfList;

    private String mode;

    /**
     * httpUrl and sdCardPath are passed on to fetchPdfListJson. subPath is the cache path of the
     * list file.
     */
    public PdfLoader(Context context, String httpUrl, String sdCardPath, String subPath, JSONObject requestJson) {

        parseResponse(context, fetchPdfListJson(context, httpUrl, sdCardPath, subPath,requestJson));
    }

    /**
     * Deletes the cached list file for CurrentVolume's id, then the chunk path for volume_id. The
     * return value reports only the second delete, which File.delete refuses, returning false, for
     * a non-empty directory.
     */
    public static boolean deleteCachedFiles(Context context, String volume_id) {
        File fileDir = CacheDirUtil.getCachedFile(context, CachePaths.getChunkPath(CurrentVolume.getVolumeId()));
        Logger.info("com.ralvotor.app.viewer.PdfLoader", " deletePDFListjson path  :: " + fileDir);
        if (fileDir != null) {
            fileDir.delete();
        }
        String chunk_dir = CachePaths.getChunkPath(volume_id);
        File chunkDir = new File(chunk_dir);
        return chunkDir.delete();

    }

    public static ArrayList<Category> getPdfList() {
        return pdfList;
    }

    // processes downloaded pdf list & stores into pdfList
    private void parseResponse(Context context, String checksum) {
        try {
                JSONObject root = new JSONObject(checksum);
                mode = root.getString("mode");
                JSONArray list = root.getJSONArray("data");

                pdfList = parsePdfList(list);
                Logger.log("com.ralvotor.app.viewer.PdfLoader handleJSON PdfLists " + pdfList.size());

                // mode "s": the cached list and volume are removed after use
                if (mode.equals("s")) {
                    boolean deletePDFListJson = deleteCachedFiles(context, CurrentVolume.getVolumeId());
                    Logger.info("Viewer", " json list File Deleted :: " + deletePDFListJson);
                    DBDownloadService dbDownloadService = new DBDownloadService();
                    dbDownloadService.deleteVolume(CurrentVolume.getVolumeId());
                }
        } catch (Exception e) {
            Logger.log("com.ralvotor.app.viewer.PdfLoader Exception e " + e.getMessage());
        }
    }


    /**
     * Each entry's "key" becomes a Category name in array order, so index i is fetched as page i +
     * 1 by PerPdfDownloaderAsync. An entry without "key" ends the loop but keeps the entries
     * parsed before it; the exception is logged, not thrown.
     */
    private ArrayList<Category> parsePdfList(JSONArray dataArray) throws Exception {
        Category obj;
        pdfList = new ArrayList<Category>();
        try {
            for (int i = 0; i < dataArray.length(); i++) {
                obj = new Category();
                JSONObject data = dataArray.getJSONObject(i);
                String pdfKey = data.getString("key");
                obj.setName(pdfKey);
                pdfList.add(obj);
            }
        } catch (Exception e) {
            Logger.error("com.ralvotor.app.viewer.PdfLoader parseJson :: Exception==" + e.toString());
        }
        return pdfList;
    }

    /**
     * Reads the cached pdf list json, first writing the response to the cache when it is missing.
     */
    public String fetchPdfListJson(Context context, String volume_key, String dir, String subPath, JSONObject requestJson) {
        Logger.log("com.ralvotor.app.viewer.PdfLoader PdfLoader :getDataV2 path " + requestJson + ">>" + subPath);
        String filePath = subPath;

        // When a cached file is found it is used as is, and requestJson is ignored.
        File fileDir = CacheDirUtil.getCachedFile(context, filePath);
        String checkSum = null;
        if (fileDir != null)
            checkSum = Helper2.getFileChecksum(context, fileDir);
        else {

            try {

                if (requestJson != null) {
                    // Writes the response under the same path, split into parent directory and
                    // file name, then looks it up again through the cache.
                    FileDownloader fileDownloader = new FileDownloader(context, null, new File(filePath).getParent(), new File(filePath).getName());
                    boolean downloaded = fileDownloader.writeEncryptedToFile(context, requestJson.toString());
                    if (downloaded) {
                        File fileDir1 = CacheDirUtil.getCachedFile(context, filePath);
                        if (fileDir1 != null)
                            checkSum = Helper2.getFileChecksum(context, fileDir1);
                        else
                            Logger.log("com.ralvotor.app.viewer.PdfLoader fileDir is null");
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Null when no cached file exists and either requestJson is null or the write failed.
        return checkSum;
    }

    public String getMode() {
        return mode;
    }
}
