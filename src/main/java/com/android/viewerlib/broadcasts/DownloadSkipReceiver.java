/*
 * Handles a skip request for a volume download, acting only when the broadcast's volume id matches
 * the volume currently open. It then marks that volume skipped, clears its notification flag,
 * cancels the visible notification, stops the volume timer and restarts the download jobs.
 */
package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.NotificationHelper;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.ViewerJobs;

public class DownloadSkipReceiver extends BroadcastReceiver {
    public DownloadSkipReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debugWithTag("com.android.viewerlib.broadcasts.DownloadSkipReceiver","onReceive >>");
        // The int extra becomes a string so it can be compared with CurrentVolume.getVolumeId; a
        // missing extra becomes "1".
        String volId=""+intent.getIntExtra("vol_id",1);
        if(volId.equals(CurrentVolume.getVolumeId())) {
            Logger.debugWithTag("com.android.viewerlib.broadcasts.DownloadSkipReceiver","onReceive VIEWERBroadcastConstant.VIEWER_ACTION_SKIP intent markProcessed and stopping job");
            DBDownloadService dbDownloadService = new DBDownloadService();
            dbDownloadService.markSkipped(volId);
            dbDownloadService.setShowNotification(volId,false);

            NotificationHelper.getInstance().cancelNotification(context,volId);

            CurrentVolume.stopTimer();
            ViewerJobs.restartJobs();
            Helper2.trackEvent(context, "Skip : single", "clicked", "DownloadService", 0);
        }
    }
}
