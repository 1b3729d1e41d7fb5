package com.evvolin.livemidroll.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the audio notification's actions and hands them to the audio player's "LiveTV_Audio" receiver. */
public class NotificationActionServices extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }
        // Only the action string is forwarded, as "action_name"; the incoming intent's extras are
        // dropped.
        context.sendBroadcast(new Intent("LiveTV_Audio").putExtra("action_name", intent.getAction()));
    }
}
