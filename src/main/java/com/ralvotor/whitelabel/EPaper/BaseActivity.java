package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the e-paper screens that share what they show (ClipGalleryActivity): the subclass fills the share
 * fields, shareContent() hands them to the system share sheet, with the image when there is one.
 */
public class BaseActivity extends AppCompatActivity {
    protected String shareText;
    protected String shareMessage;
    protected String shareSubject;
    protected Bitmap shareImage;

    protected void shareContent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        // shareMessage wins over shareText when both are set.
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage != null ? shareMessage : shareText);
        intent.setType("text/plain");
        if (shareImage != null) {
            // Inserting into MediaStore gives a content uri that other apps can read; a null
            // result leaves a text-only share.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), shareImage, shareSubject, null);
            if (path != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                // The type switches to an image only when the insert succeeded.
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        startActivity(Intent.createChooser(intent, "Share via"));
    }
}
