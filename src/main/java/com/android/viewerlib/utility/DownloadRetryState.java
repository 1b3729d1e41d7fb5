/*
 * Receives viewer broadcasts and dispatches on the action string to download, progress, retry,
 * skip and dialog handling. Each action test is a separate if, so one intent runs every branch
 * whose action matches. Cancel actions kill the content process, and best-fit actions start a
 * per-page downloader or update progress. A halted download service is restarted up to twice
 * before a network-error notification is shown and jobs stop, and a skip for the current volume
 * marks it skipped and restarts jobs. A downloaded-library action opens a message dialog. Any
 * exception is printed and swallowed, so a failing branch never propagates out of onReceive.
 */
package com.android.viewerlib.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.activity.Dialog_MsgBoxActivity;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.bestfit.ContentDownloader;
import com.android.viewerlib.bestfit.PerPluginDownloader;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.NotificationHelper;

public class DownloadRetryState extends BroadcastReceiver {
    /**
     * Static so the count survives across broadcasts and receiver instances; it resets only when
     * the halt branch gives up, not when a download succeeds.
     */
    public static int downloadRetryCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("com.android.viewerlib.utility.RWBroadcastReceiver" + " onReceive intent >>>>>>>>>>>>>> "
                + intent.getAction());
        try {
            // An intent with no action falls to the else branch and only logs.
            if (intent.getAction() != null) {
                if (intent.getAction().equals(
                        BroadcastActions.cancelContentAction)
                        || intent.getAction().equals(BroadcastActions.cancelPdfAction)) {
                    Logger.debug("com.android.viewerlib.utility.RWBroadcastReceiver"
                            + " onReceive VIEWERBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT intent "
                            + intent.getAction());
                    ContentDownloader.killProcess();
                }
                if (intent.getAction().equals(
                        BroadcastActions.bestFitGeneratedPluginAction)) {
                    // A missing pagenum extra defaults to page 0.
                    int pagenumber = intent.getIntExtra("pagenum", 0);
                    PerPluginDownloader pluginDownloader = new PerPluginDownloader(
                            context, pagenumber);
                }
                if (intent.getAction().equals(BroadcastActions.bestFitGeneratedAction)) {
                    int pagenumber = intent.getIntExtra("pagenum", 0);
                    Logger.debug("com.android.viewerlib.utility.RWBroadcastReceiver"
                            + " onReceive intent " + intent.getAction()
                            + " pagenum " + pagenumber);
                    CurrentVolume.updateDownloadProgress(context, pagenumber);
                }
                if (intent.getAction().equals(
                        BroadcastActions.downloadServiceHaultedAction)) {
                    Logger.debug("com.android.viewerlib.utility.RWBroadcastReceiver"
                            + " onReceive VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED intent "
                            + intent.getAction() + " downloadserviceRetryCount " + downloadRetryCount);
                    // Trace: the first halt sees 0, restarts and sets 1; the second sees 1,
                    // restarts and sets 2; the third sees 2, shows the error, resets to 0 and
                    // stops jobs.
                    if (downloadRetryCount < 2) {
                        Logger.debug("com.android.viewerlib.utility.RWBroadcastReceiver"
                                + " onReceive VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED"
                                + "  downloadserviceRetryCount " + downloadRetryCount
                                + " Restarting Download service");
                        ViewerJobs.restartJobs();
                        downloadRetryCount += 1;
                    } else {
                        Logger.debug("com.android.viewerlib.utility.RWBroadcastReceiver"
                                + " onReceive VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED"
                                + "  downloadserviceRetryCount " + downloadRetryCount
                                + " Notification haulted");
                        final String volumeId = CurrentVolume.getVolumeId();
                        // Progress shown in the error notification defaults to 1 when the extra is
                        // absent.
                        int percent = intent.getIntExtra("progress_value", 1);
                        NotificationHelper.getInstance().showNetworkError(volumeId, percent);
                        downloadRetryCount = 0;
                        ViewerJobs.stopJobs();
                    }
                }
                if (intent.getAction().equals(BroadcastActions.downloadSkipAction)) {
                    Logger.debug("com.android.viewerlib.utility.RWBroadcastReceiver"
                            + " onReceive VIEWERBroadcastConstant.VIEWER_ACTION_SKIP intent "
                            + intent.getAction());
                    // vol_id is read as an int and turned into a string by concatenation, so an
                    // absent extra becomes "1" before it is compared with the current volume id.
                    String volId = ""
                            + intent.getIntExtra("vol_id", 1);
                    // Skip broadcasts for other volumes are ignored.
                    if (volId.equals(CurrentVolume.getVolumeId())) {
                        Logger.debugWithTag("com.android.viewerlib.utility.RWBroadcastReceiver",
                                "onReceive VIEWERBroadcastConstant.VIEWER_ACTION_SKIP intent markProcessed and stopping job");
                        // The volume is marked skipped, its notification is suppressed and
                        // cancelled, and the timer is stopped before jobs restart.
                        DBDownloadService dbDownloadService = new DBDownloadService();
                        dbDownloadService.markSkipped(volId);
                        dbDownloadService.setShowNotification(volId, false);
                        NotificationHelper.getInstance().cancelNotification(context, volId);
                        CurrentVolume.stopTimer();
                        ViewerJobs.restartJobs();
                        Helper2.trackEvent(context, "Skip : single", "clicked", "DownloadService", 0);
                    }
                }
                if (intent.getAction().equals(BroadcastActions.viewerSoDownloadedAction)) {
                    Bundle appData = intent.getExtras();
                    String volumeId = appData.getString("volume_id");
                    Intent dialogIntent = new Intent(context, Dialog_MsgBoxActivity.class);
                    dialogIntent.putExtra("volume_id", volumeId);
                    // Starting an activity from a receiver's non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialogIntent);
                }
            } else {
                Logger.debug("com.android.viewerlib.utility.RWBroadcastReceiver"
                        + " onReceive return ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
