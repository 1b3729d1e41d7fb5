/*
 * Renders a poll as an image card and hands it to a share sheet. The constructor calls setupCard,
 * which inflates the card into the supplied container, picks which banner or logo to show, loads
 * the question image, and binds the options through PollsAdapter. Once the options list is laid
 * out, a one-shot ready listener calls captureAndShare. After a short delay, that method draws the
 * card into a bitmap and passes it to shareBitmap. shareBitmap saves the bitmap as a PNG, builds
 * an ACTION_SEND intent, opens either the system chooser or CustomShareChooser, and then empties
 * and hides the container.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.CustomShare.CustomShareChooser;
import com.ralvotor.whitelabel.customviews.TopCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.PollBoldTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.polls.PollsAdapter;
import com.ralvotor.whitelabel.polls.Poll;
import com.ralvotor.whitelabel.polls.PollModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PollShareCard {

    private PollsAdapter optionsAdapter;
    private Activity activity;
    private PollsAdapter.SelectionListener selectionListener;
    private Poll poll;
    private View cardView;
    private LinearLayout container;
    /**
     * Assigned at the end of setupCard, after the layout observer is registered, and cleared after
     * its first use so the card is captured and shared only once.
     */
    private OnReadyListener readyListener;
    /**
     * Becomes true when any poll option has a non-empty image; PollsAdapter uses it to choose its
     * option layout.
     */
    private boolean hasOptionImage = false;
    private ArrayList<PollModel> options;
    private String shareTarget;
    private int questionPosition;
    /**
     * Taken from the platform features config when that config exists; otherwise it stays false
     * and the custom chooser is used.
     */
    private boolean useNativeShare;

    @NonNull
    private Intent buildShareIntent(Bitmap bitmap) {
        // The shared text is the download-app text followed by the configured app URL on a new
        // line; the poll question goes in as the subject.
        String content = "";
        content += Helper.getDownloadAppTextWithUrl(activity) + "\n" + AppConfiguration.getInstance(activity).appUrl;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, poll.getQuestion());
        // With a bitmap, the PNG is attached as a content URI and the receiver gets temporary read
        // access to it. With null, the intent carries only plain text.
        if (bitmap != null) {
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(bitmap, activity));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareIntent.setType("text/plain");
        }
        //Added Intent toaccess Share Target App
        if (Helper.isNonEmpty(shareTarget)) {
            if (shareTarget.equalsIgnoreCase("fbShare")) {
                String shareFacebook = findSharePackage(shareIntent, "com.facebook.katana");
                if (shareFacebook != null) {
                    shareIntent.setPackage(shareFacebook);
                }
            } else if (shareTarget.equalsIgnoreCase("gmailShare")) {
                String shareGmail = findSharePackage(shareIntent, "com.google.android.gm");
                if (shareGmail != null) {
                    shareIntent.setPackage(shareGmail);
                }
            } else if (shareTarget.equalsIgnoreCase("twitterShare")) {
                String shareTwitter = findSharePackage(shareIntent, "com.twitter.android");
                if (shareTwitter != null) {
                    shareIntent.setPackage(shareTwitter);
                }
            } else if (shareTarget.equalsIgnoreCase("whatsappShare")) {
                String shareWhatsApp = findSharePackage(shareIntent, "com.whatsapp");
                if (shareWhatsApp != null) {
                    shareIntent.setPackage(shareWhatsApp);
                }
            }
        }
        return shareIntent;
    }

    private Uri saveBitmapToUri(Bitmap bitmap, Context context) {
        Uri shareImageUri = null;
        File imageFile;
        try {
            // The millisecond timestamp gives each share its own file in the app's external
            // Pictures directory.
            imageFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 90 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            // The authority must match a FileProvider declared in the manifest as the package name
            // plus ".fileprovider". If any IOException occurs, the method returns null.
            shareImageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shareImageUri;
    }


    /**
     * Gives the same subject and text as buildShareIntent, with a text/plain type and no
     * attachment.
     */
    private Intent buildShareIntentWithoutImage() {
        return buildShareIntent(null);
    }

    /**
     * Lowercases each resolved package name and returns the first one that contains packageString,
     * so "com.whatsapp" would also match a package such as "com.whatsapp.w4b". It returns null
     * when nothing matches or the query throws.
     */
    private String findSharePackage(Intent shareIntent, String packageString) {
        try {
            // Query the apps that can handle the share intent
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(shareIntent, 0);

            // Loop through the list of apps that can handle the share intent
            if (!activities.isEmpty()) {
                for (ResolveInfo resolveInfo : activities) {
                    ResolveInfo pkg = resolveInfo;
                    if (pkg.activityInfo.packageName.toLowerCase().contains(packageString)) {
                        // Return the first package name that matches
                        return pkg.activityInfo.packageName;
                    }
                }
            }
            // Return null if no sharing app is found
        } catch (Exception ignored) {
        }
        return null;
    }

    public PollShareCard(Context context, Poll poll, LinearLayout container, ArrayList<PollModel> options) {
        this.activity = (Activity) context;
        this.poll = poll;
        this.container = container;
        this.options = options;
        // getInstance is called here without a context, so the configuration must already have
        // been created elsewhere.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
            useNativeShare = AppConfiguration.getInstance().platFormConfig.featuresConfig.isNativeShare;
        }
        // Building the card starts the whole layout, capture and share sequence; the caller does
        // nothing further.
        setupCard();
    }

    private void captureAndShare(final RelativeLayout layout) {
        // The 500 ms delay runs on the thread that creates the Handler, giving the question image
        // and the option rows time to draw before capture.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = layout.getHeight();
                int width = layout.getWidth();
                int measuredHeight = layout.getMeasuredHeight();
                int measuredWidth = layout.getMeasuredWidth();

                Bitmap bitmap = captureView(layout);
                shareBitmap(bitmap);
            }
        }, 500);
    }

    private void shareBitmap(Bitmap bitmap) {
        Intent shareIntent = buildShareIntent(bitmap);
        if (useNativeShare) {
            // The system chooser receives only the image intent.
            activity.startActivity(Intent.createChooser(shareIntent, "Share image via..."));
        } else {
            CustomShareChooser chooser = new CustomShareChooser(activity);
            chooser.setShareIntent(shareIntent);
            // Twitter receives the text-only intent rather than the image one.
            chooser.setIntentForPackage(buildShareIntentWithoutImage(), "com.twitter.android");
            chooser.show();
        }
        // The card is removed as soon as the share UI is launched; the bitmap has already been
        // captured by then.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    private void setupCard() {
        container.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating without a parent means the root layout params from the XML are dropped, and
        // the container's defaults apply when the view is added.
        cardView = inflater.inflate(R.layout.poll_share_card_layout, null, true);
        cardView.setBackgroundColor(Color.parseColor("#ffffff"));
        container.addView(cardView);
        // INVISIBLE instead of GONE keeps the card in the layout pass, so it gets measured and
        // sized even though the user never sees it.
        container.setVisibility(View.INVISIBLE);
        final RelativeLayout pollParentLayout = cardView.findViewById(R.id.pollParentLL);
        RelativeLayout topBannerRL = cardView.findViewById(R.id.topBannerRL);
        RelativeLayout bannerRL = cardView.findViewById(R.id.bannerRL);
        ImageView bottomLogoIV = cardView.findViewById(R.id.bottomLogoIV);
        // A string resource selects the layout: "1" shows the large banner when a question image
        // exists and the top banner when it does not, while "0" shows only the bottom logo. Any
        // other value leaves the visibilities as they are in the XML.
        String shareCardLogo = activity.getResources().getString(R.string.share_card_logo);

        if (shareCardLogo.equalsIgnoreCase("1") && Helper.isNonEmpty(poll.getQuestionImage())) {
            bannerRL.setVisibility(View.VISIBLE);
            bottomLogoIV.setVisibility(View.GONE);
            topBannerRL.setVisibility(View.GONE);
        } else if (shareCardLogo.equalsIgnoreCase("1") && !Helper.isNonEmpty(poll.getQuestionImage())) {
            bannerRL.setVisibility(View.GONE);
            bottomLogoIV.setVisibility(View.GONE);
            topBannerRL.setVisibility(View.VISIBLE);
        } else if (shareCardLogo.equalsIgnoreCase("0")) {
            bannerRL.setVisibility(View.GONE);
            topBannerRL.setVisibility(View.GONE);
            bottomLogoIV.setVisibility(View.VISIBLE);
        }

        // Stops at the first option that has an image; with an empty option list the flag keeps
        // its initial false.
        for (int l = 0; l < poll.options.size(); l++) {
            if (Helper.isNonEmpty(poll.options.get(l).getImage())) {
                hasOptionImage = true;
                break;
            } else {
                hasOptionImage = false;
            }
        }

        PollBoldTextView questionTV = cardView.findViewById(R.id.questionTV);
        PollBoldTextView questionBottomTV = cardView.findViewById(R.id.questionBottomTV);
        // With a question image, the question text goes below the image; without one, it goes in
        // the upper text view.
        if (Helper.isNonEmpty(poll.getQuestionImage())) {
            questionBottomTV.setVisibility(View.VISIBLE);
            questionBottomTV.setText(poll.getQuestion());
        } else {
            questionTV.setVisibility(View.VISIBLE);
            questionTV.setText(poll.getQuestion());
        }


        final CardView cardView1 = cardView.findViewById(R.id.cardLayout);
        View logosLayout = cardView.findViewById(R.id.logosLL);
        logosLayout.setVisibility(View.VISIBLE);
        final TopCropImageView questionImageView = cardView.findViewById(R.id.questionIV);


        if (Helper.isNonEmpty(poll.getQuestionImage())) {
            cardView1.setVisibility(View.VISIBLE);
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    questionImageView.setImageBitmap(bitmap);
                    DisplayMetrics displayMetrics3 = Helper.getDisplayMetrics(activity);
                    int width = displayMetrics3.widthPixels;
                    String ratio = "4,3";
                    String[] value = ratio.split(",");
                    // The ratio is the pixel value of 3dp divided by that of 4dp, roughly 0.75. A
                    // screen 1080 px wide therefore gives about 810 px for both the image and its
                    // CardView.
                    double height1 = Helper.dpToPx(activity, Float.parseFloat(value[1])) / (double) Helper.dpToPx(activity, Float.parseFloat(value[0]));
                    double height = width * height1;
                    // The MATCH_PARENT branch runs only when the computed height comes out as
                    // zero.
                    if (height != 0) {
                        int heightInPx = (int) height;
                        questionImageView.getLayoutParams().height = heightInPx;
                        questionImageView.requestLayout();
                        cardView1.getLayoutParams().height = heightInPx;
                        cardView1.requestLayout();
                    } else {
                        questionImageView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                        questionImageView.requestLayout();
                    }

                }

                @Override
                public void onBitmapFailed(Drawable e) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            Picasso.with(activity)
                    .load(poll.getQuestionImage())
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(target);
        } else {
            cardView1.setVisibility(View.GONE);
        }


        // "all" allows as many choices as there are options, and an empty value allows one. Any
        // other value must parse as an integer, or parseInt throws NumberFormatException.
        int choiceCount;
        if (Helper.isNonEmpty(poll.getChoicesCount())) {
            if (poll.getChoicesCount().equalsIgnoreCase("all")) {
                choiceCount = poll.options.size();
            } else
                choiceCount = Integer.parseInt(poll.getChoicesCount());
        } else {
            choiceCount = 1;
        }

        ImageView thumbIV = cardView.findViewById(R.id.thumbIV);
        RecyclerView optionsRecyclerView = cardView.findViewById(R.id.optionsRV);
        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The "share_card" argument and the null listener argument are passed straight through to
        // PollsAdapter.
        optionsAdapter = new PollsAdapter(activity, poll.options, hasOptionImage, choiceCount, selectionListener, null, poll.getId(), options, questionPosition, poll.getEndDate(), "share_card");
        optionsRecyclerView.setAdapter(optionsAdapter);
        // Fires after the options list is laid out and sizes the thumbnail to the list's height.
        // It then calls the ready listener and unregisters itself, so later layout passes do
        // nothing here.
        optionsRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                thumbIV.getLayoutParams().height = optionsRecyclerView.getHeight();
                thumbIV.requestLayout();

                if (readyListener != null)
                    readyListener.onReady();

                optionsRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        // Set after the observer is registered but before any layout pass can run on this thread,
        // so the first onGlobalLayout finds it non-null.
        readyListener = new OnReadyListener() {
            @Override
            public void onReady() {
                captureAndShare(pollParentLayout);
                readyListener = null;
            }
        };
    }

    public Bitmap captureView(View v) {

        // The bitmap takes the view's current size; if the view has not been laid out and is zero
        // wide or high, createBitmap throws IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        // A white background keeps the PNG from having transparent areas where the layout has no
        // fill.
        v.setBackgroundColor(Color.parseColor("#ffffff"));
        v.draw(c);
        return b;
    }

    /**
     * Called once when the card's option list has finished its first layout.
     */
    public interface OnReadyListener {
        void onReady();
    }


}
