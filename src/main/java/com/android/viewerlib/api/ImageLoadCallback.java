/*
 * Picasso callback for ImageLoadRunnable that logs each load's URL. On success it hides the
 * runnable's progress bar if one was given; on error the bar stays visible.
 */
package com.android.viewerlib.api;

import android.util.Log;
import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    ImageLoadRunnable parent;

    ImageLoadCallback(ImageLoadRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void onError() {
        Log.d("onError image load>>",parent.url);
    }

    @Override
    public void onSuccess() {
        if (parent.bar != null) {

            Log.d("onSuccess image load>>",parent.url);

            parent.bar.setVisibility(View.GONE);
        }
    }
}
