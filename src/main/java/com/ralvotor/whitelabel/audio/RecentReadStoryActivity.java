/*
 * Shows the stories the reader read recently in a list under a toolbar titled "Recent Stories",
 * reusing the tag-stories layout and the trending-stories adapter. When there are no stories, an
 * empty-state text is also shown. Up navigation closes the screen.
 */
package com.ralvotor.whitelabel.audio;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.adapters.TrendingStoriesAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.CategoryRepository;

import java.util.ArrayList;

/** "Recent Stories" of the drawer: the stories the reader has read lately (CategoryRepository), newest first. */
public class RecentReadStoryActivity extends BaseActivity {
    ArrayList<NewsStory> stories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list_from_tags);
        Toolbar toolbar = findViewById(R.id.tagStoriesToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Recent Stories");
        }
        // The list is read once here, so stories read after this screen opens appear only when it
        // is opened again.
        stories = CategoryRepository.getInstance(this).getRecentStories(this);
        RecyclerView listView = findViewById(R.id.tagStoriesList);
        listView.setLayoutManager(new LinearLayoutManager(this));
        TrendingStoriesAdapter adapter = new TrendingStoriesAdapter(this, stories);
        // The adapter is given the layout's footer container.
        adapter.setFooterLayout((LinearLayout) findViewById(R.id.inflatedLL));
        listView.setAdapter(adapter);
        TextView emptyView = findViewById(R.id.tagStoriesEmpty);
        // Only the empty-state text is toggled; the list itself stays visible, with no rows.
        emptyView.setVisibility(stories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes without setting a result, unlike FragmentHostActivity, which returns RESULT_OK
        // on Up.
        finish();
        return true;
    }
}
