/*
 * Fills the thumbnail cache for a document page by page on a background thread. The Tag at index i
 * belongs to page i+1, which is skipped if PageThumbChecker already has its thumbnail. Otherwise
 * the tag's value becomes a WebP URL and a PerPdfThumbLoader downloads it synchronously into cache
 * names built from pdfKey and the page number.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.Tag;
import com.android.viewerlib.utility.Logger;

public class PerThumbDownloaderAsync extends AsyncTask<Void, Void, Void> {

    private Context appContext;
    private String pdfKey;
    /**
     * Replaced by the caller's list in the constructor; its order decides the page numbers.
     */
    ArrayList<Tag> thumbs = new ArrayList();

    public PerThumbDownloaderAsync(Context context, String pdfKey,ArrayList<Tag> thumbs) {
        this.appContext = context;
        this.pdfKey = pdfKey;
        this.thumbs= thumbs;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (!isCancelled()) {
            Logger.log("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync doInBackground :: starts ");
            int i = 0;
            while (i < thumbs.size()) {
                // Cancellation is checked only between pages, so a download already running
                // finishes first.
                if (isCancelled()) {
                    Logger.error("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync"," ContentDownloader PerThumbDownloaderAsync::doInBackground  isCancelled after pdf # " + i);
                    return null;
                }
                // Page numbers start at 1.
                int serial = i + 1;
                if (!PageThumbChecker.hasThumbCache(this.appContext, serial)) {
                    String tmpThumb ;
                    tmpThumb =  thumbs.get(i).getValue();
                    // A tag without a value still reaches the loader, with an empty source.
                    if (tmpThumb != null)
                    tmpThumb = Helper2.toWebpUrl(tmpThumb);
                    else
                        tmpThumb = "";

                    String fileHash3 = CachePaths.getPouncePageFileName(pdfKey, serial);
                    String fileExt3 = CachePaths.getPounceDir(pdfKey);
                    String path = CachePaths.getPouncePageFile(pdfKey, serial);

                    // Argument order matters: source, folder, file name, then the cache key the
                    // loader checks.
                    PerPdfThumbLoader perPdfThumbLoader = new PerPdfThumbLoader(this.appContext, tmpThumb, fileExt3, fileHash3, path);
                    // A failed page is only logged; the loop goes on with the next one.
                    if (!perPdfThumbLoader.isLoaded()) {
                        Logger.error("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync"," Error in thumb ");
                    }
                }
                i = serial;
            }
        }
        return null;
    }

    /**
     * AsyncTask does not call this when the task was cancelled.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        Logger.log("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync onPostExecute :: starts ");
    }
}
