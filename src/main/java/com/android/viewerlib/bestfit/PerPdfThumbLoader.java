/*
 * Makes sure a thumbnail file is present in the cache under pdfKey, downloading it from perSource
 * into folderPath/fileName when it is missing; the constructor runs fetchPdfData at once and keeps
 * the result for isLoaded.
 */
package com.android.viewerlib.bestfit;

import com.android.viewerlib.download.CacheDirUtil;

import android.content.Context;

import java.io.File;

import com.android.viewerlib.download.FileDownloader;
import com.android.viewerlib.utility.ErrorLogger;
import com.android.viewerlib.utility.Logger;

public class PerPdfThumbLoader {
    private boolean loaded = false;

    public boolean isLoaded() {
        return this.loaded;
    }

    public PerPdfThumbLoader(Context context, String perSource, String folderPath, String fileName, String pdfKey) {
        this.loaded = fetchPdfData(context,perSource, folderPath, fileName, pdfKey);
    }

    /**
     * A cached file counts only when it is found with a length above zero, so an empty file is
     * downloaded again; PerPdfPluginLoader, by contrast, accepts any file found. Returns false
     * when downloadPdf reports failure, when the file is still missing or empty afterwards, or
     * when anything throws.
     */
    public boolean fetchPdfData(Context context, String perSource, String folderPath, String fileName, String pdfKey) {
        Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader"," getperPdfData :start perSource>>>>>>>>>" + perSource);
        boolean isFetched = true;
        File dir = CacheDirUtil.getCachedFile(context, pdfKey);
        // File.length() gives 0 for a file that does not exist, so both cases take the download
        // branch.
        if (dir == null || dir.length() <= 0) {
            try {
                if (new FileDownloader(context, perSource, folderPath, fileName).downloadPdf()) {
                    // Looked up again because the cache lookup, not the download result, decides
                    // success.
                    dir = CacheDirUtil.getCachedFile(context, pdfKey);
                    if (dir == null || dir.length() <= 0) {
                        isFetched = false;
                        Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader","getperPdfData :fileDir null!!!!" + fileName );
                        ErrorLogger.write("ERROR PerPdf_ThumbLoader :: getperPdfData : fileDir " + dir);

                    } else {
                        try {
                            Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader","getperPdfData file downloaded size>>>>>>>>" + dir.length());
                        } catch (Exception e) {
                        }
                    }
                } else {
                    isFetched = false;
                    Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader","getperMemDownData :file download failed" + fileName);
                    ErrorLogger.write("ERROR PerPdf_ThumbLoader :: getperPdfData : jsonDataProviderRequest.perpdfdownload() - Not downloaded ");
                }
            } catch (Exception e2) {
                isFetched = false;
            }
        } else {
            Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader","getperPdfData file exists size>>>>>>>>" + dir.length());
        }
        return isFetched;
    }
}
