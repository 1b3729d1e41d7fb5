/*
 * Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.InstallReferrerReceiver (not
 * served): keeps the install referrer of an INSTALL_REFERRER broadcast, in place of Tag Manager.
 */
package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {

    public static String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            referrer = intent.getStringExtra("referrer");
        }
    }
}
