/*
 * Shows a scoreboard for one cricket match picked from a list passed in the launching intent.
 * initViews binds the views, reads the list and index from the intent extras and wires
 * pull-to-refresh. loadMatch asks ApiClient for the match's detail JSON, with this activity as
 * both success and error listener. onResponse parses the reply into CricketMatchData, and
 * showMatch picks a layout from how many entries inningsOrder holds. Up to four collapsible
 * innings blocks each pair a header row with a RecyclerView, backed by a ScoreboardAdapter whose
 * row count is computed here from shared counter fields. onClick expands one block at a time,
 * while refreshes and connectivity changes collapse every list and reload the match.
 */
package com.ralvotor.whitelabel.Cricket;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.net.ApiClient;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity serves as the Volley success and error listener handed to ApiClient, as the click
 * listener for all four block headers, and as the connectivity listener, so every callback lands
 * on the fields below.
 */
public class CricketActivity extends BaseActivity
        implements ConnectivityReceiver.ConnectivityListener, Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {

    /**
     * Each down arrow marks its block's state: rotation 90 means the list is expanded and 270
     * means it is collapsed, and every method here keeps the arrow in step with its list's
     * visibility.
     */
    private ImageView downArrowTeam1, downArrowTeam2, downArrowTeam3, downArrowTeam4, alertIcon, team1Flag, team2Flag;
    private RecyclerView team1List, team2List, team3List, team4List;
    private ScoreboardAdapter team1Adapter, team2Adapter, team3Adapter, team4Adapter;
    /**
     * Parsed result of the last successful response; it stays null until the first one arrives and
     * is replaced on each later success.
     */
    private CricketMatchData matchData;
    /**
     * Set to this in initViews and used wherever a Context is needed, including receiver
     * registration.
     */
    private CricketActivity context;
    private ConnectivityReceiver connectivityReceiver;
    private ProgressBar progressBar;
    private TextView errorText, team1NickName, team2NickName, team1Score, team2Score, statusText, team1NameText, team1ScoreText, team2NameText, team2ScoreText, team3NameText, team3ScoreText, team4NameText, team4ScoreText;
    private RelativeLayout noInternetLayout, statusLayout, topLayout, team1Layout, team2Layout, team3Layout, team4Layout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Filled from the "cricketAL" parcelable list extra; currentMatch is the entry at matchIndex
     * and supplies the id, team names, nick names and inning shown here.
     */
    private ArrayList<CricketMatchItem> matchList = new ArrayList<>();
    private CricketMatchItem currentMatch = new CricketMatchItem();
    private int matchIndex = 0;
    private NestedScrollView scrollView;
    /**
     * Per-block row-count inputs shared by the show methods. ItemCount is the row total given to
     * each adapter. Empty starts at 2 and drops to 1 when the innings has no batsmen. HasError is
     * 0, or 1 once any bowler's economy is NaN. ValidCount counts bowlers whose economy is a
     * number. showMatch resets Empty and HasError before each display, and each show method zeroes
     * the ValidCount fields it uses.
     */
    int team1ItemCount = 0, team2ItemCount = 0, team3ItemCount = 0, team4ItemCount = 0, team1Empty = 2,
            team2Empty = 2, team3Empty = 2, team4Empty = 2, team1HasError = 0, team2HasError = 0, team3HasError = 0,
            team4HasError = 0, team1ValidCount = 0, team2ValidCount = 0, team3ValidCount = 0, team4ValidCount = 0;
    /**
     * Every adapter count includes one header row and one footer row through these two values.
     */
    int headerCount = 1, footerCount = 1;
    private Button savedButton;

    /**
     * Must run after setContentView, since every field is filled by findViewById on the inflated
     * layout.
     */
    private void initViews() {
        context = this;
        // Built here but only registered in onResume and unregistered in onPause.
        connectivityReceiver = new ConnectivityReceiver(context);
        savedButton = (Button) findViewById(R.id.savedButton);
        savedButton.setVisibility(View.GONE);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        downArrowTeam1 = (ImageView) findViewById(R.id.downArrowTeam1);
        downArrowTeam2 = (ImageView) findViewById(R.id.downArrowTeam2);
        downArrowTeam3 = (ImageView) findViewById(R.id.downArrowTeam3);
        downArrowTeam4 = (ImageView) findViewById(R.id.downArrowTeam4);
        team1Flag = (ImageView) findViewById(R.id.team1IV);
        team2Flag = (ImageView) findViewById(R.id.team2IV);
        alertIcon = (ImageView) findViewById(R.id.alertIV);
        alertIcon.setColorFilter(getResources().getColor(R.color.white));
        team1List = (RecyclerView) findViewById(R.id.team1RV);
        // Each list lays out fully inside the NestedScrollView; turning off nested scrolling lets
        // the outer scroll view handle all scrolling and flinging.
        team1List.setLayoutManager(new LinearLayoutManager(CricketActivity.this));
        team1List.setNestedScrollingEnabled(false);
        team2List = (RecyclerView) findViewById(R.id.team2RV);
        team2List.setLayoutManager(new LinearLayoutManager(CricketActivity.this));
        team2List.setNestedScrollingEnabled(false);
        team3List = (RecyclerView) findViewById(R.id.team3RV);
        team3List.setLayoutManager(new LinearLayoutManager(CricketActivity.this));
        team3List.setNestedScrollingEnabled(false);
        team4List = (RecyclerView) findViewById(R.id.team4RV);
        team4List.setLayoutManager(new LinearLayoutManager(CricketActivity.this));
        team4List.setNestedScrollingEnabled(false);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        errorText = (TextView) findViewById(R.id.errorTV);
        // Default message for the error layout; onResponse and onErrorResponse overwrite it
        // depending on whether a network is present.
        errorText.setText("No Internet Connection");
        errorText.setTextColor(getResources().getColor(R.color.white));
        team1NickName = (TextView) findViewById(R.id.team1NickNameTV);
        team2NickName = (TextView) findViewById(R.id.team2NickNameTV);
        team1Score = (TextView) findViewById(R.id.team1Score);
        team2Score = (TextView) findViewById(R.id.team2Score);
        statusText = (TextView) findViewById(R.id.statusTV);
        team1NameText = (TextView) findViewById(R.id.team1NameTv);
        team1ScoreText = (TextView) findViewById(R.id.team1ScoreTV);
        team2NameText = (TextView) findViewById(R.id.team2NameTV);
        team2ScoreText = (TextView) findViewById(R.id.team2ScoreTV);
        team3NameText = (TextView) findViewById(R.id.team3NameTV);
        team3ScoreText = (TextView) findViewById(R.id.team3ScoreTV);
        team4NameText = (TextView) findViewById(R.id.team4NameTV);
        team4ScoreText = (TextView) findViewById(R.id.team4ScoreTV);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        statusLayout = (RelativeLayout) findViewById(R.id.statusRL);
        topLayout = (RelativeLayout) findViewById(R.id.topRL);
        team1Layout = (RelativeLayout) findViewById(R.id.team1RL);
        team2Layout = (RelativeLayout) findViewById(R.id.team2RL);
        team3Layout = (RelativeLayout) findViewById(R.id.team3RL);
        team4Layout = (RelativeLayout) findViewById(R.id.team4RL);

        // All four headers route to onClick, which tells them apart by view id.
        team1Layout.setOnClickListener(this);
        team2Layout.setOnClickListener(this);
        team3Layout.setOnClickListener(this);
        team4Layout.setOnClickListener(this);

        // Stays hidden until a load fails.
        noInternetLayout.setVisibility(View.GONE);


        // The launching intent must carry both the "cricketAL" list and the "index" int; getExtras
        // is read without a null check.
        Bundle matchBundle = getIntent().getExtras();
        matchList = matchBundle.getParcelableArrayList("cricketAL");
        matchIndex = getIntent().getExtras().getInt("index");

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The index must lie inside the list, otherwise get throws before any view is shown.
        currentMatch = matchList.get(matchIndex);
        // An initial load starts here only when Helper reports no network; loadMatch(false) then
        // passes true as the request flag to ApiClient.
        if (!Helper.isNetworkAvailable(context)) {
            loadMatch(false);
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads only when a network is reported; otherwise it stops the spinner
        // at once and shows a toast.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Helper.isNetworkAvailable(context)) {
                            // All lists are collapsed and arrows reset before reloading, so the
                            // show method that runs on the response decides which block ends up
                            // expanded.
                            team1List.setVisibility(View.GONE);
                            team2List.setVisibility(View.GONE);
                            team3List.setVisibility(View.GONE);
                            team4List.setVisibility(View.GONE);
                            downArrowTeam1.setRotation(270f);
                            downArrowTeam2.setRotation(270f);
                            downArrowTeam3.setRotation(270f);
                            downArrowTeam4.setRotation(270f);
                            loadMatch(true);
                        } else {
                            swipeRefresh.setRefreshing(false);
                            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );


    }

    /**
     * Builds the request URL by appending currentMatch's id to
     * AppConfiguration.FULL_MATCH_DETAIL_URL and fires a JSON request. The fourth argument is
     * !fromRefresh, so pull-to-refresh passes false and other loads pass true; what that flag does
     * is up to ApiClient. The progress bar shown here is hidden again by onResponse or
     * onErrorResponse.
     */
    private void loadMatch(boolean fromRefresh) {
        noInternetLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String matchScoreApiURL = AppConfiguration.FULL_MATCH_DETAIL_URL + currentMatch.getId();
        ApiClient.getInstance(context).getJson(matchScoreApiURL, this, this, !fromRefresh, false);
    }

    /**
     * Loads the given layout animation resource onto the list, then calls notifyDataSetChanged so
     * the children are bound and laid out again, and scheduleLayoutAnimation makes them animate on
     * that next layout. The list must already have an adapter, which only a show method sets.
     */
    private void animateList(final RecyclerView recyclerView, final int animType) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, animType);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }


    /**
     * Does nothing for a null or empty URL. Otherwise Glide decodes the image as a Bitmap with the
     * default placeholder for both loading and error and full disk caching, and the SimpleTarget
     * wraps the result in a BitmapDrawable for the given ImageView. Any exception thrown while
     * building the request is printed and the view keeps its current image.
     */
    private void loadFlag(String imgUrl, ImageView uiObect) {
        try {
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                final ImageView imageView = uiObect;
                RequestBuilder<Bitmap> yRequestManager = Glide.with(context).asBitmap();
                yRequestManager.load(imgUrl);
                yRequestManager
                        .placeholder(R.drawable.placeholder_default_image)
                        .error(R.drawable.placeholder_default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // onResourceReady runs on the main thread with the decoded bitmap, so setting the
                // drawable here is the only place the flag image changes.
                yRequestManager.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Four-innings layout: all four blocks are shown, with blocks 3 and 4 holding the second
     * innings of team1 and team2. Each block's header gets the team name and a "runs-wickets
     * (overs)" summary, its adapter gets a row count built from the shared counters, and the
     * blocks are then reordered and one expanded according to inningsOrder. inningsOrder must have
     * at least four entries, since get(1) and get(3) are read.
     */
    private void showFourInnings() {
        team1ValidCount = 0;
        team2ValidCount = 0;
        team3ValidCount = 0;
        team4ValidCount = 0;

        team1Layout.setVisibility(View.VISIBLE);
        team2Layout.setVisibility(View.VISIBLE);
        team3Layout.setVisibility(View.VISIBLE);
        team4Layout.setVisibility(View.VISIBLE);
        team1NameText.setText(currentMatch.getTeam1());
        team1ScoreText.setText(matchData.team1Innings1.getRuns() + "-" + matchData.team1Innings1.getWickets() + " (" + matchData.team1Innings1.getOvers() + ")");
        team2NameText.setText(currentMatch.getTeam2());
        team2ScoreText.setText(matchData.team2Innings1.getRuns() + "-" + matchData.team2Innings1.getWickets() + " (" + matchData.team2Innings1.getOvers() + ")");
        team3NameText.setText(currentMatch.getTeam1());
        team3ScoreText.setText(matchData.team1Innings2.getRuns() + "-" + matchData.team1Innings2.getWickets() + " (" + matchData.team1Innings2.getOvers() + ")");
        team4NameText.setText(currentMatch.getTeam2());
        team4ScoreText.setText(matchData.team2Innings2.getRuns() + "-" + matchData.team2Innings2.getWickets() + " (" + matchData.team2Innings2.getOvers() + ")");

        // Flags an empty batting card so the count adds one row instead of two, e.g. 0 batsmen and
        // 0 bowlers give 0+1+1+1+0+0 = 3 rows.
        if (matchData.team1Innings1.getBatsmen().size() == 0)
            team1Empty = 1;
        if (matchData.team2Innings1.getBatsmen().size() == 0)
            team2Empty = 1;
        if (matchData.team1Innings2.getBatsmen().size() == 0)
            team3Empty = 1;
        if (matchData.team2Innings2.getBatsmen().size() == 0)
            team4Empty = 1;

        // Each bowler with a real economy adds one row, and a single NaN economy anywhere sets
        // HasError to 1, adding one extra row however many bowlers are NaN.
        for (int i = 0; i < matchData.team1Innings1.bowlers.size(); i++) {
            if (!Double.isNaN(matchData.team1Innings1.bowlers.get(i).getEconomy())) {
                team1ValidCount = team1ValidCount + 1;
            } else {
                team1HasError = 1;
            }
        }

        for (int i = 0; i < matchData.team2Innings1.bowlers.size(); i++) {
            if (!Double.isNaN(matchData.team2Innings1.bowlers.get(i).getEconomy())) {
                team2ValidCount = team2ValidCount + 1;
            } else {
                team2HasError = 1;
            }
        }

        for (int i = 0; i < matchData.team1Innings2.bowlers.size(); i++) {
            if (!Double.isNaN(matchData.team1Innings2.bowlers.get(i).getEconomy())) {
                team3ValidCount = team3ValidCount + 1;
            } else {
                team3HasError = 1;
            }
        }

        for (int i = 0; i < matchData.team2Innings2.bowlers.size(); i++) {
            if (!Double.isNaN(matchData.team2Innings2.bowlers.get(i).getEconomy())) {
                team4ValidCount = team4ValidCount + 1;
            } else {
                team4HasError = 1;
            }
        }

        // Number of rows each scoreboard adapter shows
        team1ItemCount = team1ValidCount + team1Empty + headerCount + footerCount + team1HasError + matchData.team1Innings1.getBatsmen().size();
        team2ItemCount = team2ValidCount + team2Empty + headerCount + footerCount + team2HasError + matchData.team2Innings1.getBatsmen().size();
        team3ItemCount = team3ValidCount + team3Empty + headerCount + footerCount + team3HasError + matchData.team1Innings2.getBatsmen().size();
        team4ItemCount = team4ValidCount + team4Empty + headerCount + footerCount + team4HasError + matchData.team2Innings2.getBatsmen().size();

        // Each adapter's key string names the same innings whose rows were just counted: team1_1
        // with team1Innings1, team2_1 with team2Innings1, team1_2 with team1Innings2 and team2_2
        // with team2Innings2. A count taken from one innings paired with another key would make
        // the adapter's row total disagree with its data.
        team1Adapter = new ScoreboardAdapter(context, matchData, team1ItemCount, "team1_1", team1HasError);
        team1List.setAdapter(team1Adapter);
        team2Adapter = new ScoreboardAdapter(context, matchData, team2ItemCount, "team2_1", team2HasError);
        team2List.setAdapter(team2Adapter);
        team3Adapter = new ScoreboardAdapter(context, matchData, team3ItemCount, "team1_2", team3HasError);
        team3List.setAdapter(team3Adapter);
        team4Adapter = new ScoreboardAdapter(context, matchData, team4ItemCount, "team2_2", team4HasError);
        team4List.setAdapter(team4Adapter);


        // Reorder the innings blocks to follow the batting order
        if (matchData.inningsOrder.get(1).equalsIgnoreCase("team1")) {
            RelativeLayout.LayoutParams team1Params = (RelativeLayout.LayoutParams) team1Layout.getLayoutParams();
            RelativeLayout.LayoutParams team2Params = (RelativeLayout.LayoutParams) team2Layout.getLayoutParams();
            team1Params.addRule(RelativeLayout.BELOW, R.id.team2RV);
            team1Layout.setLayoutParams(team1Params);
            team2Params.addRule(RelativeLayout.BELOW, R.id.topRL);
            team2Layout.setLayoutParams(team2Params);
        }
        // The block for the fourth innings is expanded with its arrow at 90. If that innings was
        // team1's, block 3 is moved below team4's list and block 4 below team1's list; otherwise
        // block 4 is expanded where it stands.
        if (matchData.inningsOrder.get(3).equalsIgnoreCase("team1")) {
            team3List.setVisibility(View.VISIBLE);
            downArrowTeam3.setRotation(90f);
            RelativeLayout.LayoutParams team3Params = (RelativeLayout.LayoutParams) team3Layout.getLayoutParams();
            RelativeLayout.LayoutParams team4Params = (RelativeLayout.LayoutParams) team4Layout.getLayoutParams();
            team3Params.addRule(RelativeLayout.BELOW, R.id.team4RV);
            team3Layout.setLayoutParams(team3Params);
            team4Params.addRule(RelativeLayout.BELOW, R.id.team1RV);
            team4Layout.setLayoutParams(team4Params);
        } else {
            team4List.setVisibility(View.VISIBLE);
            downArrowTeam4.setRotation(90f);
        }

    }

    /**
     * Fills the fixed top section: both flags, nick names, status and a compact score per team
     * chosen by currentMatch's inning value. Inning "1" shows "runs-wickets (overs)" for each
     * first innings, or blank when its runs are 0. Inning "2" joins both innings' runs, e.g. 312
     * and 198 give "312 & 198", and falls back to just "312" when the second innings has 0 runs.
     * Any other inning value leaves both score texts as they were.
     */
    private void showScores() {

        // The flag URL is the PublisherHost.of result followed by the lowercased nick name and
        // ".png"; the nick names must be non-null or toLowerCase throws.
        loadFlag(com.ralvotor.whitelabel.publisher.PublisherHost.of("https://flags.cdn.example/read/flags/") + currentMatch.getTeam1Nick().toLowerCase() + ".png", team1Flag);
        loadFlag(com.ralvotor.whitelabel.publisher.PublisherHost.of("https://flags.cdn.example/read/flags/") + currentMatch.getTeam2Nick().toLowerCase() + ".png", team2Flag);
        statusLayout.setVisibility(View.VISIBLE);
        team1NickName.setText(currentMatch.getTeam1Nick());
        team2NickName.setText(currentMatch.getTeam2Nick());
        // A missing status clears the text so a value from an earlier load does not linger.
        if (matchData.getStatus() != null) {
            statusText.setText(matchData.getStatus());
        } else {
            statusText.setText("");
        }

        if (currentMatch.getInning().equals("1")) {
            if (matchData.team1Innings1.getRuns() != 0) {
                team1Score.setText(matchData.team1Innings1.getRuns() + "-" + matchData.team1Innings1.getWickets() + " (" + matchData.team1Innings1.getOvers() + ")");
            } else {
                team1Score.setText("");
            }
            if (matchData.team2Innings1.getRuns() != 0) {
                team2Score.setText(matchData.team2Innings1.getRuns() + "-" + matchData.team2Innings1.getWickets() + " (" + matchData.team2Innings1.getOvers() + ")");
            } else {
                team2Score.setText("");
            }
        } else if (currentMatch.getInning().equals("2")) {
            // In this branch team1's text is set only when its first innings has runs; if that is
            // 0 the text is left unchanged, whereas team2's falls through to an empty string.
            if (matchData.team1Innings1.getRuns() != 0 && matchData.team1Innings2.getRuns() != 0) {
                team1Score.setText(matchData.team1Innings1.getRuns() + " & " + matchData.team1Innings2.getRuns());
            } else if (matchData.team1Innings2.getRuns() == 0 && matchData.team1Innings1.getRuns() != 0) {
                team1Score.setText(matchData.team1Innings1.getRuns() + "");
            }
            if (matchData.team2Innings2.getRuns() != 0 && matchData.team2Innings1.getRuns() != 0) {
                team2Score.setText(matchData.team2Innings1.getRuns() + " & " + matchData.team2Innings2.getRuns());
            } else if (matchData.team2Innings2.getRuns() == 0 && matchData.team2Innings1.getRuns() != 0) {
                team2Score.setText(matchData.team2Innings1.getRuns() + "");
            } else {
                team2Score.setText("");
            }
        }
    }

    /**
     * Single-innings layout: inningsOrder.get(0) picks whether team1's or team2's first innings is
     * shown, and that block is made visible and expanded with its arrow at 90. Only the chosen
     * block's counters are touched, and the other blocks keep the visibility they already had.
     */
    private void showTeam1Innings() {
        if (matchData.inningsOrder.get(0).equalsIgnoreCase("team1")) {
            team1ValidCount = 0;
            team1Layout.setVisibility(View.VISIBLE);
            team1List.setVisibility(View.VISIBLE);
            downArrowTeam1.setRotation(90f);
            team1NameText.setText(currentMatch.getTeam1());
            team1ScoreText.setText(matchData.team1Innings1.getRuns() + "-" + matchData.team1Innings1.getWickets() + " (" + matchData.team1Innings1.getOvers() + ")");
            if (matchData.team1Innings1.getBatsmen().size() == 0)
                team1Empty = 1;

            for (int i = 0; i < matchData.team1Innings1.bowlers.size(); i++) {
                if (!Double.isNaN(matchData.team1Innings1.bowlers.get(i).getEconomy())) {
                    team1ValidCount = team1ValidCount + 1;
                } else {
                    team1HasError = 1;
                }
            }

            // Worked count: 5 batsmen, 4 bowlers with one NaN economy give ValidCount 3, Empty 2,
            // header 1, footer 1 and HasError 1, so 3+2+1+1+1+5 = 13 rows.
            team1ItemCount = team1ValidCount + team1Empty + headerCount + footerCount + team1HasError + matchData.team1Innings1.getBatsmen().size();

            team1Adapter = new ScoreboardAdapter(context, matchData, team1ItemCount, "team1_1", team1HasError);
            team1List.setAdapter(team1Adapter);
        } else {
            team2ValidCount = 0;
            team2Layout.setVisibility(View.VISIBLE);
            team2List.setVisibility(View.VISIBLE);
            downArrowTeam2.setRotation(90f);
            team2NameText.setText(currentMatch.getTeam2());
            team2ScoreText.setText(matchData.team2Innings1.getRuns() + "-" + matchData.team2Innings1.getWickets() + " (" + matchData.team2Innings1.getOvers() + ")");
            if (matchData.team2Innings1.getBatsmen().size() == 0)
                team2Empty = 1;

            for (int i = 0; i < matchData.team2Innings1.bowlers.size(); i++) {
                if (!Double.isNaN(matchData.team2Innings1.bowlers.get(i).getEconomy())) {
                    team2ValidCount = team2ValidCount + 1;
                } else {
                    team2HasError = 1;
                }
            }

            team2ItemCount = team2ValidCount + team2Empty + headerCount + footerCount + team2HasError + matchData.team2Innings1.getBatsmen().size();

            team2Adapter = new ScoreboardAdapter(context, matchData, team2ItemCount, "team2_1", team2HasError);
            team2List.setAdapter(team2Adapter);
        }
    }

    /**
     * Three-innings layout: both first innings are shown but left collapsed, then the third
     * innings is shown expanded in block 3 when it is team1's and in block 4 when it is team2's.
     * inningsOrder must have at least three entries.
     */
    private void showThreeInnings() {
        team1ValidCount = 0;
        team2ValidCount = 0;
        team1Layout.setVisibility(View.VISIBLE);
        team2Layout.setVisibility(View.VISIBLE);
        team1NameText.setText(currentMatch.getTeam1());
        team1ScoreText.setText(matchData.team1Innings1.getRuns() + "-" + matchData.team1Innings1.getWickets() + " (" + matchData.team1Innings1.getOvers() + ")");
        team2NameText.setText(currentMatch.getTeam2());
        team2ScoreText.setText(matchData.team2Innings1.getRuns() + "-" + matchData.team2Innings1.getWickets() + " (" + matchData.team2Innings1.getOvers() + ")");

        if (matchData.team1Innings1.getBatsmen().size() == 0)
            team1Empty = 1;
        if (matchData.team2Innings1.getBatsmen().size() == 0)
            team2Empty = 1;

        for (int i = 0; i < matchData.team1Innings1.bowlers.size(); i++) {
            if (!Double.isNaN(matchData.team1Innings1.bowlers.get(i).getEconomy())) {
                team1ValidCount = team1ValidCount + 1;
            } else {
                team1HasError = 1;
            }
        }

        for (int i = 0; i < matchData.team2Innings1.bowlers.size(); i++) {
            if (!Double.isNaN(matchData.team2Innings1.bowlers.get(i).getEconomy())) {
                team2ValidCount = team2ValidCount + 1;
            } else {
                team2HasError = 1;
            }
        }

        team1ItemCount = team1ValidCount + team1Empty + headerCount + footerCount + team1HasError + matchData.team1Innings1.getBatsmen().size();
        team2ItemCount = team2ValidCount + team2Empty + headerCount + footerCount + team2HasError + matchData.team2Innings1.getBatsmen().size();

        team1Adapter = new ScoreboardAdapter(context, matchData, team1ItemCount, "team1_1", team1HasError);
        team1List.setAdapter(team1Adapter);
        team2Adapter = new ScoreboardAdapter(context, matchData, team2ItemCount, "team2_1", team2HasError);
        team2List.setAdapter(team2Adapter);

        // Same swap as the four-innings case, for when team2 batted first. Block 3 is also moved
        // below team1's list, since team1's block now sits second.
        if (matchData.inningsOrder.get(1).equalsIgnoreCase("team1")) {
            RelativeLayout.LayoutParams team1Params = (RelativeLayout.LayoutParams) team1Layout.getLayoutParams();
            RelativeLayout.LayoutParams team2Params = (RelativeLayout.LayoutParams) team2Layout.getLayoutParams();
            RelativeLayout.LayoutParams team3Params = (RelativeLayout.LayoutParams) team3Layout.getLayoutParams();
            team1Params.addRule(RelativeLayout.BELOW, R.id.team2RV);
            team1Layout.setLayoutParams(team1Params);
            team2Params.addRule(RelativeLayout.BELOW, R.id.topRL);
            team2Layout.setLayoutParams(team2Params);
            team3Params.addRule(RelativeLayout.BELOW, R.id.team1RV);
            team3Layout.setLayoutParams(team3Params);
        }

        // Only the block for the third innings is filled and expanded; its counters are computed
        // the same way as for the first innings.
        if (matchData.inningsOrder.get(2).equalsIgnoreCase("team1")) {
            team3ValidCount = 0;
            team3Layout.setVisibility(View.VISIBLE);
            team3List.setVisibility(View.VISIBLE);
            downArrowTeam3.setRotation(90f);
            team3NameText.setText(currentMatch.getTeam1());
            team3ScoreText.setText(matchData.team1Innings2.getRuns() + "-" + matchData.team1Innings2.getWickets() + " (" + matchData.team1Innings2.getOvers() + ")");
            if (matchData.team1Innings2.getBatsmen().size() == 0)
                team3Empty = 1;

            for (int i = 0; i < matchData.team1Innings2.bowlers.size(); i++) {
                if (!Double.isNaN(matchData.team1Innings2.bowlers.get(i).getEconomy())) {
                    team3ValidCount = team3ValidCount + 1;
                } else {
                    team3HasError = 1;
                }
            }

            team3ItemCount = team3ValidCount + team3Empty + headerCount + footerCount + team3HasError + matchData.team1Innings2.getBatsmen().size();

            team3Adapter = new ScoreboardAdapter(context, matchData, team3ItemCount, "team1_2", team3HasError);
            team3List.setAdapter(team3Adapter);
        } else {
            team4ValidCount = 0;
            team4Layout.setVisibility(View.VISIBLE);
            team4List.setVisibility(View.VISIBLE);
            downArrowTeam4.setRotation(90f);
            team4NameText.setText(currentMatch.getTeam2());
            team4ScoreText.setText(matchData.team2Innings2.getRuns() + "-" + matchData.team2Innings2.getWickets() + " (" + matchData.team2Innings2.getOvers() + ")");
            if (matchData.team2Innings2.getBatsmen().size() == 0)
                team4Empty = 1;

            for (int i = 0; i < matchData.team2Innings2.bowlers.size(); i++) {
                if (!Double.isNaN(matchData.team2Innings2.bowlers.get(i).getEconomy())) {
                    team4ValidCount = team4ValidCount + 1;
                } else {
                    team4HasError = 1;
                }
            }

            team4ItemCount = team4ValidCount + team4Empty + headerCount + footerCount + team4HasError + matchData.team2Innings2.getBatsmen().size();

            team4Adapter = new ScoreboardAdapter(context, matchData, team4ItemCount, "team2_2", team4HasError);
            team4List.setAdapter(team4Adapter);
        }
    }

    /**
     * Two-innings layout: both first innings get headers and adapters, and the block of whichever
     * team batted second is expanded. inningsOrder.get(1) decides both that choice and whether the
     * blocks are swapped.
     */
    private void showTwoInnings() {
        team1ValidCount = 0;
        team2ValidCount = 0;
        team1Layout.setVisibility(View.VISIBLE);
        team2Layout.setVisibility(View.VISIBLE);
        team1NameText.setText(currentMatch.getTeam1());
        team1ScoreText.setText(matchData.team1Innings1.getRuns() + "-" + matchData.team1Innings1.getWickets() + " (" + matchData.team1Innings1.getOvers() + ")");
        team2NameText.setText(currentMatch.getTeam2());
        team2ScoreText.setText(matchData.team2Innings1.getRuns() + "-" + matchData.team2Innings1.getWickets() + " (" + matchData.team2Innings1.getOvers() + ")");

        if (matchData.team1Innings1.getBatsmen().size() == 0)
            team1Empty = 1;
        if (matchData.team2Innings1.getBatsmen().size() == 0)
            team2Empty = 1;

        for (int i = 0; i < matchData.team1Innings1.bowlers.size(); i++) {
            if (!Double.isNaN(matchData.team1Innings1.bowlers.get(i).getEconomy())) {
                team1ValidCount = team1ValidCount + 1;
            } else {
                team1HasError = 1;
            }
        }

        for (int i = 0; i < matchData.team2Innings1.bowlers.size(); i++) {
            if (!Double.isNaN(matchData.team2Innings1.bowlers.get(i).getEconomy())) {
                team2ValidCount = team2ValidCount + 1;
            } else {
                team2HasError = 1;
            }
        }

        team1ItemCount = team1ValidCount + team1Empty + headerCount + footerCount + team1HasError + matchData.team1Innings1.getBatsmen().size();
        team2ItemCount = team2ValidCount + team2Empty + headerCount + footerCount + team2HasError + matchData.team2Innings1.getBatsmen().size();

        team1Adapter = new ScoreboardAdapter(context, matchData, team1ItemCount, "team1_1", team1HasError);
        team1List.setAdapter(team1Adapter);
        team2Adapter = new ScoreboardAdapter(context, matchData, team2ItemCount, "team2_1", team2HasError);
        team2List.setAdapter(team2Adapter);

        // Team1 batting second means team2 batted first, so team1's list is expanded and the two
        // blocks are swapped to keep batting order top to bottom.
        if (matchData.inningsOrder.get(1).equalsIgnoreCase("team1")) {
            team1List.setVisibility(View.VISIBLE);
            downArrowTeam1.setRotation(90f);
            RelativeLayout.LayoutParams team1Params = (RelativeLayout.LayoutParams) team1Layout.getLayoutParams();
            RelativeLayout.LayoutParams team2Params = (RelativeLayout.LayoutParams) team2Layout.getLayoutParams();
            team1Params.addRule(RelativeLayout.BELOW, R.id.team2RV);
            team1Layout.setLayoutParams(team1Params);
            team2Params.addRule(RelativeLayout.BELOW, R.id.topRL);
            team2Layout.setLayoutParams(team2Params);
        } else {
            team2List.setVisibility(View.VISIBLE);
            downArrowTeam2.setRotation(90f);
        }
    }

    /**
     * Entry point after a successful parse. It first resets Empty to 2 and HasError to 0 for all
     * blocks, so flags from an earlier load cannot inflate the new row counts. It then fills the
     * top section and dispatches on inningsOrder's size; sizes outside 1 to 4 show only the top
     * section. The parameter shadows the field but is the same object onResponse just stored
     * there.
     */
    private void showMatch(CricketMatchData matchData) {
        int matchType = matchData.inningsOrder.size();
        team1Empty = team2Empty = team3Empty = team4Empty = 2;
        team1HasError = team2HasError = team3HasError = team4HasError = 0;
        showScores();
        scrollView.setVisibility(View.VISIBLE);
        if (matchType == 1) {
            showTeam1Innings();
        } else if (matchType == 2) {
            showTwoInnings();
        } else if (matchType == 3) {
            showThreeInnings();
        } else if (matchType == 4) {
            showFourInnings();
        }
    }

    /**
     * Passes white to the base class so the toolbar's up arrow stays visible.
     */
    @Override
    public void tintHomeIndicator() {
        int whiteColor = Color.WHITE;
        super.setHomeIndicatorColor(whiteColor);
    }

    @Override
    public void onRetryComplete() {

    }

    /**
     * Clears both progress indicators first, so they stop whichever branch runs. A reply counts as
     * success only when it is non-null and its "status" is true; optBoolean yields false when the
     * key is missing or not a boolean, which sends the reply to the error layout.
     */
    @Override
    public void onResponse(JSONObject response) {
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        if (response != null && response.optBoolean("status")) {
            try {
                matchData = new CricketMatchData(response);
                showMatch(matchData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Hides the scoreboard and shows the error layout, with the message chosen by whether
            // a network is present now.
            statusLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            if (Helper.isNetworkAvailable(context))
                errorText.setText("Some thing went wrong");
            else
                errorText.setText("No Internet Connection");

        }

    }

    /**
     * Collapses every list and resets the arrows, then reloads with fromRefresh false, so the
     * request flag passed to ApiClient is true. No network check is made here.
     */
    @Override
    public void onNetworkChanged() {
        team1List.setVisibility(View.GONE);
        team2List.setVisibility(View.GONE);
        team3List.setVisibility(View.GONE);
        team4List.setVisibility(View.GONE);
        downArrowTeam1.setRotation(270f);
        downArrowTeam2.setRotation(270f);
        downArrowTeam3.setRotation(270f);
        downArrowTeam4.setRotation(270f);
        loadMatch(false);
    }

    /**
     * Accordion behaviour for the four headers. Each header first scrolls to the top. Tapping an
     * open block plays the from-bottom animation and hides the list 300 ms later, giving the
     * animation time to run before the list goes GONE. Tapping a closed block opens it, closes the
     * other three, fixes all four arrows and plays the fall-down animation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.team1RL:
                scrollView.setScrollY(0);
                if (team1List.getVisibility() == View.VISIBLE) {
                    animateList(team1List, R.anim.layout_animation_from_bottom);
                    // The Handler is created on the main thread, so the delayed hide runs there
                    // too. It still fires if the header is tapped again within 300 ms, hiding a
                    // list that was just reopened.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            team1List.setVisibility(View.GONE);
                            downArrowTeam1.setRotation(270f);
                        }
                    }, 300);
                } else {
                    team1List.setVisibility(View.VISIBLE);
                    team2List.setVisibility(View.GONE);
                    team3List.setVisibility(View.GONE);
                    team4List.setVisibility(View.GONE);
                    downArrowTeam1.setRotation(90f);
                    downArrowTeam2.setRotation(270f);
                    downArrowTeam3.setRotation(270f);
                    downArrowTeam4.setRotation(270f);
                    animateList(team1List, R.anim.layout_animation_fall_down);
                }
                break;
            case R.id.team2RL:
                scrollView.setScrollY(0);
                if (team2List.getVisibility() == View.VISIBLE) {
                    animateList(team2List, R.anim.layout_animation_from_bottom);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            team2List.setVisibility(View.GONE);
                            downArrowTeam2.setRotation(270f);
                        }
                    }, 300);
                } else {
                    team2List.setVisibility(View.VISIBLE);
                    team1List.setVisibility(View.GONE);
                    team3List.setVisibility(View.GONE);
                    team4List.setVisibility(View.GONE);
                    downArrowTeam1.setRotation(270f);
                    downArrowTeam2.setRotation(90f);
                    downArrowTeam3.setRotation(270f);
                    downArrowTeam4.setRotation(270f);
                    animateList(team2List, R.anim.layout_animation_fall_down);
                }
                break;
            case R.id.team3RL:
                scrollView.setScrollY(0);
                if (team3List.getVisibility() == View.VISIBLE) {
                    animateList(team3List, R.anim.layout_animation_from_bottom);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            team3List.setVisibility(View.GONE);
                            downArrowTeam3.setRotation(270f);
                        }
                    }, 300);
                } else {
                    team3List.setVisibility(View.VISIBLE);
                    team1List.setVisibility(View.GONE);
                    team2List.setVisibility(View.GONE);
                    team4List.setVisibility(View.GONE);
                    downArrowTeam1.setRotation(270f);
                    downArrowTeam2.setRotation(270f);
                    downArrowTeam3.setRotation(90f);
                    downArrowTeam4.setRotation(270f);
                    animateList(team3List, R.anim.layout_animation_fall_down);
                }
                break;
            case R.id.team4RL:
                scrollView.setScrollY(0);
                if (team4List.getVisibility() == View.VISIBLE) {
                    animateList(team4List, R.anim.layout_animation_from_bottom);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            team4List.setVisibility(View.GONE);
                            downArrowTeam4.setRotation(270f);
                        }
                    }, 300);
                } else {
                    team4List.setVisibility(View.VISIBLE);
                    team1List.setVisibility(View.GONE);
                    team2List.setVisibility(View.GONE);
                    team3List.setVisibility(View.GONE);
                    downArrowTeam1.setRotation(270f);
                    downArrowTeam2.setRotation(270f);
                    downArrowTeam3.setRotation(270f);
                    downArrowTeam4.setRotation(90f);
                    animateList(team4List, R.anim.layout_animation_fall_down);
                }
                break;
        }
    }

    /**
     * The layout must be inflated before initViews looks up views. A failure in screen tracking is
     * printed and does not stop the screen from opening.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cricket);
        initViews();
        try {
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("CricketScoreboard", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the failed branch of onResponse. It also hides the progress bar and stops the
     * refresh spinner, since no other callback does so for a failed request.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        statusLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        if (Helper.isNetworkAvailable(context))
            errorText.setText("Some thing went wrong");
        else
            errorText.setText("No Internet Connection");
        swipeRefresh.setRefreshing(false);

    }

    /**
     * The toolbar up arrow closes this screen; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unregistering must stay paired with the registration in onResume. Unregistering a receiver
     * that was never registered throws IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        super.onPause();
        context.unregisterReceiver(connectivityReceiver);
    }

    /**
     * Registered for CONNECTIVITY_ACTION only while the activity is in the foreground, so
     * connectivity changes reach this screen only between onResume and onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
