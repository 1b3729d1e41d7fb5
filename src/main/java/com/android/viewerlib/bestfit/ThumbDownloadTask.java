/*
 * Runs ThumbListLoader off the UI thread to turn a thumb-list response, or its cached copy, into
 * Tag entries. It then dispatches them on the UI thread through PageThumbChecker, together with
 * the list key.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Tag;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class ThumbDownloadTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private String folderName;
	private String fileName;
	private JSONObject object;
	private int thumbCount;
	private final String listKey;
	/**
	 * Overwritten in doInBackground with the loader's list, which is null when no text was
	 * obtained or it is not a JSON object, and may be partial when an entry is missing.
	 */
	ArrayList<Tag> thumbs = new ArrayList<Tag>();

	public ThumbDownloadTask(Context context, JSONObject object, String folderName, String fileName, int thumbCount, String listKey) {
		this.context = context;
		this.folderName = folderName;
		this.fileName = fileName;
		this.object = object;
		this.thumbCount = thumbCount;
		this.listKey = listKey;
	}

	@Override
	protected Void doInBackground(Void... arg0) {

		Logger.log("com.ralvotor.app.viewer.ThumbDownloaderAsync doInBackground :: starts ");

		String thumbFileName = CachePaths.getThumbDirPath(CurrentVolume.getVolumeId());

		ThumbListLoader pageMetaListLoader = new ThumbListLoader(context, object, folderName, fileName, thumbFileName, thumbCount);
		thumbs = pageMetaListLoader.getThumbList();

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Logger.log("com.ralvotor.app.viewer.ThumbDownloaderAsync onPostExecute :: starts ");
		// A null list skips dispatch, while a partially filled list is still dispatched.
		if (thumbs != null) {
			PageThumbChecker.dispatchThumbs(thumbs, listKey);
		}
	}

}
