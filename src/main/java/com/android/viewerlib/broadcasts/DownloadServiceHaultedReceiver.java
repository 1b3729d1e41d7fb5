/*
 * Decides what happens when the download service reports that it has halted, using the shared
 * static counter DownloadRetryState.downloadRetryCount. While fewer than two retries have run, the
 * jobs are restarted and the counter grows. After that, a network-error notification is shown for
 * the current volume, the counter goes back to 0 and the jobs stop.
 */
package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.serviceManager.NotificationHelper;
import com.android.viewerlib.utility.DownloadRetryState;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.ViewerJobs;

public class DownloadServiceHaultedReceiver extends BroadcastReceiver {
    public DownloadServiceHaultedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debugWithTag("com.android.viewerlib.broadcasts.DownloadServiceHaultedReceiver","onReceive >>");

        // With the counter at 0 and then 1 the jobs restart, so the third halt in a row reaches
        // the else branch, which also starts a fresh cycle.
        if (DownloadRetryState.downloadRetryCount < 2) {
            Logger.log("com.android.viewerlib.broadcasts.DownloadServiceHaultedReceiver onReceive VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED  downloadserviceRetryCount " + DownloadRetryState.downloadRetryCount + " Restarting Download service");
            ViewerJobs.restartJobs();
            DownloadRetryState.downloadRetryCount++;
        } else {
            Logger.log("com.android.viewerlib.broadcasts.DownloadServiceHaultedReceiver onReceive VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED  downloadserviceRetryCount " + DownloadRetryState.downloadRetryCount + " Notification haulted");

            int progress_value  = intent.getIntExtra("progress_value",1);
            NotificationHelper.getInstance().showNetworkError(CurrentVolume.getVolumeId(), progress_value);
            DownloadRetryState.downloadRetryCount=0;
            ViewerJobs.stopJobs();
        }

    }
}
