/*
 * Lists the stories of a tag or an entity in a RecyclerView. Pages of twenty come from the tags or
 * entities endpoint chosen by the "from" extra and are appended to one list that the adapter
 * reads. The scroll listener asks for page + 1 near the end of the list. loading keeps requests to
 * one at a time, and lastPage stops them after a short page or a false status. page advances only
 * when a page arrives, so after a failed request the same page is asked for again on the next
 * scroll.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.adapters.TrendingStoriesAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stories of a tag or an entity (extras "tag", "from" = "tags" or "entities", "originalName" the title shown),
 * twenty a page, the next page on reaching the end.
 */
public class StoryListFromTagsActivity extends BaseActivity {
    final ArrayList<NewsStory> stories = new ArrayList<>();
    RecyclerView listView;
    TextView emptyView;
    TrendingStoriesAdapter adapter;
    String tag;
    /**
     * Number of the last page received; it starts at 1 because onCreate loads page 1.
     */
    int page = 1;
    /**
     * loading is true from the moment a request is sent until either listener runs.
     */
    boolean loading, lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list_from_tags);
        tag = getIntent().getStringExtra("tag");
        String title = getIntent().getStringExtra("originalName");
        Toolbar toolbar = findViewById(R.id.tagStoriesToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // When originalName is empty, the raw tag is shown as the title instead.
            getSupportActionBar().setTitle(Helper.isNonEmpty(title) ? title : tag);
        }
        listView = findViewById(R.id.tagStoriesList);
        emptyView = findViewById(R.id.tagStoriesEmpty);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new TrendingStoriesAdapter(this, stories);
        adapter.setFooterLayout((LinearLayout) findViewById(R.id.inflatedLL));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the row two before the end is visible. With 20
                // stories, showing row 18 requests page 2.
                if (!loading && !lastPage && layoutManager.findLastVisibleItemPosition() >= stories.size() - 2) {
                    loadPage(page + 1);
                }
            }
        });
        // Without a tag no request is made and the empty view shows at once.
        if (Helper.isNonEmpty(tag)) {
            loadPage(1);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    void loadPage(final int pageToLoad) {
        // Set before sending, so scroll events arriving meanwhile cannot start a second request.
        loading = true;
        // Uri.encode escapes the tag for the path; "Tamil Nadu" becomes "Tamil%20Nadu".
        String url = ("entities".equals(getIntent().getStringExtra("from")) ? AppConfiguration.STORY_LIST_FROM_ENTITIES_URL
                : AppConfiguration.STORY_LIST_FROM_TAGS_URL) + AppConfiguration.getInstance(this).websiteKey
                + "/tag/" + Uri.encode(tag) + "/page/" + pageToLoad + "/record/20";
        ApiClient.getInstance(this).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loading = false;
                try {
                    if (response != null && response.getBoolean("status")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) stories.add(new NewsStory(data.getJSONObject(i)));
                        // A page of fewer than 20 ends paging. If the last page holds exactly 20,
                        // one more request runs and returns fewer.
                        lastPage = data.length() < 20;
                        // Recorded only on success, so the listener's page + 1 stays on the page
                        // that failed.
                        page = pageToLoad;
                    } else {
                        // A false status or a null response ends paging for good.
                        lastPage = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emptyView.setVisibility(stories.isEmpty() ? View.VISIBLE : View.GONE);
                // The adapter reads the same list that was just extended, so only a notification
                // is needed.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error leaves page and lastPage unchanged; the next scroll near the end
                // retries the same page.
                loading = false;
                emptyView.setVisibility(stories.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, true, false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen, returning to whichever one started it.
        finish();
        return true;
    }
}
