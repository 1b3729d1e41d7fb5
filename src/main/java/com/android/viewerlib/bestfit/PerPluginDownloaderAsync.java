/*
 * Downloads the plugin file for one page on a background thread unless it is already cached. When
 * the file is missing, doInBackground builds the plugin endpoint URL for pageKey and cache names
 * from source and pageNum, then lets PerPdfPluginLoader download the file and broadcast the page.
 * The result is true only when this run loaded the file; an existing cache entry gives false.
 */
package com.android.viewerlib.bestfit;

import com.android.viewerlib.download.CacheDirUtil;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.api.UrlProvider;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

public class PerPluginDownloaderAsync extends AsyncTask<Void, String, Boolean> {

    private int pageNum = 0;
    private String source, pageKey;
    /**
     * Static field written through this, so all instances share the most recently passed context.
     */
    private static Context appContext;

    public PerPluginDownloaderAsync(Context context, String source, String pageKey, int pageNum) {
        this.appContext = context;
        this.source = source;
        this.pageKey = pageKey;
        this.pageNum = pageNum;

    }

    public boolean isPluginDownloaded() {
        Logger.log("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync CheckPerPluginExist :: pagenum " + pageNum);
        boolean isPluginExists = false;
        // Uses the current volume's id, while the download below uses source; PerPluginDownloader
        // passes that same id as source, so both name the same file for tasks built there.
        String filePath = CachePaths.getPluginPouncePageFile(CurrentVolume.getVolumeId(), pageNum);
        if (CacheDirUtil.getCachedFile(appContext, filePath) != null) {
            isPluginExists = true;
        }
        Logger.log("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync CheckPerPluginExist :: isPluginExists " + isPluginExists);
        return isPluginExists;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Logger.log("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync doInBackground :: starts ");
        boolean isDownloaded = false;
        if(isPluginDownloaded()){
            Logger.log("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync doInBackground  alreadyExists ");
        }else {
         Logger.log("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync doInBackground  already not Exists ");
            // Example: with a pageKey of abc, the request goes to the resolved base URL followed
            // by v1/page/plugins/page_key/abc.
            String poc = UrlProvider.resolveUrl(this.appContext) + "v1/page/plugins/page_key/" + this.pageKey;
            String pocFolderHash = CachePaths.getPluginPounceDir(this.source);
            String path = CachePaths.getPluginPageFileName(this.source, this.pageNum);
            // The cache key PerPdfPluginLoader rechecks after downloading into pocFolderHash/path,
            // so it must name that same file.
            String hashPoc = CachePaths.getPluginPouncePageFile(this.source, this.pageNum);
           PerPdfPluginLoader perPdfPluginLoader = new PerPdfPluginLoader(this.appContext, poc, pocFolderHash, path, hashPoc, this.pageNum);
            isDownloaded = perPdfPluginLoader.isLoaded();
        }
        return isDownloaded;
    }
}
