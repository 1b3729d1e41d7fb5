/*
 * Runs a started background service that works through a database queue of volumes one at a time.
 * Each start command posts downloadRunnable to a handler. The runnable reads one unprocessed row
 * from DBDownloadService, resets the shared download state, records the volume in CurrentVolume,
 * broadcasts that a download began, and has ContentDownloader fetch its PDFs. When an
 * all-pages-available broadcast arrives, the receiver marks that volume processed and, unless
 * CurrentVolume.paused is set, posts the runnable again for the next row. When no unprocessed row
 * is left, it broadcasts completion and stops itself.
 */
package com.android.viewerlib.serviceManager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;

import com.android.viewerlib.bestfit.BestFitGenerator;
import com.android.viewerlib.bestfit.ContentDownloader;
import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.pageimage.ImageLoader;
import com.android.viewerlib.utility.ErrorLogger;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.core.CurrentVolume;

/**
 * The download service which processes downloads of the user's books.
 * Once started it processes the queued volumes one by one till all are processed.
 */

public class DownloadService extends Service {

    /**
     * Created in onCreate on the thread that runs service callbacks, so every posted pass of
     * downloadRunnable runs on that thread, one after another.
     */
    private Handler handler;
    /**
     * Each pass handles at most one volume and does not loop. The next pass comes only from the
     * receiver below or from a new start command.
     */
    Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.info("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run");
            //traverse all volumes one by one
            DBDownloadService database = new DBDownloadService();
            Cursor cursor = database.getUnprocessedVolume();
            String vol_id = null;
            String vol_name = null;
            String vol_type = null;
            // These defaults stay when the cursor has no title_id or title_name column, because
            // those two columns are read only if present.
            String title_id = "0";
            String title_name = "";
            if (cursor != null && cursor.getCount()>0){
                Logger.info("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside if ");

                // vid, name and type are read without checking the column index, so every row is
                // expected to carry them.
                vol_id = cursor.getString(cursor.getColumnIndex("vid"));

                Logger.debugWithTag("com.android.viewerlib.serviceManager.DownloadService","downloadContent :: volume_id " + vol_id);

                vol_name = cursor.getString(cursor.getColumnIndex("name"));
                vol_type = cursor.getString(cursor.getColumnIndex("type"));

                Logger.info("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside if title_id "+title_id);
                // getColumnIndex returns -1 for an absent column, so this guard keeps the "0"
                // default instead of failing the read.
                if (cursor.getColumnIndex("title_id") != -1){
                    title_id = cursor.getString(cursor.getColumnIndex("title_id"));
                    Logger.info("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside if title_id "+title_id);
                }
                Logger.info("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside if title_name ");
                if (cursor.getColumnIndex("title_name") != -1){
                    title_name  = cursor.getString(cursor.getColumnIndex("title_name"));
                    Logger.info("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside if title_name "+title_name);
                }

                // The cursor can be closed here because every value the download needs has already
                // been copied into local strings.
                if (cursor != null)
                    cursor.close();

                //process the available volume
                startDownloadProcess(vol_id,vol_type,vol_name,title_id,title_name);
            }
            else {
                // Reached both when the query returns null and when it returns no rows.
                Logger.info("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside else  ");

                //nothing left to process
                Intent i = new Intent(BroadcastActions.downloadServiceCompleteAction);
                // serviceInstance is assigned in onStartCommand, which posts the first pass, so it
                // is set by the time this broadcast is sent.
                serviceInstance.sendBroadcast(i);
                stopSelf();

            }
        }
    };

    /**
     * Sets up and starts one volume's download. The previous volume's work is stopped first, then
     * the new volume is recorded and announced, and only then does the download start. An
     * RWException from downloadPdfs is only logged, and the volume is not marked processed here.
     */
    private void startDownloadProcess(String vol_id, String vol_type, String vol_name, String title_id, String title_name) {
        Logger.info("com.android.viewerlib.serviceManager.DownloadService start_download_process vol_id "+vol_id);
        ErrorLogger.write("DownloadService :: start_download_process");
        // Runs before CurrentVolume is set, so background work and cached images from the previous
        // volume are cleared before the new volume is recorded.
        clearCurrentVolume();
        CurrentVolume.setVolume(serviceInstance, vol_id, vol_name, title_id, title_name);
        CurrentVolume.setVolumeName(vol_type);

        //send initiated broadcast event
        Intent i = new Intent(BroadcastActions.downloadServiceInitiatedAction);
        serviceInstance.sendBroadcast(i);

        //execute the cleanup and downloading jobs
        ContentDownloader contentDownloader = new ContentDownloader(this);
        try {
            contentDownloader.downloadPdfs();
        } catch (RWException e) {
            Logger.info("com.android.viewerlib.serviceManager.DownloadService RWException :: e.message "+e.getMessage());
        }
    }

    /**
     * Stop and cleanup the process of processing the download.
     */
    public void clearCurrentVolume(){
        Logger.debugWithTag("com.android.viewerlib.serviceManager.DownloadService","clear_current_volume  ");
        //kill background requests class
        ContentDownloader.killProcess();
        // Stops the shared best-fit generator together with the downloader, so neither keeps
        // working on the old volume.
        BestFitGenerator.getInstance().shutdown();

        //reset current volume instance values
        CurrentVolume.setLastPage(0);
        // Clears cached page images so pages of the previous volume are not shown for the new one.
        ImageLoader.clearCache();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("com.android.viewerlib.serviceManager.DownloadService onBind");
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Assigned on every start command and used by the runnable to send broadcasts.
     */
    private DownloadService serviceInstance;
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("com.android.viewerlib.serviceManager.DownloadService onCreate");

        handler = new Handler();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.allPagesAvailableAction);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("com.android.viewerlib.serviceManager.DownloadService onDestroy ");
        // Kills the downloader and the best-fit generator so no download work outlives the
        // service.
        clearCurrentVolume();
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Moves the queue forward. It marks the finished volume processed and, when the viewer is not
     * paused, posts the next pass. Within this class, only a new start command posts a pass again
     * after a paused stop.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info("com.android.viewerlib.serviceManager.DownloadService BroadcastReceiver :: action "+action);
            if (action.equals(BroadcastActions.allPagesAvailableAction)){
                Logger.info("com.android.viewerlib.serviceManager.DownloadService BroadcastReceiver :: inside if ");
                //update the DB to set is_processed is 1
                String id = intent.getStringExtra("volume_id");
                DBDownloadService database = new DBDownloadService();
                // The id comes from the broadcast's "volume_id" extra, not from CurrentVolume.
                database.markProcessed(id);
                Logger.debugWithTag("com.android.viewerlib.serviceManager.DownloadService","BroadcastReceiver  VIEWER_ALL_PAGES_AVAILABLE markProcessed volume_id "+id);
                ErrorLogger.write("DownloadService :: All page successfully downloaded"); //log error
                Logger.info("com.android.viewerlib.serviceManager.DownloadService BroadcastReceiver :: inside if _viewerActivityopened "+CurrentVolume.paused);
                if (!CurrentVolume.paused){
                    Logger.info("com.android.viewerlib.serviceManager.DownloadService BroadcastReceiver :: inside if _viewerActivityopened inside if ");
                    //process the next record
                    handler.post(downloadRunnable);
                }
            }
        }
    };
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("com.android.viewerlib.serviceManager.DownloadService onStartCommand");
        serviceInstance = this;

        //execute the download job
        handler.post(downloadRunnable);

        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // not read here, so a restart with a null intent still posts a pass.
        return START_STICKY;

    }
}
