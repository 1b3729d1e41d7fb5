/*
 * Loads the current volume's page metadata off the UI thread and publishes it. doInBackground
 * builds a VolumePageMetaLoader from the request JSON and keeps its list in a field. onPostExecute
 * then runs on the UI thread: it hands a non-empty list to CurrentVolume and ContentDownloader, or
 * otherwise broadcasts listNotAvailableAction.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Resource;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class PageMetaListTask extends AsyncTask<String, Integer, Boolean> {

	private Context context;

	private ArrayList<Resource> pageMetaList;
	private JSONObject requestJson;

	public PageMetaListTask(Context context, JSONObject requestJson) {
		this.context = context;
		this.requestJson = requestJson;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(String... params) {

		VolumePageMetaLoader pweMetaListLoader = new VolumePageMetaLoader(context, this.requestJson);
		pageMetaList = pweMetaListLoader.getPageMetas();

		// A null list and an empty list both count as failure, so an empty list is never
		// published.
		if (pageMetaList != null && !pageMetaList.isEmpty())
			return true;

		Logger.info("com.ralvotor.app.v3.viewer.PageMetaListAsync", "PageMetaListAsync  doInBackground :: pageMetaList size is null ");
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		if (result) {

			// Reads the list stored by doInBackground, which is non-null and non-empty whenever
			// result is true.
			Logger.info("com.ralvotor.app.v3.viewer.PageMetaListAsync", "PageMetaListAsync  onPostExecute :: pageMetaList size" + pageMetaList.size());
			CurrentVolume.setResources(pageMetaList);
			ContentDownloader.setPageMetaList(pageMetaList, " ");

		} else {

			Logger.info("com.ralvotor.app.v3.viewer.PageMetaListAsync", "VIEWER_PDFLIST_NOT_AVAILABLE");
			Intent intent = new Intent(BroadcastActions.listNotAvailableAction);
			context.sendBroadcast(intent);

		}

	}
}
