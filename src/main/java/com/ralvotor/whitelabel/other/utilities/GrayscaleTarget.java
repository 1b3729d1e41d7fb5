/*
 * Receives the blurred, noise-layered second copy of the story image that ShareImageTarget
 * requests, and places it in the featured image view behind the centred image. Success and failure
 * both ask ShareImageIntent to capture and share the card, so either outcome leads to a share.
 * Both also clear the view tags that kept the two targets reachable while Picasso was loading.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.logging.Logger;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class GrayscaleTarget implements Target {
    final ShareImageTarget parent;

    GrayscaleTarget(ShareImageTarget parent) {
        this.parent = parent;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Logger.debug("ShareImageIntent", "grayscale onBitmapFailed(): " + parent.shareIntent.imageUrl);
        parent.featuredImage.setImageResource(R.drawable.bg_shadow_s);
        parent.shareIntent.shareLayout(parent.parentLayout, false);
        parent.featuredImage.setTag(null);
        parent.centreImage.setTag(null);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        Logger.debug("ShareImageIntent", "grayscale onBitmapLoaded(): " + parent.shareIntent.imageUrl);
        parent.featuredImage.setImageBitmap(bitmap);
        parent.shareIntent.shareLayout(parent.parentLayout, false);
        parent.featuredImage.setTag(null);
        parent.centreImage.setTag(null);

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        Logger.debug("ShareImageIntent", "grayscale onPrepareLoad(): " + parent.shareIntent.imageUrl);

        // The background shows while the image loads; shareLayout is not called here, so nothing
        // is captured until a final callback.
        parent.featuredImage.setImageResource(R.drawable.bg_shadow_s);

    }
}
