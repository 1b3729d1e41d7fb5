/*
 * Background task that turns the page-list JSON from PdfDownloader into a parsed list.
 * doInBackground builds a PdfLoader for the current volume's chunk path and reads its list and
 * mode. onPostExecute, on the main thread, either forwards both to PdfDownloader.loadPdfList or
 * broadcasts that no list is available.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.core.Category;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Loads the page list of the current volume in the background and hands it to the content downloader,
 * or broadcasts that no list is available.
 */
public class PdfDownloaderAsync extends AsyncTask<Void, Void, Void> {
    ArrayList<Category> pdfList = new ArrayList<Category>();
    private Context context;
    private String bookId;
    private String cacheDir;
    private String label;

    private JSONObject requestJson = null;
    private String mode;

    /**
     * bookId and cacheDir come from PdfDownloader's setters. requestJson is null when the list
     * request failed.
     */
    public PdfDownloaderAsync(Context _con, String _bookId, String _cacheDir, JSONObject requestJson) {
        context = _con;
        bookId = _bookId;
        cacheDir = _cacheDir;
        this.requestJson = requestJson;

    }

    @Override
    protected Void doInBackground(Void... params) {
        String path = null;
        Logger.log("com.ralvotor.app.v3.viewer.PdfDownloaderAsync doInBackground :: starts " + bookId + "  " + cacheDir + "  " + label);
        // The list file location comes from CurrentVolume's id, not from the constructor
        // arguments.
        path = CachePaths.getChunkPath(CurrentVolume.getVolumeId());


        PdfLoader pdfLoader = new PdfLoader(context, bookId, cacheDir, path, requestJson);

        // PdfLoader.getPdfList is static, so this reads the list held by PdfLoader after the parse
        // just done.
        pdfList = pdfLoader.getPdfList();

        mode = pdfLoader.getMode();

        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        // A null list and an empty list both count as unavailable.
        if (pdfList != null && pdfList.size() > 0) {
            Logger.debugWithTag("com.ralvotor.app.v3.viewer.PdfDownloaderAsync", " onPostExecute available PdfList size >>" + pdfList.size());
            PdfDownloader.loadPdfList(pdfList, mode);
        } else {
            Logger.debugWithTag("com.ralvotor.app.v3.viewer.PdfDownloaderAsync", " onPostExecute  VIEWER_LIST_NOT_AVAILABLE  sending broadcast");
            Intent broadcast = new Intent(BroadcastActions.listNotAvailableAction);
            context.sendBroadcast(broadcast);
        }

    }
}
