/*
 * Drives page downloads for the current volume. startDownload asks ApiClient for the volume's page
 * list, and the callbacks hand the JSON, or null on error, to a PdfDownloaderAsync task that
 * passes the parsed list on to ContentDownloader. Each page fetch builds a remote URL from the
 * volume key and pdf name, records the page in CurrentVolume and loads it through
 * PerPdfThumbLoader. A loaded page is queued for BestFitGenerator; otherwise a network error is
 * broadcast. A handler-driven timer compares the page recorded at one tick with
 * currentDownloadingPage at the next and broadcasts a slow-network notice when they match.
 * Context, the timer page and currentDownloadingPage are static, so every instance shares them.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.core.Category;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.network.ApiCallback;
import com.android.viewerlib.network.ApiClient;
import com.android.viewerlib.utility.ErrorLogger;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWException;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

public class PdfDownloader implements ApiCallback {
    private static String TAG = "com.ralvotor.app.viewer.PdfDownloader";

    /**
     * Static, so the timer and every instance use the context passed to the most recent
     * constructor call.
     */
    private static Context context;
    private String bookId;
    String cacheDir;
    private String volumeKey;

    /**
     * Page seen at the previous timer tick. 0 means the timer is idle, and downloadSinglePage
     * checks for 0 before starting it.
     */
    private static int timerPageNum = 0;
    /**
     * Created when the class loads with the no-argument constructor, so ticks run on the looper of
     * the thread that loaded the class.
     */
    private static Handler handler = new Handler();

    // Broadcasts a slow-network notice when the same page is still downloading on the next tick
    private static Runnable slowNetworkTimer = new Runnable() {

        // Example: a tick sees timerPageNum 0 and currentDownloadingPage 3, so it records 3 and
        // reposts. If the page is still 3 seven seconds later, the slow broadcast fires and the
        // timer stops. If it has moved to 4, it records 4 and waits again. The value 10000 stops
        // the timer without a broadcast in either branch.
        public void run() {
            Logger.debugWithTag(TAG, "TimerSlowNetwork timer_page_num " + timerPageNum + " currentDownloadingPage " + currentDownloadingPage);
            if (timerPageNum == currentDownloadingPage) {
                if (currentDownloadingPage != 10000) {
                    Logger.debugWithTag(TAG, "TimerSlowNetwork sending  broadcast >> VIEWER_NETWORK_SLOW and removing timer");

                    Intent broadcast = new Intent(BroadcastActions.viewerNetworkSlowAction);
                    context.sendBroadcast(broadcast);
                    // Stopping here sends the notice once per timer run. Resetting timerPageNum to
                    // 0 lets the start check in downloadSinglePage pass again, though that check
                    // also needs CurrentVolume.active to be false.
                    stopSlowNetworkTimer();
                } else {
                    stopSlowNetworkTimer();
                }
            } else {
                if (currentDownloadingPage == 10000) {
                    stopSlowNetworkTimer();
                } else {
                    timerPageNum = currentDownloadingPage;
                    Logger.debugWithTag(TAG, "TimerSlowNetwork timer started again timer_page_num " + timerPageNum);
                    handler.postDelayed(slowNetworkTimer, 7000);// 7 seconds
                }
            }
        }
    };

    /**
     * Resets the tick page to 0 and drops any pending tick. When no tick is pending, only the
     * reset has an effect.
     */
    public static void stopSlowNetworkTimer() {
        Logger.debugWithTag(TAG, "TimerSlowNetwork removeCallback");
        timerPageNum = 0;
        handler.removeCallbacks(slowNetworkTimer);
    }

    public PdfDownloader(Context ctx) {
        new ArrayList<Category>();
        context = ctx;
        Logger.debugWithTag(TAG, " PdfDownloader constructor");

    }

    /**
     * Static pass-through that sends the parsed list and its mode to ContentDownloader.
     */
    public static void loadPdfList(ArrayList<Category> pdfList, String mode) {
        ContentDownloader.setPdfList(pdfList, mode);
    }

    /**
     * Runs list parsing off the main thread with the bookId and cacheDir set through the setters.
     * A null requestJson means only a list file already in the cache can be parsed.
     */
    private void runPdfListTask(JSONObject requestJson) {

        PdfDownloaderAsync task = new PdfDownloaderAsync(context, bookId, cacheDir, requestJson);
        task.execute();

    }

    /**
     * Same flow as downloadSinglePage, but without the slow-network timer or ErrorLogger entries.
     * A loaded page goes to BestFitGenerator's priority queue rather than the ordinary one.
     */
    public void downloadPage(String volumeKey, int page_num, String pdfname) {
        try {
            Logger.log(TAG + "setting pdf page wise !!!!!!!!!!!page_num!!!!!!!!!!!!!!!pdfList.get(i).getKey()" + page_num + "!!!!" + pdfname);
            // An RWException from recording the page is logged, and the download still proceeds.
            CurrentVolume.addPage(page_num, pdfname);
        } catch (RWException e) {
            Logger.log(TAG + " RWException :: e.message " + e.getMessage());
        }
        Logger.debugWithTag(TAG,"downloadSinglePage!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+page_num);
        // The remote file is volumeKey/pdfname-combined.pdf under the host returned by
        // PublisherHost.of.
        String httpUrl = com.ralvotor.whitelabel.publisher.PublisherHost.of("https://cache.viewer.example/") + volumeKey + "/" + pdfname + "-combined.pdf";
        PerPdfThumbLoader _perPdf_ThumbLoader;
        String pagehash = CachePaths.getPageHash(volumeKey, page_num);
        String dir = CachePaths.getVolumeDataDir(volumeKey);

        String filePhysicalFileDir = CachePaths.getPageFileDir(volumeKey, page_num);

        Intent broadcast = new Intent();
        Logger.log(TAG + " doInBackground :: download will happen now page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!11111 " + page_num);
        _perPdf_ThumbLoader = new PerPdfThumbLoader(context, httpUrl, dir, pagehash, filePhysicalFileDir);
        Logger.debugWithTag(TAG, "_perPdf_ThumbLoader.getPDFStatus !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + page_num);
        // isLoaded, checked right after construction, chooses between the error broadcast and the
        // queue.
        if (!_perPdf_ThumbLoader.isLoaded()) {
            Logger.log(TAG + " RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + page_num);
            // Receivers get the page number under "pagenum" and the ERROR_TYPE value "network".
            broadcast.setAction(BroadcastActions.pdfDownloadedErrorAction);
            broadcast.putExtra("pagenum", page_num);
            broadcast.putExtra("ERROR_TYPE", "network");
            context.sendBroadcast(broadcast);
        } else {
            Logger.log(TAG + " downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + page_num);

            BestFitGenerator.enqueuePriority(context, page_num);
        }
    }

    /**
     * Called by PerPdfDownloaderAsync for each page in turn, after it sets currentDownloadingPage.
     * It also starts the slow-network timer when the timer is idle.
     */
    public void downloadSinglePage(String volumeKey, int page_num, String pdfname) {


        Logger.debugWithTag(TAG, "downloadSinglePage  starts timer_page_num = " + timerPageNum + " viewer opened = " + CurrentVolume.paused + " isSlowNetworkChecked = " + CurrentVolume.active);
        // Starts the timer only when no tick page is recorded, CurrentVolume.paused is true and
        // CurrentVolume.active is false. Setting active to true first keeps later pages from
        // posting a second timer.
        if (timerPageNum == 0 && CurrentVolume.paused && !CurrentVolume.active) {
            Logger.debugWithTag(TAG, "downloadSinglePage :: call to TimerSlowNetwork ");
            CurrentVolume.active = true;
            // Uses post rather than postDelayed. The first tick runs as soon as the handler's
            // thread is free, finds timerPageNum 0 different from the current page, records that
            // page and schedules the 7-second check.
            handler.post(slowNetworkTimer);

        }
        try {
            Logger.log(TAG + " downloadSinglePage setting pdf page wise >>>>>>page_num>>>>>pdfList.get(i).getKey()" + page_num + "!!!!" + pdfname);
            CurrentVolume.addPage(page_num, pdfname);
        } catch (RWException e) {
            Logger.log(TAG + " downloadSinglePage RWException :: e.message " + e.getMessage());
        }
        Logger.debugWithTag(TAG,"downloadSinglePage >>>>>>>>>>>>>>>>>>>>>>>>>"+page_num);
        String httpUrl = com.ralvotor.whitelabel.publisher.PublisherHost.of("https://cache.viewer.example/") + volumeKey + "/" + pdfname + "-combined.pdf";
        PerPdfThumbLoader _perPdf_ThumbLoader;
        String pagehash = CachePaths.getPageHash(volumeKey, page_num);
        String dir = CachePaths.getVolumeDataDir(volumeKey);

        String filePhysicalFileDir = CachePaths.getPageFileDir(volumeKey, page_num);

        Intent broadcast = new Intent();
        Logger.log(TAG + " downloadSinglePage doInBackground :: download will happen now page_num>>>>>>>>>>>>!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>.. " + page_num);
        _perPdf_ThumbLoader = new PerPdfThumbLoader(context, httpUrl, dir, pagehash, filePhysicalFileDir);
        Logger.debugWithTag(TAG, " downloadSinglePage _perPdf_ThumbLoader.getPDFStatus >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + page_num);
        if (!_perPdf_ThumbLoader.isLoaded()) {
            Logger.log(TAG + " downloadSinglePage RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! " + page_num);
            ErrorLogger.write("ERROR PdfDownloader :: downloadSinglePage : page_no " + page_num + " Pdf VIEWER_PDF_DOWNLOADED_ERROR");
            broadcast.setAction(BroadcastActions.pdfDownloadedErrorAction);
            broadcast.putExtra("pagenum", page_num);
            broadcast.putExtra("ERROR_TYPE", "network");
            context.sendBroadcast(broadcast);
        } else {
            Logger.log(TAG + " bestfitgenerator checkqueue downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! " + page_num);
            ErrorLogger.write("PdfDownloader :: downloadSinglePage : page_no " + page_num + " Pdf downloaded");
            // Ordinary queue, unlike the priority queue used by downloadPage.
            BestFitGenerator.enqueue(context, page_num);
        }
    }


    /**
     * Shared by all instances and read by the timer. PerPdfDownloaderAsync sets it to each page
     * number in turn and to 10000 once its loop ends.
     */
    public static int currentDownloadingPage;

    public int getCurrentDownloadingPage() {
        return currentDownloadingPage;
    }

    public void setCurrentDownloadingPage(int _page_num) {
        currentDownloadingPage = _page_num;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess2(JSONObject response, String tag) {

        // Only the page-list request tag is handled; replies under other tags are ignored.
        if (tag.equalsIgnoreCase("load.vol.pdf.volley.tag")) {
            runPdfListTask(response);
        }
    }

    @Override
    public void onError2(VolleyError error, String tag) {
        if (tag.equalsIgnoreCase("load.vol.pdf.volley.tag")) {
            // On error the task still runs, with null JSON, so a list file cached earlier can
            // still be parsed.
            runPdfListTask(null);
        }
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setVolumeKey(String volumeKey) {
        this.volumeKey = volumeKey;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Requires setBookId, setCacheDir and setVolumeKey to be called first; any null value gives an
     * RWException with code 404. The request asks ApiClient for the volume with the cache flag on,
     * and the reply arrives through onSuccess2 or onError2 under the same tag.
     */
    public void startDownload() throws RWException {
        if (bookId == null || cacheDir == null || volumeKey == null) {
            throw new RWException(HttpURLConnection.HTTP_NOT_FOUND,"Some values are null");
        } else {
                Logger.debugWithTag(TAG, "download_process_start now for volume 5  start_download");
                ApiClient apiClient = new ApiClient(context, this);
                apiClient.getWithCacheFlag(volumeKey, true, "load.vol.pdf.volley.tag");
        }

    }
}
