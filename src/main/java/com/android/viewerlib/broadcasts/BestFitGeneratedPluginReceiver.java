/*
 * Reacts to a broadcast by reading the "pagenum" extra, which is 0 when missing, and passing it
 * with the context to a new PerPluginDownloader.
 */
package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.bestfit.PerPluginDownloader;
import com.android.viewerlib.utility.Logger;

public class BestFitGeneratedPluginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debugWithTag("com.android.viewerlib.broadcasts.BestFitGeneratedPluginReceiver","onReceive >>");
        int pageNumber=intent.getIntExtra("pagenum",0);
        // The new instance is not stored or called again after it is constructed.
        PerPluginDownloader pluginDownloader=new PerPluginDownloader(context,pageNumber);
    }
}
