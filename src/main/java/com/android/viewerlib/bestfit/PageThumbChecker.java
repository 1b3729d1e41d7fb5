/*
 * Checks for cached page thumbnails and drives the download of a volume's thumbnail list. The
 * static helpers build a page file name from CurrentVolume's id and look it up in the cache. An
 * instance is configured through its setters, and then start issues a cached GET through ApiClient
 * with itself as the callback. Both the success and the error callback for the thumb tag start a
 * ThumbDownloadTask, whose result comes back through dispatchThumbs to ContentDownloader.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Tag;
import com.android.viewerlib.network.ApiCallback;
import com.android.viewerlib.network.ApiClient;
import com.android.viewerlib.download.CacheDirUtil;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWException;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class PageThumbChecker implements ApiCallback {

	/**
	 * Static, so each new instance replaces the context used by every instance's start and
	 * fetchThumbs.
	 */
	private static Context appContext;
	private static String logTag = "com.ralvotor.app.v3.viewer.ThumbDownloader";

	public PageThumbChecker(Context context) {
		appContext = context;
	}

	public static boolean hasThumbCache(Context context, int pageNumber) {
		String fileName = CachePaths.getPouncePageFile(CurrentVolume.getVolumeId(), pageNumber);
		File pdfDir = CacheDirUtil.getCachedFile(context, fileName);
		return pdfDir != null;
	}

	public static Bitmap loadThumbBitmap(Context context, int pageNumber) {
		String fileName = CachePaths.getPouncePageFile(CurrentVolume.getVolumeId(), pageNumber);
		File pdfDir = CacheDirUtil.getCachedFile(context, fileName);
		Bitmap bitmap = null;

		// Returns null when the file is missing or decoding fails; OutOfMemoryError is caught on
		// its own because it is an Error, not an Exception.
		if (pdfDir != null) {
			try {
				bitmap = BitmapFactory.decodeFile(pdfDir.getAbsolutePath());
			} catch (OutOfMemoryError e) {
				Logger.log(logTag + " getImage OutOfMemoryError :: e " + e.getMessage());
			} catch (Exception e) {
				Logger.log(logTag + " getImage Exception :: e " + e.getMessage());
			}
		}

		return bitmap;
	}

	private String fileName;
	private int thumbCount = 0;
	private String url;
	private String folderName;
	private String listKey;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setThumbCount(int thumbCount) {
		this.thumbCount = thumbCount;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void setListKey(String listKey) {
		this.listKey = listKey;
	}

	public void start() throws RWException {
		// All four values must be set before the request, and a thumbCount of 0 is treated as
		// unset.
		if (this.folderName == null || this.fileName == null || this.url == null || this.thumbCount == 0) {
			throw new RWException(404, "Some values are null");
		}

		ApiClient pageApiClient = new ApiClient(appContext, this);
		pageApiClient.getWithCacheFlag(url, true, "load.thumb.volley.tag");
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onError2(VolleyError error, String tag) {
		if (tag.equalsIgnoreCase("load.thumb.volley.tag")) {
			// A failed request still goes on, passing null so ThumbListLoader can use a cached
			// thumb list if one exists.
			fetchThumbs(null);
		}
	}

	@Override
	public void onSuccess2(JSONObject result, String tag) {
		if (tag.equalsIgnoreCase("load.thumb.volley.tag")) {
			fetchThumbs(result);
		}
	}

	private void fetchThumbs(JSONObject obj) {
		ThumbDownloadTask task = new ThumbDownloadTask(appContext, obj, folderName, fileName, thumbCount, listKey);
		task.execute();
	}

	public static void dispatchThumbs(ArrayList<Tag> thumbs, String listKey) {
		ContentDownloader.startThumbnailTasks(thumbs, listKey);
	}

}
