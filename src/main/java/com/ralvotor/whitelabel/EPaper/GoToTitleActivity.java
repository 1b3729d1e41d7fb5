/*
 * Shows a progress screen, fetches the issue list for the title id passed in the launching intent,
 * and forwards the user to TitleDescriptionActivity with the first returned entry's title id. It
 * falls back to HomeActivity in five cases: the intent has no extras, the request errors, the
 * response status is false, the parsed list is empty, or parsing throws. onCreate prepares the
 * toolbar, clears the ApiClient cache and handles any notification bundle before calling
 * openLastIssue, so the network request is the last step of setup. Only the true-status path calls
 * finish(); the other fallbacks start HomeActivity and leave this activity open.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.logging.Logger;
import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.EPaper.coreClasses.VolumeLoader;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class GoToTitleActivity extends BaseActivity {

    /**
     * Both this field and context are set to this in onCreate before initViews runs.
     */
    private GoToTitleActivity activity;
    ImageView toolbarIcon;
    private Context context;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    private TextView noTextView;
    private ImageView noFileIcon;
    /**
     * Filled from the "title_id" extra and then passed to openLastIssue.
     */
    String titleId;
    private String logTag="com.ralvotor.whitelabel.paper.GoToTitleActivity";

    /**
     * Only the progress layout is made visible; the no-file icon and text keep whatever visibility
     * the layout gives them.
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressLayout = (RelativeLayout) findViewById(R.id.RL_progress_bar);
        noFileIcon = (ImageView) findViewById(R.id.nofile);
        noTextView = (TextView) findViewById(R.id.notext);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The request URL is the configured ALL_ISSUE_URL with the title id appended directly, so
     * ALL_ISSUE_URL must already end where an id can follow.
     */
    private void openLastIssue(final Context context, String titleId) {
        String url = AppConfiguration.ALL_ISSUE_URL+ titleId;
        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj){
                try {
                    // getBoolean throws a JSONException when "status" is missing or not a boolean,
                    // which sends control to the catch block and on to HomeActivity.
                    if(obj.getBoolean("status")){
                        VolumeLoader volumeLoader=new VolumeLoader();
                        volumeLoader.parseSingle(obj);
                        ArrayList<EpaperTitle> prevIssuelist= volumeLoader.getVolumes();
                        // Only the first parsed entry is used; its title id, not the incoming one,
                        // is what TitleDescriptionActivity receives.
                        if(prevIssuelist!=null && prevIssuelist.size()>0 ){
                            Logger.debug(logTag,"prevIssuelist size>>>"+prevIssuelist.size());
                            Intent intent = new Intent(context,TitleDescriptionActivity.class);
                            intent.putExtra("title_id",prevIssuelist.get(0).getTitleId());
                            // NEW_TASK is set because the start goes through the passed Context
                            // rather than an activity-bound call.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else{
                            Logger.debug(logTag,"prevIssuelist null>>>");
                            openHomeActivity(context);
                        }
                        // Runs after either branch, so a true status always closes this screen,
                        // whether the user went to the description or home.
                        finish();
                    }else{
                        Logger.debug(logTag,"api status false>>>");
                        openHomeActivity(context);
                    }

                }catch (Exception e){
                    // Any exception here, including a failure inside parseSingle or startActivity,
                    // falls back to the home screen.
                    Logger.debug(logTag,"in exception >>>");
                    openHomeActivity(context);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug(logTag,"in volley error>>>");
                openHomeActivity(context);
            }
        }, true, false);

    }

    /**
     * Starts HomeActivity without finishing this activity; callers that need this screen closed
     * must do it themselves.
     */
    private void openHomeActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.gototitle);
        // The cache is cleared before openLastIssue issues its request.
        ApiClient.getInstance(this).clearAllCache();
        toolbarIcon= (ImageView) findViewById(R.id.toolbar_icon);
        // The splash text drawable shows until the configured logo loads.
        Picasso.with(this).load(AppConfiguration.getInstance(this).appLogo). placeholder(R.drawable.splash_text).into(toolbarIcon);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarActionBar(this);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The title is cleared and then wrapped in a span colored with categoryLabelFontColor; on
        // the empty title the span covers the range 0 to 0.
        this.getSupportActionBar().setTitle("");

        Spannable spannablerecord = new SpannableString(this.getSupportActionBar().getTitle());
        spannablerecord.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0,
                spannablerecord.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        this.getSupportActionBar().setTitle(spannablerecord);
        activity =this;
        context =this;
        initViews();
        try {
            // Analytics errors are caught and printed so screen setup carries on.
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("gototitle", context);
        }catch (Exception e){
            e.printStackTrace();
        }
        Bundle bundle =getIntent().getExtras();
        if(bundle!=null){
            // The notification bundle is handled before title_id is read and the request starts.
            Helper.handleNotificationBundle(context, bundle);
            titleId=bundle.getString("title_id");
            openLastIssue(context, titleId);
        }else {
            openHomeActivity(context);
        }
    }
}
