/*
 * Builds the swipeable featured-story cards of a ViewPager, one inflated page per story in the
 * given list. instantiateItem calls createStoryView, which inflates layoutResId and styles the
 * card from CardConfig. It then hands image loading to loadStoryImage and loadImage, which use
 * Picasso, and fills source details through bindNewsSource. Each card gets a click handler that
 * opens either the story detail screen or the photo gallery. The story list, the per-position
 * analytics map and the lists set through setFilteredStories and setSectionTags are shared by
 * every page. Those lists are read only when a page is built or clicked, so later setter calls
 * affect pages from then on.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SeparatorConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import app.logging.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class FeaturedStoryPagerAdapter extends PagerAdapter {
    Activity activity;
    /**
     * Snapshot of stories.size() taken in the constructor; getCount returns it, so items added to
     * the list later are not paged to.
     */
    private int count;
    final ArrayList<NewsStory> stories;
    /**
     * Keyed by page position; a missing key or false means that position has not yet sent its
     * section-view event.
     */
    HashMap<Integer, Boolean> trackedPositions = new HashMap<>();
    /**
     * Passed to applyReadStoryTint for every card; starts empty and is replaced by reference
     * through setSectionTags.
     */
    private ArrayList<String> sectionTags = new ArrayList<>();
    /**
     * Null until setFilteredStories is called; when it is non-empty, the click handler sends this
     * list to the detail screen instead of stories.
     */
    private ArrayList<NewsStory> filteredStories;
    /**
     * Recomputed from category.type on every createStoryView call rather than fixed once.
     */
    private boolean isVideoCategory;
    private Category category;

    private Context context;
    CardConfig cardConfig;
    /**
     * Used only as the parent for inflation layout params; pages are attached to the pager's own
     * container in instantiateItem.
     */
    LinearLayout container;
    int layoutResId;


    public FeaturedStoryPagerAdapter(Context context, ArrayList<NewsStory> stories, LinearLayout container,
                                     CardConfig cardConfig, int layoutResId, Category category) {
        this.context = context;
        this.stories = stories;
        this.cardConfig = cardConfig;
        this.container = container;
        this.layoutResId = layoutResId;
        // The context must be an Activity or this cast throws at construction; activity is later
        // needed by openStoryDetail and setupToolbarMenu.
        this.activity = (Activity) context;
        this.category = category;
        count = stories.size();

    }


    /**
     * Has two modes: with a centre view, the main view gets a noisy, blurred copy as a backdrop
     * and the centre view gets the sharp image. Without one, the image goes straight into the main
     * view. A null or empty url does nothing and leaves the caller's placeholder in place.
     */
    private void loadImage(ImageView mainImageView, ImageView centreImageView, String url,
                           int realPlaceHolderId) {
        if (url != null && !TextUtils.isEmpty(url)) {
            if (centreImageView != null) {
                try {
                    centreImageView.setVisibility(View.VISIBLE);
                    List<Transformation> transformations = new ArrayList<>();
                    // The transformations run in list order, noise first and then a blur of radius
                    // 25.
                    transformations.add(new NoiseTransformation(Picasso.with(context), R.drawable.noise));
                    transformations.add(new BlurTransformation(context, 25));
                    if (url != null && !TextUtils.isEmpty(url)) {
                        Picasso.with(context).load(url).transform(transformations).placeholder(R.drawable.placeholder_default_image).into(mainImageView);
                    } else {
                        mainImageView.setImageResource(R.drawable.bg_shadow_s);
                    }

                } catch (Exception e) {
                    // If building or starting the blurred load throws, the backdrop falls back to
                    // the shadow drawable.
                    e.printStackTrace();
                    mainImageView.setImageResource(R.drawable.bg_shadow_s);
                }
                // This sits outside the try, so the sharp centre image still loads even when the
                // backdrop failed.
                Picasso.with(context).load(url).placeholder(realPlaceHolderId).into(centreImageView);
            } else {
                Picasso.with(context).load(url).placeholder(realPlaceHolderId).into(mainImageView);
            }


        }
    }

    /**
     * A ViewPager can build the same position again after paging away and back, so the map lets
     * each position report once per adapter. For example, position 3 reports on first creation and
     * is skipped on every later creation.
     */
    private void trackSectionView(int sectionNumber) {
        try {
            if (trackedPositions.get(sectionNumber) == null || !trackedPositions.get(sectionNumber)) {
                trackedPositions.put(sectionNumber, true);
                // The section name falls back to category.designType when category.Name is empty.
                String nameSection = category.Name;
                if (!Helper.isNonEmpty(nameSection))
                    nameSection = category.designType;
                AnalyticsTracker.getInstance(context).trackSectionView("sub_section_track", nameSection, sectionNumber, "");
                Logger.debug("events_sub", "org position- " + sectionNumber + " sectionNumber- " + sectionNumber + " nameSection- " + category.Name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // hides the news source icon, name and dot separator
    private void hideViews(ImageView srcIcon, TextView srcName, TextView dotSeparator) {
        // Only the name and icon are null-checked; the dot view is expected to exist whenever they
        // do.
        if (srcName != null && srcIcon != null) {
            srcName.setVisibility(View.GONE);
            srcIcon.setVisibility(View.GONE);
            dotSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates and fills one card for stories[position] and returns null if inflation throws.
     * Views that only some layouts contain are null-checked before use.
     */
    private View createStoryView(final int position) {
        final NewsStory story = stories.get(position);

        // Called on every creation; repeat events for the same position are dropped inside
        // trackSectionView.
        trackSectionView(position);

        TitleTextView storyTitle;
        PercentageCropImageView storyImage;
        ImageView galleryImageView, srcIconIV, menuImageView;
        TextView pinPostText, storyDescription, categoryButton, textReadTime, srcName, dot;
        CardView cardView;
        LinearLayout separatorView;
        RelativeLayout separator_rl, galleryIconRL;
        Toolbar viewToolbar;
        BylineTextView storyDate;

        ImageView imgPlay;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout;
        try {
            // attachToRoot is false because instantiateItem adds the view to the pager itself.
            viewLayout = inflater.inflate(layoutResId, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        storyTitle = (TitleTextView) viewLayout.findViewById(R.id.featuredCellTitle);
        storyImage = (PercentageCropImageView) viewLayout.findViewById(R.id.featuredCellImageView);
        galleryImageView = (ImageView) viewLayout.findViewById(R.id.featuredCellCentreImageView);
        pinPostText = (TextView) viewLayout.findViewById(R.id.pinPostTV);
        storyDescription = (TextView) viewLayout.findViewById(R.id.description);
        cardView = (CardView) viewLayout.findViewById(R.id.cardLayout);
        // The tag, for example "card2" for position 2, lets the card be found with
        // findViewWithTag.
        cardView.setTag("card" + position);
        separatorView = (LinearLayout) viewLayout.findViewById(R.id.separator);
        separatorView.setVisibility(View.GONE);
        separator_rl = (RelativeLayout) viewLayout.findViewById(R.id.separator_rl);
        categoryButton = (TextView) viewLayout.findViewById(R.id.categoryButton);
        imgPlay = (ImageView) viewLayout.findViewById(R.id.playImage);
        galleryIconRL = (RelativeLayout) viewLayout.findViewById(R.id.galleryIconRL);
        storyDate = (BylineTextView) viewLayout.findViewById(R.id.featuredCellDate);
        viewToolbar = (Toolbar) viewLayout.findViewById(R.id.toolbar_menu);

        PulsatorLayout livePulsator = viewLayout.findViewById(R.id.livePulsatorTop);
        CardView liveCardLayout = viewLayout.findViewById(R.id.liveCardLayout);
        textReadTime = (TextView) viewLayout.findViewById(R.id.storyReadTime);

        srcIconIV = (ImageView) viewLayout.findViewById(R.id.srcIconIV);
        srcName = (TextView) viewLayout.findViewById(R.id.srcTV);
        dot = (TextView) viewLayout.findViewById(R.id.dotTV);
        menuImageView = (ImageView) viewLayout.findViewById(R.id.menuOptionsIV);

        // findViewById returns null when the inflated layout lacks a view, hence the checks on
        // optional views here and below.
        if (menuImageView != null) {
            menuImageView.setVisibility(View.GONE);
        }
        // The live badge shows only when the layout has a pulsator and the story is live;
        // otherwise the badge card is hidden if it exists.
        if (livePulsator != null && story.isLiveStory()) {
            // set pulsator
            livePulsator.start();
            livePulsator.start();
            liveCardLayout.setVisibility(View.VISIBLE);
        } else {
            if (liveCardLayout != null)
                liveCardLayout.setVisibility(View.GONE);

        }


        // The cast requires the card's parent to be a RelativeLayout. The margin array is read as
        // left, top, right, bottom in setMargins order.
        RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        cardViewParams.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);

        // Pages count as a video category only when category.type equals "videos" in any letter
        // case; a null category gives false.
        if (category != null && Helper.isNonEmpty(category.type) && category.type.equalsIgnoreCase("videos"))
            isVideoCategory = true;
        else
            isVideoCategory = false;

        Helper.setPlayIconWithLayout(story, imgPlay, isVideoCategory, context, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, galleryIconRL);

        //------------apply pin post if any-----------------------
        Helper.applyPinPost(story, pinPostText);

        // show separator when enabled
        SeparatorConfig separatorConfig = cardConfig.separatorConfig;
        // The separator row shows only when separatorConfig exists with status true; its colour
        // string must be one Color.parseColor accepts.
        if (separatorConfig != null && separatorConfig.status == true) {
            separator_rl.setVisibility(View.VISIBLE);
            separatorView.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) separatorView.getLayoutParams();
            // The separator line is fixed at 1 px high.
            params.height = 1;
        } else { //hide separator view
            separator_rl.setVisibility(View.GONE);
        }

        // Set the Logic for Card Height
        // set the height for story cell with the minimum set for the card
        // but if any custom set height is configured and higher than the card height then set that custom height
        int cardViewMinimumDrawHeight = (int) cardView.getMinimumHeight();
        // The card uses the larger of the configured height and the card's minimum height, for
        // example max(200, 240) = 240. Auto-height cards keep their layout height, and
        // loadStoryImage may change the height again for non-banner cards.
        int maxCellHeight = Math.max((int) cardConfig.height, cardViewMinimumDrawHeight);
        if (!cardConfig.isAutoHeightForCard()) {
            cardViewParams.height = maxCellHeight;
        }
        cardView.setLayoutParams(cardViewParams);

        // The default placeholder is shown at once, before any asynchronous image load finishes.
        storyImage.setImageResource(R.drawable.placeholder_default_image);

        cardView.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
        if (cardConfig.isExcerptEnable) {
            storyDescription.setVisibility(View.VISIBLE);
            // An empty excerpt falls back to the story body, so the description row is never blank
            // while excerpts are enabled and a body exists.
            if (story.excerpt.equalsIgnoreCase("")) {
                storyDescription.setText(story.body);
            } else {
                storyDescription.setText(story.excerpt);
            }
            storyDescription.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            storyDescription.setTextSize(cardConfig.excerptFontSizeiPhone);

        } else {
            storyDescription.setVisibility(View.GONE);
        }
        // A zero radius keeps the corner radius from the layout rather than forcing square
        // corners.
        if (cardConfig.cornerRadius != 0) {
            cardView.setRadius(cardConfig.cornerRadius);
        }

        if (textReadTime != null) {
            if (cardConfig.isReadTime) {
                textReadTime.setVisibility(View.GONE);
                textReadTime.setText(Helper.getReadTimeText(story.wordCount));
                textReadTime.setTextSize(cardConfig.bylineFontSizeiPhone);
                textReadTime.setTextColor(Color.parseColor(cardConfig.byLineColor));
            } else {
                textReadTime.setVisibility(View.GONE);
            }
        }

        // Source details appear only when the platform feature flag and the card's own source
        // config are both on; otherwise the source views are hidden.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()
                && cardConfig.getSourceConfig().isStatus() == true) {
            bindNewsSource(srcIconIV, srcName, dot, story.newsSourceId, cardConfig);
        } else {
            hideViews(srcIconIV, srcName, dot);
        }


        // position is passed unchanged to openStoryDetail even when the filtered list is chosen.
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<NewsStory> storiesList;

                if (filteredStories != null && filteredStories.size() > 0) {
                    storiesList = filteredStories;

                } else {
                    storiesList = stories;
                }
                // Post types other than photos, videos included, open the detail screen with the
                // same arguments; only photos open the gallery.
                if (story.postType.equalsIgnoreCase("videos")) {

                    Helper.openStoryDetail(activity, storiesList, position, 2, category, 1, "Home");

                } else if (story.postType.equalsIgnoreCase("photos")) {
                  openPhotoGallery(story);

                } else {


                    Helper.openStoryDetail(activity, storiesList, position, 2, category, 1, "Home");
                }
            }
        });

        //----------------set story image------------------
        loadStoryImage(storyImage, story, cardView, cardConfig, galleryImageView);
        // set story title
        storyTitle.setText(story.title);
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, so every
        // config colour used here must be a valid colour string.
        storyTitle.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        storyTitle.setTextSize(cardConfig.titleFontSizeiPhone);
        storyTitle.setMaxLines(cardConfig.titleMaxLine);

        // set story date
        CharSequence date = Helper.getByLineAndDate(story, cardConfig, context);
        // Byline and date text go in first; the branches below may append to them or replace them.
        storyDate.setText(date);
        storyDate.setTextSize(cardConfig.bylineFontSizeiPhone);
        // There are four outcomes: date shown with read time on a non-live story appends " | "
        // plus read time in the date colour, and date shown otherwise keeps the byline alone. With
        // the date label off, a non-live story with read time on replaces the byline with the read
        // time alone, and any other case hides the view.
        if (cardConfig.isDateLabelEnable) {
            if (cardConfig.isReadTime && !story.isLiveStory()) {
                String readText = Helper.getReadTimeText(story.wordCount);
                readText = " | " + readText;
                Spannable spanString = new SpannableString(readText);
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, readText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                storyDate.append(spanString);
            }
            storyDate.setVisibility(View.VISIBLE);
        } else {
            if (cardConfig.isReadTime && !story.isLiveStory()) {
                String readText = Helper.getReadTimeText(story.wordCount);
                Spannable spanString = new SpannableString(readText);
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, readText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                storyDate.setText(spanString);
            } else {
                storyDate.setVisibility(View.GONE);
            }
        }

        // Runs after title and date text are set, so the read-state tint applies to the final
        // content.
        Helper.applyReadStoryTint(storyImage, galleryImageView, storyTitle, storyDate, story, context, sectionTags);
        // A toolbar menu failure is caught so the card is still returned.
        try {
            Helper.setupToolbarMenu(viewToolbar, story, cardConfig, activity, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return viewLayout;

    }

    /**
     * Sizes the image from the screen width and a "width,height" ratio, then loads full or
     * thumbnail art with fallbacks to a video frame and the placeholder. Banner card types skip
     * all resizing.
     */
    private void loadStoryImage(PercentageCropImageView storyImage, NewsStory story, CardView cardView, CardConfig cardConfig, ImageView galleryImageView) {
        String thumbImage = story.thumbImage;


        // set image ratio
        String imageRatio;
        ImageView.ScaleType scaleType = null;
        DisplayMetrics metrics = Helper.getDisplayMetrics(context);
        int height = metrics.heightPixels;
        // Fixed 25 dp plus 25 dp of horizontal padding is subtracted from the screen width
        // together with the card's left and right margins.
        float cardLeft = 25;
        float parentLayoutLeft = 25;

        float popWindowWidth = (float) metrics.widthPixels;
        float horizontalPadding = Helper.dpToPx(context, cardLeft + parentLayoutLeft);

        // For example, on a 1080 px wide screen where dpToPx(50) returns 150 and the margins are
        // 10 and 10, the card width is 1080 − (150 + 20) = 900.
        int customWidthOfCard = (int) (popWindowWidth - (horizontalPadding + cardConfig.margin[0] + cardConfig.margin[2]));

        // With a configured ratio the image loads directly through Picasso with no scale change.
        // Without one, the ratio defaults to "4,3", the scale type becomes FIT_CENTER and loading
        // goes through the blurred path.
        if (Helper.isNonEmpty(this.cardConfig.imageRatio)) {
            imageRatio = this.cardConfig.imageRatio;
            scaleType = null;
        } else {
            imageRatio = "4,3";
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        // The ratio must contain a comma and two numbers; a missing comma makes sizesString[1]
        // throw, and a non-number throws NumberFormatException.
        String[] sizesString = imageRatio.split(",");

        // The multiplier is converted height over converted width. With "4,3" and a 900 px card, a
        // multiplier of 0.75 gives a 675 px image height.
        double heightMultiplier = (double) Helper.dpToPx(this.context, Float.parseFloat(sizesString[1])) / Helper.dpToPx(this.context, Float
                .parseFloat(sizesString[0]));

        double imageHeight = customWidthOfCard * heightMultiplier;

        int imageDefault;
        // Banner card types keep story.thumbImage, use the square placeholder and leave view
        // heights untouched.
        if (this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") ||
                this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") ||
                this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            // banner cards keep the thumbnail and use the square placeholder
            imageDefault = R.drawable.placeholder_default_image_square;
        } else {
            imageDefault = R.drawable.placeholder_default_image;
            // Other card types switch to the full-size image and size the views from the computed
            // height.
            thumbImage = story.fullImage;

            // A height of 0, from a zero width or a zero ratio side, makes the image views fill
            // their parent instead.
            if (imageHeight != 0) {
                storyImage.getLayoutParams().height = (int) imageHeight;
                storyImage.requestLayout();
                if (galleryImageView != null) {
                    galleryImageView.getLayoutParams().height = (int) imageHeight;
                    galleryImageView.requestLayout();

                }
                // Auto-height cards and both title-on-image types wrap their content; other cards
                // take the configured height.
                if (cardConfig.isAutoHeightForCard() || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")) {
                    cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    cardView.getLayoutParams().height = (int) cardConfig.height;
                }
                cardView.requestLayout();

            } else {
                storyImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                storyImage.requestLayout();
                if (galleryImageView != null) {
                    galleryImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    galleryImageView.requestLayout();

                }
            }

        }


        // With no image URL, a YouTube frame is used when a video URL exists; otherwise only the
        // placeholder is shown.
        if (thumbImage.equalsIgnoreCase("")) {
            if (!story.youTubeUrl.equalsIgnoreCase("")) {
                String youTubeUrl = story.youTubeUrl;
                // The video id is everything after the first "?v="; when that marker is absent,
                // indexOf gives −1 and the id starts at index 2.
                String youTubeId = youTubeUrl.substring(youTubeUrl.indexOf("?v=") + 3,
                        story.youTubeUrl.length());
                String url = "http://img.youtube.com/vi/" + youTubeId + "/default.jpg";
                if (Helper.isNonEmpty(this.cardConfig.imageRatio)) {
                    Picasso.with(context).load(url).placeholder(imageDefault).into(storyImage);
                } else {
                    loadImage(storyImage, galleryImageView, url, imageDefault);
                }
            } else {
                storyImage.setImageResource(imageDefault);
            }
        } else {
            // The placeholder is set first so the view is not empty while Picasso fetches.
            storyImage.setImageResource(imageDefault);
            if (Helper.isNonEmpty(this.cardConfig.imageRatio)) {
                Picasso.with(context).load(thumbImage).placeholder(imageDefault).into(storyImage);
            } else {
                //if image not having the ratio apply the blur effect and the noise.
                loadImage(storyImage, galleryImageView, thumbImage, imageDefault);
            }
        }
        // A scale type is only set in the no-ratio case, so configured-ratio cards keep the centre
        // view's layout scale type.
        if (scaleType != null && galleryImageView != null) {
            galleryImageView.setScaleType(scaleType);
        }

        storyImage.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh NewsSourceDataParser on each call and looks up srcId in its map; a null or
     * empty map, or no match, hides the source views.
     */
    private void bindNewsSource(ImageView srcIconIv, TextView srcNameText, TextView dot, String srcId, CardConfig cardConfig) {

        NewsSourceDataParser newsSourceDataParser = new NewsSourceDataParser(context);
        HashMap<String, NewsSourceModel> newsSourceModelMap = newsSourceDataParser.getMapNewsSourceModel();
        NewsSourceModel newsSourceModel = null;
        if (newsSourceModelMap != null && !newsSourceModelMap.isEmpty()) {
            newsSourceModel = newsSourceModelMap.get(srcId);
        }

        if (newsSourceModel != null) {
            if (srcNameText != null && srcIconIv != null) {
                srcNameText.setVisibility(View.VISIBLE);
                dot.setVisibility(View.VISIBLE);
                srcNameText.setText(newsSourceModel.getName());
                // The name and the dot share the source font colour, so they always match.
                srcNameText.setTextColor(Color.parseColor(this.cardConfig.getSourceConfig().getFontColor()));
                dot.setTextColor(Color.parseColor(this.cardConfig.getSourceConfig().getFontColor()));
                srcNameText.setTextSize(this.cardConfig.getSourceConfig().getFontSize());


                // The icon is shown and loaded only when the source has a non-empty icon URL;
                // otherwise the icon view's visibility is left as it was.
                if (Helper.isNonEmpty(newsSourceModel.getIcon())) {
                    srcIconIv.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(newsSourceModel.getIcon()).placeholder(R.drawable.placeholder_default_image_square).into(srcIconIv);
                }
            }
        } else {
            hideViews(srcIconIv, srcNameText, dot);
        }
    }

    /**
     * Starts the gallery activity with the story, its title and a start position. In multi-gallery
     * mode the pager's stories are first filtered into a list stored in StoryHolder.
     */
    private void openPhotoGallery(NewsStory story){
        Intent i = new Intent(context, PhotoGalleryActivity.class);
        i.putExtra("post", story);
        // Reads featuresConfig without a null check, unlike the check in createStoryView.
        boolean isMultiGallery = AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery;
        int position = 0;
        if (isMultiGallery) {
            ArrayList<NewsStory> galleryStoryList = new ArrayList<>();
            ArrayList<NewsStory> stories = this.stories;
            for (int j = 0; j < stories.size(); j++) {
                NewsStory galleryStory = stories.get(j);
                // The first three tests look at each list item's type, while the "astro" test
                // looks at the clicked story, so a clicked astro story keeps every item.
                if (galleryStory.postType.equalsIgnoreCase("news")
                        || galleryStory.postType.equalsIgnoreCase("videos")
                        || galleryStory.postType.equalsIgnoreCase("photos")
                        || story.postType.equalsIgnoreCase("astro")) {
                    galleryStoryList.add(galleryStory);
                }
            }
            // indexOf relies on NewsStory equality and gives −1 when the clicked story is not in
            // the filtered list.
            position = story != null ? galleryStoryList.indexOf(story) : 0;
            // The filtered list is handed over through StoryHolder instead of as an intent extra.
            StoryHolder.setStories(galleryStoryList);
            i.putExtra("pos", position);
        } else {
            // In single-gallery mode the gallery always opens at position 0.
            i.putExtra("pos", position);
        }
        i.putExtra("title", story.title);
        context.startActivity(i);
    }

    /**
     * Returns the size captured at construction, not the current size of stories.
     */
    @Override
    public int getCount() {

        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the page view; its tracked analytics flag stays, so the page does not
        // report again when rebuilt.
        container.removeView((View) object);
    }

    /**
     * Only pages built after this call use the new tags; pages already shown keep the tint they
     * were given.
     */
    public void setSectionTags(ArrayList<String> sectionTags) {
        this.sectionTags = sectionTags;
    }

    /**
     * Builds the page and attaches it to the pager's container; the same view is returned as the
     * page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = createStoryView(position);
        container.addView(layout);
        return layout;
    }

    /**
     * Read when a card is clicked, so calling this also changes where already built cards
     * navigate.
     */
    public void setFilteredStories(ArrayList<NewsStory> filteredStories) {
        this.filteredStories = filteredStories;
    }
}
