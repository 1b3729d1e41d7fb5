/*
 * Displays one story from a shared list as a single styled card. newInstance stores the card
 * configuration, story list and position directly on the fragment; onCreateView inflates the card
 * once, and bindCell fills it from stories.get(position), applying the CardConfig's colours,
 * sizes, margins and toggles. loadThumbnail picks the image URL and placeholder by card type and
 * either loads the image straight into the image view or goes through loadImage, which puts a
 * noise-and-blur backdrop behind a centred sharp copy. Tapping the card opens the story detail or
 * a photo gallery, or shows a toast, depending on the post type.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.logging.Logger;

import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SeparatorConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Fragment} sub-class to represent Popular Post
 */

public class PopularNewsFragment extends Fragment {

    public NewsStory newsStory;
    RelativeLayout rootLayout;
    private CardConfig cardConfig;
    /**
     * Index into stories of the story this card shows; bindCell is called with it.
     */
    private int position;
    private Activity activity;
    private ArrayList<String> viewedIds = new ArrayList<>();
    /**
     * Shared with the caller and handed to the story detail screen, which opens at this card's
     * index.
     */
    private ArrayList<NewsStory> stories = new ArrayList<>();

    public PopularNewsFragment() {
        Logger.debug("Popular", "PopularNewsFragment: ");
    }

    /**
     * With a centre view, makes it visible, loads the URL into top through a noise transformation
     * and then a blur of radius 25 as a backdrop, and loads the plain image into the centre view;
     * without one, the plain image goes straight into top. A null or empty URL leaves both views
     * untouched.
     */
    private void loadImage(ImageView top, ImageView ivProduct, final String url, final int drawable) {
        if (url != null && !TextUtils.isEmpty(url)) {
            if (ivProduct != null) {
                ivProduct.setVisibility(View.VISIBLE);

                // Any exception while building or applying the transformations falls back to a
                // plain shadow drawable in the backdrop; the centre image is still loaded
                // afterwards.
                try {
                    List<Transformation> transformations = new ArrayList<>();
                    transformations.add(new NoiseTransformation(Picasso.with(activity), R.drawable.placeholder_default_image));
                    transformations.add(new BlurTransformation(activity, 25));
                    if (url != null && !TextUtils.isEmpty(url))
                        Picasso.with(activity).load(url).transform(transformations).placeholder(R.drawable.placeholder_default_image).into(top);
                    else
                        top.setImageResource(R.drawable.bg_shadow_s);
                } catch (Exception e) {
                    e.printStackTrace();
                    top.setImageResource(R.drawable.bg_shadow_s);
                }
                Picasso.with(activity).load(url).placeholder(drawable).into(ivProduct);
            } else {
                Picasso.with(activity).load(url).placeholder(drawable).into(top);
            }
        }
    }

    /**
     * Fills the single inflated card for stories.get(index) and returns the root layout. With a
     * null or empty list only the card tag, separator and toolbar menu are touched; with a
     * non-empty list, index must be within its bounds.
     */
    private View bindCell(final int index) {
        CardView cardView;
        final NewsStory story;

        if (stories != null && stories.size() > 0)
            story = stories.get(index);
        else
            story = null;

        //noinspection ConstantConditions
        final TitleTextView titleView = rootLayout.findViewById(R.id.featuredCellTitle);
        final ImageView imageView = rootLayout.findViewById(R.id.featuredCellImageView);
        final ImageView centreImageView = rootLayout.findViewById(R.id.featuredCellCentreImageView);

        final TextView descriptionView = rootLayout.findViewById(R.id.description);
        cardView = rootLayout.findViewById(R.id.cardLayout);
        cardView.setTag("card" + index);


        final LinearLayout separatorView = rootLayout.findViewById(R.id.separator);
        separatorView.setVisibility(View.GONE);
        final RelativeLayout separator_rl = rootLayout.findViewById(R.id.separator_rl);
        final TextView categoryButton = rootLayout.findViewById(R.id.categoryButton);
        final ImageView playImage = rootLayout.findViewById(R.id.playImage);
        final BylineTextView dateView = rootLayout.findViewById(R.id.featuredCellDate);

        final Toolbar toolbar = rootLayout.findViewById(R.id.toolbar_menu);
        if (toolbar != null) {
            // Clearing before inflating keeps repeated bindCell calls, such as the second bind in
            // onCreateView, from stacking duplicate menu items.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.share_save_menu);
        }


        if (story != null) {
            categoryButton.setTag(story);
            categoryButton.setText(story.categoryName);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // categoryColor, separatorColor, cardBgColor and the font colours must be valid colour
            // strings.
            if (story.categoryColor != null && !TextUtils.isEmpty(story.categoryColor))
                categoryButton.setBackgroundColor(Color.parseColor(story.categoryColor));
            categoryButton.setVisibility(cardConfig.isCardLabelEnable ? View.VISIBLE : View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            // The margin array is read in setMargins order, left, top, right, bottom, truncated to
            // whole pixels.
            params.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);

            // Passed as the screen heading when the story detail opens.
            final String heading = "Popular Posts";


            Helper.setPlayIcon(story, playImage, false, activity, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable);

            if (this.cardConfig.separatorConfig != null && this.cardConfig.separatorConfig.status) {
                separator_rl.setVisibility(View.VISIBLE);
                separatorView.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) separatorView.getLayoutParams();
                layoutParams.height = 1;
            } else {
                separator_rl.setVisibility(View.GONE);
            }
            // Non-banner cards with an image ratio wrap their content; banner types, and any card
            // without a ratio, use the configured height raised to the card's minimum height,
            // which is only read on API 16 and later. Example: height 120 with minimum 0 gives
            // 120, and height 0 with minimum 80 gives 80.
            if (Helper.isNonEmpty(this.cardConfig.imageRatio) && !this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")
                    && !this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")
                    && !this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            else {
                int min_height = 0;
                if (Build.VERSION.SDK_INT > 15) {
                    min_height = cardView.getMinimumHeight();
                }
                params.height = (int) cardConfig.height > min_height ? (int) cardConfig.height : min_height;
            }
            cardView.setLayoutParams(params);
            cardView.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
            if (cardConfig.isExcerptEnable) {
                descriptionView.setVisibility(View.VISIBLE);
                // An empty excerpt falls back to the body with HTML stripped and blank or
                // whitespace-only lines removed, so "a\n  \nb" becomes "a\nb"; story.excerpt must
                // be non-null.
                if (story.excerpt.equalsIgnoreCase(""))
                    descriptionView.setText(Html.fromHtml(story.body).toString().replaceAll("(?m)^[ \t]*\r?\n", ""));
                else
                    descriptionView.setText(story.excerpt);
                descriptionView.setTextColor(Color.parseColor(this.cardConfig.excerptFontColor));
                // setTextSize treats the configured number as scaled pixels.
                descriptionView.setTextSize(this.cardConfig.excerptFontSizeiPhone);
            } else
                descriptionView.setVisibility(View.GONE);
            dateView.setVisibility(cardConfig.isDateLabelEnable ? View.VISIBLE : View.GONE);

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Videos and ordinary posts both open the story detail at this card's index
                    // within the shared list; photo posts open the gallery with the story and its
                    // title, or show a toast when the story has no gallery images.
                    if (story.postType.equalsIgnoreCase("videos")) {
                        Helper.openStoryDetail(activity, stories, index, 2, null, 1, heading);
                    } else if (story.postType.equalsIgnoreCase("photos")) {
                        if (story.galleries.size() > 0) {
                            Intent intent = new Intent(activity, PhotoGalleryActivity.class);
                            intent.putExtra("post", story);
                            intent.putExtra("title", story.title);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "No gallery photos to show", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Helper.openStoryDetail(activity, stories, index, 2, null, 1, heading);
                    }
                }
            });


            loadThumbnail(imageView, centreImageView, story, cardView, cardConfig);

            titleView.setText(story.title);
            titleView.setTextColor(Color.parseColor(this.cardConfig.titleFontColor));
            titleView.setTextSize(this.cardConfig.titleFontSizeiPhone);
            CharSequence date = Helper.getByLineAndDate(story, cardConfig, activity);
            dateView.setText(date);
            dateView.setTextSize(this.cardConfig.bylineFontSizeiPhone);


            Helper.applyReadStoryTint(imageView, centreImageView, titleView, dateView, story, activity, viewedIds);
            // A failure while setting up the share and save menu is only logged, leaving the rest
            // of the card bound.
            try {
                Helper.setupToolbarMenu(toolbar, story, cardConfig, getActivity(), true, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return rootLayout;
    }

    /**
     * Stores the config, story, list and position straight on the new instance; bindCell reads
     * cardConfig without a null check, so a non-null config is needed whenever the list has
     * stories.
     */
    public static PopularNewsFragment newInstance(NewsStory content, ArrayList<NewsStory> stories, CardConfig cardConfig, int position) {
        PopularNewsFragment fragment = new PopularNewsFragment();
        fragment.cardConfig = cardConfig;
        fragment.newsStory = content;
        fragment.stories = stories;
        fragment.position = position;
        return fragment;
    }

    /**
     * Chooses the image source and placeholder by card type and loads the image. Banner types keep
     * the thumbnail URL and a square placeholder; other types switch to the full image, stretch
     * the image view to match its parent and let the card wrap its content.
     */
    private void loadThumbnail(ImageView imageView, ImageView centreImageView, NewsStory story, CardView cardView, CardConfig cardConfig) {

        String thumbUrl = story.thumbImage;
        int width, height;
        DisplayMetrics displayMetrics = Helper.getDisplayMetrics(activity);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        int padding = (int) Helper.dpToPx(activity, 75);
        int cardleftMargin = (int) cardConfig.margin[0];
        int cardRightMargin = (int) cardConfig.margin[2];
        int defaultImageResId;
        String value;
        ScaleType scaleType = null;
        // Without an image ratio the default "4,3" is used and the centre image is set to
        // FIT_CENTER at the end; the second number is converted from dp to pixels as the width and
        // the first as the height.
        if (Helper.isNonEmpty(this.cardConfig.imageRatio)) {
            value = this.cardConfig.imageRatio;
        } else {
            value = "4,3";
            scaleType = ScaleType.FIT_CENTER;
        }
        String items[] = value.split(",");
        int posImageWidth = (int) Helper.dpToPx(activity, Float.parseFloat(items[1]));
        int posImageHeight = (int) Helper.dpToPx(activity, Float.parseFloat(items[0]));
        float cardheight = this.cardConfig.height;
        if (this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            defaultImageResId = R.drawable.placeholder_default_image_square;
        } else {
            defaultImageResId = R.drawable.placeholder_default_image;
            thumbUrl = story.fullImage;
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.requestLayout();
            cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cardView.requestLayout();

        }


        if (thumbUrl.equalsIgnoreCase("")) {
            if (!story.youTubeUrl.equalsIgnoreCase("")) {
                String image = "";
                String YOUTUBE_THUMB_PREFIX = "http://img.youtube.com/vi/";
                String INHERENT_IMAGE_SIZE = "/default.jpg";
                String url_last_part = story.youTubeUrl.substring(story.youTubeUrl.indexOf("?v=") + 3, story.youTubeUrl.length());
                image = YOUTUBE_THUMB_PREFIX + url_last_part + INHERENT_IMAGE_SIZE;
                // With an image ratio the image goes plainly into imageView; without one,
                // loadImage also fills the centre view over a blurred backdrop.
                if (Helper.isNonEmpty(this.cardConfig.imageRatio))
                    Picasso.with(activity).load(image).placeholder(defaultImageResId).into(imageView);
                else
                    loadImage(imageView, centreImageView, image, defaultImageResId);
                imageView.setVisibility(View.VISIBLE);
            } else {
                // With neither an image nor a video URL the placeholder stays as the card image.
                imageView.setImageResource(defaultImageResId);
                imageView.setVisibility(View.VISIBLE);
            }

        } else {
            imageView.setImageResource(defaultImageResId);
            if (Helper.isNonEmpty(this.cardConfig.imageRatio))
                Picasso.with(activity).load(thumbUrl).placeholder(defaultImageResId).into(imageView);
            else
                loadImage(imageView, centreImageView, thumbUrl, defaultImageResId);
            imageView.setVisibility(View.VISIBLE);
        }
        if (scaleType != null) {
            centreImageView.setScaleType(scaleType);
        }
    }

    /**
     * This and the lifecycle overrides below only call the superclass.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, the activity reference and the first bind happen once per fragment instance,
        // and the activity must be set before bindCell because image loading and the click handler
        // use it; later calls reuse the cached layout.
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.popular_news_card, container,false);
            activity = getActivity();
            bindCell(position);
        }

        // Rebind when the page is the one currently visible to the user
        if (getUserVisibleHint())
            bindCell(position);

        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
