/*
 * Started service that downloads a zipped native library from a base path given in the start
 * intent and unpacks it into the app's cache directory. onStartCommand stores the "volume_id" and
 * "so_path" extras and starts an HdLibraryDownloadTask. The task's onPreExecute shows a toast and
 * posts notification 1. doInBackground downloads and unzips. onPostExecute reports the result,
 * cancels notification 1 and stops the service. The task returns 0 when no cache directory exists,
 * 1 on success and 2 for any other failure.
 */
package com.android.viewerlib.serviceManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.android.viewerlib.DrawableRes;
import com.android.viewerlib.download.CacheDirUtil;
import com.android.viewerlib.download.FileDownloader;
import com.android.viewerlib.utility.Logger;

import java.io.File;

public class DownloadServiceHDVIEWER extends Service {

    public DownloadServiceHDVIEWER() {
    }
    /**
     * Assigned on each start command and used by the task as its context for files, toasts,
     * broadcasts and notifications.
     */
    private DownloadServiceHDVIEWER serviceInstance;
    private String volumeId = null;
    private String soPath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onBind");
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onDestroy ");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onStartCommand");
        serviceInstance = this;
        // A sticky restart delivers a null intent. In that case no task starts and the service
        // stays alive.
        if(null == intent){
           return START_STICKY;
        }
        Bundle extras = intent.getExtras();
        volumeId = extras.getString("volume_id");
        soPath = extras.getString("so_path");
        //start download task
        new HdLibraryDownloadTask().execute();
        return START_STICKY;
    }
    private class HdLibraryDownloadTask extends
            AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... arg0) {
            // Stays 2 when the download or unzip returns false or throws. Only a full success
            // changes it to 1.
            int error = 2;
            //put file in cache dir
            File cacheDirectory = CacheDirUtil.getCacheDirectory(serviceInstance);
            if(null == cacheDirectory){
               return 0;
            }
            try {
                // The file name is appended directly, so soPath must end with a separator. A base
                // of "base/" gives "base/libmupdf_java.so.zip".
                String url = soPath+"libmupdf_java.so.zip";
                Logger.info("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER downloadContent :: url "+url);
                FileDownloader downloader = new FileDownloader(serviceInstance,url,null,"libmupdf_java.so.zip");
                String path = cacheDirectory.toString()+"/libmupdf_java.so.zip";
                String newPath = path+".temp";
                try {
                    // The unzip reads from the final path, not from the .temp path.
                    if(downloader.downloadPlain(newPath,path)){
                        if(downloader.unzipFile(path, cacheDirectory.toString() + "/"))
                            error = 1;
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }catch (Exception e){

            }
            return error;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A result of 2 shows no toast and sends no broadcast, but it still reaches the
            // cleanup below.
            if(result == 0){
                Toast.makeText(serviceInstance,"Directory not available.",Toast.LENGTH_LONG).show();
            }else if(result == 1){
                //so file downloaded successfully;
                Logger.info("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER sending broadcast to SODownloadedReceiver ");
                // The broadcast carries the volume_id from the start intent, so the listener knows
                // which volume the library was fetched for.
                Intent i = new Intent("com.android.viewerlib.broadcasts.SODownloadedReceiver");
                i.putExtra("volume_id",volumeId);
                serviceInstance.sendBroadcast(i);
            }
            NotificationManager mNM = (NotificationManager)
                    serviceInstance.getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            // Id 1 matches the notify call in onPreExecute, so the progress notification is
            // removed for every result.
            mNM.cancel(1);
            serviceInstance.stopSelf();
        }

        private NotificationCompat.Builder notificationBuilder;

        @Override
        protected void onPreExecute() {

            //build the notification to be shown
            Toast.makeText(serviceInstance,"Downloading HD Library",Toast.LENGTH_LONG).show();
            String title = "HD Library";
            String text = "Downloading";
            notificationBuilder = new NotificationCompat.Builder(serviceInstance);
            notificationBuilder.setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(DrawableRes.ic_download);
            NotificationManager mNotifyManager;
            // Android O and newer require a channel before posting. Its sound is set to null so
            // the notification is silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Logger.debugWithTag("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER"," "+
                        "buildNotification setting channel for android O>> ");
                String CHANNEL_ID = "updates";
                notificationBuilder.setChannelId(CHANNEL_ID);
                mNotifyManager = (NotificationManager) serviceInstance.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel =
                        new NotificationChannel(CHANNEL_ID, "Updates", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(null, null);
                mNotifyManager.createNotificationChannel(notificationChannel);
            } else {
                mNotifyManager = (NotificationManager) serviceInstance.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Posted before doInBackground starts and removed in onPostExecute.
            mNotifyManager.notify(1,notificationBuilder.build());
            super.onPreExecute();
        }
    }
}
