/*
 * Builds an off-screen share card for a story, with its title, optional description, logos and
 * optional image. The card is captured as a bitmap and sent with a share intent. The constructor
 * calls setupCard, which inflates the card into the container as INVISIBLE and, when there is an
 * image URL, starts a CardImageTarget load. The image targets, or setupCard itself when there is
 * no image, call captureAndShare. That method waits 100 ms, captures the parent layout and passes
 * it to shareBitmap. shareBitmap saves the bitmap through a FileProvider, shows a chooser, and
 * empties and hides the container.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.ralvotor.whitelabel.CustomShare.CustomShareChooser;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StoryShareCard {
    /**
     * imageUrl and activity are package-private because CardImageTarget reads them.
     */
    String imageUrl;
    Activity activity;
    private String description, cardType;
    private LinearLayout container;
    private String title, shareUrl;
    private boolean useNativeShare;

    public StoryShareCard(Context context, String imageUrl, String title, String description, String shareUrl, String cardType, LinearLayout container) {
        this.activity = (Activity) context;
        this.container = container;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.shareUrl = shareUrl;
        this.cardType = cardType;
        // useNativeShare stays false when the platform has no features config.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null)
            useNativeShare = AppConfiguration.getInstance().platFormConfig.featuresConfig.isNativeShare;
        setupCard();
    }

    private Uri saveBitmapToCache(Bitmap bitmap, Context context) {
        Uri shareImageUri = null;
        try {
            // Create a directory for images in the cache directory
            File imagesPath = new File(context.getCacheDir(), "images");
            if (!imagesPath.isDirectory()) {
                imagesPath.mkdirs();
            }

            // Create a file to save the image
            FileOutputStream fileOutputStream = new FileOutputStream(imagesPath + "/image.jpeg");

            // Write the bitmap data to the file
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);

            // Close the output stream
            fileOutputStream.close();

            // Create a file URI from the saved image file
            File photoFile = new File(new File(context.getCacheDir(), "images"), "image.jpeg");
            // The authority must match a FileProvider declared for packageName + ".fileprovider",
            // or getUriForFile throws IllegalArgumentException, which is not caught here.
            shareImageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shareImageUri;
    }

    /**
     * Package-private so the image targets can trigger the share once their loads end; the 100 ms
     * delay lets the last image change draw first.
     */
    final void captureAndShare(final LinearLayout layout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = captureView(layout);
                shareBitmap(bitmap);
            }
        }, 100);
    }

    private void shareBitmap(Bitmap bitmap) {
        String content = "";
        // The title line is added only when Helper says so; the URL, the download line and the app
        // URL always follow.
        if (Helper.showsStoryTitleInShareText(activity)) {
            content = title + "\n";
        }
        content += shareUrl + "\n" + Helper.getDownloadAppTextWithUrl(activity) + "\n" + AppConfiguration.getInstance(activity).appUrl;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (bitmap != null) {
            shareIntent.setType("image/*");
            Uri bitmapUri = saveBitmapToCache(bitmap, activity);
            shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmapToCache(bitmap, activity));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (bitmapUri != null)
                shareIntent.setDataAndType(bitmapUri, activity.getContentResolver().getType(bitmapUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        } else {
            // A null bitmap, for example from a failed capture, falls back to a text-only share.
            shareIntent.setType("text/plain");
        }
        if (useNativeShare) {
            activity.startActivity(Intent.createChooser(shareIntent, "Share image via..."));
        } else {
            CustomShareChooser shareChooser = new CustomShareChooser(activity);
            shareChooser.setShareIntent(shareIntent);
            shareChooser.show();
        }

        // Clears the card so the container can hold the next share card.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    private void setupCard() {
        container.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.share_story_layout, null, true);
        container.addView(view);
        // INVISIBLE keeps the card laid out so the drawing cache has a size when it is captured.
        container.setVisibility(View.INVISIBLE);

        final TextView titleTV = view.findViewById(R.id.featuredCellTitle);
        TextView descriptionTV = view.findViewById(R.id.description);
        final CardView cardView = view.findViewById(R.id.cardLayout);
        final ImageView imageView = view.findViewById(R.id.featuredCellImageView);
        ImageView centreImageView = view.findViewById(R.id.featuredCellCentreImageView);
        ImageView bottomLogoIV = view.findViewById(R.id.bottomLogoIV);
        ImageView logoIV = view.findViewById(R.id.logoIV);
        ImageView appleIV = view.findViewById(R.id.appleIV);
        RelativeLayout topBannerRL = view.findViewById(R.id.topBannerRL);
        final LinearLayout parentLayout = view.findViewById(R.id.parentLL);

        Drawable topLogoDrawable;

        // Any card type other than "breaking_news" gets the live TV badge.
        if (cardType.equalsIgnoreCase("breaking_news")) {
            topLogoDrawable = activity.getResources().getDrawable(R.drawable.breakingnews);
        } else {
            topLogoDrawable = activity.getResources().getDrawable(R.drawable.live_tv);
        }
        String appLogo = AppConfiguration.getInstance(activity).appWideLogo;
        String shareCardLogo = activity.getResources().getString(R.string.share_card_logo);


        // For these two types, both the top banner and the bottom logo show. With share_card_logo
        // "1", the app logo goes on top and the badge at the bottom; otherwise they swap.
        if (cardType.equalsIgnoreCase("breaking_news") || cardType.equalsIgnoreCase("livetv_promotion")) {
            topBannerRL.setVisibility(View.VISIBLE);
            bottomLogoIV.setVisibility(View.VISIBLE);

            if (shareCardLogo.equalsIgnoreCase("1")) {
                Picasso.with(activity)
                        .load(appLogo)
                        .placeholder(R.drawable.splash_text)
                        .into(logoIV);
                bottomLogoIV.setImageDrawable(topLogoDrawable);
            } else {
                Picasso.with(activity)
                        .load(appLogo)
                        .placeholder(R.drawable.splash_text)
                        .into(bottomLogoIV);
                logoIV.setImageDrawable(topLogoDrawable);
            }
        } else {
            // Other card types put the app logo in both slots, and only one slot is shown: the top
            // banner when share_card_logo is "1", otherwise the bottom logo.
            if (appLogo != null && !TextUtils.isEmpty(appLogo)) {
                Picasso.with(activity)
                        .load(appLogo)
                        .placeholder(R.drawable.splash_text)
                        .into(logoIV);
                Picasso.with(activity)
                        .load(appLogo)
                        .placeholder(R.drawable.splash_text)
                        .into(bottomLogoIV);
            }
            if (shareCardLogo.equalsIgnoreCase("1")) {
                topBannerRL.setVisibility(View.VISIBLE);
                bottomLogoIV.setVisibility(View.GONE);
            } else {
                topBannerRL.setVisibility(View.GONE);
                bottomLogoIV.setVisibility(View.VISIBLE);
            }
        }

        String appleLogo = activity.getResources().getString(R.string.apple_card_logo);

        if (appleLogo.equalsIgnoreCase("1")) {
            appleIV.setVisibility(View.VISIBLE);
        } else {
            appleIV.setVisibility(View.GONE);
        }
        // Null and empty descriptions both hide the description row.
        if (description == null || description.isEmpty()) {
            descriptionTV.setVisibility(View.GONE);
        } else {
            descriptionTV.setVisibility(View.VISIBLE);
            descriptionTV.setText(description);
        }

        titleTV.setText(title);

        if (Helper.isNonEmpty(imageUrl)) {
            try {
                Target target = new CardImageTarget(StoryShareCard.this, centreImageView, imageView, cardView, parentLayout);
                // The tag keeps the target reachable while Picasso holds it only weakly; the
                // targets clear it when they finish.
                centreImageView.setTag(target);
                Picasso.with(activity)
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder_default_image)
                        .into(target);
            } catch (Exception e) {
                e.printStackTrace();
                centreImageView.setImageResource(R.drawable.placeholder_default_image);
                // If the load cannot start, the card is shared right away with the placeholder in
                // place.
                captureAndShare(parentLayout);
            }
        } else {
            centreImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // With no image both image views are hidden and sharing starts immediately, because no
            // load callback would trigger it.
            captureAndShare(parentLayout);
        }
    }

    public Bitmap captureView(View view) {
        try {
            view.setDrawingCacheEnabled(true);
            // Copies the drawing cache before it is disabled. If the cache is null, the copy
            // throws, is caught, and returns null, which shareBitmap turns into a text-only share.
            Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
