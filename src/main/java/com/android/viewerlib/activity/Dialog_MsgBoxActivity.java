/*
 * Holds no layout of its own; it only shows a dialog. The volume id from the intent is captured
 * for the Open button, which asks ViewerSettings to open that volume as a "pdf" document and then
 * finishes. The Later button only finishes.
 */
package com.android.viewerlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.viewerlib.ViewerSettings;

/** Shown when the HD page renderer has been downloaded: offers to reopen the volume in HD. */
public class Dialog_MsgBoxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent has no volume_id. It is passed on as is.
        final String volumeId = getIntent().getStringExtra("volume_id");
        // The dialog cannot be cancelled, so the back key and outside touches do not dismiss it.
        // One of the two buttons always ends the activity.
        new AlertDialog.Builder(this)
                .setMessage("The HD viewer is ready. Open the issue in HD?")
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewerSettings.getInstance().openDocument(Dialog_MsgBoxActivity.this, "pdf", volumeId, false);
                        // Finishing after starting the document removes this activity from the
                        // back stack, so it does not sit under the viewer.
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
