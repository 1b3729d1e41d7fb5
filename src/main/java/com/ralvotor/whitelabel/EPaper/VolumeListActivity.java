/*
 * Pages through all issues of a title. loadPage requests the next page of 20 records, onResponse
 * appends the results and advances the page, and the grid's scroll listener asks for another page
 * whenever the last cell is in view. The loading and hasMore flags gate loadPage, so there is at
 * most one request in flight. Paging stops for good after an empty page, a false status or any
 * network error. A tapped issue opens VolumeDescriptionActivity with the issue object and the
 * extras this screen received.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.adapters.EPaperIssueAdapter;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All issues of a title ("load more" on the title page), page by page as the grid scrolls; an issue opens
 * its VolumeDescriptionActivity. Extras: title_id, category, language, type, title.
 */
public class VolumeListActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * The list handed to the adapter; onResponse appends to it in place, and notifyDataSetChanged
     * makes the grid show the new rows.
     */
    private final ArrayList<EpaperTitle> issues = new ArrayList<>();
    private EPaperIssueAdapter adapter;
    private View progressBar;
    private String titleId;
    /**
     * One-based number of the next page to request; it advances only after a page has added items.
     */
    private int page = 1;
    /**
     * True from the moment a request is sent until it succeeds or fails.
     */
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volume_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Read without a null check, so the starting intent must carry these extras.
        final Bundle extras = getIntent().getExtras();
        titleId = extras.getString("title_id");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(extras.getString("title"));
        }
        progressBar = findViewById(R.id.progress_bar);
        GridView grid = findViewById(R.id.gvIssues);
        adapter = new EPaperIssueAdapter(this, R.layout.recent_item, issues);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, VolumeDescriptionActivity.class);
            // The grid position is used directly as an index into issues, which is the list the
            // adapter displays.
            intent.putExtra("productObj", issues.get(position));
            intent.putExtra("category", extras.getString("category"));
            intent.putExtra("language", extras.getString("language"));
            intent.putExtra("type", extras.getString("type"));
            intent.putExtra("title", extras.getString("title"));
            intent.putExtra("title_id", titleId);
            startActivity(intent);
        });
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // For example, with 20 items and cells 14 to 19 visible, 14 + 6 >= 20 requests the
                // next page. This fires repeatedly while the end stays in view, and the flags in
                // loadPage drop the extra calls. The check on total keeps an empty grid from
                // asking for a page.
                if (total > 0 && first + visible >= total) loadPage();
            }
        });
        // Loads the first page; later pages come only from the scroll listener.
        loadPage();
    }

    private void loadPage() {
        // Drops the call while a request is pending or after paging has ended.
        if (loading || !hasMore) return;
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // For example, page 2 of title 77 appends "77/page/2/record/20" to ALL_ISSUE_URL.
        String url = AppConfiguration.ALL_ISSUE_URL + titleId + "/page/" + page + "/record/20";
        ApiClient.getInstance(this).getJson(url, this, this, true, false);
    }

    @Override
    public void onResponse(JSONObject response) {
        loading = false;
        progressBar.setVisibility(View.GONE);
        JSONArray data = response.optJSONArray("data");
        // A false status, a missing data array or an empty one ends paging, and the page counter
        // stays where it is.
        if (!response.optBoolean("status") || data == null || data.length() == 0) {
            hasMore = false;
            return;
        }
        for (int i = 0; i < data.length(); i++) issues.add(new EpaperTitle(data.optJSONObject(i)));
        // Advanced only after items were added, so the next request continues from the page after
        // this one.
        page++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loading = false;
        // An error also ends paging, and nothing here retries it.
        hasMore = false;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
