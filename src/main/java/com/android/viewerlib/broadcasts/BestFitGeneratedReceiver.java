/*
 * Forwards a page number from an incoming broadcast to CurrentVolume.updateDownloadProgress, after
 * logging the intent action and the page.
 */
package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

public class BestFitGeneratedReceiver extends BroadcastReceiver {

    public BestFitGeneratedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "pagenum" extra yields 0, and that 0 is still passed on to the progress
        // update.
        int pageNumber=intent.getIntExtra("pagenum",0);
        Logger.log("com.android.viewerlib.broadcasts.BestFitGeneratedReceiver onReceive intent setDownloadPageWise "+intent.getAction()+" pagenum "+pageNumber);
        CurrentVolume.updateDownloadProgress(context,pageNumber);

    }
}
