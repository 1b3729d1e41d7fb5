/*
 * Builds a story card off-screen, captures it as a bitmap and hands it to a share intent,
 * optionally with a Firebase Dynamic Link. The constructor starts the whole flow: setupView
 * inflates the card into the container and starts a Picasso load. The load's targets,
 * ShareImageTarget and then GrayscaleTarget, call shareLayout when the images settle. shareLayout
 * waits briefly and snapshots the card; on a final call it either shares directly or goes through
 * buildDynamicLink, whose short or long link ends in share. share builds the intent, shows a
 * chooser and then empties and hides the container.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import app.logging.Logger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.ralvotor.whitelabel.CustomShare.CustomShareChooser;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShareImageIntent {
    /**
     * Package-private because ShareImageTarget reads it for display metrics and Picasso loads; the
     * constructor casts the given context, so callers must pass an Activity or get a
     * ClassCastException.
     */
    Activity activity;
   /**
    * Chooses the system chooser over CustomShareChooser in share; it stays false when no features
    * config exists.
    */
   private boolean nativeShare=false;

    private NewsStory story;
    private LinearLayout containerRL;
    /**
     * May stay null when the platform config has none; shareLayout and the intent builders check
     * for that before use.
     */
    private FeaturesConfig featuresConfig;
    /**
     * Matched case-insensitively against fbShare, gmailShare, twitterShare, whatsappShare and
     * instagramShare to pin the intent to one installed app; any other value leaves the intent
     * open.
     */
    private String shareType;

    public ShareImageIntent(Context context, NewsStory story, LinearLayout containerRL, String shareType) {

        this.activity = (Activity) context;
        this.story = story;
        this.containerRL = containerRL;
        this.shareType=shareType;

        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
            this.featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            nativeShare= featuresConfig.isNativeShare;
        }

        // Called last, so every field the image targets read is set before any image load starts.
        setupView();
    }

    /**
     * Only reached from shareLayout after it has checked that featuresConfig and its dynamic
     * linking config are non-null and enabled, so the config calls here see no null. Each path
     * ends in share: directly for a long link, or after the short-link task settles.
     */
    private void buildDynamicLink(Bitmap bmp, String link) {
        Logger.debug("LOG_TAG", "buildDynamicLink ");
        DynamicLink.Builder dynamicLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        dynamicLinkBuilder.setLink(Uri.parse(link));

        // A minimum version of 0 lets any installed app version open the link.
        DynamicLink.AndroidParameters.Builder builder = new DynamicLink.AndroidParameters.Builder("com.ralvotor.whitelabel.newindianexpress");
        builder.setMinimumVersion(0);
            dynamicLinkBuilder.setAndroidParameters(builder.build());


        if (Helper.isNonEmpty(featuresConfig.getDynamicLinkingConfig().getDomainPreFix())) {
            dynamicLinkBuilder.setDomainUriPrefix(featuresConfig.getDynamicLinkingConfig().getDomainPreFix());
        } else {
            dynamicLinkBuilder.setDomainUriPrefix("https://" + activity.getString(R.string.deep_link_host));
        }

        // iOS parameters are added only when a bundle id is configured.
        if (Helper.isNonEmpty(featuresConfig.getDynamicLinkingConfig().getIosBundle())) {
            dynamicLinkBuilder.setIosParameters(new DynamicLink.IosParameters.Builder(featuresConfig.getDynamicLinkingConfig().getIosBundle()).build());
        }

        if (featuresConfig.getDynamicLinkingConfig().isShortLink()) {

            // The short link is built asynchronously, and the listeners below are scoped to the
            // activity.
            Task<ShortDynamicLink> shortLinkTask = dynamicLinkBuilder.buildShortDynamicLink();

            shortLinkTask.addOnCompleteListener(activity,
                    new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                            // A successful task with a result only logs here, because the success
                            // listener below does the share. An unsuccessful task or a null result
                            // falls back to sharing the long link, so a failed request is still
                            // shared once.
                            if (task.isSuccessful()) {
                                // Short link created

                                if (task.getResult() != null) {
                                    Uri shortLink = task.getResult().getShortLink();
                                    Uri flowchartLink = task.getResult().getPreviewLink();
                                    Logger.debug("LOG_TAG", "shortLink: " + shortLink);
                                    Logger.debug("LOG_TAG", "flowchartLink: " + flowchartLink);
                                } else {
                                    Logger.debug("LOG_TAG", "error");
                                    shareDynamicLink(bmp,dynamicLinkBuilder);
                                }

                            } else {
                                Logger.debug("LOG_TAG", "error");
                                shareDynamicLink(bmp,dynamicLinkBuilder);
                            }
                        }
                    });

            shortLinkTask.addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Logger.debug("LOG_TAG", e.getLocalizedMessage());
                }
            });


            // Runs only on success and shares the short link as text.
            shortLinkTask.addOnSuccessListener(activity, new OnSuccessListener<ShortDynamicLink>() {
                @Override
                public void onSuccess(ShortDynamicLink shortDynamicLink) {
                    Logger.debug("LOG_TAG", "shortDynamic Link: " + shortDynamicLink.getShortLink());
                    share(bmp, shortDynamicLink.getShortLink().toString());
                }
            });

        } else
            shareDynamicLink(bmp,dynamicLinkBuilder);

    }

    /**
     * Builds the long link locally, with no network call, and shares it.
     */
    private void shareDynamicLink(Bitmap bmp, DynamicLink.Builder dynamicLinkBuilder) {

        String dynamicLinkUrl = dynamicLinkBuilder.buildDynamicLink().getUri().toString();
      share(bmp, dynamicLinkUrl);
    }

    /**
     * Set in setupView to the chosen image URL; both targets log it, and ShareImageTarget reloads
     * it for the blurred copy.
     */
    String imageUrl;

    /**
     * Inflates the card and fills it from the story. When there is no image, or starting the
     * Picasso load throws, this method calls shareLayout itself; otherwise the image targets do.
     */
    private void setupView() {

        // The container is shown while the card is added and then set invisible, which keeps it in
        // layout so the card gets a size for capture without being seen.
        containerRL.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shareStoryLayout = inflater.inflate(R.layout.share_story_layout, null, true);
        containerRL.addView(shareStoryLayout);
        containerRL.setVisibility(View.INVISIBLE);


        TextView headlineTV = (TextView) shareStoryLayout.findViewById(R.id.featuredCellTitle);
        TextView descTv = (TextView) shareStoryLayout.findViewById(R.id.description);
        CardView cardView = (CardView) shareStoryLayout.findViewById(R.id.cardLayout);


        final ImageView imageView = (ImageView) shareStoryLayout.findViewById(R.id.featuredCellImageView);
        final ImageView centreImageView = (ImageView) shareStoryLayout.findViewById(R.id.featuredCellCentreImageView);

        ImageView bottomLogo=(ImageView)shareStoryLayout.findViewById(R.id.bottomLogoIV);
        ImageView topLogo=(ImageView)shareStoryLayout.findViewById(R.id.logoIV);
        ImageView circleLogo=(ImageView)shareStoryLayout.findViewById(R.id.appleIV);
        FrameLayout imageFl=(FrameLayout)shareStoryLayout.findViewById(R.id.imageFL);
        // Both logos load the app-wide logo URL when one is set, with splash_text as the
        // placeholder.
        String placeholder=AppConfiguration.getInstance(activity).appWideLogo;
        if(placeholder !=null && !TextUtils.isEmpty(placeholder)) {
            Picasso.with(activity).load(placeholder).placeholder(R.drawable.splash_text).into(topLogo);
            Picasso.with(activity).load(placeholder).placeholder(R.drawable.splash_text).into(bottomLogo);
        }

        RelativeLayout topbanner=(RelativeLayout)shareStoryLayout.findViewById(R.id.topBannerRL);

        LinearLayout parentll=(LinearLayout) shareStoryLayout.findViewById(R.id.parentLL);
        // A share_card_logo value of 1, in any case, shows the top banner and hides the bottom
        // logo; any other value does the reverse.
        if(activity.getResources().getString(R.string.share_card_logo).equalsIgnoreCase("1")) {
            topbanner.setVisibility(View.VISIBLE);
            bottomLogo.setVisibility(View.GONE);
        }else{
            topbanner.setVisibility(View.GONE);
            bottomLogo.setVisibility(View.VISIBLE);
        }

        if(activity.getResources().getString(R.string.apple_card_logo).equalsIgnoreCase("1")) {
            circleLogo.setVisibility(View.VISIBLE);
        }else{
            circleLogo.setVisibility(View.GONE);
        }

        // A null or empty excerpt hides the description row.
        if (story.excerpt != null && !story.excerpt.isEmpty()) {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(story.excerpt);
        } else
            descTv.setVisibility(View.GONE);


        headlineTV.setText(story.title);

        String imageLink = "";

        // The full image is preferred; the thumbnail is used when fullImage is empty, and it may
        // be empty too.
        if (Helper.isNonEmpty(story.fullImage))
            imageLink = story.fullImage;
        else
            imageLink = story.thumbImage;

        imageUrl = imageLink;

        if (Helper.isNonEmpty(imageLink)) {
            try {




                // The target is stored as the centre view's tag because Picasso keeps only a weak
                // reference to targets; without the tag it could be collected before a callback
                // arrives.
                Target shareImageTarget = new ShareImageTarget(this, centreImageView,imageFl,parentll,imageView);
                centreImageView.setTag(shareImageTarget);
                Picasso.with(activity).load(imageLink).placeholder(R.drawable.placeholder_default_image).into(shareImageTarget);


            } catch (Exception ex) {
                // If the load cannot be started, the card is shared with the placeholder image.
                ex.printStackTrace();
                centreImageView.setImageResource(R.drawable.placeholder_default_image);
                shareLayout(parentll, false);
            }
        } else {

            // With no image, both image views are hidden and the text-only card is shared at once.
            centreImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            shareLayout(parentll, false);
        }


    }

    /**
     * The loading flag separates a provisional capture from the final one: with loading true the
     * card is captured but nothing is shared. The capture runs 100 ms later on the looper of the
     * calling thread, which must have one, as the main thread does.
     */
    final void shareLayout(LinearLayout view, final boolean loading) {


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                int height = view.getHeight();
                int width = view.getWidth();

                int h1 = view.getMeasuredHeight();
                int w1 = view.getMeasuredWidth();

                // When capture fails, the bitmap is null, which leads to a text-only intent.
                Bitmap bmp = captureView(view);

                if (!loading) {


                    // Shares without a link when the features config or its dynamic linking config
                    // is missing, or when its status is off; otherwise a dynamic link is built
                    // from story.shareUrl.
                    if (featuresConfig == null || (featuresConfig != null && featuresConfig.getDynamicLinkingConfig() == null) || (featuresConfig != null && featuresConfig.getDynamicLinkingConfig() != null && !featuresConfig.getDynamicLinkingConfig().isStatus())) {
                        share(bmp, "");
                    } else {
                        buildDynamicLink(bmp, story.shareUrl);
                    }

                }

            }
        }, 100);


    }

    /**
     * Tracks the share, picks the link or plain intent, shows it and then tears down the
     * off-screen card. The teardown runs right after the chooser is started, not after the user
     * picks an app.
     */
    private void share(Bitmap bmp, String shortLink) {

        if (story != null)
            AnalyticsTracker.getInstance(activity).trackPostShare(story);

        Intent shareIntent = null;
        // An empty link, as passed when dynamic linking is off, selects the plain intent, which
        // carries the story URL itself.
        if (Helper.isNonEmpty(shortLink))
            shareIntent = createShareIntentWithLink(bmp, shortLink);
        else
            shareIntent = createShareIntent(bmp);

        // With native share, the system chooser shows the intent; otherwise CustomShareChooser
        // gets it, plus a text-only intent from createDefaultShareIntent registered for one
        // package string.
        if(nativeShare){
            this.activity.startActivity(Intent.createChooser(shareIntent, "Share image via..."));
        } else {

            CustomShareChooser customShare = new CustomShareChooser(this.activity);
            // Add our share intent
            customShare.setShareIntent(shareIntent);
            // Add a special share app
            customShare.setIntentForPackage(createDefaultShareIntent(), "com.twitter.android");

            // Show the dialog
            customShare.show();
        }

        // Removing the card lets the next share inflate a fresh one into the same container.
        containerRL.removeAllViews();
        containerRL.setVisibility(View.GONE);

    }

    /**
     * The text is the title unless config hides it, then the story URL, the download-app text and
     * the app URL, each on its own line; for example, title T and URL U give T, U, the download
     * text and the app URL. A present bitmap is written to cache and attached as a content URI,
     * with read permission granted to the receiver.
     */
    @NonNull
    private Intent createShareIntent(Bitmap bmp) {
        String text = "";
        if (featuresConfig == null || !featuresConfig.hideStoryTitleFromShareText)
            text += story.title + "\n";
        text += story.shareUrl + "\n" +
                Helper.getDownloadAppTextWithUrl(activity) + "\n" +
                AppConfiguration.getInstance(activity).appUrl;

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, story.title);

        if (bmp != null) {
            intent.setType("image/*");
            Uri bmpUri = saveBitmapToUri(bmp, activity);
            intent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(bmp,activity));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (bmpUri != null) {
                intent.setDataAndType(bmpUri, activity.getContentResolver().getType(bmpUri));
            }
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        } else {
            intent.setType("text/plain");
        }

        // Each share type names a package fragment; findSharePackage returns the first resolving
        // app whose package contains it, and setPackage then restricts the intent to that app. If
        // none is found, the intent stays open to every handler.
        if (Helper.isNonEmpty(shareType)) {
            if (shareType.equalsIgnoreCase("fbShare")) {
                String installedPackageName = null;

                installedPackageName=findSharePackage( intent,"com.facebook.katana");

                if (installedPackageName != null) {
                    intent.setPackage(installedPackageName);
                }
            } else if (shareType.equalsIgnoreCase("gmailShare")) {
                String installedPackageName = null;

                installedPackageName=findSharePackage( intent,"com.google.android.gm");


                if (installedPackageName != null) {
                    intent.setPackage(installedPackageName);
                }
            } else if (shareType.equalsIgnoreCase("twitterShare")) {
                String installedPackageName = null;

               installedPackageName=findSharePackage( intent,"com.twitter.android");




                if (installedPackageName != null) {
                    intent.setPackage(installedPackageName);
                }
            }
            else if(shareType.equalsIgnoreCase("whatsappShare")){
                String installedPackageName = null;
                installedPackageName=findSharePackage( intent,"com.whatsapp");

                if (installedPackageName != null) {
                    intent.setPackage(installedPackageName);
                }
            }
            else if(shareType.equalsIgnoreCase("instagramShare")){
                String installedPackageName = null;
                installedPackageName=findSharePackage( intent,"com.instagram.android");

                if (installedPackageName != null) {
                    intent.setPackage(installedPackageName);
                }
            }


        }
        return intent;
    }

    /**
     * Matches createShareIntent, including the image attachment and share-type targeting, except
     * that the text is only the optional title followed by the dynamic link.
     */
    @NonNull

    private Intent createShareIntentWithLink(Bitmap bmp,  String shortLink) {
        String text = "";
        if (featuresConfig == null || !featuresConfig.hideStoryTitleFromShareText)
            text += story.title + "\n";
        text+=shortLink;

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, story.title);

        if (bmp != null) {
            intent.setType("image/*");
            Uri bmpUri = saveBitmapToUri(bmp, activity);
            intent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(bmp,activity));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (bmpUri != null) {
                intent.setDataAndType(bmpUri, activity.getContentResolver().getType(bmpUri));
            }
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        } else {
            intent.setType("text/plain");
        }

        if(Helper.isNonEmpty(shareType)){
            if(shareType.equalsIgnoreCase("fbShare")){
                String installedPackageName=null;

                installedPackageName=findSharePackage(intent,"com.facebook.katana");





                if(installedPackageName!=null){
                    intent.setPackage(installedPackageName);
                }
            }
            else if(shareType.equalsIgnoreCase("gmailShare")){
                String installedPackageName=null;


                installedPackageName=findSharePackage(intent,"com.google.android.gm");

                if(installedPackageName!=null){
                    intent.setPackage(installedPackageName);
                }
            }
            else if(shareType.equalsIgnoreCase("twitterShare")){
                String installedPackageName=null;

                installedPackageName=findSharePackage(intent,"com.twitter.android");

                if(installedPackageName!=null){
                    intent.setPackage(installedPackageName);
                }
            }
            else if(shareType.equalsIgnoreCase("whatsappShare")){
                String installedPackageName=null;


                installedPackageName=findSharePackage(intent,"com.whatsapp");
                if(installedPackageName!=null){
                    intent.setPackage(installedPackageName);
                }
            }
            else if(shareType.equalsIgnoreCase("instagramShare")){
                String installedPackageName=null;

                installedPackageName=findSharePackage(intent,"com.instagram.android");

                if(installedPackageName!=null){
                    intent.setPackage(installedPackageName);
                }
            }
        }
        return intent;
    }




    /**
     * Every call writes to the same images/image.jpeg in the cache directory, so each save
     * replaces the previous one. The content URI uses the package name plus .fileprovider as its
     * authority, which must match a FileProvider declared for this path; an IOException yields
     * null.
     */
    private Uri saveBitmapToUri(Bitmap bmp,Context context) {
        Uri bmpUri = null;
        try {

            File file = new File(context.getCacheDir(), "images");
            if (!file.isDirectory())
                file.mkdirs();
            FileOutputStream out = new FileOutputStream(file + "/image.jpeg");
            // Compresses as JPEG at quality 90.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            File imagePath = new File(context.getCacheDir(), "images");
            File newFile = new File(imagePath, "image.jpeg");
            bmpUri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", newFile);
        } catch (IOException e) {
            e.printStackTrace();
            bmpUri = null;
        }
        return bmpUri;
    }

    /**
     * Copies the drawing cache so the bitmap stays valid after the cache is turned off; any
     * exception yields null.
     */
    private Bitmap captureView(View view) {
        try {
            view.setDrawingCacheEnabled(true);
            Bitmap b = view.getDrawingCache();
            Bitmap bitmap = b.createBitmap(b);
            view.setDrawingCacheEnabled(false);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes a null bitmap, so the result is text-only, though shareType targeting still applies.
     */
    private Intent createDefaultShareIntent() {

            return createShareIntent(null);

    }

    /**
     * Queries the activities that can handle this intent and matches by substring on the
     * lower-cased package name, so any package containing the fragment matches, and the first in
     * query order wins. Any exception is swallowed and returns null, the same as no match.
     */
    private String findSharePackage(Intent shareIntent, String targetAppPackage) {
        try {
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(shareIntent, 0);
            if (!activities.isEmpty()) {
                for (ResolveInfo app : activities) {
                    if (app.activityInfo.packageName.toLowerCase().contains(targetAppPackage)) {
                        return app.activityInfo.packageName;
                    }

                }
            }
        }catch (Exception ex){

        }
        return null;
    }



}
