/*
 * Starts background plugin downloads for one page of the current volume. The constructor stores
 * the context and page number and calls startDownload, which scans CurrentVolume's chapters for
 * entries whose page number equals pageNum. For each match it launches a PerPluginDownloaderAsync,
 * passing the chapter title as its page key.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWException;

public class PerPluginDownloader {
    private static String TAG = "com.ralvotor.app.viewer.PerPluginDownloader";
    /**
     * Static, so every instance shares it and the latest constructor call wins.
     */
    private static Context appContext;
    private int pageNum = 0;

   public PerPluginDownloader(Context c, int pageNum) {
        appContext = c;
        this.pageNum = pageNum;
        try {
            startDownload();
        } catch (RWException e) {
            Logger.log(TAG + " RWException :: e.message " + e.getMessage());
        }
    }

    public void startDownload() throws RWException {
        Logger.log(TAG + " download_process_start :: starts ");

        // Both must be set before an instance is built; otherwise the constructor only logs the
        // RWException and nothing starts.
        if (CurrentVolume.getVolumeId() == null || CurrentVolume.getChapters() == null)
            throw new RWException(404, "Volume id or Plugin List can not be blank");

        for (int i = 0; i < CurrentVolume.getChapters().size(); i++) {
            if (CurrentVolume.getChapters().get(i).getPageNumber() == pageNum) {
                Logger.log(TAG + " download_process_start :: MATCH>>>>>>>>>>>>> pagenum " + pageNum);
                final PerPluginDownloaderAsync pluginDownloaderAsync = new PerPluginDownloaderAsync(appContext, CurrentVolume.getVolumeId(),
                        CurrentVolume.getChapters().get(i).getTitle(), pageNum);
                // From HONEYCOMB on, execute() runs tasks one at a time, so the thread pool
                // executor lets this download run alongside other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    pluginDownloaderAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    pluginDownloaderAsync.execute();
                }
            }
        }
    }
}
