/*
 * Starts a PDF download for a volume taken from the download-service table, or broadcasts
 * completion when no volume is waiting. startDownload stores the context and calls downloadContent
 * on the caller's thread. downloadContent reads the volume's id, name, type and optional title
 * fields from the cursor, closes it, and passes them to startDownloadProcess. startDownloadProcess
 * resets the previous volume's state, sets CurrentVolume, broadcasts that the download has
 * started, and runs ContentDownloader. Separately, onHandleWork registers a receiver that marks a
 * volume as processed once its all-pages-available broadcast arrives.
 */
package com.android.viewerlib.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.pageimage.ImageLoader;
import com.android.viewerlib.bestfit.BestFitGenerator;
import com.android.viewerlib.bestfit.ContentDownloader;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.core.CurrentVolume;

public class JobServiceViewer extends JobIntentService {

    private static String logTag = "com.android.viewerlib.v3.ViewerClass.JobServiceViewer";
    /**
     * Set only by startDownload; downloadContent and startDownloadProcess rely on it for
     * broadcasts and for the downloader.
     */
    private static Context appContext;

    /**
     * Stops the running downloader and the best-fit generator, resets the last page to 0 and
     * clears the image cache, so nothing from the previous volume carries into the next one.
     */
    public static void clearCurrentVolume() {
        Logger.debugWithTag(logTag, "clear_current_volume  ");
        ContentDownloader.killProcess();
        BestFitGenerator.getInstance().shutdown();
        CurrentVolume.setLastPage(0);
        ImageLoader.clearCache();
    }

    private static void downloadContent() {
        Logger.log(logTag + " downloadContent :: run");
        int column_index;

        DBDownloadService downloadService = new DBDownloadService();
        Cursor cursor = downloadService.getUnprocessedVolume();

        // A null or empty cursor means no volume is waiting, which leads to the completion
        // broadcast below.
        if (cursor != null && cursor.getCount() > 0) {

            Logger.log(logTag + " downloadContent :: run inside if ");
            String volume_id;
            String volume_name;
            String volume_type;
            String volume_title;
            String title_name;

            column_index = cursor.getColumnIndex("vid");
            volume_id = cursor.getString(column_index);
            Logger.debugWithTag(logTag, "downloadContent :: volume_id " + volume_id);

            column_index = cursor.getColumnIndex("name");
            volume_name = cursor.getString(column_index);

            column_index = cursor.getColumnIndex("type");
            volume_type = cursor.getString(column_index);

            // Defaults used when the cursor has no title_id or title_name column.
            volume_title = "0";
            title_name = "";

            Logger.log(logTag + " downloadContent :: run inside if title_id 0");
            if (cursor.getColumnIndex("title_id") != -1) {
                column_index = cursor.getColumnIndex("title_id");
                volume_title = cursor.getString(column_index);
                Logger.log(logTag + " downloadContent :: run inside if title_id " + volume_title);
            }

            Logger.log(logTag + " downloadContent :: run inside if title_name ");
            if (cursor.getColumnIndex("title_name") != -1) {
                column_index = cursor.getColumnIndex("title_name");
                title_name = cursor.getString(column_index);
                Logger.log(logTag + " downloadContent :: run inside if title_name " + title_name);
            }

            // The cursor is closed before the download starts, so it is not held open for the
            // whole download.
            if (cursor != null)
                cursor.close();
            startDownloadProcess(volume_id, volume_type, volume_name, volume_title, title_name);

        }
        else {
            Logger.log(logTag + " downloadContent :: run inside else  ");
            Intent downloadServiceCompleteIntent = new Intent(BroadcastActions.downloadServiceCompleteAction);
            appContext.sendBroadcast(downloadServiceCompleteIntent);
        }
    }

    public static void startDownload(Context context,Intent intent) {
        Logger.debugWithTag(logTag, "enqueueWork");
        appContext = context;
        downloadContent();
    }

    private static void startDownloadProcess(String vol_id, String vol_type, String vol_name, String title_id, String title_name) {
        Logger.log(logTag + " start_download_process vol_id " +vol_id);
        ErrorLogger.write("DownloadService :: start_download_process");
        // Clearing must come before setVolume, so the reset does not act on the newly selected
        // volume.
        clearCurrentVolume();
        CurrentVolume.setVolume(appContext, vol_id, vol_name, title_id, title_name);
        CurrentVolume.setVolumeName(vol_type);
        // Sent before downloadPdfs runs, so receivers hear that the download began while
        // CurrentVolume already holds the new volume.
        Intent downloadServiceInitiatedIntent = new Intent(BroadcastActions.downloadServiceInitiatedAction);
        appContext.sendBroadcast(downloadServiceInitiatedIntent);
        ContentDownloader downloader = new ContentDownloader(appContext);

        // Only RWException is caught and logged here; other exceptions from the downloader
        // propagate to the caller of startDownload.
        try {
            downloader.downloadPdfs();
        }catch (RWException e){
            Logger.log(logTag + " RWException :: e.message " + e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reacts only to the all-pages-available action and ignores any other action it receives.
     */
    private final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log(logTag + " BroadcastReceiver :: action "+action);
            if ( action.equals(BroadcastActions.allPagesAvailableAction)) {
                Logger.log(logTag + " BroadcastReceiver :: inside if ");
                final String volume_id = intent.getStringExtra("volume_id");
                DBDownloadService downloadService = new DBDownloadService();
                // Records the volume named in the broadcast's "volume_id" extra as processed
                // through DBDownloadService.
                downloadService.markProcessed( volume_id);
                Logger.debugWithTag(logTag, "BroadcastReceiver  VIEWER_ALL_PAGES_AVAILABLE markProcessed volume_id " + volume_id);
                ErrorLogger.write("DownloadService :: All page successfully downloaded");
                Logger.log(logTag + " BroadcastReceiver :: inside if _viewerActivityopened " + CurrentVolume.paused);

            }
        }
    };

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Logger.debugWithTag(logTag, "onHandleWork");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.allPagesAvailableAction);
        // Registered on the service's own context each time work is handled.
        registerReceiver(volumeReceiver, filter);
    }
}
