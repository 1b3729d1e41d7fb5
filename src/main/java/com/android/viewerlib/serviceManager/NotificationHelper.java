/*
 * Shows and updates one progress notification for the volume that CurrentVolume holds as being
 * downloaded. updateNotification is the entry point: it reads the volume's show_notification flag
 * through DBDownloadService, then creates the notification at 0 percent, moves its progress bar
 * below 100, or rebuilds it without actions and marks it complete at 100 or more. The shared
 * instance from getInstance keeps the builder, the NotificationManager and the notification id
 * between calls, so progress updates reuse the builder made by the last createNotification. The id
 * is the volume id parsed as an int, so each volume has its own notification and reposting
 * replaces it.
 */
package com.android.viewerlib.serviceManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.viewerlib.DrawableRes;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.broadcasts.DownloadResumeReceiver;
import com.android.viewerlib.broadcasts.DownloadSkipReceiver;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

public class NotificationHelper {

    /**
     * Set by buildNotification and reused by updateProgress, showCompleted and showNetworkError;
     * it is null until the first notification is built.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    int notificationId = 1; // using volume id, will update same notification instead of creating different notification.

    private NotificationHelper() {

    }

    /**
     * Keeps the title and tap intent of the last built notification and changes only the text;
     * setProgress(0, 0, false) hides the bar. It needs builder and notificationManager from an
     * earlier build.
     */
    private void showCompleted(){
        builder.setContentText("Download complete");

        // Removes the progress bar
        builder.setProgress(0,0,false);
        notificationManager.notify(notificationId, builder.build());
    }

    private void createNotification(Context context, Boolean ongoing){
        // Integer.parseInt throws NumberFormatException for a non-numeric volume id. The id chosen
        // here is also the PendingIntent request code, so each volume gets its own tap intent.
        notificationId = Integer.parseInt(CurrentVolume.getVolumeId());
        Logger.log("com.android.viewerlib.serviceManager.Notification createNotification id "+notificationId);
        Intent notificationIntent;
        notificationIntent = new Intent(context, PdfViewerActivity.class);
        notificationIntent.putExtra("volume_id", CurrentVolume.getVolumeId());

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, 0);

        // Always asks for the skip action; when ongoing is false, buildNotification adds no action
        // at all.
        NotificationCompat.Builder builder = this.buildNotification(pendingIntent, context, ongoing,"skip");

        NotificationManager notificationManager;
        // On Android O and later a notification must name a channel. Creating a channel again with
        // an existing id does not reset it, and the null sound keeps repeated progress posts
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.debugWithTag("com.android.viewerlib.serviceManager.Notification"," buildNotification setting channel for android O>> ");
            String CHANNEL_ID = "updates";
            builder.setChannelId(CHANNEL_ID);//required for android o or higher

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelName = "Updates";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        notificationManager.notify(notificationId, builder.build());

    }

    private static NotificationHelper instance;

    /**
     * Creates the shared instance on first use, so the builder and id survive between download
     * callbacks.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }

        return instance;
    }

    /**
     * Replaces the shared builder with a new one, so earlier progress text is dropped. The title
     * is "titleName, slug", or just the title name when the slug is null or empty.
     */
    private NotificationCompat.Builder buildNotification(PendingIntent pendingIntent, Context context, Boolean ongoing, String name) {
        builder = new NotificationCompat.Builder(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.debugWithTag("com.android.viewerlib.serviceManager.Notification"," buildNotification setting channel for android O>> ");
            String CHANNEL_ID = "updates";
            builder.setChannelId(CHANNEL_ID);//required for android o or higher

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelName = "Updates";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        String title_volume = "";
        if(CurrentVolume.getVolumeSlug() != null && !CurrentVolume.getVolumeSlug().equals("")){
            title_volume = CurrentVolume.getTitleName()+", "+CurrentVolume.getVolumeSlug();
        }else{
            //no volume name view only title
            title_volume = CurrentVolume.getTitleName();
        }

        builder.setContentTitle(title_volume)
                .setContentText("Download in progress")
                .setSmallIcon(DrawableRes.ic_download)
                .setContentIntent(pendingIntent);

        // Actions are added only while ongoing. Each action's PendingIntent uses the current time,
        // cast to int, as its request code, so a new broadcast is registered instead of
        // overwriting an earlier one; the vol_id extra carries the int notification id.
        if(ongoing) {
            if(name.equals("skip")){
                Logger.log("com.android.viewerlib.serviceManager.Notification Clicked on Skip ");
                Intent skipIntent = new Intent(context, DownloadSkipReceiver.class);
                skipIntent.putExtra("vol_id",notificationId);
                PendingIntent skip_download = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), skipIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(DrawableRes.resume, "Skip this", skip_download);
            }else if(name.equals("resume")){
                Intent resumeIntent = new Intent(context, DownloadResumeReceiver.class);
                resumeIntent.putExtra("vol_id",notificationId);
                PendingIntent resume_download = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(DrawableRes.pause, "Resume", resume_download);
            }
        }

        return builder;
    }

    /**
     * True only when the current volume has a row whose show_notification is 1. A missing row or a
     * value of 0 gives false, and updateNotification then cancels instead of posting.
     */
    private boolean isNotificationEnabled(){
        int show_notification = 0;

        DBDownloadService dbDownloadService = new DBDownloadService();
        Cursor c = dbDownloadService.getVolume(CurrentVolume.getVolumeId());

        if(c != null && c.getCount() > 0) {
            show_notification = c.getInt(c.getColumnIndex("show_notification"));
            if(c != null)
                c.close();
            if (show_notification == 1){
                return true;
            }
        }
        return false;
    }

    /**
     * The bar runs from 0 to 100 while the text counts pages. With progress_value 40, 8 pages and
     * a page count of 20, it reads "Download in progress 8/20" with the bar at 40 of 100.
     */
    private void updateProgress(int progress_value, int pages_downloaded){
        Logger.log("com.android.viewerlib.serviceManager.Notification showNotification progress_value "+progress_value);
        // show downloaded pages out of the page count
        builder.setContentText("Download in progress "+pages_downloaded+"/"+CurrentVolume.getPageCount());

        // Sets the progress indicator to a max value, the
        // current completion percentage, and "determinate" state
        builder.setProgress(100,progress_value,false);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Cancels by the volume id parsed as an int, the same id that createNotification posts under.
     */
    public void cancelNotification(Context context, String volumeId){
        NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(Integer.parseInt(volumeId));
    }

    /**
     * Does nothing until a notification has been built. It reuses the last builder and posts under
     * the given volume id, replacing that volume's notification when the id matches the one used
     * earlier.
     */
    public void showNetworkError(String volumeId, int progress_value){
        if (builder != null) {
            builder.setContentText("Download Stopped - Network error");
            builder.setProgress(100, progress_value, false);
            notificationManager.notify(Integer.parseInt(volumeId), builder.build());
        }
    }
        
    /**
     * Dispatches on progress_value. 0 creates a fresh notification with the skip action. Values
     * below 100, negatives included, build one first only if no builder exists and then move the
     * bar. 100 or more rebuilds without actions and shows completion.
     */
    public void updateNotification(Context context, int progress_value, int pages_downloaded){

        if(isNotificationEnabled()) {
            if(progress_value == 0){
                //create and show. by default showing
                Logger.log("com.android.viewerlib.serviceManager.Notification createNotification progress_value 0");
                createNotification(context, true);
            }  else if(progress_value < 100) {
                if (builder == null) {
                    Logger.log("com.android.viewerlib.serviceManager.Notification createNotification mBuilder null ");
                    createNotification(context, true);
                }
                //update progress
                Logger.log("com.android.viewerlib.serviceManager.Notification createNotification updating progress_value "+progress_value);
                updateProgress(progress_value, pages_downloaded);
            }else {
                // rebuild the notification without the skip action
                Logger.log("com.android.viewerlib.serviceManager.Notification createNotification complete "+progress_value);
                createNotification(context, false);
                // display download completed.
                showCompleted();
            }
        } else {
            // With notifications switched off for the volume, any notification already shown for
            // it is removed.
            NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(Integer.parseInt(CurrentVolume.getVolumeId()));
        }
    }
}
