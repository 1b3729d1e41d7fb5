/*
 * Deletes one page's cached files in a background AsyncTask and broadcasts when done. clearPages
 * stores the volume and page in fields that the task reads only when it runs, so a second call
 * before the first task runs changes which page that task clears.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.storage.StorageUtils;

import java.io.File;

public class PageCacheCleaner {

	private Context context;
	private int page;
	private String mode;
	private String volumeId;

	public PageCacheCleaner( Context context)
	{
		this.context = context;
	}
	
	public void clearPages( String volumeId, int page)
	{
		this.volumeId = volumeId;
		this.page = page;
		mode = "single";
		ClearCacheTask clearCacheTask = new ClearCacheTask();
		clearCacheTask.execute();
	}
	
	private class ClearCacheTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... voids) {

			if( mode.equalsIgnoreCase("single")) {
				String pageDirPath = CachePaths.getPageFileDir(volumeId, page);
				String pageFilePath = CachePaths.getPageFile(volumeId, page);

				File pageDir = StorageUtils.getStorageFile(context, pageDirPath);
				File pageFile = StorageUtils.getStorageFile(context, pageFilePath);

				// Removes both the per-page directory ("v1/data/" plus hash) and the fit page file
				// ("v1/data/.fit/.p/" plus hash).
				StorageUtils.delete(pageDir);
				StorageUtils.delete(pageFile);

			} else if( mode.equalsIgnoreCase("all"))
			{
				String normId   = CachePaths.normalizeVolumeId(volumeId);
				File path = StorageUtils.getStorageFile(context, normId);
				StorageUtils.delete(path);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread and broadcasts whether or not the deletes succeeded.
			Intent subIntent = new Intent();
			if( mode.equalsIgnoreCase("single")) {
				subIntent.setAction(BroadcastActions.singlePageDeletedAction);
			} else if( mode.equalsIgnoreCase("all")) {
				subIntent.setAction(BroadcastActions.allPagesDeletedAction);
			}
			context.sendBroadcast(subIntent);

		}
	}
}
