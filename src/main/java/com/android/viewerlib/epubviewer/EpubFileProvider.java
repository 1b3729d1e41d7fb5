/*
 * Finds the epub file for a book id. It serves the cached book file when both that file and the
 * JSON cache exist, and otherwise runs a fresh EpubDownloader. getEpubPath returns an absolute
 * path, or null with the error text left in the activity's errorMessage.
 */
package com.android.viewerlib.epubviewer;

import java.io.File;

public class EpubFileProvider {

    private boolean forceRefresh = false;
    private EpubViewerActivity activity;
    private String bookId;
    private String logTag="com.ralvotor.app.epubviewer.EpubDataProvider";

    public EpubFileProvider(EpubViewerActivity activity, int bookId, boolean forceRefresh) {

        this.activity = activity;
        // The int id becomes the string key shared with EpubCacheUtils and EpubDownloader, e.g. 42
        // becomes "42".
        this.bookId = Integer.toString(bookId);
        this.forceRefresh = forceRefresh;
    }

    public String getEpubPath() {

        // Creates the bare "<id>" directory; EpubDownloader later creates "<id>/epub" beneath it.
        File bookDir = EpubCacheUtils.getOrCreateDir(this.activity, this.bookId);
        if (bookDir == null) {
            this.activity.errorMessage = "Unable to write on external storage!";
            return null;
        }


        File jsonFile = EpubCacheUtils.getJsonCacheFile(this.activity, this.bookId);
        if (jsonFile == null) {
            // no json yet: download, store and return the epub path
            EpubDownloader downloader = new EpubDownloader(this.activity, this.bookId, this.forceRefresh);
            if(downloader.loadBook()) {
                return downloader.getEpubFilePath();
            }
            else {
                return null;
            }
        }
        else{
            // json was pre existing: serve the cached sqlite file, else download it again
            File sqliteFile = EpubCacheUtils.getBookCacheFile(activity.getApplicationContext(), this.bookId);

            if (sqliteFile != null) {
            	com.android.viewerlib.utility.Logger.info(logTag,"Serving from SQLite from cache getEpubSqlitePath :: sqlitefile=="+sqliteFile);
                return sqliteFile.getAbsolutePath();
            } else {
            	com.android.viewerlib.utility.Logger.info(logTag,"HTML not found in cache");
                EpubDownloader downloader = new EpubDownloader(this.activity, this.bookId, this.forceRefresh);
                if (downloader.loadBook()) {
                    return downloader.getEpubFilePath();
                } else {
                    return null;
                }
            }
        }
    }

}
