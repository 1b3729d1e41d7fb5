/*
 * Shows a title's clips in a pull-to-refresh grid, fetching them page by page from a JSON endpoint
 * and opening a gallery when a clip is tapped. onCreate reads the title id from the intent extras,
 * wires the views in initViews, then calls loadClips for page 1. Pull-down reloads page 1, and
 * pull-up asks for the next page using the id of the last loaded clip as a cursor. Every response
 * feeds the shared clips list, which the grid adapter displays and which is cleared only when a
 * page-1 response succeeds. A bottom sticky banner is rebuilt on each orientation refresh and
 * follows the activity's pause, resume and destroy calls.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ads.BannerAdManager;
import app.logging.Logger;
import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralvotor.whitelabel.EPaper.adapters.EPaperVolumeAdapter;
import com.ralvotor.whitelabel.EPaper.coreClasses.Clip;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipsListActivity extends BaseActivity implements AbsListView.OnScrollListener{
    private String logTag = "com.ralvotor.whitelabel.paper.VolumeListActivity";
    private ClipsListActivity activity;
    private PullToRefreshGridView pullToRefreshGrid;

    private GridView gridView;
    /**
     * Current page number, set at the start of each loadClips call and read again when the
     * response arrives to choose between clearing the list and appending to it. Being static, it
     * is shared by every instance of this activity.
     */
    public static int page = 1;
    public EPaperVolumeAdapter adapter;
    /**
     * Accumulates clips across pages; the page-1 adapter is built on this list, and the gallery
     * intent receives it.
     */
    public ArrayList<Clip> clips = new ArrayList<Clip>();
    private ProgressBar listProgressBar;
    private RelativeLayout contentLayout;
    private TextView nofileText;
    private ImageView nofile;
    private String titleId, title , requestUrl;
    private Context context;
    private RelativeLayout pbarLayout;
    private ProgressBar pbar;
    private BannerAdManager adBanner;
    /**
     * Total item count recorded at the last end-of-list scroll event while online; onScroll acts
     * only when the total differs from it.
     */
    private int lastTotalItems = 0;

    /**
     * Flag to ensure {@link AppConfiguration#NO_NETWORK_TOAST} is shown at most
     * once while the user is on this screen.
     */
    private boolean noNetworkToastShown = false;


    /**
     * Redraws the grid and reloads the banner; called once after the first load in onCreate and
     * again on each configuration change.
     */
    private void refreshOrientation() {

        Logger.debug(logTag +" : detectorientation");
        gridView.invalidate();
        loadAds();
    }

    private void initViews() {


        pullToRefreshGrid = (PullToRefreshGridView) findViewById(R.id.gridview);
        gridView = pullToRefreshGrid.getRefreshableView();
        // -1 is GridView.AUTO_FIT, so the column count follows the available width.
        gridView.setNumColumns(-1);

        listProgressBar = (ProgressBar) findViewById(R.id.progressbar);


        pbar = (ProgressBar) findViewById(R.id.progress_bar);
        pbarLayout = (RelativeLayout) findViewById(R.id.RL_progress_bar);
        nofile = (ImageView) findViewById(R.id.nofile);
        nofileText = (TextView) findViewById(R.id.notext);


        // Hands the tapped index and the whole loaded list to the gallery.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(activity, ClipGalleryActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("cliplist", clips);
                startActivity(intent);
            }
        });

        pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> stringPullToRefreshBase) {
                // Requests the page after the current one; loadClips adds the last clip's id to
                // the URL as the cursor.
                loadClips((page + 1), true);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> stringPullToRefreshBase) {
                // Restarts at page 1, which replaces the list once the response succeeds.
                loadClips(1,true);
            }
        });

        contentLayout = (RelativeLayout) findViewById(R.id.ll_preissue_content);
    }

    /**
     * Fetches one page of clips and updates either the grid or the empty state. Only when
     * appendToList is false is the grid hidden behind the full-screen spinner; otherwise the grid
     * stays visible under the small progress overlay.
     */
    private void loadClips(final int pageNumber, final boolean appendToList) {

        nofile.setVisibility(View.GONE);
        nofileText.setVisibility(View.GONE);
        page = pageNumber;

        pbar.setVisibility(View.VISIBLE);
        pbarLayout.setVisibility(View.VISIBLE);
        nofile.setVisibility(View.GONE);
        nofileText.setVisibility(View.GONE);

        if (!appendToList) {
            listProgressBar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }



        Logger.debug(" doInBackground starts");
        AppConfiguration.getInstance(this);
        requestUrl = AppConfiguration.SINGLE_TITLE_CLIPS_URL + titleId;
        // Appended pages after the first add the last clip's id as a cursor. For example, page 2
        // with a last clip id of 57 requests SINGLE_TITLE_CLIPS_URL + titleId + "/clip_id/57";
        // page 1, or an empty list, uses the bare title URL.
        if(appendToList && page > 1){
            if(clips != null && clips.size() > 0){
                requestUrl += "/clip_id/"+ clips.get(clips.size() - 1).getId();
            }
        }
        ApiClient.getInstance(context).getJson(requestUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // The pull indicator and full-screen spinner stop on every successful HTTP
                    // response, before the status flag is checked.
                    pullToRefreshGrid.onRefreshComplete();
                    listProgressBar.setVisibility(View.GONE);
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        final JSONArray array = result.getJSONObject("data").getJSONArray("clips");
                        // Page 1 replaces earlier results, and other pages append after them; page
                        // here is the static field's value at the moment the response arrives.
                        if(page == 1)
                            clips.clear();
                        for(int i=0;i < array.length();i++){
                            clips.add(new Clip(array.getJSONObject(i)));
                        }

                        pbar.setVisibility(View.GONE);
                        pbarLayout.setVisibility(View.GONE);
                        // Only an empty merged list shows the no-file image and text, so a later
                        // page that returns nothing leaves the earlier clips on screen.
                        if (clips.isEmpty()) {
                            contentLayout.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                            pbarLayout.setVisibility(View.VISIBLE);
                            nofile.setVisibility(View.VISIBLE);
                            nofileText.setVisibility(View.VISIBLE);
                            // Show app's network troubleshoot toast only when no connectivity;
                            // otherwise the user has internet but the server returned no data.
                            if (!Helper.isNetworkAvailable(activity)) {

                                Toast.makeText(activity,
                                        AppConfiguration.getInstance(context).NO_NETWORK_TOAST,
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {



                            contentLayout.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.VISIBLE);


                            // Page 1 builds a new adapter over the clips list; later pages only
                            // notify the existing adapter, which stays null until a page-1
                            // response reaches this point.
                            if (page == 1) {


                                adapter = new EPaperVolumeAdapter(activity,
                                        R.layout.clip_or_issue_item, clips);

                                gridView.setAdapter(adapter);
                            } else {

                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        // A false status, like any exception thrown while parsing, hides the grid
                        // and shows the no-file state.
                        showErrorState();
                    }
                } catch (Exception e) {
                    showErrorState();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed follow-up page with clips already on screen only stops the spinners and
                // keeps the grid; any other failure shows the error state.
                if (appendToList && pageNumber > 1 && !clips.isEmpty()) {
                    pullToRefreshGrid.onRefreshComplete();
                    pbar.setVisibility(View.GONE);
                    pbarLayout.setVisibility(View.GONE);
                } else {
                    showErrorState();
                }
            }
        }, true, false);
    }

    private void loadAds() {
        Logger.debug(logTag+" : load_ads()");
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        // Clears the container first so that repeated calls do not stack banners.
        linearLayout.removeAllViews();

        // The cast holds because onCreate sets context to this activity.
        adBanner = new BannerAdManager(linearLayout, (Activity) this.context, true,"Banner - bottom",false);
        adBanner.loadStickyBanner();
    }

    /**
     * Shared by false status, parse exceptions and network failures without shown clips;
     * pbarLayout stays visible with its spinner hidden, alongside the no-file image and text.
     */
    private void showErrorState() {
        pullToRefreshGrid.onRefreshComplete();
        contentLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);

        pbarLayout.setVisibility(View.VISIBLE);
        pbar.setVisibility(View.GONE);
        nofile.setVisibility(View.VISIBLE);
        nofileText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(logTag+" : onConfigurationChanged");
        refreshOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.clips_list);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // customize the toolbar
        Helper.applyToolbarActionBar(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("All Issues : " + title);
        Logger.debug(logTag+" : onCreate");
        activity = this;
        context=this;
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras containing title_id, which builds the request URL; with no
        // extras at all, getExtras returns null and this line throws.
        titleId = bundle.getString("title_id");
        title = bundle.getString("title");
        getSupportActionBar().setTitle("All Clips : " + title);
        // Of the successive setTitle calls, this plain title is the one that stays; it is then
        // rebuilt below as a colored span.
        getSupportActionBar().setTitle(title);

        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // The span covers the whole title; parseColor throws if the configured color string is not
        // a valid color.
        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        // Analytics failures are caught so that the screen still builds.
        try {

            String screenName = "VolumeList : "+title;
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled(screenName, context);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The views must exist before loadClips touches them, and activity and context are
        // assigned above for use in the callbacks.
        initViews();
        loadClips(1, true);
        refreshOrientation();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_epaper_common, menu);
        return true;
    }

    @Override
    protected void onDestroy() {

        // adBanner stays null until loadAds runs, hence the null checks here and in onPause and
        // onResume.
        if (adBanner != null)
            adBanner.destroy2();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow acts as back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Settings opens with a source tag, then handling falls through to the superclass, whose
        // result is returned.
        if (id == R.id.action_settings) {

            Intent settingsIntent = new Intent(getBaseContext(), SettingsActivity.class);
            settingsIntent.putExtra("from", "E-Paper");
            startActivity(settingsIntent);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adBanner != null)
            adBanner.pause();
        super.onPause();
    }

    @Override
    public void onResume() {

        if (adBanner != null)
            adBanner.resume();

        // Allow the no-network toast to be shown again on this screen.
        noNetworkToastShown = false;

        super.onResume();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Acts when the last visible item reaches the end and the total has changed. For example,
        // with first 10, 6 visible and total 16 while lastTotalItems is 12, the check passes.
        // Because lastTotalItems is not updated while offline, later events with the same total
        // keep passing until connectivity returns.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != lastTotalItems) {
            // Without connectivity, warn once and keep the last seen total unchanged.
            if (!Helper.isNetworkAvailable(activity)) {
                if (!noNetworkToastShown) {
                    Toast.makeText(
                            activity,
                            AppConfiguration.getInstance(this).NO_NETWORK_TOAST,
                            Toast.LENGTH_SHORT).show();
                    noNetworkToastShown = true;
                }
                return;
            }
            lastTotalItems = totalItemCount;
        }
    }

    /**
     * Scroll state changes need no handling; only onScroll reacts.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
