/*
 * Schedules alarms that broadcast back to this receiver, and turns each broadcast into a
 * notification. Each schedule method builds an intent for this class with a type extra
 * (ScheduleMatch, SchedulePoll or PopularNews), plus a title and poll id where relevant, and
 * registers it with AlarmManager. onReceive reads those extras and passes them to
 * showNotification, which uses the type to choose the text and the activity that opens on tap.
 * Every method catches and prints its own exceptions, so failures in scheduling or notifying never
 * reach the caller.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.logging.Logger;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.polls.PollsActivity;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    private AlarmManager alarmManager;
    private NotificationManager notificationManager;

    private Bitmap largeIcon;
    private NotificationCompat.Builder notificationBuilder;
    private PendingIntent alarmIntent;
    /**
     * Overwritten by each one-off schedule call with the current time truncated to int.
     */
    private int requestCode = 0;
    /**
     * Static, so notification ids keep increasing across receiver instances within the same
     * process.
     */
    private static int notificationCount = 0;
    /**
     * The same channel id is used for the builder and for the channel created on Android O and
     * later.
     */
    private String channelId = "my_channel_01";


    /**
     * The type chooses the text. PopularNews reads its title and message from the app
     * configuration and falls back to a fixed prompt if that throws. ScheduleMatch prefixes the
     * given title with a live-score label. Every other type is worded as a poll result.
     */
    public void showNotification(Context context, String type, String title, String pollId) {

        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            String contentTitle = "";
            String alramTitle = "";
            if (type.equalsIgnoreCase("PopularNews")) {
                try {
                    alramTitle = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig.getTitle();
                    contentTitle = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig.getMessage();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    alramTitle = "Tap to see popular posts";
                }


            } else if (type.equalsIgnoreCase("ScheduleMatch")) {
                alramTitle = "Live Score : " + title;
                contentTitle = alramTitle;
            } else {
                alramTitle = "Poll Result : " + title;
                contentTitle = alramTitle;
            }
            // If the body text ended up empty, for example because reading the popular-news
            // configuration failed, the title is reused as the body.
            if (!Helper.isNonEmpty(contentTitle)) {
                contentTitle = alramTitle;
            }
            notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.icon_silhouette)
                    .setLargeIcon(largeIcon)
                    .setChannelId(channelId)
                    .setAutoCancel(true)
                    .setContentTitle(alramTitle)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentTitle))
                    .setContentText(contentTitle);

            Intent resultIntent = null;
            // The tap target is chosen separately from the text. SchedulePoll opens PollsActivity
            // with the poll id, while ScheduleMatch and unknown types open MainActivityNewDesign.
            if (type.equalsIgnoreCase("PopularNews")) {
                resultIntent = new Intent(context, PopularNewsActivity.class);

            } else if (type.equalsIgnoreCase("SchedulePoll")) {
                resultIntent = new Intent(context, PollsActivity.class);
                resultIntent.putExtra("screen", "receiver");
                resultIntent.putExtra("pollId", pollId);
            } else {
                Logger.error("ALARAM", "IN MainActivityNewDesign started");
                resultIntent = new Intent(context, MainActivityNewDesign.class);

            }

            // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for all
            // notifications, and its extras are replaced with those of the latest call.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(resultPendingIntent);

            Notification notification = notificationBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;


            // the id falls back to 0 when the counter reaches Integer.MAX_VALUE - 1
            notificationCount++;
            // The first call gives id 1 and the second gives id 2, so each notification appears
            // separately instead of replacing the one before.
            int currentId = 0;
            if (notificationCount != Integer.MAX_VALUE - 1) {
                currentId = notificationCount;
            }

            // Notification channels exist only from API 26 onward. The channel is created before
            // each notify so it already exists the first time it is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(channelId, "General", NotificationManager.IMPORTANCE_MAX);
                notificationManager.createNotificationChannel(mChannel);

            }

            notificationManager.notify(currentId, notificationBuilder.build());
            if (type.equalsIgnoreCase("PopularNews")) {
                // Records when the popular-news alarm last produced a notification, in a
                // preference keyed by PopularNewsActivity's class name.
                Helper.putLongPref(context, PopularNewsActivity.class.getName(), "popular_alram_recieve_time", System.currentTimeMillis());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * month uses Calendar's zero-based months, for example 0 for January. Seconds and milliseconds
     * keep their values from the current time, because only the listed fields are set.
     */
    public void scheduleMatchAlarm(Context context, int year, int month, int date, int hourOfDay, int minute, String title) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, date);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);

            // The truncated time serves as both the request code and the action suffix. Each call
            // therefore creates a distinct PendingIntent, and an earlier match alarm is not
            // replaced.
            requestCode = (int) System.currentTimeMillis();
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("dummy_action" + requestCode);
            intent.putExtra("title", title);
            intent.putExtra("type", "ScheduleMatch");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // set fires once at the given wall-clock time and wakes the device; a time that has
            // already passed fires right away.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like scheduleMatchAlarm, but tags the intent as SchedulePoll and adds the poll id,
     * which showNotification passes on to PollsActivity.
     */
    public void schedulePollAlarm(Context context, int year, int month, int date, int hourOfDay, int minute, String title, String pollId) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, date);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);

            requestCode = (int) System.currentTimeMillis();
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("dummy_action" + requestCode);
            intent.putExtra("title", title);
            intent.putExtra("type", "SchedulePoll");
            intent.putExtra("pollId", pollId);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets a daily, inexact repeating alarm at hourOfDay:minute. Request code 0 and no unique
     * action mean a later call replaces the earlier alarm for this same intent.
     */
    public void schedulePopularNewsAlarm(Context context, int hourOfDay, int minute) {
        try {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            alarmIntent.putExtra("type", "PopularNews");

            this.alarmIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            // The first alarm fires today if the target time is still ahead, otherwise tomorrow.
            // For example, at 09:30 a target of 09:45 or 11:00 stays today, while 09:30, 09:15 or
            // 08:00 moves to tomorrow.
            if (hourOfDay == calendar.get(Calendar.HOUR_OF_DAY) && minute > calendar.get(Calendar.MINUTE)) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, this.alarmIntent);
            } else if (hourOfDay > calendar.get(Calendar.HOUR_OF_DAY)) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, this.alarmIntent);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // Adds one day as a fixed number of milliseconds, not as a calendar day.
                calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, this.alarmIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A broadcast with no extras throws here and is only printed. A missing title or
            // pollId is passed on as null.
            showNotification(context, intent.getExtras().getString("type"), intent.getExtras().getString("title"), intent.getExtras().getString("pollId"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
