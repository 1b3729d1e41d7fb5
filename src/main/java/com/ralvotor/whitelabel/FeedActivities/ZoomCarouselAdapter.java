/*
 * Builds one page view per entry of the stories list, inflating zoom_carousel_item with the title
 * and, when present, the full image loaded by Glide. The owner keeps the adapter in step with its
 * pager through setCurrentPosition and setFilteredStories. Each page's click handler reads both
 * values at tap time, so updates made after a page was built still take effect. A tap on a page
 * other than the one derived from currentPosition reports that page's position to the listener
 * instead of opening the story.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * The pages of the zoom-in (story-style) carousel of SectionZoomInCarousalPostLayout: one story card a page.
 * Tapping the centre card opens the story among the filtered stories; tapping a side card settles the carousel on it.
 */
public class ZoomCarouselAdapter extends PagerAdapter {

    /**
     * Called when a card other than the centre one is tapped; newIndex is that card's position in
     * stories.
     */
    public interface OnCarouselSettledListener {
        void onCarouselSettled(int newIndex);
    }

    private final Context context;
    private final ArrayList<NewsStory> stories;
    private final LinearLayout parentLayout;
    private final Category category;
    private final OnCarouselSettledListener listener;
    /**
     * Never null, because the setter swaps a null argument for an empty list, so the contains()
     * call on tap needs no null check.
     */
    private ArrayList<NewsStory> filteredStories = new ArrayList<>();
    /**
     * The click handler treats page (currentPosition - 1) modulo the story count as the centre
     * card; the starting value 1 maps to page 0.
     */
    private int currentPosition = 1;

    public ZoomCarouselAdapter(Context context, ArrayList<NewsStory> stories, LinearLayout parentLayout, Category category, OnCarouselSettledListener listener) {
        this.context = context;
        this.stories = stories;
        this.parentLayout = parentLayout;
        this.category = category;
        this.listener = listener;
    }

    public void setFilteredStories(ArrayList<NewsStory> filteredStories) {
        this.filteredStories = filteredStories != null ? filteredStories : new ArrayList<NewsStory>();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        // One page per story; filteredStories never changes the count.
        return stories.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly below and is
        // also returned as the page key.
        View view = LayoutInflater.from(context).inflate(R.layout.zoom_carousel_item, container, false);
        final NewsStory story = stories.get(position);
        ((TextView) view.findViewById(R.id.zoomCarouselTitle)).setText(story.title);
        ImageView image = view.findViewById(R.id.zoomCarouselImage);
        if (Helper.isNonEmpty(story.fullImage)) {
            Glide.with(context).load(story.fullImage).into(image);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 5 stories and currentPosition 6, (6 - 1) % 5 is 0, so only page 0
                // opens its story, and tapping page 2 calls onCarouselSettled(2). Math.max keeps
                // the divisor at least 1. With no listener, every tap opens the story.
                if (position != (currentPosition - 1) % Math.max(1, stories.size()) && listener != null) {
                    listener.onCarouselSettled(position);
                    return;
                }
                // Opens the story within filteredStories when it is there, else within the full
                // list; the index passed is the story's index in whichever list was chosen.
                ArrayList<NewsStory> list = filteredStories.contains(story) ? filteredStories : stories;
                Helper.openStoryDetail((Activity) context, list, list.indexOf(story), 2, category, 1, "zoom_carousel");
            }
        });
        // The inflated view itself is the page key, which is why isViewFromObject compares by
        // identity and destroyItem casts the object back to View.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
