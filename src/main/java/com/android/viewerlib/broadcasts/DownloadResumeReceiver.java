/*
 * Receives a resume broadcast and only writes a debug log line; no download state is read or
 * changed here.
 */
package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.utility.Logger;

public class DownloadResumeReceiver extends BroadcastReceiver {
    public DownloadResumeReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debugWithTag("com.android.viewerlib.broadcasts.DownloadResumeReceiver","onReceive >>");
    }
}
