/*
 * Returns the raw clip JSON for one volume. It downloads afresh whenever the network is available
 * and reads the cached copy only when offline and a cache file exists. The cache file name is the
 * volume id made safe by CacheHelper, appended to the cache directory.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.download.PageDownloader;
import com.ralvotor.whitelabel.other.helper.CacheHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;

public class ClipLoader {
	private Context	context;
	private String	cacheDir;
	private String	fileName;
	private String	volumeId;
	
	public ClipLoader(Context context,String volumeId) {
		this.context = context;
		this.volumeId = volumeId;
		this.cacheDir = CacheHelper.getCachePath(context);
		this.fileName = CacheHelper.toSafeName(volumeId);
	}

	public String load() {
		// check cache
		File f = CacheHelper.getCacheFile(cacheDir+fileName);
		// not cached, or network available
		if (f == null || Helper.isNetworkAvailable(context)) {
			// This branch is also taken offline when no cache file exists, so the result then
			// depends on what download() returns without a network.
			PageDownloader downloader = new PageDownloader(context,volumeId,cacheDir,fileName);
			return downloader.download();
		}
		// cached
		return Helper.readFile(f);
	}
}
