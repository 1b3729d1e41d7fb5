/*
 * Static coordinator for volume downloads. It records requested volumes in the download database
 * and starts, restarts or stops DownloadService. It also starts the HD download service, and
 * removes old volumes together with their last-read data. Every static method here uses the
 * context stored by init, so init must run first. On API 26 and above, service intents get an
 * explicit component and go through JobServiceViewer.startDownload. Below API 26 they are started
 * directly with startService.
 */
package com.android.viewerlib.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import com.android.viewerlib.DrawableRes;
import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.lastreads.LastReadDeleteService;
import com.android.viewerlib.lastreads.LastReadTracker;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.DownloadService;
import com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER;
import com.android.volley.RequestQueue;

import java.util.ArrayList;

public class ViewerJobs {

    private static String TAG = "com.android.viewerlib.v3.ViewerClass";
    public static DatabaseHelper database;
    private RequestQueue requestQueue;
    /**
     * Set only in init. The toasts, service checks and intents all read it, so it is null until
     * init has run.
     */
    private static Context appContext;



    /**
     * Decoded once in init from DrawableRes.img_not_found and shared by every caller.
     */
    public static Bitmap notFoundBitmap;





    /**
     * Passes the ViewerSettings maxVolumes value to getOldVolumes and collects the "vid" column of
     * each returned row. It then removes those volumes through startLastReadDelete.
     */
    public static void cleanOldVolumes(){
        DBDownloadService dbHelper = new DBDownloadService();
        Cursor cursor = dbHelper.getOldVolumes(ViewerSettings.getInstance().maxVolumes);
        ArrayList<String> volumeIds = new ArrayList();
        if(cursor != null && cursor.getCount() >0){
            while(!cursor.isAfterLast()){
                volumeIds.add(cursor.getString(cursor.getColumnIndex("vid")));
                cursor.moveToNext();
            }
        }
        // The cursor is closed whether or not it had rows, and before any deletion starts.
        if(cursor != null){
            cursor.close();
        }
        // With an empty list nothing is deleted and no delete service or event is started.
        if(!volumeIds.isEmpty() && volumeIds.size()>0){
            startLastReadDelete(volumeIds);
        }
    }






    /**
     * With checkExisting set, shows a toast describing the volume's current state; it never
     * returns early. The call always ends by saving the volume row, even after "Already
     * downloaded" or when offline. Only the volume id, type, progress flag and title id reach
     * saveVolume; the other slots get null.
     */
    public static void dispatchVolume(String volume_id,String title_id,boolean updateProgress, String pub_id,
                                      String vol_type, boolean checkExisting,String language, String session_id, String app_package, String platform) {
        Logger.debugWithTag(TAG,"dispatchVolumeToDB vol_id "+volume_id);
        ErrorLogger.write(" ViewerClass :: dispatchVolumeToDB vol_id "+volume_id);
        DBDownloadService dbHelper = new DBDownloadService();
        if(checkExisting){
            Cursor cursor = dbHelper.getVolume(volume_id);

            if(cursor != null && cursor.getCount() >0){

                // A processed row is complete only when it has pages and every page is downloaded.
                // For example, 10 of 10 gives "Already downloaded", and 7 of 10 gives the
                // remaining-pages message. The totalPages > 0 guard keeps a 0-of-0 row from being
                // reported as complete.
                int is_processed = cursor.getInt(cursor.getColumnIndex("is_processed"));
                if(is_processed == 1) {
                    int downloadedPages = cursor.getInt(cursor.getColumnIndex("downloadPages"));
                    int totalPages = cursor.getInt(cursor.getColumnIndex("totalPages"));
                    if (totalPages >0 && totalPages == downloadedPages) {
                        Toast.makeText(appContext, "Already downloaded.", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(appContext, "Downloading will initiate soon for remaining pages.", Toast.LENGTH_SHORT).show();
                    }
                }else if (!Helper2.isNetworkAvailable(appContext)) {
                    Toast.makeText(appContext, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(appContext, "Already in process.", Toast.LENGTH_SHORT).show();
                }
                cursor.close();
            }else if (!Helper2.isNetworkAvailable(appContext)) {
                Toast.makeText(appContext, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(appContext, "Downloading will initiate soon.", Toast.LENGTH_SHORT).show();
            }
        }
        dbHelper.saveVolume(volume_id, vol_type, updateProgress, null, null, title_id, null, null, null);
    }



    /**
     * Records the volume first, then starts DownloadService if it is not already running.
     */
    public static void dispatchJobs(String volume_id,String title_id,boolean updateProgress, String pub_id,
                                    String vol_type, boolean checkExisting,String language,String session_id,String app_package,String platform) {
        Logger.debugWithTag(TAG,"dispatch_jobs vol_id "+volume_id);
        ViewerJobs.dispatchVolume(volume_id, title_id, updateProgress, pub_id,vol_type,checkExisting,language,session_id,app_package,platform);
        startJobs();
    }





    /**
     * Created lazily on the first getInstance call; later calls return the same object.
     */
    private static ViewerJobs instance = null;
    public static ViewerJobs getInstance(){
        if(instance == null){
            instance = new ViewerJobs();
        }
        return instance;
    }
    /**
     * Stores the context and turns Logger off for non-debuggable builds. It also decodes the
     * placeholder bitmap and obtains the shared DatabaseHelper.
     */
    public static void init(final Context application) {
        appContext = application;
        if(!Helper2.isDebuggable(application)){
            Logger.enabled = false;
        }
        notFoundBitmap = BitmapFactory.decodeResource(application.getResources(), DrawableRes.img_not_found);
        database = DatabaseHelper.getInstance(application.getApplicationContext());

        Helper2.loadPackageName(application);

    }


    /**
     * For each id, deletes the last-read document and the volume row locally. It then sends one
     * delete event for the whole list and hands the ids to LastReadDeleteService under the
     * "volumeids" extra.
     */
    public static void startLastReadDelete(ArrayList<String> volume_ids){
        DBDownloadService dbHelper = new DBDownloadService();
        for(int i=0;i<volume_ids.size();i++){
            LastReadDocument.deleteByVid(volume_ids.get(i));
            dbHelper.deleteVolume(volume_ids.get(i));
        }
        LastReadTracker lastReadTracker = new LastReadTracker(appContext);
        lastReadTracker.sendDeleteEvent(volume_ids);
        Logger.debugWithTag(TAG," last_read_delete LastReadDeleteService started");
        Intent intent = new Intent(appContext, LastReadDeleteService.class);
        intent.putStringArrayListExtra("volumeids", volume_ids);
        // From API 26, background startService calls are restricted, so the intent gets an
        // explicit component and is passed to JobServiceViewer instead.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setComponent(new ComponentName(appContext.getPackageName(), LastReadDeleteService.class.getName()));

            JobServiceViewer.startDownload(appContext, intent);
        } else {
            appContext.startService(intent);
        }

    }



    /**
     * Unlike startJobs, this always starts the service. A running instance is stopped first, so
     * the service begins again from a fresh start.
     */
    public static void restartJobs(){
        Logger.debugWithTag(TAG,"reStart_jobs ");
        boolean is_service_running = Helper2.isServiceRunning(appContext, DownloadService.class);
        Logger.debugWithTag(TAG,"reStart_jobs is_service_running "+is_service_running);
        Intent intent = new Intent(appContext, DownloadService.class);
        if(is_service_running){
            Logger.debugWithTag(TAG,"reStart_jobs stopping service");
            appContext.stopService(intent);
        }
        Logger.debugWithTag(TAG,"reStart_jobs starting service");
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setComponent(new ComponentName(appContext.getPackageName(), DownloadService.class.getName()));

            JobServiceViewer.startDownload(appContext, intent);
        } else {
            appContext.startService(intent);
        }
    }


    /**
     * Starts DownloadService only when it is not running, so repeated calls do not interrupt a
     * download in progress.
     */
    public static void startJobs(){
        Logger.debugWithTag(TAG,"start_jobs ");
        boolean is_service_running = Helper2.isServiceRunning(appContext, DownloadService.class);
        ErrorLogger.write(" ViewerClass :: start_jobs is_service_running "+is_service_running);
        Logger.debugWithTag(TAG,"start_jobs is_service_running "+is_service_running);
        if(!is_service_running){
            Logger.debugWithTag(TAG,"start_jobs starting service");
            Intent intent = new Intent(appContext, DownloadService.class);

            if (Build.VERSION.SDK_INT >= 26) {
                intent.setComponent(new ComponentName(appContext.getPackageName(), DownloadService.class.getName()));

                JobServiceViewer.startDownload(appContext, intent);
            } else {
                appContext.startService(intent);
            }
        }
    }



    /**
     * Starts the HD service only if it is not already running. It passes the volume id, document,
     * page number and folder path (under the "so_path" key) as extras. Unlike the other starters,
     * it calls startService on every API level.
     */
    public static void startHdDownloadJob(String sd_folder,String volume_id, LastReadDocument document,int current_page_no){
        Logger.debugWithTag(TAG,"start_jobs_download_HDViewer ");
        boolean is_service_running = Helper2.isServiceRunning(appContext, DownloadServiceHDVIEWER.class);
        ErrorLogger.write(" ViewerClass :: start_jobs_download_HDViewer is_service_running "+is_service_running);
        Logger.debugWithTag(TAG,"start_jobs_download_HDViewer is_service_running "+is_service_running);
        if(!is_service_running){
            Logger.debugWithTag(TAG,"start_jobs_download_HDViewer starting service");
            Intent intent = new Intent(appContext, DownloadServiceHDVIEWER.class);
            intent.putExtra("volume_id",volume_id);
            intent.putExtra("document", document);
            intent.putExtra("current_page_no", current_page_no);
            intent.putExtra("so_path",sd_folder);
            appContext.startService(intent);
        }
    }




    /**
     * Sends stopService only when the service is reported running; otherwise this only logs.
     */
    public static void stopJobs(){
        Logger.debugWithTag(TAG,"stop_jobs ");
        boolean is_service_running = Helper2.isServiceRunning(appContext, DownloadService.class);
        Logger.debugWithTag(TAG,"stop_jobs is_service_running "+is_service_running);
        if(is_service_running){
            Logger.debugWithTag(TAG,"stop_jobs stopping service");
            Intent intent = new Intent(appContext, DownloadService.class);
            appContext.stopService(intent);
        }
    }



    /**
     * Cancels all queued requests carrying this tag; does nothing while requestQueue is null.
     */
    public void cancelRequest(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }


}
