/*
 * Shows one news story as a full page of a brief-news pager: title, lead image, blurred backdrop,
 * an excerpt cut to six lines with a "Read More" tail, byline, pin marker, and the next story's
 * title as a link. newInstance stores the story, the whole story list, the design config, the page
 * index and the parent listener directly in fields. onCreateView inflates the layout once and
 * caches it in rootView. bindViews then looks up the views and calls bindImage, ellipsizeExcerpt,
 * loadThumbnail, refreshBookmarkIcon and bindFeaturedCard. Bookmark state is kept in
 * FeedDatabaseHelper, and storage permission is requested with code 112, which
 * onRequestPermissionsResult checks before sharing.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import lib.icons.font.drawable.FontIconDrawable;
import lib.icons.font.drawable.FontAwesome;
import app.logging.Logger;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConfirmListener so that confirming the dialog starts the storage permission request
 * used for image sharing.
 */
public class BriefStoryFragment extends Fragment implements  ConfirmDialog.ConfirmListener {

    public NewsStory newsStory;
    /**
     * Cached inflated root; when onCreateView runs again and this is set, the same view is
     * returned instead of being inflated again.
     */
    RelativeLayout rootView;
    private Activity activity;
    private OtherConfigModel config;
    /**
     * Taken again from FeedDatabaseHelper.getInstance in each bookmark method before use.
     */
    private FeedDatabaseHelper bookmarkStore;
    /**
     * Set from the database by refreshBookmarkIcon and flipped by toggleBookmark.
     */
    private boolean bookmarked;
    /**
     * Card layout that is handed to ShareImageIntent, both from the share button and after the
     * permission is granted.
     */
    private LinearLayout inflatedLayout;
    /**
     * This page's index in stories; 0 hides the up arrow, and position + 1 selects the next story
     * for the read link.
     */
    private int position;
    private ArrayList<NewsStory> stories;
    /**
     * Parent pager fragment; its scrollUp is called when the up arrow is tapped.
     */
    private BriefNewsFragment listener;

    public BriefStoryFragment() {
    }

    /**
     * Assigns fields directly instead of using fragment arguments. config must contain
     * otherCategoryConfigDesign, because bindViews reads it without a null check.
     */
    public static BriefStoryFragment newInstance(NewsStory newsStory, ArrayList<NewsStory> stories, OtherConfigModel config, int position, BriefNewsFragment listener) {
        BriefStoryFragment briefFrag = new BriefStoryFragment();
        briefFrag.config = config;
        briefFrag.newsStory = newsStory;
        briefFrag.stories = stories;
        briefFrag.position = position;
        briefFrag.listener = listener;
        return briefFrag;
    }


    /**
     * Fills the background image with a blurred copy of the story's thumbnail. If the card config
     * sets grayScaleBelow, a noise layer is added before the blur. Picasso applies the
     * transformations in list order. With no thumbnail, or on any exception (including a null
     * config), the image shows bg_shadow_s.
     */
    private void loadThumbnail(NewsStory story, ImageView imageView, TextView byDate, CardConfig config) {
        try {
            String currentImage = story.getThumbImage();
            List<Transformation> transformations = new ArrayList<>();
            if (config.grayScaleBelow) {
                transformations.add(new NoiseTransformation(Picasso.with(activity), R.drawable.noise));
            }
            BlurTransformation blur = new BlurTransformation(activity, 25);
            transformations.add(blur);
            if (currentImage != null && !TextUtils.isEmpty(currentImage)) {
                Picasso.with(activity).load(currentImage).transform(transformations)
                        .placeholder(R.drawable.bg_shadow_s).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.bg_shadow_s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.bg_shadow_s);
        }
    }

    /**
     * Runs after the view has laid out the text, so getLineCount and getLayout reflect the wrapped
     * text.
     */
    private void ellipsizeExcerpt(final TextView textView, final String excerpt) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                if(textView.getLineCount() > 6) {
                    Logger.debug("brief","Text is ellipsized");
                    // Index just past the last visible character of the sixth line (line index 5).
                    int endOfLastLine = textView.getLayout().getLineVisibleEnd(5);
                    final String lessText = "Read More";
                    // Cuts 14 characters (9 for "Read More" plus 2 plus 3) so that the appended
                    // "...", two spaces and "Read More" end exactly where line six ended. Example:
                    // a line end of 300 keeps 286 characters, and 286 + 3 + 2 + 9 = 300.
                    String excerptText = excerpt.substring(0, endOfLastLine - (lessText.length()+2)-3) + "..." + "  " + lessText;
                    SpannableString spannableString = new SpannableString(excerptText);
                    int readMoreStartIndex = excerptText.indexOf("Read More");
                    // The blue span covers the 9 characters of "Read More".
                    spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), readMoreStartIndex, readMoreStartIndex + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }
            }
        });
    }


    /**
     * The flag is the reverse of the stored state: true shows the outline bookmark and false shows
     * the filled one. The callers pass !bookmarked accordingly.
     */
    private void setBookmarkIcon(boolean bookmarked, ImageView bookmarkIV) {
        try {
            FontIconDrawable faBookmark;
            if (bookmarked) {
                faBookmark = new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_bookmark_o);
                // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
                faBookmark.setColor(-1);
                faBookmark.setActionBarSize();
                bookmarkIV.setImageDrawable(faBookmark);
            } else {
                faBookmark = new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_bookmark);
                faBookmark.setColor(-1);
                faBookmark.setActionBarSize();
                bookmarkIV.setImageDrawable(faBookmark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sizes and loads the lead image. The height comes from the card's "w,h" imageRatio, or from
     * "4,3" when no ratio is set. Banner card types keep their layout height and use the square
     * placeholder. Without a ratio, loading goes through loadImage, which also fills the centre
     * view with FIT_CENTER.
     */
    private void bindImage(ImageView featuredLH, ImageView centreImageView, NewsStory story, CardConfig config) {

        String imageUrl = story.getFullImage();
        int width = Helper.getDisplayMetrics(activity).widthPixels;
        double h = 0;
        String ratio;
        ImageView.ScaleType scaleType = null;
        if (Helper.isNonEmpty(config.imageRatio)) {
            ratio = config.imageRatio;
        } else {
            // The fallback ratio also selects FIT_CENTER for the centre image, which is applied at
            // the end of the method.
            ratio = "4,3";
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        String[] str = ratio.split(",");
        float sw = Helper.dpToPx(activity, Float.parseFloat(str[0]));
        float nh = Helper.dpToPx(activity, Float.parseFloat(str[1]));
        // Height-to-width factor built from the two dp-converted parts. Multiplied by the screen
        // width in pixels, it gives the image height; for example, a factor of 0.75 on a 1080 px
        // width gives 810.
        double x = (double) nh / sw;
        h = width * x;


        float imageHeight = config.height;
        int defaultBackground;

        // Only non-banner card types get an explicit height. The three banner variants keep the
        // layout's height.
        if (!config.cardTypeForiPhone.equalsIgnoreCase("banner") && !config.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") && !config.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            defaultBackground = R.drawable.placeholder_default_image;
            if (h != 0) {
                featuredLH.getLayoutParams().height = (int) h;
                featuredLH.requestLayout();
            } else {
                // -1 is the MATCH_PARENT value for layout params.
                featuredLH.getLayoutParams().height = -1;
                featuredLH.requestLayout();
            }
        } else {
            defaultBackground = R.drawable.placeholder_default_image_square;
        }


        // With no full image, a YouTube link is turned into its thumbnail URL. The video id is
        // everything after "?v=" (indexOf plus 3). When there is no video either, only the
        // placeholder is shown.
        if (imageUrl.equalsIgnoreCase("")) {
            if (!story.youTubeUrl.equalsIgnoreCase("")) {
                int index = story.youTubeUrl.indexOf("?v=");
                String videoId = story.youTubeUrl.substring(index + 3, story.youTubeUrl.length());
                imageUrl = "http://img.youtube.com/vi/" + videoId + "/default.jpg";
                if (Helper.isNonEmpty(config.imageRatio)) {
                    Picasso.with(activity).load(imageUrl).placeholder(defaultBackground).into(featuredLH);
                } else {
                    loadImage(featuredLH, centreImageView, imageUrl, defaultBackground);
                }

                featuredLH.setVisibility(View.VISIBLE);
            } else {
                featuredLH.setImageResource(defaultBackground);
                featuredLH.setVisibility(View.VISIBLE);
            }
        } else {
            // Sets the placeholder first, so the view is not empty while Picasso loads the URL.
            featuredLH.setImageResource(defaultBackground);
            if (Helper.isNonEmpty(config.imageRatio)) {
                Picasso.with(activity).load(imageUrl).placeholder(defaultBackground).into(featuredLH);
            } else {
                loadImage(featuredLH, centreImageView, imageUrl, defaultBackground);
            }
            featuredLH.setVisibility(View.VISIBLE);
        }
        if (scaleType != null) {
            centreImageView.setScaleType(scaleType);
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onConfirm() {
        // Confirming the dialog only starts the permission request; sharing happens in
        // onRequestPermissionsResult once the permission is granted.
        requestStoragePermission();
    }

    @Override
    public void onCancel() {

    }

    private void requestStoragePermission() {
        // Request code 112 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    /**
     * When a centre view exists, the featured view gets a noise-and-blur copy of the image as a
     * backdrop and the centre view gets the plain image on top. Without a centre view, the plain
     * image goes into the featured view. A null or empty URL loads nothing.
     */
    private void loadImage(ImageView featuredIV, final ImageView centerImgIV, final String imgUrl, int defaultBackground) {

        if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
            if (centerImgIV != null) {
                centerImgIV.setVisibility(View.VISIBLE);
                try {
                    List<Transformation> transformations = new ArrayList<>();
                    transformations.add(new NoiseTransformation(Picasso.with(activity), R.drawable.placeholder_default_image));
                    BlurTransformation blur = new BlurTransformation(activity, 25);
                    transformations.add(blur);
                    if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                        Picasso.with(activity).load(imgUrl).transform(transformations)
                                .placeholder(R.drawable.placeholder_default_image).into(featuredIV);
                    } else {
                        featuredIV.setImageResource(R.drawable.bg_shadow_s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    featuredIV.setImageResource(R.drawable.bg_shadow_s);
                }
                Picasso.with(activity).load(imgUrl).placeholder(defaultBackground).into(centerImgIV);
            } else {
                Picasso.with(activity).load(imgUrl).placeholder(defaultBackground).into(featuredIV);
            }

        }
    }


    /**
     * Writes to the database first and then updates the icon. Removing shows the outline icon and
     * adding shows the filled one, because setBookmarkIcon takes the reversed flag. Exceptions are
     * only printed, which leaves the icon and the flag as they were before the failing step.
     */
    private void toggleBookmark(NewsStory newsStory, ImageView bookmarkIV) {
        bookmarkStore = FeedDatabaseHelper.getInstance(activity);
        try {
            if (bookmarkStore.isBookmarked(newsStory.postId)) {
                bookmarkStore.removeBookmark(newsStory.postId);
                setBookmarkIcon(true, bookmarkIV);
                bookmarked = false;
            } else {
                bookmarked = true;
                bookmarkStore.addToBookmarked(newsStory);
                setBookmarkIcon(false, bookmarkIV);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored state for postId and shows the matching icon; it is called on every bind,
     * so the icon follows changes made elsewhere.
     */
    private void refreshBookmarkIcon(NewsStory newsStory, ImageView bookmarkIV) {
        bookmarkStore = FeedDatabaseHelper.getInstance(activity);
        bookmarked = bookmarkStore.isBookmarked(newsStory.postId);

        if (bookmarked) {
            setBookmarkIcon(false, bookmarkIV);
        } else {
            setBookmarkIcon(true, bookmarkIV);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds only on the first call, and sends the analytics screen name, built
        // from the title, only then.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(
                    R.layout.content_main, container, false);
            activity = getActivity();
            bindViews();
            try {
                //send analytics data in brief section
                String screen = "Brief Story : " + newsStory.title;
                com.ralvotor.whitelabel.other.helper.AnalyticsTracker analytics = com.ralvotor.whitelabel.other.helper.AnalyticsTracker.getInstance(activity);
                analytics.trackScreenIfEnabled(screen, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached when the fragment's view is created again while rootView is still cached;
            // the existing view is reused as it is.
            System.out.println("called NONO NO CreateView");
        }
        // A page visible to the user binds again. On the first creation this means bindViews runs
        // a second time right after the call above.
        if (getUserVisibleHint()) {
            bindViews();
        }
        return rootView;
    }


    /**
     * The parameter names do not match the views passed in: bindViews passes the R.id.newByTV view
     * as byLine and the excerpt view as newByTv. The byline is hidden when Helper returns empty
     * text. Any exception, such as a malformed colour string from Color.parseColor, skips the rest
     * of the styling.
     */
    private void bindFeaturedCard(TextView textView, final NewsStory story, ImageView imageView, TextView byLine, TextView newByTv, TextView readTv, TextView pinPostTV) {
        try {
            CardConfig featuredCardConfig;
            // Uses the featured card config when present and otherwise the other-card config.
            // bindViews makes the same choice.
            if (config.otherCategoryConfigDesign.featuredCardConfig != null) {
                featuredCardConfig = config.otherCategoryConfigDesign.featuredCardConfig;
            } else {
                featuredCardConfig = config.otherCategoryConfigDesign.otherCardConfig;
            }
            if (featuredCardConfig != null) {
                int color = Color.parseColor(featuredCardConfig.titleFontColor);
                textView.setTextColor(color);
                textView.setTextSize(featuredCardConfig.titleFontSizeiPhone);
                textView.setMaxLines(3);
                newByTv.setTextColor(Color.parseColor(featuredCardConfig.excerptFontColor));
                newByTv.setTextSize(featuredCardConfig.excerptFontSizeiPad);
                byLine.setTextColor(Color.parseColor(featuredCardConfig.dateFontColor));
                byLine.setText(Helper.getByLineAndDate(story, featuredCardConfig, activity));
                byLine.setTextSize(featuredCardConfig.bylineFontSizeiPhone);
                if (byLine.getText().length() == 0) {
                    byLine.setVisibility(View.GONE);
                }
                readTv.setTextSize(featuredCardConfig.tapFontSize);
                readTv.setTextColor(Color.parseColor(featuredCardConfig.tapFontColor));
                // The last page (position + 1 == size) gets no next-story link, and readTv keeps
                // its layout text.
                if (stories != null && stories.size() > 0) {
                    if (position + 1 < stories.size()) {
                        final NewsStory nextStory = stories.get(position + 1);
                        if (Helper.isNonEmpty(nextStory.title)) {
                            readTv.setText(nextStory.title);
                            readTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Reads stories at click time, so the link follows the list's
                                    // contents at that moment.
                                    Helper.openStoryById(activity, stories.get(position + 1).postId, false, "", "brief_news_card");
                                }
                            });
                        }
                    }
                }
                Helper.setPlayIcon(story, imageView, false, activity, featuredCardConfig.isGalleryIconEnable, featuredCardConfig.isVideoIconEnable);
                Helper.applyPinPost(story, pinPostTV);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        boolean visible = super.getUserVisibleHint();
    }

    /**
     * Needs rootView and activity set by onCreateView. Does nothing when newsStory is null. It can
     * run more than once, and each run sets the listeners again instead of adding more.
     */
    public void bindViews() {
        RelativeLayout view = rootView;
        if (newsStory != null) {
            inflatedLayout = (LinearLayout) view.findViewById(R.id.inflatedLL);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            TextView readTV = (TextView) view.findViewById(R.id.readTV);
            TextView pinPostTV = (TextView) view.findViewById(R.id.pinPostTV);
            final TextView newByTV = (TextView) view.findViewById(R.id.textView_link);
            final ImageView featuredCellImageView = (ImageView) view.findViewById(R.id.featuredCellImageView);
            final ImageView featuredCellCentreImageView = (ImageView) view.findViewById(R.id.featuredCellCentreImageView);
            LinearLayout bookmarkLayout = (LinearLayout) view.findViewById(R.id.bookmarkLL);
            LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.shareLL);
            RelativeLayout info = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
            RelativeLayout upArrowRV = (RelativeLayout) view.findViewById(R.id.upRV);
            info.setVisibility(View.VISIBLE);

            TextView newByTv = (TextView) view.findViewById(R.id.newByTV);
            final ImageView bookmarkIV = (ImageView) view.findViewById(R.id.bookmarkIV);
            ImageView shareIV = (ImageView) view.findViewById(R.id.shareIV);
            ImageView upIV = (ImageView) view.findViewById(R.id.upIV);

            if (position == 0) {
                upArrowRV.setVisibility(View.INVISIBLE);
            } else {
                upArrowRV.setVisibility(View.VISIBLE);
            }

            ImageView playImage = view.findViewById(R.id.playImage);
            ImageView backIV = (ImageView) view.findViewById(R.id.backIV);

            FontIconDrawable faShare = new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_share);
            faShare.setColor(-1);
            faShare.setActionBarSize();
            shareIV.setImageDrawable(faShare);

            // Outline icon as a default; refreshBookmarkIcon replaces it with the stored state
            // right away.
            FontIconDrawable faBookmark = new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_bookmark_o);
            faBookmark.setColor(-1);
            faBookmark.setActionBarSize();
            bookmarkIV.setImageDrawable(faBookmark);
            refreshBookmarkIcon(newsStory, bookmarkIV);

            textView.setText(newsStory.title);

            CardConfig featuredCardConfig;
            if (config.otherCategoryConfigDesign.featuredCardConfig != null) {
                featuredCardConfig = config.otherCategoryConfigDesign.featuredCardConfig;
            } else {
                featuredCardConfig = config.otherCategoryConfigDesign.otherCardConfig;
            }

            // With neither card config present, the image is not bound. loadThumbnail is still
            // called and falls back to its placeholder through its exception handler.
            if (featuredCardConfig != null) {
                bindImage(featuredCellImageView, featuredCellCentreImageView, newsStory, featuredCardConfig);
            }

            String excerpt = newsStory.getExcerpt();
            String body = newsStory.getBody();
            // The excerpt is preferred. Otherwise the HTML body is converted to plain text, and
            // the same string goes to both setText and the ellipsizer, so the cut indexes match
            // the shown text.
            if (excerpt != null && !TextUtils.isEmpty(excerpt)) {
                newByTV.setText(excerpt);
                ellipsizeExcerpt(newByTV, excerpt);
            } else if (body != null && !TextUtils.isEmpty(body)) {
                Spanned spanned = Html.fromHtml(body);
                newByTV.setText(spanned.toString());
                ellipsizeExcerpt(newByTV, spanned.toString());
            }
            loadThumbnail(newsStory, backIV, newByTv, featuredCardConfig);
            final NewsStory story = newsStory;
            bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BriefStoryFragment.this.toggleBookmark(story, bookmarkIV);
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If card sharing is enabled, the inflated card layout goes to
                    // ShareImageIntent; otherwise the story is shared through Helper's default
                    // share.
                    if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                        new ShareImageIntent(activity, newsStory, inflatedLayout, "");
                    } else {
                        Helper.shareStoryDefault(newsStory, activity);
                    }
                }
            });
            upArrowRV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.scrollUp();
                }
            });


            // Runs last, so its styling of the title, excerpt and byline overrides the defaults
            // set above.
            bindFeaturedCard(textView, newsStory, playImage, newByTv, newByTV, readTV, pinPostTV);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            final Activity activity = getActivity();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the 112 request from requestStoragePermission is handled. An empty or denied result
        // shows a toast instead of sharing.
        if (requestCode == 112) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ShareImageIntent(activity, newsStory, inflatedLayout, "");
            } else {
                Toast.makeText(activity,
                        "Please allow the permission to share this post",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
