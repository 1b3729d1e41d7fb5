/*
 * Runs ClipParser off the main thread and passes the resulting clips to the launching activity,
 * which must implement ResultListener. A static running flag and a static clips list are shared by
 * every instance. A task started while another is still running therefore returns without loading,
 * and the last result stays visible to all instances.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.app.Activity;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class ClipsLoadTask extends AsyncTask<String, String, Boolean> {
	public static boolean	running	= false;
	public static ArrayList<Clip> clips = new ArrayList<Clip>();
	private Activity	activity;
	String volumeId;
	Boolean refresh = false;
	Boolean clipsMode;
	public ClipsLoadTask(Activity act,String volId,Boolean refresh,Boolean clipsMode) {
		this.activity = act;
		this.volumeId = volId;
		this.refresh = refresh;
		this.clipsMode = clipsMode;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Returning false here makes onPostExecute skip the callback.
		if (running) return false;
		running = true;

		ClipParser clipParser = new ClipParser(activity,volumeId,clipsMode);
		clips = clipParser.getClips();

		return true;

	}
	
	public void start(){
		execute();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(result){
			if (clips == null) clips = new ArrayList<Clip>();
			// The flag is cleared only here, on the main thread, after a run that returned true.
			running = false;
			// refresh selects onResultsUpdated; otherwise onResultsReceived gets the list.
			if(refresh){((ResultListener)activity).onResultsUpdated(clips);}
			else{((ResultListener)activity).onResultsReceived(clips);}
			
		}
	}

	@Override
	protected void onPreExecute() {
        Helper.isNetworkAvailable(activity);

	}

	@Override
	protected void onProgressUpdate(String... values) {

	}
}
