/*
 * Shows a swipeable gallery of news stories, one page per story, starting at the page index passed
 * in the launch intent. onCreate binds the views and takes a story list handed over through
 * StoryHolder, falling back to a single story parcelled in the "post" extra. It reads the start
 * position and detail-page flag, then loadStories records a screen view and builds the pager. Each
 * time a page is selected, a cover overlay is refilled with that story's blurred and centred
 * image, its 1-based number and its title, then faded in; tapping the shimmer view fades it out
 * again. The share menu item sends the story on the current page as plain text.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.logging.Logger;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvotor.whitelabel.FeedActivities.StoryHolder;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import lib.icons.font.drawable.FontAwesome;
import lib.icons.font.drawable.FontIconDrawable;

public class PhotoGalleryActivity extends BaseActivity {

    /**
     * Same object as this, assigned in onCreate and used as the Context for Picasso, analytics and
     * helper calls, so none of those may run before onCreate sets it.
     */
    private PhotoGalleryActivity activity;
    NewsStory story;
    private Realm realm;
    /**
     * Index of the most recently selected page; onPageScrolled compares against it to decide
     * whether the next selection refreshes the cover overlay.
     */
    private int currentPage = 0;
    private boolean isOnSelectedPage = true;
    private boolean isFromDetailPage = false;
    private RelativeLayout coverLayout;
    private ImageView featuredCentreImageView;
    private ImageView featuredImageView;
    private ShimmerFrameLayout shimmerView;
    private TextView storyNumberView;
    private TextView storyTitleView;
    /**
     * Start page index from the "pos" extra; trackStory reads this field rather than taking an
     * index argument.
     */
    private int position;
    /**
     * Same list object is passed to the pager adapter, so the activity and the adapter read
     * identical contents.
     */
    private ArrayList<NewsStory> stories;
    private PhotoGalleryPagerAdapter adapter;
    ViewPager pager;
    TextView titleView;

    /**
     * Does nothing when image is null or empty. Otherwise the background view gets the image with
     * noise and then a radius-25 blur applied, while the centre view gets it unmodified. If
     * building or starting the background load throws, the background falls back to bg_shadow_s,
     * and the centre load still runs afterwards.
     */
    private void loadImage(ImageView currentGalleryFeaturedImage, ImageView currentGalleryFeaturedImageCenter, String image) {
        if (image != null && !TextUtils.isEmpty(image)) {
            try {
                List<Transformation> transformationList = new ArrayList<>();
                transformationList.add(new NoiseTransformation(Picasso.with(activity), R.drawable.placeholder_default_image));
                transformationList.add(new BlurTransformation(activity, 25));
                if (image != null && !TextUtils.isEmpty(image)) {
                    Picasso.with(activity).
                            load(image).
                            transform(transformationList).
                            placeholder(R.drawable.placeholder_default_image).
                            into(currentGalleryFeaturedImage);

                } else {
                    currentGalleryFeaturedImage.setImageResource(R.drawable.bg_shadow_s);
                }

            } catch (Exception e) {
                e.printStackTrace();
                currentGalleryFeaturedImage.setImageResource(R.drawable.bg_shadow_s);
            }

            Picasso.with(activity).
                    load(image).
                    into(currentGalleryFeaturedImageCenter);
        }

    }

    /**
     * Makes the view visible before animating, because an alpha animation on a GONE view would not
     * be seen; alpha runs from 0 to 1 over 500 ms.
     */
    private void fadeIn(final RelativeLayout cell) {
        cell.setVisibility(View.VISIBLE);
        // fade-in transition from Alpha 0 to 1
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(cell, "alpha", 0f, 1.0f);
        objectAnimator.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
        animatorSet.start();
    }

    /**
     * Sets GONE only once the 500 ms fade has ended, so the fade stays visible and the hidden
     * overlay then takes no space or touches.
     */
    private void fadeOut(final RelativeLayout cell) {
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(cell, "alpha", 1.0f, 0f);
        objectAnimator.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                cell.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * Reads the story at the field position, which must be a valid index into st, and stores it in
     * the story field that loadStories checks afterwards. The screen name uses the share URL when
     * the app's package matches one fixed id, and the title otherwise. Failures while tracking are
     * caught and printed, so analytics problems never stop the gallery from opening.
     */
    private void trackStory(ArrayList<NewsStory> st) {

        story = st.get(position);

        String screenName = "";
        try {
            if (activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.indiatv.livetv")
                    && story != null) {
                screenName = "Photo " + story.shareUrl;
            } else {
                screenName = "Photo gallery Activity : " + story.title;
            }
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(screenName, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the handed-over list when it is non-empty and position is non-negative. Otherwise it
     * builds a one-item list from the "post" extra and resets position to 0; for example, with no
     * held list and a "post" extra, the pager shows exactly one page. If no story results, the
     * method shows a toast and finishes instead of building the pager.
     */
    private void loadStories() {


        if (position >= 0 && stories != null && stories.size() > 0) {
            trackStory(stories);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                story = bundle.getParcelable("post");
                stories = new ArrayList<>();
                stories.add(story);
                position = 0;
                trackStory(stories);
            }
        }

        if (story != null) {
            initGallery();
        } else {
            Toast.makeText(getApplicationContext(), "Gallery not available for this story", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void tintHomeIndicator() {
        super.setHomeIndicatorColor(Color.WHITE);
    }


    public void initGallery() {
         /*Configure Pager*/

        setupPager();


    }

    public void setupPager() {

        pager = (ViewPager) findViewById(R.id.galleryViewPager);
        // setup adapter;
        pager.setOffscreenPageLimit(1);
        adapter = new PhotoGalleryPagerAdapter(getSupportFragmentManager(), stories, isFromDetailPage);
        pager.setAdapter(adapter);
        // The listener is registered only after this call, so the jump to the start page does not
        // trigger onPageSelected or an overlay refresh; currentPage is synced so the first scroll
        // compares against the right page.
        pager.setCurrentItem(position);
        currentPage = position;

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // ViewPager reports the left-hand page of the scroll here. For example, dragging
                // from page 3 toward page 4 reports 3, which equals currentPage, so the flag
                // becomes true and selecting page 4 refreshes the overlay.
                isOnSelectedPage = position == currentPage ? true : false;
            }

            @Override
            public void onPageSelected(int position) {

                // Updated before the check below, but the flag it gates was computed against the
                // previous currentPage during scrolling.
                currentPage = position;

                if (isOnSelectedPage && stories != null && stories.size() > 0 && stories.get(position) != null) {
                    // Prefers the full-size image and falls back to the medium image when the full
                    // one is empty.
                    String image = Helper.isNonEmpty(stories.get(position).getFullImage()) ? stories.get(position).getFullImage() : stories.get(position).getMediumImage();
                    loadImage(featuredImageView, featuredCentreImageView, image);
                    // Shown 1-based: page index 0 displays "1".
                    storyNumberView.setText(String.valueOf(position + 1));
                    storyTitleView.setText(stories.get(position).getTitle());
                    fadeIn(coverLayout);

                }

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Takes the story from the pager's current item, not the position field, so it shares whatever
     * is on screen. The text is an optional title line, then the share URL, the download-app text
     * and the app URL, each separated by a newline.
     */
    public void shareStory() {

        story = stories.get(pager.getCurrentItem());


        String shareText = "";

        if (Helper.showsStoryTitleInShareText(this)) {
            shareText += story.title + "\n";
        }

        shareText += story.shareUrl + "\n" + Helper.getDownloadAppTextWithUrl(activity) + "\n" + AppConfiguration.getInstance(this).appUrl;

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, story.title);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share Using..."));
    }


    /**
     * Returns RESULT_OK with an empty Intent to the caller, and cancels any open Realm transaction
     * so it is not left pending when the activity closes.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
        } catch (Exception e) {
        }

        if (realm != null && realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allows free rotation only when the app configuration enables landscape; otherwise locks
        // to portrait.
        if(AppConfiguration.getInstance(this).isLandScapeEnabled){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.photogallery_activity);
        activity = this;
        titleView = (TextView) findViewById(R.id.toolbar_title);

        coverLayout = (RelativeLayout) this.findViewById(R.id.coverImageRL);
        featuredCentreImageView = (ImageView) this.findViewById(R.id.featuredCellCentreImageView);
        featuredImageView = (ImageView) this.findViewById(R.id.featuredCellImageView);

        shimmerView = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        storyNumberView = (TextView) findViewById(R.id.storyNo);
        storyTitleView = (TextView) findViewById(R.id.storyTitleTV);


        try {
            // Leaves stories null when the holder has none or the call throws, in which case
            // loadStories falls back to the intent's single story.
            if (StoryHolder.hasStories()) {
                stories = StoryHolder.popStories();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getIntent().getExtras();


        Helper.handleNotificationBundle(activity, bundle);


        if (bundle != null) {
            // Bundle.getInt returns 0 when "pos" is absent, so the gallery then opens on the first
            // page.
            this.position = bundle.getInt("pos");
            this.isFromDetailPage = bundle.getBoolean("is_from_detail_page", false);

            Logger.debug("LOG_TAG", "is from details page: " + isFromDetailPage);
        }

        // Tapping the shimmer area hides the cover overlay shown on page selection.
        shimmerView.setOnClickListener(v -> fadeOut(coverLayout));


        // Must run after the views, stories, position and isFromDetailPage are set, because it
        // tracks the story and builds the pager from them.
        this.loadStories();

        Helper.showInterstitialIfDue(activity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_gallery_activity, menu);


        // Replaces the menu's share icon with a white FontAwesome share glyph sized for the action
        // bar.
        FontIconDrawable share = new FontIconDrawable(this, FontAwesome.FontIconCodes.fa_share);
        share.setColorResource(R.color.white);
        share.setActionBarSize();
        MenuItem item1 = menu.findItem(R.id.action_share);
        item1.setIcon(share);


        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Routes the toolbar home button through onBackPressed so it gets the same result
                // and Realm cleanup.
                onBackPressed();
                return true;
            case R.id.action_share:
                shareStory();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    protected void onPause() {
        // The shimmer animation runs only while the activity is resumed: it is stopped here and
        // restarted in onResume.
        shimmerView.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shimmerView.startShimmer();
    }
}
