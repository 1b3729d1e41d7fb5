/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.CampaignTrackingReceiver (not
 * served at a usable version): takes the install referrer of an INSTALL_REFERRER broadcast and keeps
 * it as the campaign, in place of the Analytics service.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    public static String campaign;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            campaign = intent.getStringExtra("referrer");
            Log.d("CampaignTracking", "campaign " + campaign);
        }
    }
}
