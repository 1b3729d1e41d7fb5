/*
 * Background task that loads the user's clipbooks with ClipbookLoader, which fetches and parses in
 * doInBackground. It then hands the result to the activity, which must implement PagesCallback.
 * Failure and an empty result both deliver an empty list, so the callback never gets null.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

public class LoadClipbooksTask extends AsyncTask<String, String, Boolean>
{

    private Activity               activity;
    String                         apiUrl;
    private ArrayList<ClipbookItem> clipbooks;

    public LoadClipbooksTask(Activity activity, String apiUrl)
    {
        super();
        this.clipbooks = new ArrayList<ClipbookItem>();
        this.activity = activity;
        this.apiUrl = apiUrl;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        String LOG_TAG = "com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_LoadClipBooks";
        Logger.debugWithTag(LOG_TAG, "doInBackground::apiurl>>" + apiUrl);
        ClipbookLoader loader = new ClipbookLoader(activity, apiUrl);
        // Cancellation is checked only after the loader has finished fetching, so a cancelled task
        // still does the network work. AsyncTask also calls onCancelled instead of onPostExecute
        // for a cancelled task.
        if (isCancelled())
        {
            Logger.debugWithTag(LOG_TAG, "task canselled .....returning from backdround>>>>>>>>>>>>>>>");
            return false;
        }

        clipbooks = loader.getClipbooks();

        // Returning false for an empty list sends it down the same path as a failure.
        if (clipbooks != null && clipbooks.size() > 0)
        {
            return true;
        }

        return false;

    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        if (result)
        {
            Logger.debugWithTag("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_LoadClipBooks", "clipbooklist size>>" + clipbooks.size());
            ((PagesCallback) activity).onPagesLoaded(clipbooks);
        }
        else
        {
            ((PagesCallback) activity).onPagesLoaded(new ArrayList<ClipbookItem>());
        }
    }

    @Override
    protected void onPreExecute()
    {}
}
