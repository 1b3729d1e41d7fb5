/*
 * Screens built on this class fill the protected share fields before calling shareContent.
 * shareContent packs subject and shareText into an ACTION_SEND intent shown through a chooser, and
 * attaches imageFile through a FileProvider when that file exists. The two action-bar helpers act
 * only when a support action bar is present.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/** The library's screens: an action bar with a title, toasts, and sharing of a text with an optional image. */
public class BaseActivity extends AppCompatActivity {

    protected String whatsappText;
    protected String htmlBody;
    protected String shareText;
    protected String subject;
    protected String twitterText;
    protected String facebookText;
    protected File imageFile;

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the up arrow as well as the title. With no support action bar, both calls are skipped
     * and nothing changes.
     */
    public void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void shareContent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.setType("text/plain");
        // Without an existing file, the share stays text-only with type text/plain.
        if (imageFile != null && imageFile.exists()) {
            // The authority is the package name plus ".fileprovider", so it must match a provider
            // declared under that name. FileProvider throws IllegalArgumentException for a file
            // outside its configured paths.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile));
            // The receiving app needs this grant to open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("image/*");
        }
        startActivity(Intent.createChooser(share, subject));
    }
}
