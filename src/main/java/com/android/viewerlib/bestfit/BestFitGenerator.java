/*
 * Keeps one process-wide queue of page numbers whose best-fit images still need to be rendered,
 * and runs at most one BestFitPageTask at a time to drain it. enqueue and enqueuePriority accept
 * only pages that are already downloaded, lazily create the queue and control receiver, add the
 * page and call processQueue. The running task reads this same list through getQueue and removes
 * each page once it is handled, so the list is shared state between the main thread and the
 * worker. Broadcasts received by ControlReceiver cancel everything, pause the worker or resume it.
 */
package com.android.viewerlib.bestfit;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;
import java.util.List;

public class BestFitGenerator
{
    /**
     * Prefix for every debug line written by this class.
     */
    private static String TAG = "com.ralvotor.app.v3.viewer.bestfitgenerator";
    /**
     * Context from the most recent enqueue call; it is used to build tasks and to unregister the
     * receiver in shutdown.
     */
    private Context context;
    /**
     * Shared work list; index 0 is the page the running task is converting now, and the task
     * removes it when done.
     */
    private List<Integer> queue;
    private BestFitPageTask generateTask;
    private static BestFitGenerator instance;
    /**
     * True once the control receiver is registered, so later enqueue calls do not register it
     * again; shutdown sets it back to false.
     */
    private boolean started = false;
    /**
     * While true, processQueue starts nothing; only resumeProcessing clears it.
     */
    private boolean paused = false;
    private BroadcastReceiver receiver;

    private BestFitGenerator()
    {

    }

    /**
     * Returns false without queueing when the page file is not downloaded yet; otherwise the page
     * goes to the end of the queue and processing starts if no task is active. Duplicate page
     * numbers are not filtered.
     */
    public static boolean enqueue(Context context, int page_num) {
        Logger.debug(TAG + " enqueue :: starts Volume " + CurrentVolume.getVolumeId() + " pagenum " + page_num);
        if (!PerPdfDownloaderAsync.isPageDownloaded(context, page_num)) {
            return false;
        }
        getInstance().registerReceivers(context);
        if (getInstance().queue != null) {
            getInstance().queue.add(page_num);
            getInstance().processQueue();
        }
        return true;
    }

    /**
     * Creates the singleton on first use, and again after shutdown has set it to null, which gives
     * a fresh, empty generator.
     */
    public static BestFitGenerator getInstance() {
        if (instance == null) {
            instance = new BestFitGenerator();
        }
        return instance;
    }

    /**
     * Each call replaces the stored context, but registration happens only once per started cycle,
     * with one receiver listening for all three control actions.
     */
    private void registerReceivers(Context context)
    {
        this.context = context;
        if (queue == null) {
            queue = new ArrayList<Integer>();
        }
        if (!started)
        {
            started = true;
            receiver = getInstance().new ControlReceiver();
            this.context.registerReceiver(receiver, new IntentFilter(BroadcastActions.cancelContentAction));
            this.context.registerReceiver(receiver, new IntentFilter(BroadcastActions.bestFitPauseAction));
            this.context.registerReceiver(receiver, new IntentFilter(BroadcastActions.bestFitResumeAction));
        }
    }

    /**
     * Cancels with interruption and drops the task. If no task exists, paused stays false, so a
     * pause sent while idle has no effect.
     */
    private void pauseProcessing() {
        if (generateTask != null && !paused) {
            Logger.debug(TAG + " pauseProcess :: _asyncGenerator cancelling");
            generateTask.cancel(true);
            paused = true;
            generateTask=null;
        }
    }

    /**
     * Inserts right behind the head, because the head is the page being converted now; for example
     * queue [5, 6, 7] with page 9 becomes [5, 9, 6, 7], and an empty queue becomes [9].
     */
    public static boolean enqueuePriority(Context context, int page_num) {
        if (!PerPdfDownloaderAsync.isPageDownloaded(context, page_num)) {
            return false;
        }
        getInstance().registerReceivers(context);
        if (getInstance().queue != null) {
            if (getInstance().queue.size() > 0) {
                getInstance().queue.add(1, page_num);
            }
            else {
                getInstance().queue.add(0, page_num);
            }
            getInstance().processQueue();
        }
        return true;
    }

    /**
     * Does nothing unless a pause actually took effect; otherwise it restarts work on the pages
     * left in the queue.
     */
    private void resumeProcessing() {
        if (paused) {
            paused = false;
            getInstance().processQueue();
        }
    }

    /**
     * Cancels a running task without interruption and frees its PDF core, empties the queue and
     * drops the singleton. Unregister errors, such as an IllegalArgumentException for a receiver
     * that is not registered, are logged and swallowed.
     */
    public void shutdown()
    {
        Logger.debug(TAG + " AsyncGenerator Killprocess :: starts>>>>>>>>>>>>>>>>>> _asyncGenerator === " + generateTask);
        if (generateTask != null && generateTask.getStatus() == AsyncTask.Status.RUNNING) {
            Logger.debug(TAG + " AsyncGenerator Killprocess :: _asyncGenerator cancelling _asyncGenerator " + generateTask.getStatus());
            generateTask.cancel(false);
            generateTask.destroyCore();
            generateTask=null;
        }
        if (queue != null) {
            queue.clear();
        }
        started = false;
        instance = null;
        try {
            Logger.debug(TAG + " AsyncGenerator Killprocess :: unregisterReceiver broadCastReceiver>>>>>>>>>>>>>>>>>>");
            if(receiver!=null ){
                context.unregisterReceiver(receiver);
            }
        }
        catch (IllegalArgumentException iaException) {
            Logger.debug(TAG + " AsyncGenerator Killprocess :: unregisterReceiver IllegalArgumentException>>>>>>>>>>>>>>>>>>" + iaException.getMessage());

        }
        catch (Exception exception) {
            Logger.debug(TAG + " AsyncGenerator Killprocess :: unregisterReceiver Exception>>>>>>>>>>>>>>>>>>" + exception.getMessage());
        }
    }

    public List<Integer> getQueue()
    {
        return queue;
    }

    /**
     * Starts a new task only when not paused and no task is running or pending; a finished or
     * cancelled task is replaced.
     */
    @SuppressLint("NewApi")
    protected void processQueue() {
        if (paused) {
            return;
        }
        if (generateTask != null && generateTask.getStatus() == AsyncTask.Status.RUNNING) {
            Logger.debug(TAG + " processQueue :: starts returns ");
            return;
        }
        if (generateTask != null && generateTask.getStatus() == AsyncTask.Status.PENDING) {
            Logger.debug(TAG + " processQueue :: async pending  returns ");
            return;
        }
        generateTask = new BestFitPageTask(context);
        if (generateTask != null && generateTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            // From API level 11 the task runs on the shared thread pool, not the serial default
            // executor.
            if (Build.VERSION.SDK_INT >= 11) {
                generateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queue);
            }
            else {
                generateTask.execute(queue);
            }
        }
    }

    /**
     * Restarts work on a non-empty queue, but only after an earlier task has stopped.
     */
    @SuppressLint("NewApi")
    protected void retryQueue() {
        Logger.debugWithTag(TAG, "  bestfitgenerator retryProcessQueue starts ");
        if ((getInstance().getQueue() == null) || (getInstance().getQueue().size() <= 0)) {
            return;
        }
        // Only restarts when a previous task exists and is no longer running
        if (generateTask == null || generateTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        generateTask = new BestFitPageTask(context);
        if (Build.VERSION.SDK_INT >= 11) {
            generateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queue);
        }
        else {
            generateTask.execute(queue);
        }
    }

    /**
     * Maps the three control actions to shutdown, pause and resume; other actions are ignored.
     */
    private class ControlReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(BroadcastActions.cancelContentAction))
            {
                shutdown();
            }
            else if (intent.getAction().equals(BroadcastActions.bestFitPauseAction))
            {
                pauseProcessing();
            }
            else if (intent.getAction().equals(BroadcastActions.bestFitResumeAction))
            {
                resumeProcessing();
            }
        }
    }
}
