/*
 * Parses clip JSON text off the UI thread using ClipLoader, then hands the list to the launching
 * Activity on the UI thread. The Activity must implement ClipListListener, because onPostExecute
 * casts it. The refresh flag decides whether onClipsRefreshed or onClipsLoaded is called.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

public class ClipListTask extends AsyncTask<String, String, Boolean>
{

	private static String LOG_TAG="com.ralvotor.app.v3.async.ClipListAsync";
	private Activity activity;
	/**
	 * Static, so every task writes the same list and the last task to finish decides what it
	 * holds.
	 */
	public static ArrayList<Clip> loadedClips = new ArrayList<Clip>();
	String query;
	Boolean refresh=false;
	Boolean forClipList;
	public ClipListTask(Activity activity, String query,Boolean refresh, Boolean forClipList)
	{
		this.activity = activity;
		this.query = query;
		this.refresh = refresh;
		this.forClipList = forClipList;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		Logger.info(LOG_TAG+" : async ClipListAsync : doInBackground starts ");
			ClipLoader clipLoader=new ClipLoader(activity, forClipList);
			// query is parsed as a JSON response body, not sent anywhere; forClipList selects
			// where the array is read from.
			clipLoader.parseResponse(query);
			loadedClips=clipLoader.getClips();

		Logger.info(LOG_TAG+" : ClipListAsync : doInBackground ends");
		return true;
	}

	public void start(){
		execute();
	}
	@Override
	protected void onPostExecute(Boolean success)
	{
		if (success)
		{
			if (loadedClips == null)
			{
				loadedClips = new ArrayList<Clip>();
			}
			Logger.debugWithTag(LOG_TAG, " onPostExecute ::_postList.size()==="+loadedClips.size());

			// Both callbacks receive the same list; only the method called differs.
			if(this.refresh){
				((ClipListListener) activity).onClipsRefreshed(loadedClips);
			}else{
				((ClipListListener) activity).onClipsLoaded(loadedClips);
			}
		}
	}

	@Override
	protected void onPreExecute()
	{
		Helper2.isNetworkAvailable(activity);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		
	}


}
