/*
 * Loads a title's issues page by page for ShelfTitleIssuesActivity. requestTitleIssues fetches one
 * page and keeps the JSON in the response field, and ShelfTitleIssuesTask parses it in the
 * background. The parsed list goes to appendIssues, or onIssuesLoadFailed is called when there is
 * nothing to show. The hasMore flag reported by canLoadMore turns false only on server error code
 * 1102.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.shelf.model.Issue;
import com.ralvotor.whitelabel.EPaper.shelf.parsers.ShelfIssueParser;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;

public class ShelfTitleIssuesLoader {

    public static final String TITLE_ISSUES_URL = AppConfiguration.BASE_API_URL_V2 + "user/shelf/titleissues/";

    private ArrayList<Issue> titles;
    private final Context context;
    private JSONObject response;
    private boolean hasMore = true;
    public int page = 1;
    /**
     * Records requested per page, sent in the URL.
     */
    public int pageSize = 40;
    private ShelfTitleIssuesActivity activity;

    public ShelfTitleIssuesLoader(ShelfTitleIssuesActivity activity) {
        this.context = activity;
        this.activity = activity;
        page = 1;
    }

    private void runParseTask() {
        new ShelfTitleIssuesTask().execute();
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    public void requestTitleIssues(String id,Boolean purchased) {
        int status = 0;
        if(!purchased)
            status = 1;
        // Status is 0 for purchased issues and 1 otherwise, and page is post-incremented. Example:
        // id "42", purchased false and page 1 give ".../title_id/42/status/1/record/40/page/1" and
        // leave page at 2, even if that request later fails.
        String url = TITLE_ISSUES_URL + "title_id/" + id + "/status/" + status +"/record/" + pageSize + "/page/" + page++;

        ApiClient.getInstance(this.context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null && response.has("status") && response.getBoolean("status")) {
                        ShelfTitleIssuesLoader.this.response = response;
                        ShelfTitleIssuesLoader.this.runParseTask();
                    } else {
                        if (response.has("error")) {
                            JSONObject error = response.getJSONObject("error");
                            // Code 1102 marks the end of the issues; other error codes still
                            // report a failure but leave hasMore true.
                            if (error.has("code") && error.getInt("code") == 1102) {
                                ShelfTitleIssuesLoader.this.hasMore = false;
                            }
                        }
                        ShelfTitleIssuesLoader.this.activity.onIssuesLoadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ShelfTitleIssuesLoader.this.activity.onIssuesLoadFailed();
            }
        }, true, false);
    }

    private class ShelfTitleIssuesTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            ShelfIssueParser parser = new ShelfIssueParser(ShelfTitleIssuesLoader.this.context);
            // Reads the response field stored by the success callback just before this task was
            // started.
            parser.loadIssuesFromResponse(ShelfTitleIssuesLoader.this.response);

            ShelfTitleIssuesLoader.this.titles = parser.getIssues();
            return true;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // An empty parsed page is reported as a failure without changing hasMore.
            if (ShelfTitleIssuesLoader.this.titles == null || ShelfTitleIssuesLoader.this.titles.size() <= 0) {
                ShelfTitleIssuesLoader.this.activity.onIssuesLoadFailed();
            } else {
                ShelfTitleIssuesLoader.this.activity.appendIssues(ShelfTitleIssuesLoader.this.titles);
            }
        }
    }
}
