package com.android.viewerlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Asks the user to update the app (the server's keys no longer match this build's). */
public class UpdateAppPopUpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled, so the back key and outside touches do not dismiss it,
        // and one of the two buttons always ends the activity.
        new AlertDialog.Builder(this)
                .setTitle("Update available")
                .setMessage("Please update the app to keep reading.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                        // Finishing removes this activity from the back stack, so returning from
                        // the store does not show it again.
                        finish();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
