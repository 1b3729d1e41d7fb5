/*
 * Shows a story's image in the centre of the share card and sizes the background image view. It
 * then loads the same URL again with noise and blur transforms into a ThumbnailTarget, which
 * captures and shares the card. Sharing waits for that second load to finish. If the first load
 * fails, or the second load cannot be started, the card is shared at once with placeholder images
 * instead.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

class CardImageTarget implements Target {
    /**
     * Background view that receives the blurred copy; this field and the others are
     * package-private because ThumbnailTarget reads them directly.
     */
    final ImageView imageView;
    final ImageView centreImageView;
    final StoryShareCard storyShareCard;
    final LinearLayout parentLayout;
    final CardView cardView;

    CardImageTarget(StoryShareCard storyShareCard, ImageView centreImageView, ImageView imageView, CardView cardView, LinearLayout parentLayout) {
        this.storyShareCard = storyShareCard;
        this.imageView = imageView;
        this.centreImageView = centreImageView;
        this.cardView = cardView;
        this.parentLayout = parentLayout;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // The centre view shows the default placeholder while the first download is in flight.
        centreImageView.setImageResource(R.drawable.placeholder_default_image);
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        centreImageView.setImageBitmap(bitmap);
        DisplayMetrics displayMetrics3 = Helper.getDisplayMetrics(storyShareCard.activity);
        int width = displayMetrics3.widthPixels;
        String ratio = "4,3";
        String[] value = ratio.split(",");
        // The ratio is dpToPx(3) / dpToPx(4). When both convert at the same density this is 0.75,
        // so a screen 1080 px wide gives a background 810 px tall.
        double height1 = Helper.dpToPx(storyShareCard.activity, Float.parseFloat(value[1])) / (double) Helper.dpToPx(storyShareCard.activity, Float.parseFloat(value[0]));
        double height = (width) * height1;
        // height is 0 only when the reported screen width is 0; the view then falls back to
        // filling its parent.
        if (height != 0) {
            imageView.getLayoutParams().height = (int) height;
            imageView.requestLayout();
            // The card wraps its content so it grows to the new image height instead of clipping
            // it.
            cardView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            cardView.requestLayout();
        } else {
            imageView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            imageView.requestLayout();
        }

        try {
            final List<Transformation> transformations = new ArrayList<>();

            // Picasso applies transformations in list order, so the noise is added before the
            // 25-radius blur.
            transformations.add(new NoiseTransformation(Picasso.with(storyShareCard.activity), R.drawable.placeholder_default_image));
            transformations.add(new BlurTransformation(storyShareCard.activity, 25));

            ImageView image = imageView;
            Target target = new ThumbnailTarget(this);
            // Picasso holds a Target only weakly, so tagging the view keeps the ThumbnailTarget
            // alive until ThumbnailTarget clears the tag itself.
            image.setTag(target);
            Picasso.with(storyShareCard.activity).load(storyShareCard.imageUrl).transform(transformations).into(target);
        } catch (Exception e) {
            e.printStackTrace();
            // If the blurred load cannot even be started, the plain shadow background is used and
            // the card is shared right away, so a share still happens.
            imageView.setImageResource(R.drawable.bg_shadow_s);
            storyShareCard.captureAndShare(parentLayout);
        }

    }

    @Override
    public void onBitmapFailed(Drawable e) {
        centreImageView.setImageResource(R.drawable.placeholder_default_image);
        // A failed first load still shares the card, with the placeholder in the centre; clearing
        // the tag releases this target.
        storyShareCard.captureAndShare(parentLayout);
        centreImageView.setTag(null);
    }
}
