/*
 * Keeps the state of the single volume being opened and downloaded in static fields: its
 * identifiers, page count, text pages, chapters, resources and the set of pages already generated.
 * setVolume clears the previous volume and schedules a watchdog check on the main looper one
 * minute later. Each updateDownloadProgress call records a generated page, syncs the downloaded
 * count into the download database and LastReadDocument, and updates the notification. Once every
 * page is present, it stops the watchdog and broadcasts allPagesAvailableAction. If the watchdog
 * sees no new page between two checks, it sends DownloadServiceHaultedReceiver the percentage
 * reached. setVolume must run before addPage or progress calls, because it creates the maps they
 * use.
 */
package com.android.viewerlib.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.broadcasts.DownloadServiceHaultedReceiver;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.NotificationHelper;
import com.android.viewerlib.utility.DownloadRetryState;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWException;

import java.util.ArrayList;
import java.util.HashMap;

public class CurrentVolume {
	

	/**
	 * Key and value are both the page number; only the key set matters, and its size is the count
	 * of distinct generated pages. The map is null before setVolume.
	 */
	public static HashMap<Integer, Integer> generatedPages;
	public static boolean paused;
	private static String titleName;
	private static String volumeSlug;
	private static String volumeName;
	private static int pageCount;
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Page> pages;
	private static String downloadPath;
	private static String volumeId;
	private static ArrayList<Chapter> chapters;
	private static ArrayList<Resource> resources;
	private static int lastPage;
	private static Context context;
	/**
	 * Bound to the main looper, so the watchdog runs on the UI thread whichever thread calls
	 * setVolume.
	 */
	private static Handler handler = new Handler(android.os.Looper.getMainLooper());
	/**
	 * Generated-page count seen at the previous watchdog check; stopTimer sets it back to 0.
	 */
	private static int lastGeneratedCount = 0;
	private static String storageMode;

	public static boolean active = false;
	
	private static Runnable updateTask = new Runnable() {

		@Override
		public void run() {
			int pagesBestFitGenerated = generatedPages.size();
			Logger.log(CurrentVolume.class.getName(), "mUpdateTimeTask pages_best_fit_generated " + pagesBestFitGenerated);

			// Done: once all pages exist, polling stops and the retry count is cleared. While
			// pageCount is still 0, 0 >= 0 also ends polling here.
			if (pagesBestFitGenerated >= getPageCount()) {
				lastGeneratedCount = 0;
				DownloadRetryState.downloadRetryCount = 0;
				handler.removeCallbacks(updateTask); // removing callbacks for
														// Handler

			} else {
				Logger.log(CurrentVolume.class.getName(), "mUpdateTimeTask timer_page_num " + lastGeneratedCount);
				// Example with pageCount 40: the first check after setVolume sees 5 pages, 5 != 0,
				// so 5 is stored and the check is re-posted. If the next check still sees 5, the
				// halted broadcast goes out and polling stops.
				if (pagesBestFitGenerated == lastGeneratedCount) { // no new pages generated
																	// since the last interval
					String tag = CurrentVolume.class.getName();
					Logger.log(tag, "mUpdateTimeTask sending  broadcast >> VIEWER_DOWNLOADSERVICE_HAULTED and removing timer");
					// Integer percentage, rounded down, e.g. 5 * 100 / 40 = 12. pageCount is at
					// least 1 here, because this branch needs a non-negative count below it.
					int progressValue = (pagesBestFitGenerated * 100) / getPageCount();

					Logger.debug("com.android.viewerlib.core.CurrentVolume" + " sending broadcast to DownloadServiceHaultedReceiver ");
					// Explicit intent naming the receiver class, so delivery goes to that receiver
					// rather than by action matching.
					Intent intent = new Intent(context, DownloadServiceHaultedReceiver.class);
					intent.putExtra("progress_value", progressValue);
					context.sendBroadcast(intent);

					handler.removeCallbacks(updateTask);
				} else { // pages were generated since the last interval, check again later
					String tag = CurrentVolume.class.getName();
					Logger.log(tag, "mUpdateTimeTask timer started again");
					lastGeneratedCount = pagesBestFitGenerated;
					// Re-posting itself repeats the check every 60,000 ms until one of the stop
					// branches is reached.
					handler.postDelayed(updateTask, 1 * 60 * 1000);
				}
			}

		}
	};

	public static void setVolumeName(String volName) {
		volumeName = volName;
	}

	public static void setVolume(Context context, String mVolumeId, String mTitleName, String mVolumeName, String mVolumeSlug) {
		Logger.log("com.android.viewerlib.core.CurrentVolume", "  SetVolumeId mvolumeId " + mVolumeId);

		// Clears the previous volume's fields and pending checks before new values are set.
		// pageCount returns to 0, so setPageCount must follow before progress is counted.
		reset();
		pages = new HashMap<Integer, Page>();
		volumeId = mVolumeId;

		generatedPages = new HashMap<Integer, Integer>();// only for pages which
															// are generated
		// and it should be equal to best fits
		titleName = mTitleName;

		volumeSlug = mVolumeSlug;

		CurrentVolume.context = context;

		// Resets the notification to zero progress and zero pages for the new volume.
		NotificationHelper.getInstance().updateNotification(context, 0, 0);
		
		handler.postDelayed(updateTask, 1 * 60 * 1000);
	}

	/**
	 * To check if all pages for downloading volume are generated so that to
	 * stop timer to prevent sending halted broadcast to download service
	 * 
	 * @param context
	 */
	private static void notifyIfComplete(Context context) {
		// With pageCount 40, this fires when the 40th distinct page is recorded. Because the
		// condition stays true, every later call broadcasts again.
		if (generatedPages.size() >= getPageCount()) {
			stopTimer();
			DownloadRetryState.downloadRetryCount = 0;
			Intent intent = new Intent(BroadcastActions.allPagesAvailableAction);
			intent.putExtra("volume_id", getVolumeId());
			context.sendBroadcast(intent);
		}
	}

	public static int getLastPage() {
		return lastPage;
	}

	public static String getDownloadPath() {
		return downloadPath;
	}

	public static int getPageCount() {
		return pageCount;
	}

	public static ArrayList<Resource> getResources() {
		return resources;
	}

	/**
	 * Returns 401 when no page is stored under i and 402 when the stored page's own number differs
	 * from its key. Before setVolume, pages is null and the lookup throws NullPointerException.
	 */
	public static Page getPage(int i) throws RWException {
		if (pages.get(i) == null) {
			throw new RWException(401, "Page number is not valid");
		}
		if (pages.get(i).getPageNumber() != i) {
			throw new RWException(402, "Page not exists");
		}
		return pages.get(i);
	}

	public static ArrayList<Chapter> getChapters() {
		return chapters;
	}

	public static String getVolumeSlug() {
		return volumeSlug;
	}

	public static String getVolumeId() {
		return volumeId;
	}

	public static String getTitleName() {
		return titleName;
	}

	public static String getVolumeName() {
		return volumeName;
	}

	/**
	 * Sets titleName and volumeSlug to empty strings, not null. downloadPath, resources and
	 * lastPage keep their old values.
	 */
	private static void reset() {
		Logger.log("com.android.viewerlib.core.CurrentVolume", "  initialize mvolumeId setting to null");
		volumeId = null;
		volumeName = null;
		pageCount = 0;
		pages = null;
		chapters = null;
		generatedPages = null;
		titleName = "";
		volumeSlug = "";
		active = false;
		storageMode = null;

		// stopTimer also zeroes lastGeneratedCount, so the next watchdog starts its comparison
		// fresh.
		stopTimer();
	}

	/**
	 * Stop timer.
	 */
	public static void stopTimer() {
		lastGeneratedCount = 0;
		handler.removeCallbacks(updateTask);
	}

	public static void setLastPage(int page_number) {
		CurrentVolume.lastPage = page_number;
	}

	/**
	 * Does nothing while pageCount is 0. A page number already recorded is not counted twice, but
	 * the database and notification updates still run.
	 */
	public static void updateDownloadProgress(Context context, int pageNumber) {
		// download in progress
		if (getPageCount() > 0) {
			if (generatedPages.containsKey(pageNumber) == false) {
				generatedPages.put(pageNumber, pageNumber);
			}

			int pagesBestFitGenerated = generatedPages.size();
			Logger.debug("com.android.viewerlib.core.CurrentVolume" + " setDownloadPageWise pages_best_fit_generated " + pagesBestFitGenerated);
			DBDownloadService obj = new DBDownloadService();
			Cursor cursor = obj.getVolume(getVolumeId());
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					int downloadPages = cursor.getInt(cursor.getColumnIndex("downloadPages"));
					int totalPages = cursor.getInt(cursor.getColumnIndex("totalPages"));
					if (cursor != null) {
						cursor.close();
					}

					Logger.debug("com.android.viewerlib.core.CurrentVolume" + " setDownloadPageWise downloadPages " + downloadPages);
					Logger.debug("com.android.viewerlib.core.CurrentVolume" + " setDownloadPageWise downloadPages " + downloadPages + " pages_best_fit_generated "
							+ pagesBestFitGenerated);

					// The stored count only grows. For example, stored 10 with 12 generated writes
					// 12. Stored 50 with pageCount 40 and totalPages above 0 is clamped to 40.
					if (downloadPages < pagesBestFitGenerated) {
						Logger.debug("com.android.viewerlib.core.CurrentVolume" + " setDownloadPageWise updating download pages to " + pagesBestFitGenerated);
						obj.setDownloadedPages(getVolumeId(), pagesBestFitGenerated);
					} else if (totalPages > 0 && downloadPages > getPageCount()) {
						// clamp the stored downloaded pages to the page count
						Logger.debug("com.android.viewerlib.core.CurrentVolume" + " setDownloadPageWise hardcoding updating download pages to page count > "
								+ getPageCount());
						obj.setDownloadedPages(getVolumeId(), getPageCount());
					}

					// LastReadDocument receives the generated count in every branch.
					new LastReadDocument().updateDownloadPages(getVolumeId(), pagesBestFitGenerated);

					
					// downloadPages is the value read before the write above, so this branch
					// matches only when the stored count already equalled the generated count. The
					// notification shows 100 only if that count also equals pageCount, e.g. 40
					// stored, 40 generated, 40 pages.
					if (totalPages > 0 && downloadPages == pagesBestFitGenerated) {
						Logger.debug("com.android.viewerlib.core.CurrentVolume" + " setDownloadPageWise downloadPages ==  pages_best_fit_generated "
								+ pagesBestFitGenerated);

						// volume downloaded and all pages available to read
						if (getPageCount() == downloadPages) {
							NotificationHelper.getInstance().updateNotification(context, 100, downloadPages);
						}
					} else {
						// Otherwise progress is the generated share, e.g. 12 of 40 gives 30.
						int progressValue = (pagesBestFitGenerated * 100) / getPageCount();
						Logger.debug("com.android.viewerlib.core.CurrentVolume" + " createNotification setDownloadPageWise progress_value " + progressValue);
						NotificationHelper.getInstance().updateNotification(context, progressValue, pagesBestFitGenerated);

					}
				}
			}

			// check for stopping timer
			notifyIfComplete(context);
		}
	}

	public static void setDownloadPath(String downloadPath) {

		CurrentVolume.downloadPath = downloadPath;
	}

	public static void setPageCount(int pageCount) {
		Logger.log("com.android.viewerlib.core.CurrentVolume", "  setPageCount mpageCount " + pageCount);

		CurrentVolume.pageCount = pageCount;
	}

	public static void setResources(ArrayList<Resource> resources) {
		CurrentVolume.resources = resources;
	}

	/**
	 * Add the page in to pages. To add a page correct page number is required
	 */
	public static boolean addPage(int index, String pageText) throws RWException {
		if (Integer.valueOf(pageCount) == null) {
			throw new RWException(403, "Page count is null");
		}

		// Accepts 0 through pageCount inclusive, so with pageCount 40 both 0 and 40 are valid. A
		// repeated index replaces the earlier Page.
		if (index < 0 || index > pageCount) {
			throw new RWException(401, "Page number is less than zero or greater than page count");
		}

		Page page = new Page();
		page.setPageNumber(index);
		page.setPageText(pageText);

		pages.put(index, page);
		return true;
	}

	public static void setChapters(ArrayList<Chapter> chapters) {
		CurrentVolume.chapters = chapters;

	}

	/** "s" when the pages of the volume are streamed (kept in the cache only), else the list's mode. */
	public static String getStorageMode() {
		return storageMode;
	}

	/**
	 * The value is returned by getStorageMode; reset clears it to null.
	 */
	public static void setMode(String mode) {
		storageMode = mode;
	}

}
