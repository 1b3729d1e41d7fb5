/*
 * Shows the issues of one title in a paged grid and opens a tapped issue in the document viewer.
 * onCreate reads the title extras, sets up the views and asks ShelfTitleIssuesLoader for the first
 * page. The loader reports back through appendIssues or onIssuesLoadFailed, and onScroll asks for
 * more pages near the end of the grid, with isLoadingMore preventing overlapping requests. A tap
 * may first need a server registration check and a custom form. The form's result comes back
 * through onActivityResult, which uses the remembered selectedIssue to open the viewer.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.logging.Logger;
import app.net.ApiClient;

import com.android.viewerlib.ViewerSettings;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.EPaper.CustomFormActivity;
import com.ralvotor.whitelabel.EPaper.shelf.adapter.IssueAdapter;
import com.ralvotor.whitelabel.EPaper.shelf.model.Issue;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Displays the issues of a shelf title in a grid.
 */
public class ShelfTitleIssuesActivity extends BaseActivity implements AbsListView.OnScrollListener, IssueAdapter.IssueClickListener {

    private Context                 context;
    public String                   titleId;
    private GridView                gridView;
    private IssueAdapter            adapter;
    private ShelfTitleIssuesActivity self;
    private ShelfTitleIssuesLoader  issuesLoader;
    /**
     * Every loaded page accumulates here, and the adapter is given this same list.
     */
    private ArrayList<Issue>        issues              = new ArrayList<>();
    private ProgressBar             progressBar;
    private CoordinatorLayout       coordinatorLayout;
    private TextView                errorText;
    private RelativeLayout          noInternetLayout;
    private LinearLayout            loadMoreLayout;
    /**
     * Becomes true after the first page arrives, so a later failure keeps the grid and hides only
     * the load-more footer.
     */
    private boolean                 hasLoadedIssues     = false;
    /**
     * Set when scrolling starts a page request and cleared by either loader callback.
     */
    private boolean                 isLoadingMore       = false;
    private boolean                 skipLogin;
    private String                  sessionKey;
    private String                  titleName;
    private String                  titleType;
    private boolean                 isArchived;
    /**
     * Updated only when a read-after-login config exists; otherwise it keeps its last value, which
     * is false at first.
     */
    private boolean                 requiresRegistration = false;
    /**
     * Remembered so the issue can still be opened after the registration form returns.
     */
    private Issue                   selectedIssue;

    /**
     * Asks the server whether the logged-in user has completed the custom profile for the
     * configured nick and caches the answer. It then opens the issue, or starts CustomFormActivity
     * with request code 1234.
     */
    private void checkUserRegistration(String sessionKey, Issue issue) {
        String url = AppConfiguration.BUILD_BASED_BASE_API + "v1/customuserprofile/checkregistration/session_key/"+sessionKey+"/nick/"+AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick();
        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.debug("TAG","response: " + response);
                if (response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        boolean isRegistered = data.optBoolean("registered");
                        // Caching the flag lets onIssueClick skip this request once the user is
                        // known to be registered.
                        Helper.putBooleanPref(context,"USER_DATA","USER_CUSTOM_PROFILE",isRegistered);
                        if (isRegistered) {
                            openIssueViewer(issue);
                        } else {
                           startActivityForResult(new Intent(context, CustomFormActivity.class),1234);
                        }
                    }
                } else {
                    // A failed status only logs the server's message, so the tap has no visible
                    // effect.
                    JSONObject error = response.optJSONObject("error");
                    if (error != null) {
                        int code = error.optInt("code");
                        String message = error.optString("message");
                        Logger.debug("TAG",message);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are also only logged.
                Logger.debug("TAG",error.getLocalizedMessage());
            }
        },false,false);
    }

    private void initViews()
    {
        //if a user is logged in then we can get his session else leave it blank
        sessionKey = new UserPrefs(context).getSessionKey();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        progressBar = findViewById(R.id.progress_bar);
        // The spinner starts visible, and the error and footer views stay hidden until the loader
        // reports.
        progressBar.setVisibility(View.VISIBLE);
        errorText = findViewById(R.id.errorTV);
        noInternetLayout = findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        loadMoreLayout = findViewById(R.id.ll_load_more);
        loadMoreLayout.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);

        gridView = (GridView) findViewById(R.id.gvIssues);
        gridView.setOnScrollListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar is used
        // below.
        setSupportActionBar(toolbar);
        Helper.applyToolbarActionBar(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("All Issues");


    }

    /**
     * Logs the viewer in with the session key when there is one and logs it out otherwise, then
     * applies the clip and HD options from the platform config and opens the issue as a pdf
     * document by its id.
     */
    private void openIssueViewer(Issue issue) {
        if (Helper.isNonEmpty(sessionKey))
        {
            ViewerSettings.getInstance().login(context, sessionKey);
        }
        else
        {
            ViewerSettings.getInstance().logout(context);
        }
        ViewerSettings.getInstance().setClipEnabled(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
        ViewerSettings.getInstance().setHdViewerEnabled(AppConfiguration.getInstance(context).platFormConfig.isHdEpaper);
        ViewerSettings.getInstance().openDocument(context, "pdf", issue.getId(), false);
    };
    /**
     * Tablets get a fixed three columns, and phones get a count derived from the screen width in
     * pixels; it runs on every append.
     */
    private void updateColumnCount() {
        final DisplayMetrics dm = Helper.getDisplayMetrics(context);
        int widthPixels = dm.widthPixels;
        int desiredColumns;
        if (getResources().getBoolean(R.bool.isTablet)) {
            desiredColumns = 3;
        } else {
            desiredColumns = Helper.getGridColumnsFromWidth(widthPixels);
        }
        gridView.setNumColumns(desiredColumns);
        gridView.invalidate();
    }

    /**
     * The skip-login choice expires one day after it was set, with times in seconds: with
     * skip_time 1000 and now 90000, the difference of 89000 exceeds 86400, so skipLogin becomes
     * false.
     */
    private void checkSkipLoginExpiry()
    {
        skipLogin = Helper.getPrefBoolean(self, "skip_login_pref","skip_login",false);
        if ( skipLogin)
        {
            long timeNow = System.currentTimeMillis() / 1000L;
            long skipTime = Helper.getPrefLong(self, "skip_login_pref","skip_time");
            long diff = timeNow - skipTime;
            if ( diff > (24 * 3600)) //24 hours
            {
                skipLogin = false;
            }
        }
    }

    /**
     * The indefinite snackbar's Retry shows the spinner and repeats the request for the same title
     * and archive flag.
     */
    private void showNoInternetSnackbar() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                issuesLoader.requestTitleIssues(titleId, isArchived);
            }
        };
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Retry", listener).setActionTextColor(getResources().getColor(R.color.colorPrimary)).show();
    }
    public void onIssuesLoadFailed()
    {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Clearing the flag lets a later scroll try the page again.
        isLoadingMore = false;
        loadMoreLayout.setVisibility(View.GONE);

        // The error layout appears only when no page has ever loaded, and the snackbar is added
        // only when the device reports no network.
        if (!hasLoadedIssues) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            noInternetLayout.setVisibility(View.VISIBLE);
            errorText.setText("Unable to load");

            if (!Helper.isNetworkAvailable(context)) {
                showNoInternetSnackbar();
            }
        }
    }


    /**
     * Called by the loader with each page of issues.
     */
    public void appendIssues(ArrayList<Issue> issueList) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if ( hasLoadedIssues == false ) {
            hasLoadedIssues = true;
        }
        issues.addAll(issueList);
        isLoadingMore = false;

        updateColumnCount();

        // The first page creates the adapter with the shared list and registers this activity for
        // taps; later pages pass the list back and refresh the grid.
        if (adapter == null) {
            adapter = new IssueAdapter(context, issues, titleType, titleId,titleName);
            gridView.setAdapter(adapter);
            adapter.setListener(ShelfTitleIssuesActivity.this);
        } else {
            adapter.setIssues(issues);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onIssueClick(Issue issue) {
        this.selectedIssue = issue;
        ReadAfterLoginConfig readAfterLoginConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.readAfterLoginConfig;
        if (readAfterLoginConfig != null) {
            requiresRegistration = readAfterLoginConfig.isStatus();
            boolean showRegfplatformRegSignupo = readAfterLoginConfig.isShowRalvoTorSignupStatus();
        }
        // The server check runs only for a logged-in user, when registration is required and the
        // cached profile flag is not yet true; in every other case the issue opens directly.
        if (Helper.isNonEmpty(sessionKey) && requiresRegistration && !Helper.getPrefBoolean(context,"USER_DATA","USER_CUSTOM_PROFILE",false)) {
            checkUserRegistration(sessionKey,issue);
        } else {
            openIssueViewer(issue);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("TAG","requestCode: " + requestCode);
        Logger.debug("TAG","resultCode: " + resultCode);
        // Only a successful result from the form (request 1234) that carries status true opens the
        // issue saved in onIssueClick.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1234 && data != null) {
                Logger.debug("TAG","data not null");
                boolean status = data.getBooleanExtra("status",false);
                Logger.debug("TAG","data not null " + status);
                if (status) {
                    openIssueViewer(selectedIssue);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_view);

        context = this;
        self = this;
        Bundle b = getIntent().getExtras();
        titleId = b.getString("title_id");
        titleName = b.getString("title_name");
        isArchived = b.getBoolean("is_archived");
        titleType = b.getString("title_type");

        // The title id is required; without it the screen closes before any view or request is set
        // up.
        if (titleId == null) {
            finish();
            return;
        }


        try {
            // Tracking runs inside try/catch, so an analytics failure cannot stop the screen from
            // opening.
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("ShelfTitleIssuesActivity",context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ( isArchived)
        {
            String screenLabel = "ArchiveSubscription : " + titleId +  " : " + titleName;
        } else {
            String screenLabel = "Shelf : " + titleId +  " : " + titleName;
        }

        // The views must exist before the loader is created, because its callbacks update them.
        initViews();

        checkSkipLoginExpiry();

        issuesLoader = new ShelfTitleIssuesLoader(self);
        issuesLoader.requestTitleIssues(titleId, isArchived);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // A page is prefetched when fewer than ten items lie past the first visible one: with 30
        // items and item 21 first visible, 30 - 21 = 9 triggers a request. The non-empty check
        // waits for the first page requested in onCreate, and canLoadMore must also allow the
        // request.
        if (issues != null && issues.size() > 0 && !isLoadingMore && totalItemCount - firstVisibleItem < 10 && issuesLoader.canLoadMore()) {
            isLoadingMore = true;
            loadMoreLayout.setVisibility(View.VISIBLE);
            issuesLoader.requestTitleIssues(titleId, isArchived);

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }
    @Override
    public void onStop()
    {
        super.onStop();
    }


}
