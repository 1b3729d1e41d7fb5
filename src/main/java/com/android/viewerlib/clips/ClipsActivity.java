/*
 * Shows a volume's clips in a staggered grid. onCreate takes the volume id from the "v_id" extra,
 * binds the views, builds a feed URL and asks a ClipsPresenter for clips. The results arrive in
 * onClipsUpdated, which appends them and creates or refreshes the grid adapter. If no URL can be
 * built, onRefresh shows an error text instead.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.android.viewerlib.ViewerBools;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.activity.BaseActivity;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.api.UrlProvider;
import com.android.viewerlib.grid.StaggeredGridView;
import com.android.viewerlib.views.MyTextView;

import java.util.ArrayList;

public class ClipsActivity extends BaseActivity
        implements AbsListView.OnScrollListener, ClipUpdateListener {

    // Loaders
    private ClipsPresenter loader;

    // Views
    private StaggeredGridView gridView;
    private ProgressBar progressBar;
    private MyTextView noDataText;

    //	Instance variables
    private Context context3;
    /**
     * Chooses the feed in buildUrl and the title in buildTitle; "recent" and "clipbook" are the
     * values both recognize, ignoring case.
     */
    private String listType;
    private ClipsActivity scrollListener;
    /**
     * Becomes true with the first batch of clips; while it is false, onRefresh replaces the
     * spinner with the no-data message.
     */
    private boolean loaded = false;

    // Clip Data
    private ArrayList<Clip> clips = new ArrayList<Clip>();

    private ClipListAdapter adapter;
    /**
     * Set by buildUrl and passed to the presenter with each fetch: true for the recent feed, false
     * for a clipbook page.
     */
    private Boolean hasNextPage;

    //    Inputs
    private String volumeId, clipId;
    private String clipbookId, clipbookName;

    //    Pagination
    private int page = 1;

    /**
     * Tells ClipListAdapter, when it is first created, that the clips belong to a clipbook.
     */
    private Boolean clipbookMode = false;


    /**
     * Returns null for an unknown type, or for a clipbook with no clipbookId, and loadClips treats
     * that null as a load failure.
     */
    private String buildUrl(String type) {

        String url = null;

        if (type.equalsIgnoreCase("recent")) {
            url = UrlProvider.resolveUrl(context3) + "v1/clip/get/vol_id/" + volumeId;
            hasNextPage = true;

            if (clipId != null) {
                url = url + "clip_id/" + clipId;
            }

        }
        else if (type.equalsIgnoreCase("clipbook")) {
            if (clipbookId != null) {
                clipbookMode = true;
                url = UrlProvider.resolveUrl(context3) + "v1/clipbook/listclips/clipbook_id/" + clipbookId + "/page/" + (page++);
                hasNextPage = false;
            }
        }
        return url;
    }

    private String buildTitle() {
        String titleText = "Clips";

        if (listType.equalsIgnoreCase("recent")) {
            titleText = "All Clips";
        }
        else if (listType.equalsIgnoreCase("clipbook")) {
            if (clipbookName != null) {
                clipbookMode = true;
                titleText = clipbookName + " Clips";
            }
        }
        return titleText;
    }


    @Override
    public void onRefresh() {

        // Only a screen that has never received clips switches to the error text; once a batch has
        // arrived, the earlier clips stay visible.
        if (!loaded) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText("Unable to load clips");
        }

        if (!Helper2.isNetworkAvailable(context3)) {
            showToast("Sorry, no internet connectivity.");
        }
    }
    private void bindViews() {

        progressBar = (ProgressBar) findViewById(ViewerIds.progress_view);
        gridView = (StaggeredGridView) findViewById(ViewerIds.gvIssues);
        // The scroll listener is this activity, whose scroll callbacks are empty, so scrolling
        // triggers no further page loads.
        gridView.setOnScrollListener(scrollListener);

        noDataText = (MyTextView) findViewById(ViewerIds.no_data_text);
        noDataText.setVisibility(View.GONE);
        updateColumnCount();

    }


    private void loadClips() {

        String feedUrl = buildUrl(listType);

        if (feedUrl == null) {
            onRefresh();
            return;
        }

        loader.fetchClips(feedUrl, hasNextPage);
    }

    @Override
    public void onScroll(AbsListView view, int first, int total, int last) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private void updateColumnCount() {

        int ncolumns;
        // Tablets get three columns and phones two, with the same count in both orientations.
        boolean isTablet = context3.getResources().getBoolean(ViewerBools.isTablet);
        if (isTablet) {
            ncolumns = 3;
        } else {
            ncolumns = 2;
        }
        gridView.setColumnCountLandscape(ncolumns);
        gridView.setColumnCountPortrait(ncolumns);
        gridView.invalidate();
    }

    @Override
    public void onClipsUpdated(ArrayList<Clip> clips) {


        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (!loaded) {
            loaded = true;
        }

        // New clips are appended to earlier ones, so this one list holds every batch received so
        // far.
        this.clips.addAll(clips);

        // The adapter is built once from this.clips; later batches hand it the same list and ask
        // it to redraw.
        if (adapter == null) {
            adapter = new ClipListAdapter(context3, this.clips, clipbookMode);
            gridView.setAdapter(adapter);
        } else {
            adapter.setClips(this.clips);
            updateColumnCount();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.clips);

        context3 = this;
        // Must be set before bindViews, which registers it as the grid's scroll listener.
        scrollListener = this;
        listType = "recent";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            volumeId = bundle.getString("v_id");
        }

        if (listType == null) {
            finish();
        }

        Helper2.trackScreenView(context3, "ClipList");
        bindViews();
        buildTitle();

        loader = new ClipsPresenter(this);
        loadClips();
        setupActionBar("Clips");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {

        super.onPause();
    }


    @Override
    public void onStop() {

        super.onStop();
    }
}
