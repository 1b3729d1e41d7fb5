package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralvotor.whitelabel.entity.AppConfiguration;

/**
 * Exit confirmation shown as its own screen (Helper.confirmExit when alert ads are on); extra "MSG" is the question.
 * "Yes" closes the app's task, "No" returns to the caller.
 */
public class CustomAlertDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent().getStringExtra("MSG");
        // The dialog can't be cancelled, so back presses and outside touches don't close it. Only
        // Yes or No leaves.
        new AlertDialog.Builder(this)
                .setTitle(AppConfiguration.getInstance(this).appName)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Finishes this screen and every activity below it in the task with the
                        // same affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes only this screen, returning to the caller.
                        finish();
                    }
                })
                .show();
    }
}
