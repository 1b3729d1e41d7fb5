/*
 * Drives the download of one volume's content for the viewer: page metadata, PDFs, thumbnails and
 * plugin pages. State lives in static fields shared by every instance, so killProcess and the
 * static setters use the context and receivers of the last constructed instance. On the SD path,
 * downloadPageMetaSd stores the activity and fetches page metadata through ApiClient; the
 * response, or null on error, is parsed by PageMetaListTask. On the HD path, downloadPdfs starts
 * PdfDownloader. setPageMetaList and setPdfList take the parsed lists, record counts in
 * CurrentVolume and start SD or HD thumbnail downloads; startThumbnailTasks launches the
 * per-thumbnail task and, for HD, the per-PDF task.
 */
package com.android.viewerlib.bestfit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.api.UrlProvider;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.core.Category;
import com.android.viewerlib.core.Chapter;
import com.android.viewerlib.core.Resource;
import com.android.viewerlib.core.Tag;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.network.ApiCallback;
import com.android.viewerlib.network.ApiClient;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.storage.StorageUtils;
import com.android.viewerlib.utility.DownloadRetryState;
import com.android.viewerlib.utility.ErrorLogger;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWException;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The Class ContentDownloader.
 */
public class ContentDownloader implements ApiCallback {

	/** The _page meta task. */
	private PageMetaListTask _pageMetaTask;
	
	/** The _app context. */
	private static Context _appContext;

	/** The _session key. */
	private String _sessionKey;

	/** The _token. */
	private String _token;

	/** The _collection id. */
	private String _collectionId;

	/** The _page meta list. */
	public static ArrayList<Resource> _pageMetaList;

	/** The _pdf list. */
	private static ArrayList<Category> _pdfList;

	/** The _activity. */
	private static ImageViewerActivity _activity;

	/** The _kill receiver. */
	private static DownloadRetryState _killReceiver;

	/** The _kill receiver_pdf. */
	private static DownloadRetryState _killReceiver_pdf;

	/** The _hd and _sd modes. */
	private static String _HD = "HD", _SD = "SD";

	/** The _perpdfdownloader async. */
	private static PerPdfDownloaderAsync _perpdfdownloaderAsync;

	/** The _per thumbdownloader async. */
	private static PerThumbDownloaderAsync _perThumbdownloaderAsync;

	/**
	 * Registers one DownloadRetryState for the content cancel action and one for the PDF cancel
	 * action, which killProcess unregisters. Each new instance overwrites the static receiver
	 * fields, so killProcess can only reach the latest pair.
	 */
	public ContentDownloader(Context p) {
		_appContext = p;
		_sessionKey = Helper2.getSessionId(p);
		_token = Helper2.getApiSecret(p);
		_collectionId = Helper2.getApiKey(p);
		_killReceiver = new DownloadRetryState();
		_killReceiver_pdf = new DownloadRetryState();
		_appContext.registerReceiver(_killReceiver, new IntentFilter(
				BroadcastActions.cancelContentAction));
		_appContext.registerReceiver(_killReceiver_pdf, new IntentFilter(
				BroadcastActions.cancelPdfAction));
	}

	/**
	 * Cancels whichever async tasks were started, passing true so tasks already running may be
	 * interrupted.
	 */
	public static void killProcess() {
		Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: starts");
		if (_perpdfdownloaderAsync != null) {
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader Killprocess :: _perpdfdownloaderAsync cancelling");
			_perpdfdownloaderAsync.cancel(true);
		}
		
		if (_perThumbdownloaderAsync != null) {
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader Killprocess :: _perThumbdownloaderAsync cancelling");
			_perThumbdownloaderAsync.cancel(true);
		}
		
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, as on a second killProcess call; it is logged. If the first unregister
		// throws, the second is skipped for this call. A null context, before any constructor ran,
		// lands in the general catch.
		try {
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: unregisterReceiver _killReceiver & _killReceiver_pdf ");
			Context context = _appContext;
			context.unregisterReceiver(_killReceiver);
			context.unregisterReceiver(_killReceiver_pdf);
		} catch (IllegalArgumentException e) {
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader IllegalArgumentException "
					+ e.getMessage());
		} catch (Exception e) {
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader Exception " + e.getMessage());
		}
		Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: ends");
	}

	private void downloadPageMeta() {
		String _url;
		// White-label reading uses the publisher host URL. Otherwise the API URL carries the
		// session key; with no session key but a token, it is replaced by the collection URL with
		// the token as a query. With neither, the URL is sent without credentials.
		if (ViewerSettings.getInstance().getReadingOnWl()) {
			_url = com.ralvotor.whitelabel.publisher.PublisherHost.of("https://api.publisher.example/wl/pagemeta/volume/")
					+ CurrentVolume.getVolumeId();
		} else {
			_url = UrlProvider.resolveUrl(_appContext) + "v1/volume/pagemeta/volume_id/"
					+ CurrentVolume.getVolumeId();
			if (_sessionKey != null) {
				_url += "/session_key/" + _sessionKey;
			} else if (_token != null) {
				_url = UrlProvider.resolveUrl(_appContext)
						+ "v1/collectionvolume/pagemeta/collection_id/"
						+ _collectionId + "/volume_id/" + CurrentVolume.getVolumeId()
						+ "?token=" + _token;
			}
		}
		// The response comes back through onSuccess2 or onError2 of this instance, matched by the
		// same tag string.
		ApiClient mApiClient_DLVolume = new ApiClient(_appContext, this);
		mApiClient_DLVolume.getWithCacheFlag(_url, true,
				"load.page.meta.volley.tag");
	}

	/**
	 * Sets the page meta list.
	 * 
	 * @param resList
	 *            the res list
	 * @param mode
	 *            the mode
	 */
	public static void setPageMetaList(ArrayList<Resource> resList, String mode) {
		// _activity is set only by downloadPageMetaSd, so that must run first. Otherwise
		// setViewMode throws after page count and mode are already set, the catch below logs it,
		// and the list is neither stored nor used for thumbnails. A null list throws at size() and
		// is caught the same way.
		try {
			CurrentVolume.setPageCount(resList.size());
			CurrentVolume.setMode(mode);
			_activity.setViewMode(mode);
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader"
					+ "setPageMetaList :: RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE");
			Intent pdfListSizeIntent = new Intent(
					BroadcastActions.pdfListSizeAvailableAction);
			_appContext.sendBroadcast(pdfListSizeIntent);
			_pageMetaList = resList;
			// The list is stored first, then its size becomes the SD thumbnail count.
			downloadThumbnails(_pageMetaList.size(), _SD);

		} catch (Exception e) {
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message "
					+ e.getMessage());
		}
	}

	/**
	 * Sets the pdf list.
	 * 
	 * @param pdfList
	 *            the pdf list
	 * @param mode
	 *            the mode
	 */
	public static void setPdfList(ArrayList<Category> pdfList, String mode) {
		try {
			// Page count and mode are set first, then the total is saved through
			// DBDownloadService, then the shelf broadcast with the mode and the size-available
			// broadcast go out. Only after all that are the list stored and HD thumbnails started,
			// so an exception in an earlier step skips those last two.
			CurrentVolume.setPageCount(pdfList.size());
			CurrentVolume.setMode(mode);
			DBDownloadService lService = new DBDownloadService();
			lService.setTotalPages(CurrentVolume.getVolumeId(), pdfList
					.size());
			Intent pdfIntent = new Intent(BroadcastActions.processShelfAction);
			pdfIntent.putExtra("mode", mode);
			_appContext.sendBroadcast(pdfIntent);
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE");
			Intent pdfListSizeIntent = new Intent(
					BroadcastActions.pdfListSizeAvailableAction);
			_appContext.sendBroadcast(pdfListSizeIntent);
			_pdfList = pdfList;
			ErrorLogger.write("ContentDownloader :: setPdfList _pdfList size "+pdfList.size());
			downloadThumbnails(_pdfList.size(), _HD);

		} catch (Exception e) {
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message "
					+ e.getMessage());
		}
	}

	/** Sets the plugin list. */
	public static void setPluginList(ArrayList<Chapter> chapterList) {
		// There is no try here, so a null list throws from size() in this log line.
		Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader"
				+ " setPluginList  pluginList " + chapterList.size());
		CurrentVolume.setChapters(chapterList);
	}

	/**
	 * Start thumbnail tasks.
	 * 
	 * @param tagList
	 *            the tag list
	 * @param mode
	 *            the mode
	 */
	@SuppressLint("NewApi")
	public static void startThumbnailTasks(ArrayList<Tag> tagList, String mode) {
		// A thumbnail task starts on every call. From API 11 it goes on the thread pool executor,
		// so it and the PDF task can run at the same time instead of queuing on the default serial
		// executor.
		_perThumbdownloaderAsync = new PerThumbDownloaderAsync(_appContext,
				CurrentVolume.getVolumeId(),
				tagList);
		if(Build.VERSION.SDK_INT >= 11){
			_perThumbdownloaderAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
		_perThumbdownloaderAsync.execute();
		}
		
		// mode must not be null. PDF downloads start only in HD mode and only once setPdfList has
		// stored a non-empty list.
		if (mode.equals(_HD)) {
			if (_pdfList != null && _pdfList.size() > 0) {
				_perpdfdownloaderAsync = new PerPdfDownloaderAsync(_appContext, CurrentVolume.getVolumeId(), _pdfList);
				if(Build.VERSION.SDK_INT >= 11){
					_perpdfdownloaderAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					_perpdfdownloaderAsync.execute();
				}
			}
		}

	}

	/**
	 * Download thumbnails.
	 * 
	 * @param pageCount
	 *            the page count
	 * @param mode
	 *            the mode
	 */
	public static void downloadThumbnails(int pageCount, String mode) {
		try {
			// Thumbnails are fetched from the publisher host for the current volume and saved
			// under "id/data" with ".thumb" as the name; pageCount sets how many and mode is the
			// list key.
			PageThumbChecker checker = new PageThumbChecker(_appContext);

			checker.setUrl(com.ralvotor.whitelabel.publisher.PublisherHost.of("https://www.publisher.example/read/pagemeta/getthumb/")+CurrentVolume.getVolumeId());

			checker.setFolderName(CachePaths.getDataDirPath(CurrentVolume.getVolumeId()));

			checker.setFileName(CachePaths.getThumbDirName());

			checker.setThumbCount(pageCount);

			checker.setListKey(mode);

			checker.start();

		} catch (RWException e) {
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message "
					+ e.getMessage());
		} catch (Exception e) {
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message "
					+ e.getMessage());
		}

		// Plugin pages start even if the thumbnail checker failed, because its exceptions are
		// caught above. Here only RWException is caught, so other exceptions reach the caller.
		PluginDownloadCallback pluginDownloadCallback = new PluginDownloadCallback(_appContext);
		try {
			pluginDownloadCallback.setPdfKey(
					UrlProvider.resolveUrl(_appContext) + "v1/volume/pluginpages/volume_id/"
							+ CurrentVolume.getVolumeId());
			
			String normId   = CurrentVolume.getVolumeId();
			normId = CachePaths.normalizePluginId(normId);
			pluginDownloadCallback.setVolumeId(normId);
			
			pluginDownloadCallback.setPageKey(CachePaths.getPluginDirName());

			pluginDownloadCallback.start();
		} catch (RWException e) {
			Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message "
					+ e.getMessage());
		}
	}

	/**
	 * Download process start_ sd.
	 * 
	 * @param p
	 *            the activity
	 * @throws RWException
	 *             the RW exception
	 */
	public void downloadPageMetaSd(ImageViewerActivity p) throws RWException {
		// Both volume id and name must be set. The activity is kept for setPageMetaList, which
		// calls setViewMode on it.
		if (CurrentVolume.getVolumeId() == null
				|| CurrentVolume.getVolumeName() == null) {
			throw new RWException(404, "Volume id or type can not be blank");
		} else {
			_activity = p;
			Logger.debugWithTag("com.android.viewerlib.downloadmanager.ContentDownloader",
					"download_process_start_SD :: call to download page meta list");
			downloadPageMeta();

		}
	}

	/**
	 * Download pdfs.
	 * 
	 * @throws RWException
	 *             the RW exception
	 */
	public void downloadPdfs() throws RWException {
		if (CurrentVolume.getVolumeId() != null && CurrentVolume.getVolumeName() != null) {
			// Storage is prepared before the base directory is checked; a null base directory only
			// shows a toast, and no download starts.
			StorageUtils.prepareStorage(_appContext);
			{
				File baseDir = StorageUtils.getBaseDir(_appContext);
				if (baseDir == null) {
					Toast.makeText(_appContext,
							"Directory not available.",
							Toast.LENGTH_LONG).show();
				} else {
					PdfDownloader mHashing = new PdfDownloader(_appContext);

					try {
						String _url;
						if (ViewerSettings.getInstance().getReadingOnWl()) {
							_url = com.ralvotor.whitelabel.publisher.PublisherHost.of("https://api.publisher.example/wl/volume/pdfs/")
									+ CurrentVolume.getVolumeId();
						} else {
							_url = com.ralvotor.whitelabel.publisher.PublisherHost.of("https://www.publisher.example/read/pagesapi/pdfs/") + CurrentVolume.getVolumeName() + "/"
									+ CurrentVolume.getVolumeId();
							if (_sessionKey != null) {
								_url += "/?session_key=" + _sessionKey;
								// Query string left out so the session key is not logged
								Logger.info("com.android.viewerlib.downloadmanager.ContentDownloader",
										"User Found : pdf list url :" + _url.split("\\?")[0]);
							} else if (_token != null) {
								_url = UrlProvider.resolveUrl(_appContext)
										+ "v1/collectionvolume/pdfs/collection_id/"
										+ _collectionId + "/volume_id/" + CurrentVolume.getVolumeId() + "?token="
										+ _token;
							}
						}
						
						// Only the part before "?" is written, so neither the session key nor the
						// token is logged.
						ErrorLogger.write("ContentDownloader :: download_process_start source_url "+_url.split("\\?")[0]);
						
						mHashing.setVolumeKey(_url);
						String normId   = CurrentVolume.getVolumeId();
						normId = CachePaths.normalizeVolumeId(normId);
						mHashing.setBookId(normId);

						// Only the bare name ".datav1" is passed as the cache dir; the volume id
						// goes separately through setBookId.
						mHashing.setCacheDir(CachePaths.getDataFileName());

						mHashing.startDownload();
					} catch (RWException e) {
						Logger.log("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message "
								+ e.getMessage());
					}
				}
			}
		} else
			throw new RWException(404, "Volume id or type can not be blank");

	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onSuccess2(JSONObject response, String tag) {
		// Only the page-meta tag is handled; callbacks for other tags are ignored.
		if (tag.equalsIgnoreCase("load.page.meta.volley.tag")) {
			startPageMetaParse(response);
		}
	}

	@Override
	public void onError2(VolleyError response, String tag) {
		if (tag.equalsIgnoreCase("load.page.meta.volley.tag")) {
			// An error still starts parsing, with a null response, so PageMetaListTask has to
			// accept null.
			startPageMetaParse(null);
		}
	}

	private void startPageMetaParse(JSONObject response) {
		// Each callback creates and runs a new task; the field keeps only the latest one.
		_pageMetaTask = new PageMetaListTask(_appContext,
				response);
		_pageMetaTask.execute();
	}

}
