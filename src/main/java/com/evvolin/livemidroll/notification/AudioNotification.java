/*
 * Posts a media-style notification with one play/pause action for audio playback, built as soon as
 * an instance is created. Both the action and dismissal send broadcasts to
 * NotificationActionServices, and every instance shares one static media session.
 */
package com.evvolin.livemidroll.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import app.live.state.SdkState;
import app.res.ids.Drawables;

public class AudioNotification {

    private Context context;
    private String title;
    private Boolean isPlaying;
    private NotificationManager notificationManager;
    /**
     * Static and created on first use, so later notifications reuse the same session token.
     */
    private static MediaSessionCompat mediaSession;

    public AudioNotification(Context context, NotificationManager notificationManager,String title, Boolean isPlaying){
        this.context= context;
        this.title= title;
        this.isPlaying= isPlaying;
        this.notificationManager= notificationManager;
        showNotification();
    }

    private void showNotification(){
        // The action shows pause while playing and play while paused.
        int icon= 0;
        if(isPlaying)
            icon=Drawables.ic_media_pause_light;
        else
            icon= Drawables.ic_media_play_light;

        try {
            Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(), Drawables.ic_audiotrack_light);
            NotificationCompat.Builder builder= new NotificationCompat.Builder(context.getApplicationContext(), SdkState.notificationChannelId);
            if (mediaSession == null)
                mediaSession= new MediaSessionCompat(context.getApplicationContext(), "Sample_Audio");
            MediaSessionCompat mediaSessionCompat= mediaSession;
            Intent play_intent= new Intent(context, NotificationActionServices.class).setAction(SdkState.ACTION_TOGGLE_PLAYBACK);
            // The toggle intent uses request code 0 and can fire repeatedly; the delete intent
            // uses code 1 and fires once.
            PendingIntent play_pendingIntent= PendingIntent.getBroadcast(context, 0, play_intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent close_intent= new Intent(context, NotificationActionServices.class).setAction(SdkState.ACTION_STOP);
            PendingIntent close_pendingIntent= PendingIntent.getBroadcast(context, 1, close_intent, PendingIntent.FLAG_ONE_SHOT);
            builder.setLargeIcon(icon1);
            builder.setSmallIcon(Drawables.ic_audiotrack_light);
            builder.setContentTitle(title);
            builder.setContentText("Live TV");
            builder.setPriority(Notification.PRIORITY_MIN);
            builder.setShowWhen(false);
            builder.setOnlyAlertOnce(true);
            builder.addAction(icon, "Play", play_pendingIntent);
            builder.setDeleteIntent(close_pendingIntent);
            // Compact view shows action 0, the only action added.
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0).setMediaSession(mediaSessionCompat.getSessionToken()));

            // From API 26 a low-importance channel is created and replaces the channel id passed
            // to the builder.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            {
                CharSequence name= "Sample Audio Channel";
                int importance= NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel= new NotificationChannel("Evvolin_tech_ChannelId", name, importance);
                notificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId("Evvolin_tech_ChannelId");
            }
            // Fixed id 0, so each new instance replaces the previous notification.
            notificationManager.notify(0, builder.build());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
