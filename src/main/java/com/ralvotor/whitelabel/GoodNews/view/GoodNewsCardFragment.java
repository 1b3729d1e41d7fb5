/*
 * Shows one story from a list as a styled card and wires the card's buttons. newInstance stores
 * the story, the list, a CardConfig, a position and a flag. onCreateView inflates the layout once
 * and fills it through populateCard, which styles title, excerpt, byline, label and separator from
 * the CardConfig and loads images through loadThumbnail and loadImageInto with Picasso. The
 * buttons share the story, toggle a bookmark in FeedDatabaseHelper, open category screens, or
 * record the story as not good news both locally and through sendUnmarkGoodNews. A granted storage
 * permission result repeats the share.
 */
package com.ralvotor.whitelabel.GoodNews.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import lib.icons.font.drawable.FontIconDrawable;
import lib.icons.font.drawable.FontAwesome;

import app.net.ApiClient;
import app.logging.Logger;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SeparatorConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GoodNewsCardFragment extends Fragment implements ConfirmDialog.ConfirmListener {
    /**
     * Story set by newInstance; the bookmark check in populateCard, the default share path and the
     * screen-name tracking read this one, while the card content comes from currentStory.
     */
    public NewsStory newsStory;
    /**
     * Inflated card root, kept across onCreateView calls so the layout is inflated only while this
     * is still null.
     */
    RelativeLayout rootLayout;
    private CardConfig cardConfig ;
    private Activity activity;
    /**
     * Stories the card can show; populateCard does nothing when this is null or empty and
     * otherwise reads the entry at position.
     */
    private ArrayList<NewsStory> newsStories;
    /**
     * Card area found in populateCard and handed to ShareImageIntent when the card is shared as an
     * image.
     */
    private LinearLayout inflatedLayout;
    private int position;
    /**
     * showMoreFromCategory controls the "More good news from" line; bookmarked holds the result of
     * the last bookmark check in populateCard.
     */
    private boolean showMoreFromCategory,bookmarked;
    /**
     * Bookmark store, fetched in populateCard, so toggleBookmark only works after populateCard has
     * run with a non-empty list.
     */
    private FeedDatabaseHelper bookmarks;
    /**
     * Story at position in newsStories, filled by populateCard and used by the listeners and the
     * share retry.
     */
    private NewsStory currentStory;



    /**
     * A true status draws the outline bookmark icon and false draws the filled one, so callers
     * pass false for a story that is already bookmarked. Both are black at size 25.
     */
    private void setBookmarkIcon(boolean status ,ImageView saveIcon) {
        FontIconDrawable fontIconDrawable = null;
        FontAwesome.FontIconCodes iconCode;
        if (status){
            iconCode = FontAwesome.FontIconCodes.fa_bookmark_o;

        }else {
            iconCode = FontAwesome.FontIconCodes.fa_bookmark;

        }

        fontIconDrawable = new FontIconDrawable(activity,iconCode);

        fontIconDrawable.setColor(Color.parseColor("#000000"));
        fontIconDrawable.setSize(25);
        saveIcon.setImageDrawable(fontIconDrawable);
    }


    /**
     * Chooses the image URL and placeholder from the card type, then loads it. Banner,
     * leftImageBanner and rightImageBanner cards use thumbImage with a square placeholder. Any
     * other type uses fullImage, makes the image match its parent's height (-1) and lets the card
     * wrap its content (-2). With no image ratio configured, the center view is set to FIT_CENTER
     * and a ratio of 4,3 is assumed.
     */
    private void loadThumbnail(ImageView imageView,ImageView centerImageView, NewsStory post, CardView cardView, CardConfig cardConfig) {
        String thumbnailLink = post.thumbImage;
        DisplayMetrics metrics3 = Helper.getDisplayMetrics(activity);
        int imageSizeHeight = metrics3.heightPixels;
        int imageSizeWidth = metrics3.widthPixels;
        Helper.dpToPx(activity, 75.0f);
        // Margins are read as left, top, right, bottom, so index 0 is left and index 2 is right.
        float[] margin = cardConfig.margin;
        float leftMargin = margin[0];
        float rightMargin = margin[2];
        ImageView.ScaleType scaleType;
        String[] split;
        // An empty imageRatio means the blurred-background path in loadImageInto is used later; a
        // set ratio loads straight into imageView and leaves the scale type alone.
        if (!Helper.isNonEmpty(this.cardConfig.imageRatio)) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
            split = "4,3".split(",");
        } else {
            scaleType = null;
            split = this.cardConfig.imageRatio.split(",");
        }
        Helper.dpToPx(activity, Float.parseFloat(split[1]));
        Helper.dpToPx(activity, Float.parseFloat(split[0]));
        float height = this.cardConfig.height;
        int placeholderRes;
        // The card type string is compared without case, so "Banner" and "banner" both take the
        // square-placeholder branch.
        if (this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            placeholderRes = R.drawable.placeholder_default_image_square;
        } else {
            placeholderRes = R.drawable.placeholder_default_image;
            thumbnailLink = post.fullImage;
            imageView.getLayoutParams().height = -1;
            imageView.requestLayout();
            cardView.getLayoutParams().height = -2;
            cardView.requestLayout();
        }

        // With no image link, a YouTube URL is the next fallback; with neither, only the
        // placeholder is shown.
        if (thumbnailLink.equalsIgnoreCase("")) {
            if (post.youTubeUrl.equalsIgnoreCase("")) {
                imageView.setImageResource(placeholderRes);
                imageView.setVisibility(View.VISIBLE);
            } else {
                // Fall back to the YouTube thumbnail of the video id after "?v="
                String substring = post.youTubeUrl.substring(post.youTubeUrl.indexOf("?v=") + 3, post.youTubeUrl.length());
                StringBuilder sb = new StringBuilder();
                sb.append("http://img.youtube.com/vi/");
                sb.append(substring);
                sb.append("/default.jpg");
                thumbnailLink = sb.toString();
                if (Helper.isNonEmpty(this.cardConfig.imageRatio)) {
                    Picasso.with(activity).load(thumbnailLink).placeholder(placeholderRes).into(imageView);
                } else {
                    loadImageInto(imageView,centerImageView, thumbnailLink, placeholderRes);
                }
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            // The placeholder is set first so the view never shows a previous image while Picasso
            // fetches the new one.
            imageView.setImageResource(placeholderRes);
            if (Helper.isNonEmpty(this.cardConfig.imageRatio)) {
                Picasso.with(activity).load(thumbnailLink).placeholder(placeholderRes).into(imageView);
            } else {
                loadImageInto(imageView,centerImageView, thumbnailLink, placeholderRes);

            }
            imageView.setVisibility(View.VISIBLE);
        }
        // scaleType stays null when a ratio is configured, so the layout's own scale type is kept.
        if (scaleType != null) {
            centerImageView.setScaleType(scaleType);
        }
    }

    /**
     * Fills every view of the card from currentStory and cardConfig and attaches all click
     * listeners. It runs only when newsStories has at least one entry, and position must be a
     * valid index into it. Because onCreateView can call it twice, each run rebinds the texts and
     * replaces the listeners.
     */
    private void populateCard() {
        if (this.newsStories != null && this.newsStories.size() > 0) {
            bookmarks = FeedDatabaseHelper.getInstance(activity);
            this.currentStory = this.newsStories.get(this.position);
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = rootLayout;

            final TextView titleTextView = (TitleTextView) rootView.findViewById(R.id.featuredCellTitle);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.featuredCellImageView);
            ImageView centerImageView = (ImageView) rootView.findViewById(R.id.featuredCellCentreImageView);
            ImageView shareIcon = (ImageView) rootView.findViewById(R.id.shareIV);
            ImageView saveIcon = (ImageView) rootView.findViewById(R.id.saveIV);
            TextView notGoodNewsTv = (TextView) rootView.findViewById(R.id.notGoodNewsTv);
            // The assignment stores the lookup in bookmarked; a story that is already saved gets
            // the filled icon (false) and any other gets the outline (true).
            if (bookmarked = bookmarks.isBookmarked(newsStory.postId)){
                setBookmarkIcon(false,saveIcon);
            }else {
                setBookmarkIcon(true,saveIcon);
            }
            final TextView descriptionTextView = (TextView) rootView.findViewById(R.id.description);
            final CardView cardView = (CardView) rootView.findViewById(R.id.cardLayout);
            // The tag "card" plus the position, for example "card3", lets other code find this
            // card view by tag.
            cardView.setTag("card" + position);
            LinearLayout separatorView = (LinearLayout) rootView.findViewById(R.id.separator);
            // The inner separator line starts hidden; only separatorLayout is switched on below
            // when the config enables a separator.
            separatorView.setVisibility(View.GONE);
            RelativeLayout separatorLayout = (RelativeLayout) rootView.findViewById(R.id.separator_rl);
            TextView categoryLableButton = (TextView) rootView.findViewById(R.id.categoryButton);
            TextView moreFromTextView = (TextView) rootView.findViewById(R.id.moreFromTV);
            ImageView notGoodNewsIv = (ImageView) rootView.findViewById(R.id.notGoodNewsIcon);
            ImageView imageView2 = (ImageView) rootView.findViewById(R.id.playImage);
            BylineTextView simpleDateView = (BylineTextView) rootView.findViewById(R.id.featuredCellDate);

            this.inflatedLayout = (LinearLayout) this.rootLayout.findViewById(R.id.inflatedLL);


            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_menu);

            // The toolbar is optional in the layout, so the menu is inflated only when it exists;
            // setupToolbarMenu below sits in a try block.
            if (toolbar != null) {
                toolbar.inflateMenu(R.menu.share_save_menu);
            }

            categoryLableButton.setTag(this.currentStory);
            categoryLableButton.setText(this.currentStory.categoryName);

            // Records the story as not good news. It loads the saved "bad_news" list under the
            // "GoodNews" key, or starts an empty one when nothing is stored, appends currentStory,
            // and saves the list back. Then it shows a Snackbar, logs an analytics event and
            // reports the story to the server. Nothing stops the same story from being added
            // twice.
            notGoodNewsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<NewsStory> badNews = new ArrayList<>();
                    if (Helper.loadStories(activity, "GoodNews", "bad_news",null) != null) {
                        badNews = (ArrayList<NewsStory>) Helper.loadStories(activity, "GoodNews", "bad_news",null);
                    }

                    badNews.add(currentStory);

                    Helper.saveStories(activity, "GoodNews", "bad_news", badNews);
                    Snackbar.make(rootView, "Your feedback has been recorded. Next time you won't be seeing this news.", Snackbar.LENGTH_SHORT)
                            .show();
                    AnalyticsTracker.getInstance(activity).trackGoodNews("good_news_marked_not_good_news", currentStory.postId);
                    sendUnmarkGoodNews(currentStory);
                }
            });


            // The icon repeats the text's action step for step, so a change to one listener should
            // be made to both.
            notGoodNewsIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<NewsStory> badNews = new ArrayList<>();
                    if (Helper.loadStories(activity, "GoodNews", "bad_news",null) != null) {
                        badNews = (ArrayList<NewsStory>) Helper.loadStories(activity, "GoodNews", "bad_news",null);
                    }

                    badNews.add(currentStory);

                    Helper.saveStories(activity, "GoodNews", "bad_news", badNews);
                    Snackbar.make(rootView, "Your feedback has been recorded. Next time you won't be seeing this news.", Snackbar.LENGTH_SHORT)
                            .show();
                    AnalyticsTracker.getInstance(activity).trackGoodNews("good_news_marked_not_good_news", currentStory.postId);
                    sendUnmarkGoodNews(currentStory);

                }
            });

            // With the label enabled, the category name is drawn as a rounded pill: white fill,
            // black text, 2px stroke and a corner radius of 30. Tapping it opens
            // CustomCategoryActivity for that category.
            if (this.cardConfig.isCardLabelEnable) {
                GradientDrawable shape = new GradientDrawable();
                categoryLableButton.setTextColor(Color.parseColor("#000000"));
                shape.setColor(Color.parseColor("#ffffff"));
                shape.setCornerRadius(30.0f);
                shape.setStroke(2, -16777216);
                categoryLableButton.setBackground(shape);
                categoryLableButton.setVisibility(View.VISIBLE);

                categoryLableButton.setOnClickListener(v -> {
                    // The Category is built only from the story's category id, name and type; the
                    // other fields are empty strings and an empty list.
                    Category category = new Category(
                            currentStory.categoryId,
                            currentStory.categoryName,
                            currentStory.categoryType,
                            "",
                            new ArrayList<>(),
                            "");

                    Intent intent1 = new Intent(activity, CustomCategoryActivity.class);
                    intent1.putExtra("custom_cat_object", category);
                    startActivity(intent1);
                });

            } else {
                categoryLableButton.setVisibility(View.GONE);
            }

            String colorCode="#000000";

            FontIconDrawable shareDrawable = new FontIconDrawable(activity,FontAwesome.FontIconCodes.fa_share_alt);
            shareDrawable.setColor(Color.parseColor(colorCode));
            shareDrawable.setSize(25);
            shareIcon.setImageDrawable(shareDrawable);

            // When card share is not disabled in the platform config, the card area is rendered
            // and shared as an image; otherwise the story is shared as a default share of the
            // fragment's newsStory.
            shareIcon.setOnClickListener(view -> {
                if (!AppConfiguration.getInstance().platFormConfig.disableCardShare ) {
                    new ShareImageIntent(activity, currentStory, inflatedLayout,"");
                } else {
                    Helper.shareStoryDefault(newsStory, activity);
                }
            });

            saveIcon.setOnClickListener(view -> {
                toggleBookmark(currentStory,saveIcon);
            });


            // The card's parent is expected to be a RelativeLayout, because these params are cast
            // to RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            layoutParams.setMargins((int) this.cardConfig.margin[0], (int) this.cardConfig.margin[1], (int) this.cardConfig.margin[2], (int) this.cardConfig.margin[3]);

            Helper.setPlayIcon(this.currentStory, imageView2, false, this.activity, this.cardConfig.isGalleryIconEnable, this.cardConfig.isVideoIconEnable);
            SeparatorConfig separatorConfig = this.cardConfig.separatorConfig;
            // A missing separator config counts the same as a disabled one.
            if (separatorConfig == null || !separatorConfig.status) {
                separatorLayout.setVisibility(View.GONE);
            } else {
                separatorLayout.setVisibility(View.VISIBLE);
                // The color string goes to Color.parseColor, which throws on a malformed value,
                // and the line height is fixed at 1 pixel.
                separatorView.setBackgroundColor(Color.parseColor(this.cardConfig.separatorConfig.separatorColor));
                ((RelativeLayout.LayoutParams) separatorView.getLayoutParams()).height = 1;
            }
            // Non-banner cards with an image ratio wrap their content; others use at least the configured height
            int cardHeight = 0;
            if (Helper.isNonEmpty(this.cardConfig.imageRatio) && !this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") && !this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") && !this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
                cardHeight = -2;
            } else {
                // getMinimumHeight on a view is only called above API level 15. For example, a
                // minimum of 0 and a configured height of 180.0 give a card 180 pixels tall, while
                // a minimum of 220 would keep 220.
                if (Build.VERSION.SDK_INT > 15) {
                    cardHeight = cardView.getMinimumHeight();
                }
                int configHeight = (int) this.cardConfig.height;
                if (configHeight > cardHeight) {
                    cardHeight = configHeight;
                }
            }

            Log.d("Item: ", "simpleView: " + cardHeight);
            layoutParams.height = cardHeight;
            cardView.setLayoutParams(layoutParams);

            // The card background, title, excerpt and byline colors all come from the CardConfig
            // as color strings.
            cardView.setCardBackgroundColor(Color.parseColor(this.cardConfig.cardBgColor));
            if (this.cardConfig.isExcerptEnable) {
                descriptionTextView.setVisibility(View.VISIBLE);
                // When the excerpt is empty, the HTML body is turned into plain text and the
                // regex, in multiline mode, removes lines made only of spaces or tabs, so "A\n
                // \nB" becomes "A\nB".
                if (this.currentStory.excerpt.equalsIgnoreCase("")) {
                    descriptionTextView.setText(Html.fromHtml(this.currentStory.body).toString().replaceAll("(?m)^[ \t]*\r?\n", ""));
                } else {
                    descriptionTextView.setText(this.currentStory.excerpt);
                }
                descriptionTextView.setTextColor(Color.parseColor(this.cardConfig.excerptFontColor));
                descriptionTextView.setTextSize(this.cardConfig.excerptFontSizeiPhone);

            } else {
                descriptionTextView.setVisibility(View.GONE);
            }
            if (this.cardConfig.isDateLabelEnable) {
                simpleDateView.setVisibility(View.VISIBLE);
            } else {
                simpleDateView.setVisibility(View.GONE);
            }
            // The image is loaded after the card layout params are set, because loadThumbnail may
            // change the card's height again for non-banner cards.
            loadThumbnail(imageView,centerImageView, this.currentStory, cardView, this.cardConfig);
            titleTextView.setText(this.currentStory.title);
            titleTextView.setTextColor(Color.parseColor(this.cardConfig.titleFontColor));
            titleTextView.setTextSize(this.cardConfig.titleFontSizeiPhone);

            simpleDateView.setText(Helper.getByLineAndDate(this.currentStory, this.cardConfig, this.activity));
            simpleDateView.setTextSize(this.cardConfig.bylineFontSizeiPhone);

            // Toolbar setup may throw, for example when the toolbar is absent and null is passed
            // in; the exception is printed so the rest of the card still renders.
            try {
                Helper.setupToolbarMenu(toolbar, currentStory, cardConfig, activity, true, null);

            } catch (Exception e) {
                e.printStackTrace();
            }



            ConstraintLayout pageIndicatorLayout = (ConstraintLayout) rootView.findViewById(R.id.pageIndicatorLayout);
            // The "More good news from" line needs both a non-empty category name and the
            // showMoreFromCategory flag; the category name is colored through an HTML font tag.
            if (!Helper.isNonEmpty(this.currentStory.categoryName) || !showMoreFromCategory) {
                moreFromTextView.setVisibility(View.GONE);

            } else {
                moreFromTextView.setVisibility(View.VISIBLE);
                String colorString = "<font color='#009dff'>" + this.currentStory.categoryName + "</font>";
                moreFromTextView.setText(Html.fromHtml("More good news from- " + colorString));
            }

            // Tapping the page indicator area opens GoodNewsActivity filtered to this story's
            // category id and name.
            pageIndicatorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity, GoodNewsActivity.class)
                    .putExtra("CATEGORY_ID", currentStory.categoryId)
                    .putExtra("CATEGORY_NAME", currentStory.categoryName));
                }
            });
        }
    }



    private void requestStoragePermission() {
        // Request code 112 is the one onRequestPermissionsResult matches to retry sharing.
        ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},112);
    }



    /**
     * Does nothing for a null or empty URL. With a center view, the back view gets a noisy,
     * blurred copy of the image (blur radius 25) and the center view gets the plain image, so the
     * picture sits on a blurred backdrop of itself. If building the transformations throws, the
     * back view falls back to a shadow drawable. Without a center view, the image is loaded
     * plainly into imageView.
     */
    private void loadImageInto(ImageView imageView, ImageView centerImageView, String imageUrl, int placeholderRes) {
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            if (centerImageView != null) {
                centerImageView.setVisibility(View.VISIBLE);
                List transformations = new ArrayList();
                try {
                    transformations.add(new NoiseTransformation(Picasso.with(activity), R.drawable.placeholder_default_image));
                    transformations.add(new BlurTransformation(activity, 25));
                    if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
                        imageView.setImageResource(R.drawable.bg_shadow_s);
                    } else {
                        Picasso.with(activity).load(imageUrl).transform(transformations).placeholder(R.drawable.placeholder_default_image).into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageView.setImageResource(R.drawable.bg_shadow_s);
                }
                Picasso.with(activity).load(imageUrl).placeholder(placeholderRes).into(centerImageView);
                return;
            }
            Picasso.with(activity).load(imageUrl).placeholder(placeholderRes).into(imageView);
        }
    }

    /**
     * Reads the bookmark state from the store rather than the bookmarked field, so repeated taps
     * alternate correctly. A saved story is removed and shown with the outline icon; an unsaved
     * one is added and shown filled.
     */
    private void toggleBookmark(NewsStory newsStory, ImageView saveIcon) {

        if (bookmarks.isBookmarked(newsStory.postId)) {


            setBookmarkIcon(true,saveIcon);
            Toast.makeText(activity, "Removed from bookmarks", Toast.LENGTH_SHORT).show();
            bookmarks.removeBookmark(newsStory.postId);

        } else {


            setBookmarkIcon(false,saveIcon);
            Toast.makeText(activity, "Add to bookmarks", Toast.LENGTH_SHORT).show();
            bookmarks.addToBookmarked(newsStory);

        }

    }

    /**
     * Tells the server the story is not good news by posting the site token, the story guid and
     * the device's Android id to the v3 unmarkgoodnews endpoint on the staging base. The call runs
     * asynchronously, and the user sees no result; success and failure are only logged and tracked
     * as separate analytics events.
     */
    private void sendUnmarkGoodNews(final NewsStory currentStory) {

        String unmarkUrl=    AppConfiguration.API_BASE_STAGING +"v3/" + "post/" +"unmarkgoodnews";

        HashMap<String, String> params = new HashMap<>();
        AppConfiguration configuration = AppConfiguration.getInstance(getContext());
        params.put("token", configuration.websiteKey);
        params.put("guid",currentStory.guid);

        AnalyticsTracker.DeviceInfo deviceInfo = new AnalyticsTracker.DeviceInfo(getContext());

        String deviceId = deviceInfo.getAndroidId();
        params.put("did", deviceId);


        ApiClient.getInstance(getContext()).postRequest(unmarkUrl, params, new ApiClient.ResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                Logger.debug("TAG", "notifyError");
                // getContext is read again inside the callback, when the response arrives, rather
                // than captured when the request was sent.
                AnalyticsTracker.getInstance(GoodNewsCardFragment.this.getContext()).trackGoodNews("good_news_mark_not_good_news_api_failure", currentStory.postId);

            }

            @Override
            public void onSuccess(JSONObject response) {
                Logger.debug("TAG", "notifySuccess");
                AnalyticsTracker.getInstance(GoodNewsCardFragment.this.getContext()).trackGoodNews("good_news_mark_not_good_news_api_success", currentStory.postId);

            }
        });
    }

    /**
     * Sets the fields directly on a new instance instead of through a Bundle; position must index
     * into homeTopNewslist for populateCard to pick a story.
     */
    public static GoodNewsCardFragment newInstance(NewsStory homeTopNews, ArrayList<NewsStory> homeTopNewslist, CardConfig finalCardConfig, int position, boolean showMoreFromCategory) {

        GoodNewsCardFragment saucyFragment = new GoodNewsCardFragment();

        saucyFragment.cardConfig = finalCardConfig;
        saucyFragment.newsStory = homeTopNews;
        saucyFragment.newsStories = homeTopNewslist;
        saucyFragment.position = position;
        saucyFragment.showMoreFromCategory = showMoreFromCategory;

        return saucyFragment;

    }


    /**
     * Returns whether write access to external storage is already granted. When it is not, a
     * confirm dialog explains why; confirming calls onConfirm, which makes the system request.
     */
    public boolean checkStoragePermission()
    {
        boolean isPermissionGranted = (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if(!isPermissionGranted) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                    "Access Storage",
                    activity.getString(R.string.external_storage_permission_text));
            confirmDialog.setListener(this);
            confirmDialog.buildDialog();
            confirmDialog.showDialog();
        }

        return isPermissionGranted;
    }

    @Override
    public void onConfirm() {
        requestStoragePermission();
    }

    @Override
    public void onCancel() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        if (rootLayout == null) {

            rootLayout = (RelativeLayout) inflater.inflate(R.layout.good_news_news_card, container, false);
            activity = getActivity();

            populateCard();

            try {
                String screenName = "Good News Story : " + newsStory.title;
                AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(screenName, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("called NONO NO CreateView");
        }

        if (getUserVisibleHint())
        {
            populateCard();
        }


        return rootLayout;

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){

            case 112:
                // An empty grantResults array, which can come from a cancelled request, is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                    // The permission was just granted, so this check returns true without showing
                    // the dialog.
                    if(checkStoragePermission()) {
                        if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                            if(checkStoragePermission()) {
                                new ShareImageIntent(activity, currentStory, inflatedLayout, "");
                            }
                        } else {
                            Helper.shareStoryDefault(newsStory, activity);
                        }
                    }

                }else {
                    Toast.makeText(activity,"Please allow the permission to share this post",Toast.LENGTH_LONG).show();
                }

                break;


        }

    }


}
