/*
 * Renders queued pages in the background. It repeatedly takes the head of BestFitGenerator's
 * shared queue and opens that page's PDF with MuPDF, using the page text as the password. It draws
 * the page at 80% of the screen width, then saves it as an encrypted image through
 * BestFitImageStore. Each result is broadcast as success or error, and then the MuPDF core is
 * freed and the head is removed. Pages that are already cached skip rendering and only broadcast
 * success. Cancellation is checked between steps, and a cancelled page stays at the head of the
 * queue.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.broadcasts.BestFitGeneratedPluginReceiver;
import com.android.viewerlib.broadcasts.BestFitGeneratedReceiver;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.ErrorLogger;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWException;
import com.artifex.mupdfdemo.MuPDFCore;

import java.util.List;

public class BestFitPageTask  extends AsyncTask<List<Integer>, Void, String>
{
	private static final String TAG = "com.ralvotor.app.v3.viewer.BestFitGeneratorAsync";
	/**
	 * The generator's live queue, not a copy; dequeue changes what the generator sees.
	 */
	List<Integer> pageQueue;
	private int currentPage;
	private Context context;
	/**
	 * Open document for the current page; destroyCore frees it after every page.
	 */
	private MuPDFCore core;

	public BestFitPageTask(Context context)
	{
		this.context =context;
	}

	/**
	 * Returns false for a null or empty path and when MuPDF fails to open the file, including
	 * OutOfMemoryError. A password is tried only when the document asks for one; otherwise success
	 * means the core was created.
	 */
	private Boolean authenticateFile(String filePath, String pwd)
	{
		if (filePath == null || filePath.isEmpty()) {
			return false;
		}
		try {
			core = MuPDFCore.init(filePath);
		} catch (Exception e) {
			System.out.println(e);
			return false;
		}
		catch (OutOfMemoryError oom){
			System.out.println(oom);
			return false;
		}

		Logger.debug(TAG + " AsyncGenerator AuthenticateFile core>>>>>>>>>>> " + core);
		Logger.debug(TAG + " AsyncGenerator AuthenticateFile core.needsPassword()>>>>>>>>>>> " + core.needsPassword());
		if (core != null && core.needsPassword()) {
			return core.authenticatePassword(pwd);
		}
		return core != null;
	}

	/**
	 * Removes index 0, which is always the page doInBackground passed to doConvert.
	 */
	private void dequeue() {
		if (pageQueue != null && pageQueue.size() > 0) {
			Logger.debug(TAG+" deQueue :: starts remove page_num >>>>> " + String.valueOf(pageQueue.get(0)));
			pageQueue.remove(0);
		}
		Logger.debug(TAG + " deQueue :: ends pdfHashList.size " + pageQueue.size());
	}

	/**
	 * On every path that is not cancelled, this removes the page from the queue, so the loop in
	 * doInBackground moves forward even after errors. On cancellation it returns early with the
	 * page still at the head, and a task started later by resume or retry converts it again.
	 */
	private void doConvert(int page_no) {
		Logger.debug(TAG + "bestfitgenerator AsyncGenerator doConvert :: page_no " + page_no);
		boolean already_exists = BestFitImageStore.isImageCached(context,page_no);
		// A cached page is reported as generated without rendering; the broadcast goes once to the
		// generic action and once explicitly to BestFitGeneratedReceiver.
		if (already_exists) {
			Logger.debug(TAG + " bestfitgenerator AsyncGenerator doConvert alreadyExists deQueueing>>>>> " + page_no);
			ErrorLogger.write("BestFitGeneratorAsync :: doConvert alreadyExists page_no " + page_no + " VIEWER_BEST_FIT_GENERATED");
			Intent broadCastIntent = new Intent(BroadcastActions.bestFitGeneratedAction);
			broadCastIntent.putExtra("pagenum", page_no);
			context.sendBroadcast(broadCastIntent);

			broadCastIntent = new Intent(context, BestFitGeneratedReceiver.class);
			broadCastIntent.putExtra("pagenum",page_no);
			this.context.sendBroadcast(broadCastIntent);

			dequeue();
			return;
		}
		String pdfPath = CachePaths.getPageFilePath(context, CurrentVolume.getVolumeId(), page_no);
		String key;
		try {
			Logger.debug(TAG + "bestfitgenerator AsyncGenerator doConvert :: page_no " + page_no + " trying Key ");
			// The page text is the document password; if it cannot be read, the page is dropped
			// with no broadcast.
			key=CurrentVolume.getPage(page_no).getPageText();
		} catch (RWException e) {
			Logger.debug(TAG + " bestfitgenerator AsyncGenerator  deQueueing>>>>> " + page_no + " RWException  " + e.getMessage());
			dequeue();
			return;
		}
		Logger.debug(TAG + " AsyncGenerator doConvert :: pdfPath " + pdfPath);
		Logger.debug(TAG + " AsyncGenerator doConvert :: key " + "***");
		Logger.debug(TAG + "bestfitgenerator AsyncGenerator doConvert :: page_no " + page_no + " trying is_authenticated ");
		Boolean is_authenticated = authenticateFile(pdfPath, key);

		if (is_authenticated) {
			Logger.debug(TAG + "bestfitgenerator AsyncGenerator doConvert :: page_no " + page_no + " is_authenticated " + is_authenticated);
			try {
				DisplayMetrics displayMetrics = Helper2.getDisplayMetrics(context);
				int x = displayMetrics.widthPixels;
				int y = displayMetrics.heightPixels;
				boolean status = false;
				// Runs once with i = 0, so width and height are the screen width and height as
				// reported.
				for (int i = 0; i < 1; i++) {
					if (isCancelled()) {
						destroyCore();
						return;
					}
					int width, height;
					if (i == 1) {
						width = y;
						height = x;
					} else {
						width = x;
						height = y;
					}
					int page = -2;
					// The bitmap size follows the page aspect ratio at 80% of the screen width;
					// see computePageSize.
					PointF pageSize = computePageSize(width, height);
					int fit_page_w = (int) pageSize.x;
					int fit_page_h = (int) pageSize.y;
					try {
						if (isCancelled()) {
							destroyCore();
							return;
						}
						Bitmap fitbitmap = Bitmap.createBitmap(fit_page_w, fit_page_h, Bitmap.Config.ARGB_8888);
						MuPDFCore.Cookie cookie = core.new Cookie();
						// Renders the whole page into the full bitmap; the page index matches the
						// one computePageSize measures.
						core.drawPage(fitbitmap, page, fit_page_w, fit_page_h, 0, 0, fit_page_w, fit_page_h, cookie);
						if (isCancelled()) {
							destroyCore();
							return;
						}
						String mode = getPageMode(width,height);
						Logger.debug(TAG + "mode convertor :: mode value>>>>>>>>>>>>>>>>" + mode);
						if (isCancelled()) {
							destroyCore();
							return;
						}
						// getPageMode returns "portrait" for every size, so pages are stored in
						// the fit-page directory.
						if (mode.equals("portrait")) {
							status = BestFitImageStore.savePortraitPage(context,fitbitmap,page_no);
						} else {
							BestFitImageStore.saveLandscapePage(context,fitbitmap,page_no);
						}
					} catch (OutOfMemoryError e1) {
						Logger.debug(TAG + " Exception OutOfMemoryError e " + e1.getMessage());
						ErrorLogger.write("ERROR BestFitGeneratorAsync :: doConvert page_no " + page_no + " Exception OutOfMemoryError e " + e1.getMessage());
					}
					catch (Exception e) {
						Logger.debug(TAG + " Exception e " + e.getMessage());
						ErrorLogger.write("ERROR BestFitGeneratorAsync :: doConvert page_no " + page_no + " Exception e " + e.getMessage());
					}
				}
				// Success reaches three receivers: the generic action,
				// BestFitGeneratedPluginReceiver and BestFitGeneratedReceiver. Failure sends only
				// pdfGeneratedErrorAction with ERROR_TYPE "generation".
				if (status) {
					Logger.debug(TAG + " bestfitgenerator sending RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED page_num" + page_no);
					ErrorLogger.write("BestFitGeneratorAsync :: doConvert page_no " + page_no + " VIEWER_BEST_FIT_GENERATED");
					Intent broadCastIntent = new Intent(BroadcastActions.bestFitGeneratedAction);
					broadCastIntent.putExtra("pagenum", page_no);
					context.sendBroadcast(broadCastIntent);

					Logger.debug(TAG + " sending broadcast to BestFitGeneratedPluginReceiver for page number : " + page_no);
					broadCastIntent = new Intent(context, BestFitGeneratedPluginReceiver.class);
					broadCastIntent.putExtra("pagenum",page_no);
					context.sendBroadcast(broadCastIntent);

					Logger.debug(TAG + " sending broadcast to BestFitGeneratedReceiver for page number : " + page_no);
					broadCastIntent = new Intent(context, BestFitGeneratedReceiver.class);
					broadCastIntent.putExtra("pagenum",page_no);
					context.sendBroadcast(broadCastIntent);
				} else {
					ErrorLogger.write("ERROR BestFitGeneratorAsync :: doConvert page_no " + page_no + " VIEWER_BEST_FIT_GENERATED_ERROR");
					Intent broadCastIntent = new Intent(BroadcastActions.pdfGeneratedErrorAction);
					broadCastIntent.putExtra("pagenum", page_no);
					broadCastIntent.putExtra("ERROR_TYPE", "generation");
					context.sendBroadcast(broadCastIntent);
				}
			} catch (Exception e) {
				Logger.debug(TAG + " doConvert :: Exception e " + e.getMessage());
				ErrorLogger.write("ERROR BestFitGeneratorAsync :: doConvert page_no " + page_no + " VIEWER_BEST_FIT_GENERATED_ERROR Exception " + e.getMessage());
			}
		} else {
			Logger.debug(TAG + "bestfitgenerator AsyncGenerator doConvert :: page_no " + page_no + " is_authenticated " + is_authenticated);
			ErrorLogger.write("ERROR BestFitGeneratorAsync :: doConvert page_no " + page_no + " is_authenticated " + is_authenticated);
		}
		Logger.debug(TAG + "bestfitgenerator AsyncGenerator doConvert :: page_no " + page_no + " trying dequeue");
		destroyCore();
		dequeue();
	}

	private String getPageMode(int width, int height)
	{
		return "portrait";
	}

	/**
	 * Returns a width of 0.8 times the screen width, with the height scaled by the page aspect
	 * ratio. For example, a 1080-pixel-wide screen and a 600 x 800 page give 864 x 1152.
	 */
	private PointF computePageSize(int width, int height) {

		PointF pageSize = core.getPageSize(-2);
		float pointX = pageSize.x;
		float pointY = pageSize.y;
		int ratio = width / height;
		float zoom =width*0.8f;
		float fitHeight = pointY / pointX * zoom;
		pageSize = new PointF((float) zoom, (float) fitHeight);
		return pageSize;
	}

	/**
	 * Public so that BestFitGenerator.shutdown can free native resources; a second call finds core
	 * null and does nothing.
	 */
	public void destroyCore() {
		Logger.debug(TAG + " doDestroyCore() starts ");
		if (core != null) {
			Logger.debug(TAG + " doDestroyCore() destroying");
			MuPDFCore.destroy(core.secureKey);
			core = null;
		}
	}

	@Override
	protected String doInBackground(List<Integer>... lists)
	{
		// Ignores the list argument and reads the queue from the singleton, so items added while
		// the task runs are also processed.
		pageQueue = BestFitGenerator.getInstance().getQueue();
		if (isCancelled())
		{
			destroyCore();
			return null;
		}
		try
		{
			if (pageQueue != null && pageQueue.size() > 0)
			{
				// Ends when the queue is empty or, after a cancelled doConvert that left its page
				// in place, at the next cancellation check.
				while (pageQueue.size() > 0)
				{
					currentPage = pageQueue.get(0);
					if (isCancelled())
					{
						destroyCore();
						return null;
					}
					doConvert(currentPage);
				}
			}

		}
		catch (Exception e)
		{

			Logger.debugWithTag(TAG, "BestFitGeneratorAsync exception catch " + e.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}
}
