/*
 * Background task that downloads each page of a parsed list in order with one PdfDownloader. Page
 * numbers are list index plus one, and currentDownloadingPage is set before each fetch so the
 * slow-network timer can see progress. A cancel check before each page ends the loop early.
 * onPostExecute runs only for a task that was not cancelled; it sets the page to 10000, which
 * stops the timer at its next tick, and asks BestFitGenerator to retry its queue.
 */
package com.android.viewerlib.bestfit;

import com.android.viewerlib.download.CacheDirUtil;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.Category;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * Downloads the pages of a fetched pdf list one after another, then lets the BestFitGenerator retry its queue.
 */
public class PerPdfDownloaderAsync extends AsyncTask<Void, String, Void> {

    ArrayList<Category> pdfList = new ArrayList<Category>();
    /**
     * Static; each constructor call replaces it.
     */
    private static Context context;

    private PdfDownloader downloader;

    private String volumeKey;

    public PerPdfDownloaderAsync(Context pContext, String volume_key, ArrayList<Category> pdfList) {
        context = pContext;
        this.volumeKey = volume_key;
        this.pdfList = pdfList;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!isCancelled()) {
            Logger.log("com.ralvotor.app.v3.viewer.PerPdfDownloaderAsync doInBackground :: starts  " + this.pdfList.size());
            downloader = new PdfDownloader(context);
            for (int i = 0; i < pdfList.size(); i++) {

                if (isCancelled()) {
                    Logger.warn("com.ralvotor.app.v3.viewer.PerPdfDownloaderAsync", " ContentDownloader PerPdfDownloaderAsync :: doInBackground  isCancelled after pdf # ");
                    return null;
                } else {
                    // Example: the third entry, i = 2, is fetched as page 3.
                    int page_num = i + 1;
                    downloader.setCurrentDownloadingPage(page_num);
                    downloader.downloadSinglePage(volumeKey, page_num, pdfList.get(i).getName());
                }
            }
            return null;
        } else {
            return null;
        }
    }


    /**
     * True when a cached file exists at the page file path for CurrentVolume's id and this page.
     */
    public static boolean isPageDownloaded(Context context, int pageNum) {
        String thumbPath = CachePaths.getPageFileDir(CurrentVolume.getVolumeId(), pageNum);
        return CacheDirUtil.getCachedFile(context, thumbPath) != null;

    }

    @Override
    protected void onPostExecute(Void param) {
        Logger.debugWithTag("com.ralvotor.app.v3.viewer.PerPdfDownloaderAsync", " bestfitgenerator onPostExecute retryProcessQueue ");
        // Marks downloading as finished so the slow-network timer stops instead of reporting the
        // last page as slow.
        downloader.setCurrentDownloadingPage(10000);

        BestFitGenerator.getInstance().retryQueue();

    }
}
