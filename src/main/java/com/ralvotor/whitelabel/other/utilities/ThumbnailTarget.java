/*
 * Receives the blurred background for a story card, puts it in place and shares the card, clearing
 * the tags that kept both targets alive.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ThumbnailTarget implements Target {
    final CardImageTarget cardImageTarget;

    ThumbnailTarget(CardImageTarget cardImageTarget) {
        this.cardImageTarget = cardImageTarget;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        cardImageTarget.imageView.setImageBitmap(bitmap);
        // The capture is scheduled after the bitmap is set, so the blurred background appears in
        // the shared image.
        cardImageTarget.storyShareCard.captureAndShare(cardImageTarget.parentLayout);
        cardImageTarget.imageView.setTag(null);
        cardImageTarget.centreImageView.setTag(null);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // A failed blurred load still shares, with the plain shadow background in place.
        cardImageTarget.imageView.setImageResource(R.drawable.bg_shadow_s);
        cardImageTarget.storyShareCard.captureAndShare(cardImageTarget.parentLayout);
        cardImageTarget.imageView.setTag(null);
        cardImageTarget.centreImageView.setTag(null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // The shadow background shows while the blurred copy downloads.
        cardImageTarget.imageView.setImageResource(R.drawable.bg_shadow_s);
    }
}
