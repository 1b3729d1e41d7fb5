/*
 * Broadcast receiver for screen on and off events that forwards the new state to UpdateServices as
 * a boolean extra. The service then stores that state in the static screenOn flag.
 */
package com.evvolin.screen_handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {
    /**
     * Per-instance flag that starts false, so any other action is forwarded as screen on.
     */
    public boolean screenOff=false;

    /**
     * Shared across the process and written by UpdateServices.onStartCommand, not by this
     * receiver.
     */
    public static boolean screenOn=true;
    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            // An intent with a null action throws here; the catch below absorbs it.
            if (intent != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
                screenOff = true;
            else if (intent != null && intent.getAction().equals(Intent.ACTION_SCREEN_ON))
                screenOff = false;
            // The state is forwarded for every received intent, including actions that left
            // screenOff unchanged.
            if (context != null) {
                Intent i = new Intent(context, UpdateServices.class);
                i.putExtra("screen_state", screenOff);
                context.startService(i);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
