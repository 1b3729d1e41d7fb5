/*
 * Carries one image request from Helper2.loadImage to the main thread. When run, it asks Picasso
 * to load the URL into the view and passes itself to ImageLoadCallback, which reads its url and
 * bar.
 */
package com.android.viewerlib.api;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

final class ImageLoadRunnable implements Runnable {
    final Context context;
    final String url;
    final ImageView view;
    final ProgressBar bar;

    ImageLoadRunnable(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        this.context = context;
        this.url = url;
        view = imageView;
        bar = progressBar;
    }

    @Override
    public void run() {
        Picasso.with(context).load(url).into(view, new ImageLoadCallback(this));
    }
}
