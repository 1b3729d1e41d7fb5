/*
 * Receives the main story image for the share card and shows it in the centre view. It sizes the
 * image frame to a fixed 4:3 box from the screen width, then starts a second load of the same URL,
 * with noise and blur transformations, into a GrayscaleTarget. Preparation triggers only a
 * provisional capture. Failure shows the placeholder and shares at once, while success leaves the
 * final share to GrayscaleTarget.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.logging.Logger;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

class ShareImageTarget implements Target {
    /**
     * These fields are package-private so GrayscaleTarget can update the views and call back into
     * the share flow.
     */
    final ShareImageIntent shareIntent;
    final ImageView centreImage;
    final FrameLayout imageFrame;
    final LinearLayout parentLayout;
    final ImageView featuredImage;

    ShareImageTarget(
            ShareImageIntent shareImageIntent, ImageView centreImageView,FrameLayout imageFrame,LinearLayout lpr, ImageView imageView) {
        this.shareIntent = shareImageIntent;
        this.centreImage=centreImageView;
        this.imageFrame=imageFrame;
        this.parentLayout=lpr;
        this.featuredImage=imageView;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Logger.debug("ShareImageIntent", "onBitmapFailed(): " + shareIntent.imageUrl);
        centreImage.setImageResource(R.drawable.placeholder_default_image);
        shareIntent.shareLayout(parentLayout, false);
        centreImage.setTag(null);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Logger.debug("ShareImageIntent", "onBitmapLoaded(): " + shareIntent.imageUrl);
        centreImage.setImageBitmap(bitmap);
        DisplayMetrics metrics = Helper.getDisplayMetrics(shareIntent.activity);
        int screenWidthDp = metrics.widthPixels ;
        double screenHeightDp =bitmap.getHeight();

        String ratio="4,3";

        String[] ratios = ratio.split(",");
        // The height is the screen width times dpToPx(3) over dpToPx(4); with a uniform density
        // both scale alike, so a screen 1080 px wide gives about 810 px. The bitmap height
        // assigned above is replaced here.
        screenHeightDp = screenWidthDp * ((double)Helper.dpToPx(shareIntent.activity,Float.parseFloat(ratios[1]))/(double)Helper.dpToPx(shareIntent.activity,Float.parseFloat(ratios[0])));


            // A zero width gives zero height, and then the frame is set to fill its parent
            // instead.
            if (screenHeightDp != 0) {
                imageFrame.getLayoutParams().height = (int) (screenHeightDp);
                imageFrame.requestLayout();
                // The parent is reset to wrap content so it follows the resized frame.
                parentLayout.getLayoutParams().height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                parentLayout.requestLayout();
            } else {
                imageFrame.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                imageFrame.requestLayout();
            }
        try{
            List<Transformation> newTransformations=new ArrayList<>();
            newTransformations.add(new NoiseTransformation(Picasso.with(shareIntent.activity), R.drawable.placeholder_default_image));
            newTransformations.add(new BlurTransformation(shareIntent.activity, 25));

            // Tagging the featured view keeps the new target strongly reachable while Picasso
            // holds it weakly.
            GrayscaleTarget target=new GrayscaleTarget(this);
          featuredImage.setTag(target);
            Picasso.with(shareIntent.activity).load(shareIntent.imageUrl).
                    transform(newTransformations).into(target);
        }
        catch (Exception ex){
            // If the second load cannot be started, the card is shared with the fallback
            // background.
            ex.printStackTrace();
            featuredImage.setImageResource(R.drawable.bg_shadow_s);
            shareIntent.shareLayout(parentLayout, false);
        }

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        Logger.debug("ShareImageIntent", "onPrepareLoad(): " + shareIntent.imageUrl);
        centreImage.setImageResource(R.drawable.placeholder_default_image);
        // Passing true means the snapshot is taken but nothing is shared yet.
        shareIntent.shareLayout(parentLayout, true);
    }
}
