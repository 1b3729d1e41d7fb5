/*
 * Opens UpdateAppPopUpActivity for any broadcast it receives; FLAG_ACTIVITY_NEW_TASK is required
 * because the receiver's context is not an activity.
 */
package com.android.viewerlib.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.activity.UpdateAppPopUpActivity;

public class RWUpdateAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent dialogIntent = new Intent(context, UpdateAppPopUpActivity.class);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialogIntent);
    }
}
