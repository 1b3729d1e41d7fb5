/*
 * Reads the category extras, sets the toolbar title, then requests the first page of up to 20
 * good-news posts. A response refills the stories list, drops any story saved under
 * GoodNews/bad_news, and hands the list to a new NewsPagerAdapter. A failed request reaches the
 * same showStories step with whatever the list already holds, and the empty view appears when
 * nothing is left. The list is cleared only when a response arrives.
 */
package com.ralvotor.whitelabel.GoodNews.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.NewsPagerAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Good news: one GoodNewsCardFragment a page (NewsPagerAdapter), the good-news posts of the site, or of one category
 * (extras "CATEGORY_ID", "CATEGORY_NAME"), less those the reader marked "not good news" (pref GoodNews/bad_news).
 */
public class GoodNewsActivity extends BaseActivity {
    /**
     * Filled by the response handler and read by showStories.
     */
    final ArrayList<NewsStory> stories = new ArrayList<>();
    ViewPager viewPager;
    View emptyView;
    String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_news);
        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        String categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        Toolbar toolbar = findViewById(R.id.goodNewsToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Fallback used when the configured good-news title cannot be read, for example when a
            // link of the configuration chain is null.
            String title = "Good News";
            try {
                title = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.getGoodNewsConfig().getTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: title "Good News" with category "Sports" reads "Good News - Sports";
            // without a category name, only the title is shown.
            getSupportActionBar().setTitle(Helper.isNonEmpty(categoryName) ? title + " - " + categoryName : title);
        }
        viewPager = findViewById(R.id.goodNewsPager);
        emptyView = findViewById(R.id.goodNewsEmpty);
        loadGoodNews();
    }

    void loadGoodNews() {
        // Example: with category 12 the path ends "/page/1/record/20/goodnews/true/cid/12".
        // Without a category, the /cid part is left off and the whole site's posts are fetched.
        // Only page 1 with 20 records is requested.
        String url = AppConfiguration.GOOD_NEWS_POSTS + AppConfiguration.getInstance(this).websiteKey
                + "/page/1/record/20/goodnews/true" + (Helper.isNonEmpty(categoryId) ? "/cid/" + categoryId : "");
        ApiClient.getInstance(this).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                stories.clear();
                try {
                    // A false status leaves the list empty. A parse error leaves it empty or
                    // partly filled. Either way, the flow still goes on to the bad-news filter and
                    // showStories.
                    if (response != null && response.getBoolean("status")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) stories.add(new NewsStory(data.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<NewsStory> badNews = Helper.loadStories(GoodNewsActivity.this, "GoodNews", "bad_news", null);
                // removeAll matches saved stories against fresh ones through NewsStory's equals.
                if (badNews != null) stories.removeAll(badNews);
                showStories();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list keeps its previous contents, which is empty on the first load.
                showStories();
            }
        }, true, false);
    }

    private void showStories() {
        emptyView.setVisibility(stories.isEmpty() ? View.VISIBLE : View.GONE);
        CardConfig cardConfig = null;
        try {
            cardConfig = AppConfiguration.getInstance(this).design.newsCategoryConfig.otherCardConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout dots = findViewById(R.id.goodNewsDots);
        // A fresh adapter is built on each call, with the list size as its count; the last flag is
        // true only when no category id was given.
        viewPager.setAdapter(new NewsPagerAdapter(this, stories, dots, cardConfig, stories.size(),
                getSupportFragmentManager(), !Helper.isNonEmpty(categoryId)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
