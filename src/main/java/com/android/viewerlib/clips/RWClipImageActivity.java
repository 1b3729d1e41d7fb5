/*
 * Shows one clip image in a zoomable view, loaded with Picasso from the "clip_image_url" intent
 * extra. onCreate reads the URL, starts the load and sets the action bar title "Clips". The load
 * callback hides the full-screen progress bar once the image has arrived.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.android.viewerlib.activity.BaseActivity;
import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.views.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class RWClipImageActivity extends BaseActivity {
    private static String TAG = "com.ralvotor.app.v3.activity.RWClipImageActivity";
    private Context context;
    private String imageUrl;
    private RWClipImageActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.clip_image_dialog);
        activity = this;
        context = this;
        Bundle extras = getIntent().getExtras();
        imageUrl = extras.getString("clip_image_url", null);
        // A missing URL shows a toast and asks the activity to finish.
        if (imageUrl == null) {
            showToast("Please try later");
            finish();
        }
        loadImage();
        setupActionBar("Clips");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    private void loadImage() {
        Logger.debugWithTag(TAG, "showing web clip>>>" + imageUrl);
        TouchImageView imageView = findViewById(ViewerIds.wvClipImage);
        // Picasso loads asynchronously into the TouchImageView. On success the progress bar is
        // hidden; the error callback does nothing, so the bar stays visible after a failed load.
        Picasso.with(context)
                .load(imageUrl)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        findViewById(ViewerIds.pbProgressFull).setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public void onStart() {

        super.onStart();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
