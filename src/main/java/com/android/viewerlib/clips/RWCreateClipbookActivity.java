/*
 * Screen for naming and creating a new clipbook. onCreate reads the session key and the caller's
 * extras, then binds the views. createClipbook checks that the name is not empty and runs
 * CreateClipbookTask. That task posts the session key and name to the create endpoint and shows a
 * toast with the outcome. returnToList then either reopens the clipbook list for the same clip or
 * just closes when the screen was opened from the user profile. onDestroy cancels a task still
 * running so its result handling does not run afterwards.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.download.ApiPoster;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.api.UrlProvider;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RWCreateClipbookActivity extends Activity
{

    private static final String      LOG_TAG = "com.ralvotor.app.v3.activity.RWClipbookListPopupActivity";
    private Context                  context;
    private RWCreateClipbookActivity activity;
    /**
     * Read once in onCreate and sent with the create request; onPreExecute checks it again before
     * posting.
     */
    private String                   sessionKey;
    private RelativeLayout           actionLayout;
    private TextView                 clipNameField;
    private ProgressBar              progressBar;
    private CreateClipbookTask       createTask;
    /**
     * Passed back to the clipbook list so it reopens for the same clip.
     */
    private String                   clipId;
    private Boolean                  fromUserProfile;
    private Button                   createButton;

    public RWCreateClipbookActivity()
    {
        // Defaults to false so returnToList reopens the list unless onCreate reads the extra as
        // true.
        fromUserProfile = false;
    }

    private void bindViews()
    {
        clipNameField = (TextView) findViewById(ViewerIds.et_clipbook_name);
        progressBar = (ProgressBar) findViewById(ViewerIds.pbProgressFull);
        createButton = (Button) findViewById(ViewerIds.btn_create_clipbook);
        actionLayout = (RelativeLayout) findViewById(ViewerIds.rl_clipbook_action);
    }

    public void cancel(View v)
    {
        returnToList();
    }

    public void createClipbook(View v)
    {
        Logger.debugWithTag(LOG_TAG, "creating clipbook>>" + clipNameField.getText().toString());
        String clipbook_name = clipNameField.getText().toString();
        // Only an empty name is rejected; a name made only of spaces passes.
        if (clipbook_name == null || clipbook_name.isEmpty())
        {
            Toast.makeText(context, "Please enter clipbook name", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // A new task is made per tap, and the field keeps only the latest one, which is the
            // one onDestroy can cancel.
            createTask = new CreateClipbookTask(clipbook_name);
            createTask.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.viewer_create_clipbook);

        context = this;
        activity = this;
        Logger.debugWithTag(LOG_TAG, "onCreate");
        sessionKey = Helper2.getSessionId(context);
        // finish() does not leave onCreate, so the extras and views below are still read and
        // bound.
        if (sessionKey == null)
        {
            Logger.debugWithTag(LOG_TAG, "user not logged in");
            Toast.makeText(context, "Please login", Toast.LENGTH_SHORT).show();
            finish();
        }

        Intent intent = getIntent();
        clipId = intent.getStringExtra("clip_id");
        intent.getBooleanExtra("reload_cliplist", false);
        fromUserProfile = intent.getBooleanExtra("from_user_profile", false);
        Helper2.trackScreenView(activity, "createclipbookpopup");
        bindViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no toast or
        // returnToList runs after the activity is destroyed.
        if (createTask != null && createTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            createTask.cancel(true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restores the idle state: progress hidden and the action buttons shown again.
        progressBar.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
    }

    private void returnToList()
    {
        // When opened from the user profile, the screen just closes without starting the list.
        if (!fromUserProfile)
        { // back to the clipbook list
            Intent intent = new Intent(context, RWClipbookListPopupActivity.class);
            intent.putExtra("clip_id", clipId);
            startActivity(intent);
        }
        finish();
    }

    private class CreateClipbookTask extends AsyncTask<String, String, String>
    {
        String clipbookName;

        public CreateClipbookTask(String clipbookName)
        {
            super();
            this.clipbookName = clipbookName;
        }

        @Override
        protected String doInBackground(String... params)
        {
            String LOG_TAG = "com.ralvotor.app.v3.activity.RWCreateClipbookActivity.Async_CreateClipbook";
            String apiUrl = UrlProvider.getBaseUrl() + "v1/clipbook/create";
            Logger.debugWithTag(LOG_TAG, "doInBackground::api>>clipbbok_name>>session>>" + apiUrl + "  " + clipbookName);

            // Initial capacity 2 matches the two form fields below.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("session_key", sessionKey));
            nameValuePairs.add(new BasicNameValuePair("name", clipbookName));

            String json = ApiPoster.post(apiUrl, nameValuePairs);
            Logger.debugWithTag(LOG_TAG, "doInBackground::json>>>>>>>>>>>>>>>> " + json);
            return json;
        }

        @Override
        protected void onPostExecute(String json)
        {
            String LOG_TAG = "com.ralvotor.app.v3.activity.RWCreateClipbookActivity.Async_CreateClipbook";
            Logger.debugWithTag(LOG_TAG, "onPostExecute>>");
            super.onPostExecute(json);
            // A null reply shows a toast and leaves the screen open without calling returnToList.
            if (json == null)
            {
                Toast.makeText(context, "Please try later", Toast.LENGTH_SHORT).show();
                return;
            }
            try
            {
                JSONObject joResponse = new JSONObject(json);

                // A missing or false status shows the failure toast; a malformed body is caught
                // below with no toast.
                if (joResponse.has("status") && joResponse.getBoolean("status"))
                {
                    Toast.makeText(context, "Clipbook created", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(context, "Unable to create clipbook." + "Please try later.", Toast.LENGTH_SHORT).show();
                }

            }
            catch (Exception e)
            {}
            // Any non-null reply, successful or not, leads back out of this screen.
            returnToList();
        }

        @Override
        protected void onPreExecute()
        {
            // cancel(true) here marks the task cancelled, so onPostExecute does not run and the
            // progress bar is never shown.
            if (!Helper2.isNetworkAvailable(activity))
            {
                Toast.makeText(context, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
                cancel(true);
                return;
            }
            if (sessionKey == null)
            {

                Toast.makeText(context, "Please log in", Toast.LENGTH_SHORT).show();
                cancel(true);
                return;
            }
            // The buttons are hidden while the request runs, which blocks repeat taps until
            // onResume or a new screen restores them.
            progressBar.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
        }
    }
}
