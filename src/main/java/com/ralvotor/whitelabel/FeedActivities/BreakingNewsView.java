/*
 * Shows a sliding strip of breaking-news stories inside a host container, and hides that container
 * when there is nothing to show. loadStories stops any running timer and clears the views and the
 * story list, then parseStories reads a JSON response with a boolean "status" and a "data" array,
 * keeping only stories whose expiry time is not past. If any stories remain, startSlideshow
 * inflates one item layout, binds a ViewPager to the shared stories list and applies optional
 * styling from the app configuration. It then posts a Runnable on the Handler that moves the pager
 * forward every slideDelay milliseconds. Attaching and detaching the view resume and pause that
 * timer.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BreakingNewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.BreakingNewsConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakingNewsView extends LinearLayout {

    public Context context;
    /**
     * The same list object is handed to the pager adapter, so it must only be cleared or refilled
     * through loadStories, which stops the timer first.
     */
    final ArrayList<BreakingNewsStory> stories = new ArrayList<>();
    /**
     * Created without an explicit looper, so it posts to the looper of the thread that constructs
     * the view; the slide Runnable runs there.
     */
    final Handler handler = new Handler();
    /**
     * Milliseconds between slides; the config's slideDuration is in seconds, so a value of 4
     * becomes 4000.
     */
    private int  slideDelay = 5000;
    private Runnable slideRunnable;
    LinearLayout container;


    public BreakingNewsView(Context context, LinearLayout container) {
        super(context);
        this.context = context;
        this.container = container;
    }

    /**
     * Any parse failure, such as malformed JSON or a missing "status" or "data" key, lands in the
     * catch and hides the container. Stories are appended to the existing list, so the caller
     * clears it first.
     */
    private void parseStories(String respone) {
        try {

            JSONObject jsonObject = new JSONObject(respone);

            Boolean Status = jsonObject.getBoolean("status");
            if (Status) {

                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    BreakingNewsStory breakingNewsStory = new BreakingNewsStory(context, obj);
                    // Expired stories are dropped here, so a response made only of expired items
                    // ends with the container hidden.
                    if(!Helper.isPastDate(breakingNewsStory.getExpire_time())) {
                        stories.add(breakingNewsStory);
                    }
                }
                // Clears old children so startSlideshow adds exactly one item view.
                removeAllViews();



                if(stories!=null&&stories.size()>0){
                    startSlideshow();
                }else {
                    container.setVisibility(GONE);
                }
            } else {
                container.setVisibility(GONE);
            }
        } catch (Exception e) {
            container.setVisibility(GONE);
        }

    }

    /**
     * If reading the config fails, breakingNewsConfig stays null: the layout's own styling and the
     * 5000 ms default delay are used. Any later exception is only logged, which leaves the
     * container's visibility as it was.
     */
    public void startSlideshow(){
        BreakingNewsConfig breakingNewsConfig=null;
        try {
            breakingNewsConfig  = AppConfiguration.getInstance(context).platFormConfig.breakingNewsConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            RelativeLayout itemView = (RelativeLayout) layoutInflater.inflate(R.layout.breaking_news_item_layout, this, false);

            final TextView shimmerTV = (TextView) itemView.findViewById(R.id.shimmerTV);
            final ShimmerFrameLayout shimmerFL = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmerFL);
            final LinearLayout breakingLL = (LinearLayout) itemView.findViewById(R.id.breakingLL);

            shimmerFL.startShimmer();

        ViewPager viewPager = (ViewPager) itemView.findViewById(R.id.breakingNewsPager);
        BreakingNewsPagerAdapter pagerAdapter = new BreakingNewsPagerAdapter(context, stories);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setCurrentItem(0);

        addView(itemView);
        container.setVisibility(VISIBLE);

        if(breakingNewsConfig!=null){


                shimmerTV.setText(breakingNewsConfig.name);

                shimmerTV.setTextColor(Color.parseColor(breakingNewsConfig.nameFontColor));

                shimmerTV.setBackgroundColor(Color.parseColor(breakingNewsConfig.shimmerColor));


                shimmerFL.setBackgroundColor(Color.parseColor(breakingNewsConfig.nameBackColor));

                shimmerTV.setTextSize((float)breakingNewsConfig.nameFontSize);

                // Set before the Runnable is first posted, so the first slide already uses the
                // configured delay.
                slideDelay = breakingNewsConfig.slideDuration*1000;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) breakingLL.getLayoutParams();
                int minSize = 0;
                // getMinimumHeight is only called on API levels above 15; on older levels the
                // floor stays 0 and any positive config height is used.
                if(Build.VERSION.SDK_INT>15) {
                    minSize = breakingLL.getMinimumHeight();
                }
                // The configured height is used only if it exceeds the layout's minimum height: a
                // config height of 40 against a minimum of 56 gives 56.
                layoutParams.height = ((int) breakingNewsConfig.height) > minSize ? (int )breakingNewsConfig.height : minSize;

                breakingLL.setLayoutParams(layoutParams);


            }

        // Advance the pager periodically, wrapping back to the first story
        slideRunnable = new Runnable() {

            @Override
            public void run() {


                // Wraps around: with 3 stories, item 2 goes back to item 0, and any other item
                // moves to the next one.
                if (viewPager.getCurrentItem() == stories.size()-1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                // Reposts itself, so the slideshow keeps running until the Handler's callbacks are
                // removed.
                handler.postDelayed(this, slideDelay);
            }
        };
        handler.postDelayed(slideRunnable, slideDelay);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadStories(String data) {
        // Stops the old Runnable before the shared stories list is cleared, so the pager is not
        // advanced over a list that is being emptied.
        clearViews();
        stories.clear();
        if (data != null && !TextUtils.isEmpty(data)) {
            parseStories(data);
        } else {
            container.setVisibility(GONE);
        }
    }

    /**
     * Setting slideRunnable to null also stops onAttachedToWindow from restarting a slideshow that
     * has been cleared.
     */
    public void clearViews() {
            handler.removeCallbacksAndMessages(null);
            slideRunnable = null;
            removeAllViews();;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the callback first keeps the Runnable from being queued twice when the view is
        // attached again.
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, slideDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only pending posts are dropped; slideRunnable is kept, so a later attach resumes the
        // slideshow.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


}
