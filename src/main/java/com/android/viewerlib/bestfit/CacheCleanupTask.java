/*
 * Runs CacheCleaner's cleanUp on a background thread; the Boolean result it returns is always
 * null.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.os.AsyncTask;

public class CacheCleanupTask extends AsyncTask<Void, Void, Boolean>
{
	private final Context context;
	
	public CacheCleanupTask(Context context)
	{
		this.context=context;
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) 
	{
			new CacheCleaner(context).cleanUp();
			return null;
	}
}
