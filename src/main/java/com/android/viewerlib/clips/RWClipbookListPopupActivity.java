/*
 * Popup that lists the user's clipbooks and lets the user add the given clip to, or remove it
 * from, each one. onCreate checks the session key and the "clip_id" extra, then LoadClipbooksTask
 * fetches the list and reports back through onPagesLoaded, which inflates one row per clipbook.
 * Each row button carries its clipbook id and next action in its tag. A click starts a
 * ClipbookActionTask that posts to the add or remove endpoint and, on success, flips the button's
 * text and tag. Stopping the screen finishes it, and destroying it cancels any running task.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.UrlProvider;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.download.ApiPoster;
import com.android.viewerlib.utility.Logger;

public class RWClipbookListPopupActivity extends Activity implements PagesCallback {

    private Context context;
    private RWClipbookListPopupActivity activity;
    private String sessionKey, clipId;
    private LinearLayout listLayout;
    private ProgressBar progressBar;
    private TextView emptyText;
    private Button createButton, itemButton;
    /**
     * Kept so onDestroy can cancel a fetch still running.
     */
    private LoadClipbooksTask fetchTask;
    /**
     * The add/remove task last started; clicks are ignored while it runs, and onDestroy cancels
     * it.
     */
    private ClipbookActionTask addRemoveTask;
    private ArrayList<ClipbookItem> clipbooks;
    /**
     * loading is set while a ClipbookActionTask is in doInBackground and cleared in onPostExecute;
     * alreadyAdded is overwritten for each row in onPagesLoaded.
     */
    private Boolean loading = false, alreadyAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.viewer_clipbooklistpopup);
        context = this;
        activity = this;
        Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", "onCreate");
        sessionKey = Helper2.getSessionId(context);
        if (sessionKey == null) {
            Toast.makeText(context, "Please login", Toast.LENGTH_SHORT).show();
            finish();
        }
        clipId = getIntent().getStringExtra("clip_id");
        if (clipId == null) {
            Toast.makeText(context, "Unable to load clipbooks", Toast.LENGTH_SHORT).show();
            finish();
        }
        Helper2.trackScreenView(activity, "clipbooklistpopup");
        bindViews();
        fetchClipbooks();
    }

    private void bindViews() {
        listLayout = findViewById(ViewerIds.ll_clipbooks);
        progressBar = findViewById(ViewerIds.pbProgressFull);
        emptyText = findViewById(ViewerIds.tv_no_clipbook);
        createButton = findViewById(ViewerIds.btn_create_clipbbok);

    }


    /**
     * Does nothing when offline or without a session, leaving the progress bar shown and the list
     * empty. For session "abc" and clip "9", the URL ends in
     * "getallbyuser/session_key/abc/clip_id/9".
     */
    private void fetchClipbooks() {
        if (!Helper2.isNetworkAvailable(context)) {
            return;
        }
        if (sessionKey == null) {
            return;
        }
        String url = UrlProvider.resolveUrl(context)
                + "v1/clipbook/getallbyuser/session_key/" + sessionKey
                + "/clip_id/" + clipId;
        fetchTask = new LoadClipbooksTask(activity, url);
        fetchTask.execute();

    }


    @Override
    public void onPagesLoaded(ArrayList<ClipbookItem> clipbooks) {
        this.clipbooks = clipbooks;
        progressBar.setVisibility(View.GONE);
        if (this.clipbooks == null || this.clipbooks.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each row gets its own button, but itemButton and alreadyAdded are shared fields reused
        // on every pass, so the click listener works from the clicked view v rather than from
        // them.
        for (int i = 0; i < clipbooks.size(); i++) {
            LinearLayout itemView = (LinearLayout) inflater
                    .inflate(LayoutResources.clipbook_item, null);
            ClipbookItem current = clipbooks.get(i);
            final TextView clipbookName = itemView.findViewById(ViewerIds.tv_clipbook_name);
            clipbookName.setText(current.getName());
            itemButton = itemView.findViewById(ViewerIds.btn_addToClipbook);
            alreadyAdded = current.getAlreadyAdded();
            // the button tag holds "<clipbook id>!@#<action>"
            if (alreadyAdded) {
                itemButton.setText("Remove");
                Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", " inside already added true setting button new tag " + current.getClipbookId() + "  " + "Remove");
                itemButton.setTag(null);
                // For clipbook id 5 that already holds the clip, the tag becomes "5!@#Remove".
                itemButton.setTag(current.getClipbookId() + "!@#" + "Remove");
            } else {
                itemButton.setText("Add");
                Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", " inside already added false setting button new tag " + current.getClipbookId() + "  " + "Add");
                itemButton.setTag(null);
                itemButton.setTag(current.getClipbookId() + "!@#" + "Add");
            }

            itemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ignore clicks while a previous add/remove task is running
                    if (addRemoveTask != null
                            && addRemoveTask.getStatus() == AsyncTask.Status.RUNNING) {
                        Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", "onClick already loading >>");
                        return;
                    }
                    // Splitting "5!@#Remove" gives clipbook id "5" and action "Remove".
                    String[] buttonTags = v.getTag().toString().split("!@#");
                    String clipbookId = buttonTags[0];
                    String action = buttonTags[1];
                    Button button = (Button) v;
                    Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", "button tag and text >>>" + v.getTag().toString() + "  " + button.getText());
                    Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", "button action >>>" + action);
                    // The button text is checked as well as the tag, so a row whose text reads
                    // "Remove" is treated as a removal; any other case becomes "Add".
                    if (action.equals("Remove") || button.getText().equals("Remove")) {
                        button.setText("Removing...");
                        action = "Remove";
                    } else {
                        button.setText("Adding...");
                        action = "Add";
                    }
                    Helper2.trackEvent(context, action, "click", "RWClipbookListPopupActivity", 0);
                    // The task gets the clicked button so that its result updates only that row.
                    addRemoveTask = new ClipbookActionTask(clipId, clipbookId, action, button);
                    addRemoveTask.execute();
                }
            });

            listLayout.addView(itemView);
        }
    }

    public void close(View v) {
        finish();
    }

    /**
     * Runs one add or remove request for a clip and clipbook and updates the row button with the
     * outcome. onPreExecute cancels the task on the UI thread when offline or without a session.
     * doInBackground picks the endpoint from the action and posts session_key, clip_id and
     * clipbook_id through ApiPoster. onPostExecute reads the JSON reply.
     */
    private class ClipbookActionTask extends AsyncTask<String, String, String> {
        String clipId, clipbookId, action;
        Button button;

        public ClipbookActionTask(String clipId, String clipbookId, String action, Button button) {
            this.clipId = clipId;
            this.clipbookId = clipbookId;
            this.action = action;
            this.button = button;
        }

        @Override
        protected String doInBackground(String... params) {
            // If another task has set loading, this one cancels itself. The request below still
            // runs, but a cancelled AsyncTask delivers onCancelled instead of onPostExecute, so
            // its result never reaches the button.
            if (loading) {

                Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", "doInBackground already loading >>");
                cancel(true);
            }

            loading = true;
            String url;
            // The comparison ignores case; any action other than Remove goes to the addclip
            // endpoint.
            if (action.equalsIgnoreCase("Remove")) {
                url = UrlProvider.getBaseUrl() + "v1/clipbook/removeclip";
            } else {
                url = UrlProvider.getBaseUrl() + "v1/clipbook/addclip";
            }

            Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", "doInBackground::api>>clip_id>>clipbbok_id>>session>>action" + url + "  " + clipId + "  " + clipbookId + "   " + action);
            // Build the request parameters and send them
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair(
                    "session_key", sessionKey));
            nameValuePairs.add(new BasicNameValuePair(
                    "clip_id", clipId));

            nameValuePairs.add(new BasicNameValuePair(
                    "clipbook_id", clipbookId));
            // Runs off the UI thread; a null return is reported as a failure in onPostExecute.
            String jsonForAdClip = ApiPoster.post(url, nameValuePairs);
            Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", "doInBackground::jsonForAdClip>>>>>>>>>>>>>>>> " + jsonForAdClip);
            return jsonForAdClip;
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", "onPostExecute>>");
            super.onPostExecute(result);
            // Cleared before any check, so a failed or empty reply does not block later tasks.
            loading = false;
            if (result == null) {
                Toast.makeText(context, "Please try later", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject json = null;
            try {
                json = new JSONObject(result);
                // Success needs a "status" field that is true. The action then flips; for example,
                // a successful Remove sets the text and tag to Add, so the next click adds the
                // clip again.
                if (json.has("status") && json.getBoolean("status")) {
                    if (action.equalsIgnoreCase("Remove")) {
                        button.setText("Add");
                        action = "Add";
                    } else {
                        button.setText("Remove");
                        action = "Remove";
                    }
                    Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", " inside if setting button new tag " + clipbookId + "  " + action);
                    button.setTag(null);
                    button.setTag(clipbookId + "!@#" + action);
                } else {
                    // On failure the text goes back to the attempted action and the tag keeps it,
                    // so the next click retries the same action.
                    Toast.makeText(context,
                            "Unable to " + action.toLowerCase()
                                    + " clip.Please try later.", Toast.LENGTH_SHORT)
                            .show();
                    button.setText(action);
                    Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", " inside else setting button new tag " + clipbookId + "  " + action);
                    button.setTag(null);
                    button.setTag(clipbookId + "!@#" + action);
                }

            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            if (!Helper2.isNetworkAvailable(activity)) {
                Toast.makeText(context, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT)
                        .show();
                cancel(true);
                return;
            }
            if (sessionKey == null) {
                Toast.makeText(context, "Please log in", Toast.LENGTH_SHORT).show();
                cancel(true);
                return;
            }

        }

    }

    /**
     * Takes a View so it can serve as a click handler. Offline it only shows a toast. Without a
     * session it opens the login screen configured in ViewerSettings. Otherwise it opens the
     * create screen with this clip id and closes the popup.
     */
    public void createClipBook(View v) {

        if (!Helper2.isNetworkAvailable(activity)) {
            Toast.makeText(context, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (sessionKey == null) {
            Toast.makeText(context, "Please login", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, ViewerSettings.getInstance().getLoginClass());
            startActivity(intent);
            return;
        }

        Intent intent = new Intent(this, RWCreateClipbookActivity.class);
        intent.putExtra("clip_id", clipId);
        startActivity(intent);
        finish();

    }

    /**
     * Finishing on stop means the popup never survives being hidden, so it also closes once the
     * login or create screen covers it.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Cancels only tasks still running, so a result arriving after destruction does not touch the
     * popup's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (addRemoveTask != null
                && addRemoveTask.getStatus() == AsyncTask.Status.RUNNING) {
            addRemoveTask.cancel(true);
        }

        if (fetchTask != null
                && fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
            fetchTask.cancel(true);
        }
    }


}
