/*
 * Schedules an alarm that broadcasts back to this receiver, which then cancels the notification
 * whose id the intent carries; the same requestCode serves as alarm key and notification id.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Takes a live TV promotion notification down when its broadcast is over (the push's expire_time).
 */
public class LiveTvNotificationReceiver extends BroadcastReceiver {

    public void scheduleNotification(Context context, int year, int month, int day, int hour, int minute, int requestCode) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so month must be passed zero-based; seconds are set to 0.
        calendar.set(year, month, day, hour, minute, 0);
        Intent intent = new Intent(context, LiveTvNotificationReceiver.class);
        intent.putExtra("notification_id", requestCode);
        // FLAG_UPDATE_CURRENT with the same requestCode reuses the pending intent, so scheduling
        // again replaces the earlier alarm for that notification.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null)
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The extra check keeps the default 0 from cancelling an unrelated notification.
        if (notificationManager != null && intent.hasExtra("notification_id"))
            notificationManager.cancel(intent.getIntExtra("notification_id", 0));
    }
}
