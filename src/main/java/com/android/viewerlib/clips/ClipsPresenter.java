/*
 * Loads clips for an activity that must implement ClipUpdateListener, or the casts throw
 * ClassCastException. fetchClips records the parse mode and starts a request through ApiClient
 * with this object as its callback. onSuccess2 keeps a successful response and runs LoadClipsTask,
 * which parses it off the main thread with ClipJsonParser. The activity then receives either the
 * parsed list or onRefresh. Error replies, request failures and empty results all end in
 * onRefresh. An error code of 1001 also sends a session-expired broadcast.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.viewerlib.network.ApiCallback;
import com.android.viewerlib.network.ApiClient;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipsPresenter implements ApiCallback
{

    private final Context context;
    private boolean       hasClips;
    private Activity      activity;
    private ArrayList<Clip> clips;
    private JSONObject    response;
    /**
     * Boxed and set only by fetchClips; doInBackground unboxes it, so a parse before any
     * fetchClips call would throw NullPointerException.
     */
    private Boolean       fullParse;

    public ClipsPresenter(Activity activity)
    {
        super();
        this.context = activity;
        this.activity = activity;
    }

    private void loadClips()
    {
        // Without a stored response there is nothing to parse, so the activity is only asked to
        // refresh.
        if (response == null)
        {
            ((ClipUpdateListener) activity).onRefresh();
            return;
        }
        new LoadClipsTask().execute();
    }

    private class LoadClipsTask extends AsyncTask<String, Void, Boolean>
    {

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            ClipJsonParser clipJsonParser = new ClipJsonParser(context);
            // True parses the whole clips object; false parses only its data array.
            if (fullParse)
            {
                clipJsonParser.parseClipsObject(response);
            }
            else
            {
                clipJsonParser.parseDataArray(response);
            }
            clips = clipJsonParser.getClips();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // A null or empty parse result is reported as onRefresh rather than as an empty
            // update.
            if (clips != null && clips.size() > 0)
            {
                ((ClipUpdateListener) activity).onClipsUpdated(clips);
            }
            else
            {
                hasClips = false;
                ((ClipUpdateListener) activity).onRefresh();
            }
        }
    }

    public void fetchClips(String url, Boolean full)
    {
        ApiClient apiClient = new ApiClient(context, this);
        this.fullParse = full;
        // This tag must match the one checked in onSuccess2; replies carrying any other tag are
        // ignored.
        apiClient.getWithRefresh(url, true, "all.issues.volley.tag");
    }

    @Override
    public void onError2(VolleyError error, String tag)
    {
        ((ClipUpdateListener) activity).onRefresh();
    }

    @Override
    public void onPrepare()
    {}

    @Override
    public void onSuccess2(JSONObject jsonObject, String tag)
    {
        if (tag.equalsIgnoreCase("all.issues.volley.tag"))
        {
            try
            {
                // Status must be present and true; a missing key counts as failure instead of
                // throwing.
                if (jsonObject != null && jsonObject.has("status") && jsonObject.getBoolean("status"))
                {
                    response = jsonObject;
                    loadClips();
                }
                else
                {
                    if (jsonObject != null && jsonObject.has("error"))
                    {
                        // If "error" is not an object this throws, and the catch below skips the
                        // onRefresh call as well.
                        JSONObject error = jsonObject.getJSONObject("error");
                        if (error.has("code"))
                        {
                            error.getInt("code");
                        }

                        // error code 1001 signals an expired session
                        if (error.has("code") && error.getInt("code") == 1001)
                        {
                            // A plain broadcast with this action; any receiver registered for it
                            // handles the session expiry.
                            Intent intent = new Intent();
                            intent.setAction("android.SessionExpiredReceiver");
                            activity.sendBroadcast(intent);
                        }
                    }

                    ((ClipUpdateListener) activity).onRefresh();
                }
            }
            catch (JSONException e)
            {}

        }

    }
}
