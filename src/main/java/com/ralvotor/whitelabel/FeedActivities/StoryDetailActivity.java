/*
 * Fills a pager of story pages from one of two sources: the list StoryHolder hands over, or one
 * story fetched by post id; with neither, the screen finishes. The stories list is shared by the
 * pager adapter, the fetch callback and tellTracker. tellTracker sends each shown story's guid and
 * category ids to SyncBroadcaster at start and on every page change. Back and up both go through
 * onBackPressed, which sets RESULT_OK and first opens the landing screen for a notification launch
 * with nothing beneath it.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.logging.Logger;
import app.net.ApiClient;
import app.sync.SyncBroadcaster;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The story screen every card opens: the stories handed through StoryHolder (extra "position" the one shown first,
 * "story_referrer" where from), or the one story named by extra "postId" (a notification), one StoryDetailFragment
 * a page; swiping goes to the next story.
 */
public class StoryDetailActivity extends BaseActivity {
    /**
     * Backs StoryPager; every change to it is followed by notifyDataSetChanged.
     */
    ArrayList<NewsStory> stories = new ArrayList<>();
    ViewPager viewPager;
    StoryPager pagerAdapter;
    String referrer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_detail);
        Toolbar toolbar = findViewById(R.id.storyDetailToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        viewPager = findViewById(R.id.storyDetailPager);
        pagerAdapter = new StoryPager();
        viewPager.setAdapter(pagerAdapter);

        Intent intent = getIntent();
        referrer = intent.getStringExtra("story_referrer");
        int position = 0;
        // The extra is a String; if it is missing or not a number, parseInt throws and the first
        // story is shown.
        try {
            position = Integer.parseInt(intent.getStringExtra("position"));
        } catch (Exception e) {
            position = 0;
        }
        // Checked first, so a StoryHolder list wins over a postId extra when both are there.
        if (StoryHolder.hasStories()) {
            stories.addAll(StoryHolder.popStories());
            pagerAdapter.notifyDataSetChanged();
            // Clamped into range: position 7 with 5 stories opens index 4, and a negative one
            // opens 0.
            viewPager.setCurrentItem(Math.max(0, Math.min(position, stories.size() - 1)), false);
            // The page listener is added only below and setCurrentItem fires no page event for it,
            // so the first story is reported here.
            tellTracker(viewPager.getCurrentItem());
        } else if (Helper.isNonEmpty(intent.getStringExtra("postId"))) {
            fetchStory(intent.getStringExtra("postId"));
        } else {
            // finish only ends the screen; the rest of onCreate still runs and adds the listener.
            finish();
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tellTracker(position);
            }
        });
    }

    /** The one story of a notification, by its post id. */
    void fetchStory(String postId) {
        // Example: post id 123 gives POST_BY_ID_URL + "123/token/" + key + "/object/full", the
        // full story object.
        String url = AppConfiguration.POST_BY_ID_URL + postId + "/token/" +
                AppConfiguration.getInstance(this).websiteKey + "/object/full";
        ApiClient.getInstance(this).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null && response.getBoolean("status")) {
                        // The fetched story becomes the only page; no page-change event comes for
                        // it, so tellTracker(0) reports it.
                        stories.add(new NewsStory(response.getJSONObject("data")));
                        pagerAdapter.notifyDataSetChanged();
                        tellTracker(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a log line is written and the pager stays empty.
                Logger.error("StoryDetailActivity", "story " + postId + ": " + error);
            }
        }, true, false);
    }

    /** The story-view tracker hears of the story shown (its guid and categories), for the categories it syncs. */
    void tellTracker(int position) {
        // Out-of-range positions, such as any position while the list is empty, report nothing.
        if (position < 0 || position >= stories.size()) return;
        NewsStory story = stories.get(position);
        // One entry per category of the story, holding its id; a story with no categories sends an
        // empty array.
        String[] categories = new String[story.categoryArray.size()];
        for (int i = 0; i < categories.length; i++) categories[i] = story.categoryArray.get(i).getCategoryId();
        SyncBroadcaster.INSTANCE.sendTrackStory(story.guid, categories, this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // isTaskRoot is true when no other screen of the task lies beneath, so going back from a
        // notification-opened story lands in the app, not outside it.
        if (getIntent().getBooleanExtra("notification", false) && isTaskRoot()) {
            Helper.openLanding(this);
        }
        // Set before super.onBackPressed finishes the screen, so the caller started for a result
        // gets RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private class StoryPager extends FragmentStatePagerAdapter {
        StoryPager() {
            // Only the page on screen is resumed; StoryDetailFragment counts on this to mark just
            // the visible story as read.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment from the story at that position; pages off screen
            // may be dropped and rebuilt this way.
            return StoryDetailFragment.newInstance(stories.get(position), referrer);
        }

        @Override
        public int getCount() {
            return stories.size();
        }
    }
}
