/*
 * Supplies a ViewPager with one inflated story card per page, up to maxCount pages.
 * instantiateItem builds each card through createCardView, which reports a section view to
 * analytics once per position, styles the card from CardConfig and attaches a click handler that
 * opens the story detail screen or the photo gallery. bindImage works out the image height from
 * the configured width-to-height ratio and loads the picture with Picasso. When no ratio is
 * configured, it hands off to loadImage, which draws a noise-and-blur version in the main view and
 * the plain picture in the centre view. setSeenIds and setFilteredStories can be called after
 * construction; filteredStories is read at click time, so it also affects cards that already
 * exist.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class CarouselPagerAdapter extends PagerAdapter {

    /**
     * Held by reference; page index i always maps to stories.get(i).
     */
    final ArrayList<NewsStory> stories;
    /**
     * Upper bound on the page count; getCount returns the smaller of this and storyCount.
     */
    private final int maxCount;
    LinearLayout container;
    CardConfig cardConfig;
    Activity activity;
    private Context context;
    /**
     * Taken once from stories.size() in the constructor, so stories added to the list later do not
     * change the page count.
     */
    private int storyCount = 0;
    /**
     * Recomputed for every card in createCardView, so it only holds the value for the card built
     * most recently.
     */
    private boolean isVideoCategory;
    private Category category;
    /**
     * Passed to Helper.applyReadStoryTint; a list set through setSeenIds is used only by cards
     * built after that call.
     */
    private ArrayList<String> seenIds = new ArrayList<>();
    /**
     * When non-empty, the click handler passes this list to the story detail screen instead of
     * stories, with the same position.
     */
    private ArrayList<NewsStory> filteredStories;
    //a flag to confirm that data has been tracked once on screen is visible to user
    HashMap<Integer, Boolean> trackedPositions = new HashMap<>();

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException
     * here.
     */
    public CarouselPagerAdapter(Context context, ArrayList<NewsStory> stories, LinearLayout container, CardConfig cardConfig, int cardPosition, Category category, int maxCount) {
        this.context = context;
        this.stories = stories;
        this.cardConfig = cardConfig;
        this.container = container;
        activity = (Activity) context;
        this.category = category;
        this.maxCount = maxCount;
        storyCount = stories.size();
    }

    /**
     * A null or empty url returns before any view is touched. When a background view is given, the
     * main view gets the noise and blur transformations with the default placeholder, while the
     * background view gets the untransformed picture with the caller's placeholder. Without a
     * background view, only the main view is loaded, untransformed.
     */
    private void loadImage(ImageView featuredCellImageView, ImageView featuredCellBgImageView, String url, int placeHolder) {

        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (featuredCellBgImageView != null) {

            try {
                featuredCellBgImageView.setVisibility(View.VISIBLE);

                List<Transformation> transformations = new ArrayList<>();
                transformations.add(new NoiseTransformation(Picasso.with(context), R.drawable.noise));
                transformations.add(new BlurTransformation(context, 25));

                if (url == null || TextUtils.isEmpty(url)) {
                    featuredCellImageView.setImageResource(R.drawable.bg_shadow_s);
                } else {
                    Picasso.with(context)
                            .load(url)
                            .transform(transformations)
                            .placeholder(R.drawable.placeholder_default_image)
                            .into(featuredCellImageView);
                }

            } catch (Exception ex) {
                // If building the transformations or the request fails, the main view falls back
                // to the shadow drawable.
                ex.printStackTrace();
                featuredCellImageView.setImageResource(R.drawable.bg_shadow_s);
            }

            // This sits outside the try, so the background image still loads even if the blurred
            // load threw.
            Picasso.with(context)
                    .load(url)
                    .placeholder(placeHolder)
                    .into(featuredCellBgImageView);

        } else {

            Picasso.with(context)
                    .load(url)
                    .placeholder(placeHolder)
                    .into(featuredCellImageView);

        }

    }

    /**
     * Reports each position to analytics at most once for the life of this adapter, even when the
     * pager destroys and rebuilds the page. Any exception is printed and swallowed, so a tracking
     * failure never stops a card from being built.
     */
    private void trackSection(final int i) {
        try {
            // A missing map entry means the position has not been reported yet.
            if (trackedPositions.get(i) == null || !trackedPositions.get(i)) {

                // The position is marked before the tracker call, so it still counts as tracked if
                // that call throws.
                trackedPositions.put(i, true);

                int sectionNumber = i;
                String nameSection = category.Name;
                // An empty category name falls back to the category's designType.
                if (!Helper.isNonEmpty(nameSection)) {
                    nameSection = ((Category) category).designType;
                }

                AnalyticsTracker.getInstance(context).trackSectionView("sub_section_track", nameSection, sectionNumber, "");
                Logger.debug("events_sub", "org position- " + sectionNumber + " sectionNumber- " + i + " nameSection- " + category.Name);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private View createCardView(int i) {
        // Copied into a final local so the click listener can use it after this method returns.
        final int position = i;

        final NewsStory story = stories.get(i);

        trackSection(i);

        View view = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The LinearLayout field is given as the parent only to produce layout params;
        // attachToRoot is false because instantiateItem adds the view itself.
        view = inflater.inflate(R.layout.title_on_image_my_feed, container, false);

        final TextView featuredCellTitle = (TitleTextView) view.findViewById(R.id.featuredCellTitle);
        final TextView categoryLabel = (TitleTextView) view.findViewById(R.id.categoryLabelTV);
        final PercentageCropImageView featuredCellImageView =  view.findViewById(R.id.featuredCellImageView);
        ImageView featuredCellCentreImageView = view.findViewById(R.id.featuredCellCentreImageView);

        final TextView pinIT = view.findViewById(R.id.pinPostTV);

        final TextView descriptionTV = view.findViewById(R.id.description);
        final CardView cardview = view.findViewById(R.id.cardLayout);
        cardview.setTag("card" + position);
        LinearLayout separator = view.findViewById(R.id.separator);
        // The separator starts hidden; the separator block below shows it only when
        // separatorConfig.status is true.
        separator.setVisibility(View.GONE);

        RelativeLayout separatorLayout = view.findViewById(R.id.separator_rl);
        TextView categoryButton = view.findViewById(R.id.categoryButton);


        ImageView videopostImage = view.findViewById(R.id.playImage);
        TextView date = (BylineTextView) view.findViewById(R.id.featuredCellDate);
        Toolbar toolbar_menu = view.findViewById(R.id.toolbar_menu);

        PulsatorLayout pulsator = view.findViewById(R.id.livePulsatorTop);
        CardView liveCardLayout = view.findViewById(R.id.liveCardLayout);
        // The live badge appears only when the layout has a pulsator and the story is live;
        // otherwise the badge layout is hidden if it exists.
        if (pulsator != null && story.isLiveStory()) {
            pulsator.start();
            pulsator.start();

            liveCardLayout.setVisibility(View.VISIBLE);
        } else {
            if (liveCardLayout != null)
                liveCardLayout.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) cardview.getLayoutParams();
        // setMargins takes left, top, right, bottom, so margin must have at least four entries;
        // each float is cut to an int, for example 12.7 becomes 12.
        cardViewParams.setMargins(((int) cardConfig.margin[0]), ((int) cardConfig.margin[1]), ((int) cardConfig.margin[2]),
                ((int) cardConfig.margin[3]));

        // The match on "videos" ignores case, so "Videos" also sets the flag that is passed on to
        // setPlayIcon.
        if (category != null && Helper.isNonEmpty(category.type) && category.type.equalsIgnoreCase("videos")) {
            isVideoCategory = true;
        } else {
            isVideoCategory = false;
        }


        Helper.setPlayIcon(story, videopostImage, isVideoCategory, context, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable);
        Helper.applyPinPost(story, pinIT);

        if (cardConfig.separatorConfig != null && cardConfig.separatorConfig.status) {
            separatorLayout.setVisibility(View.VISIBLE);
            String sepClr = cardConfig.separatorConfig.separatorColor;
            // Color.parseColor throws IllegalArgumentException for an unrecognised string, and
            // nothing here catches it, so the config must hold a valid colour such as "#RRGGBB".
            separator.setBackgroundColor(Color.parseColor(sepClr));

            RelativeLayout.LayoutParams vp =
                    (RelativeLayout.LayoutParams) separator.getLayoutParams();
            // The layout params are changed in place, so the 1-pixel height takes effect at the
            // next layout pass.
            vp.height = 1;
        } else {
            separatorLayout.setVisibility(View.GONE);
        }


        // bindImage sets the card height again later, so this is only a starting value.
        cardViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cardview.setLayoutParams(cardViewParams);
        featuredCellImageView.setImageResource(R.drawable.placeholder_default_image);

        cardview.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));


        if (cardConfig.isExcerptEnable) {
            descriptionTV.setVisibility(View.VISIBLE);
            // An empty excerpt falls back to the body; excerpt itself must not be null, because
            // equalsIgnoreCase is called on it.
            if (story.excerpt.equalsIgnoreCase("")) {
                descriptionTV.setText(story.body);
            } else {
                descriptionTV.setText(story.excerpt);
            }
            descriptionTV.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            // setTextSize with a single argument reads the value as scaled pixels (sp).
            descriptionTV.setTextSize(cardConfig.excerptFontSizeiPhone);

        } else {
            descriptionTV.setVisibility(View.GONE);
        }

        if (cardConfig.isDateLabelEnable) {
            date.setVisibility(View.VISIBLE);
        } else {
            date.setVisibility(View.GONE);
        }

        // A radius of 0 keeps whatever radius the layout file sets.
        if (cardConfig.cornerRadius != 0) {
            cardview.setRadius(cardConfig.cornerRadius);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<NewsStory> list = stories;
                // The filtered list is used only when it has items, and position then indexes into
                // it as well.
                if (filteredStories != null && filteredStories.size() > 0) {
                    list = filteredStories;
                }

                // postType comparisons ignore case; "videos" and every type other than "photos"
                // open the detail screen with the same arguments.
                if (story.postType.equalsIgnoreCase("videos")) {
                    Helper.openStoryDetail(activity, list, position, 2, category, 1, "My Feed");
                } else if (story.postType.equalsIgnoreCase("photos")) {
                    Intent intent = new Intent(context, PhotoGalleryActivity.class);
                    intent.putExtra("post", story);
                    // With multi-gallery on, the gallery receives every news, videos, photos and
                    // astro post from the full list, never the filtered one. For example, stories
                    // [nativeAds, news, photos] gives storyList [news, photos], so the tapped
                    // photos post gets index 1.
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                        ArrayList<NewsStory> storyList = new ArrayList<>();
                        ArrayList<NewsStory> mStoryList = stories;
                        for (int i = 0; i < mStoryList.size(); i++) {
                            NewsStory mStory = mStoryList.get(i);
                            if (mStory.postType.equalsIgnoreCase("news") || mStory.postType.equalsIgnoreCase("videos")
                                    || mStory.postType.equalsIgnoreCase("photos") || mStory.postType.equalsIgnoreCase("astro")) {
                                storyList.add(mStory);
                            }
                        }
                        int index = 0;
                        if (story != null) {
                            index = storyList.indexOf(story);
                        }

                        // The list is handed to the gallery through StoryHolder instead of the
                        // intent; only the index travels as the "pos" extra.
                        StoryHolder.setStories(storyList);

                        intent.putExtra("pos", index);
                    } else {
                        // Without multi-gallery only this one post is passed, so its position is
                        // 0.
                        intent.putExtra("pos", 0);
                    }

                    intent.putExtra("title", story.title);


                    context.startActivity(intent);
                } else {
                    Helper.openStoryDetail(activity, list, position, 2, category, 1, "My Feed");
                }

            }
        });

        bindImage(featuredCellImageView, story, cardview, cardConfig, featuredCellCentreImageView);

        featuredCellTitle.setText(story.title);
        featuredCellTitle.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        featuredCellTitle.setTextSize(cardConfig.titleFontSizeiPhone);

        if (categoryLabel != null) {
            String categoryName = "";
            // The display name wins when it is non-empty; otherwise the raw category name is used.
            if (Helper.isNonEmpty(story.categoryNameDisplay)) {
                categoryName = story.categoryNameDisplay;
            } else {
                categoryName = story.categoryName;
            }

            if (Helper.isNonEmpty(categoryName) && cardConfig.isCategoryLabel) {
                categoryLabel.setText(categoryName);
                categoryLabel.setVisibility(View.VISIBLE);

                // categoryButton must exist in the layout whenever categoryLabel does, because it
                // is not null-checked.
                categoryButton.setTextColor(Color.RED);
                categoryLabel.setTextSize(cardConfig.excerptFontSizeiPhone);

            } else {
                categoryLabel.setVisibility(View.GONE);
            }
        }

        date.setText(Helper.getByLineAndDate(story, cardConfig, context));
        date.setTextSize(cardConfig.bylineFontSizeiPhone);

        Helper.applyReadStoryTint(featuredCellImageView, featuredCellCentreImageView, featuredCellTitle, date, story, context, seenIds);

        // A failure while setting up the menu is printed and ignored, so the card is still
        // returned.
        try {
            Helper.setupToolbarMenu(toolbar_menu, story, cardConfig, activity, true, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    /**
     * The image width is the screen width in pixels, minus 50dp and the left and right card
     * margins. The height is that width times ratio[1]/ratio[0] from a "w,h" string. For example,
     * a 1080px screen at density 3 gives 50dp = 150px; with margins of 16 and 16 the width is 898.
     * With ratio "16,9" the height is about 898 × 0.5625 ≈ 505. Both ratio parts pass through
     * dpToPx, so the density largely cancels and the quotient stays about 9/16.
     */
    private void bindImage(final PercentageCropImageView featuredCellImageView, NewsStory story, final CardView cardview, final CardConfig cardConfig, ImageView featuredCellCentreImageView) {
        String path = "";
        path = story.thumbImage;
        DisplayMetrics metrics = Helper.getDisplayMetrics(context);
        int h1 = metrics.heightPixels;
        float dpWidth = metrics.widthPixels;

        float sideMarginPadding = Helper.dpToPx(context, 50);
        int imageWidth = (int) ((dpWidth) - (sideMarginPadding + cardConfig.margin[0] + cardConfig.margin[2]));

        double h;
        int defaultImage;
        ImageView.ScaleType scaleType = null;
        String imageRatio;
        if (Helper.isNonEmpty(cardConfig.imageRatio)) {
            imageRatio = cardConfig.imageRatio;
        } else {
            // The default is 4:3, and FIT_CENTER is then applied to the centre image view at the
            // end of this method.
            imageRatio = "4,3";
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        String[] ratios = imageRatio.split(",");

        h = ((Helper.dpToPx(context, Float.parseFloat(ratios[1])) / (double) Helper.dpToPx(context, Float.parseFloat(ratios[0]))));
        h = imageWidth * h;

        // The three banner types keep the thumbnail and a square placeholder, and their image
        // heights are not changed. Every other type switches to fullImage and sizes the image
        // views to the computed height.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {

            defaultImage = R.drawable.placeholder_default_image_square;
        } else {

            path = story.fullImage;
            defaultImage = R.drawable.placeholder_default_image;
            float height = 0;
            height = cardConfig.height;

            // A zero height, for example from a ratio whose second number is 0, makes both image
            // views fill their parent instead.
            if (h != 0) {
                int imgHeight = (int) h;
                featuredCellImageView.getLayoutParams().height = imgHeight;
                featuredCellImageView.requestLayout();

                if (featuredCellCentreImageView != null) {
                    featuredCellCentreImageView.getLayoutParams().height = imgHeight;
                    featuredCellCentreImageView.requestLayout();
                }

                // The two titleOnImage types wrap their content; other types take the fixed height
                // from the config.
                if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage")
                        || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")) {
                    cardview.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    cardview.getLayoutParams().height = (int) cardConfig.height;
                }

                cardview.requestLayout();

            } else {
                featuredCellImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                featuredCellImageView.requestLayout();

                if (featuredCellCentreImageView != null) {
                    featuredCellCentreImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    featuredCellCentreImageView.requestLayout();
                }
            }
        }
        // This runs for every card type and replaces whatever height the branch above set.
        cardview.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cardview.requestLayout();

        if (path.equalsIgnoreCase("")) {
            if (!story.youTubeUrl.equalsIgnoreCase("")) {

                String url = "http://img.youtube.com/vi/";
                int startIndex = story.youTubeUrl.indexOf("?v=");
                String id = story.youTubeUrl.substring(startIndex + 3, story.youTubeUrl.length());
                path = url + id + "/default.jpg";

                // With a configured ratio the picture loads unblurred; without one, loadImage
                // draws the blurred version plus the centre image.
                if (Helper.isNonEmpty(cardConfig.imageRatio)) {
                    Picasso.with(context)
                            .load(path)
                            .placeholder(defaultImage)
                            .into(featuredCellImageView);
                } else {

                    loadImage(featuredCellImageView, featuredCellCentreImageView, path, defaultImage);
                }


            } else {
                // No image and no video leaves only the placeholder on the card.
                featuredCellImageView.setImageResource(defaultImage);

            }
        } else {
            featuredCellImageView.setImageResource(defaultImage);


            if (Helper.isNonEmpty(cardConfig.imageRatio)) {
                Picasso.with(context)
                        .load(path)
                        .placeholder(defaultImage)
                        .into(featuredCellImageView);

            } else {
                loadImage(featuredCellImageView, featuredCellCentreImageView, path, defaultImage);
            }

        }

        // scaleType is set only in the default-ratio case, and in that case the centre image view
        // must exist.
        if (scaleType != null) {
            featuredCellCentreImageView.setScaleType(scaleType);
        }


        featuredCellImageView.setVisibility(View.VISIBLE);

    }

    /**
     * The page object is the card view itself (see instantiateItem), so removing it from the pager
     * is enough cleanup.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    public void setSeenIds(ArrayList<String> seenIds) {
        this.seenIds = seenIds;
    }

    /**
     * For example, 10 stories with maxCount 5 gives 5 pages, and 3 stories gives 3.
     */
    @Override
    public int getCount() {

        if (storyCount >= maxCount) {
            return maxCount;
        }
        return storyCount;
    }

    public void setFilteredStories(ArrayList<NewsStory> filteredStories) {
        this.filteredStories = filteredStories;
    }

    /**
     * Builds a fresh card every time; nothing is reused, so each rebuild calls trackSection again,
     * which the map then blocks after the first report.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = createCardView(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Identity comparison works because instantiateItem returns the same view it adds.
        return v == obj;
    }

}
