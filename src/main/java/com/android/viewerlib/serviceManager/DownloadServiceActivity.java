/*
 * Activity that lists every queued volume from DBDownloadService in a grid through
 * DownloadAdapter, or shows an empty message when there are none. From the action bar the user can
 * stop or resume all downloads, clear the list, or delete volumes. Stop and resume toggle
 * ViewerJobs, and the title of the start/stop item itself records which mode is active. Resuming
 * also requeues volumes whose is_processed is 2. A DownloadStateReceiver registered in initViews
 * refreshes the grid on best-fit and all-pages broadcasts, and sets the start/stop item when the
 * service reports completion. The list is loaded in onCreate before the menu exists, so menu items
 * can still be null when list code runs.
 */
package com.android.viewerlib.serviceManager;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.MenuResources;
import com.android.viewerlib.StringResources;
import com.android.viewerlib.ViewerBools;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.activity.BaseActivity;
import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.utility.DownloadRetryState;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.ViewerJobs;
import com.android.viewerlib.views.MyTextView;
import com.android.viewerlib.core.CurrentVolume;

import java.util.ArrayList;

public class DownloadServiceActivity extends BaseActivity {

    private MyTextView emptyText;
    private ProgressBar progressBar;
    private GridView gridView;
    /**
     * Both items stay null until onCreateOptionsMenu finds them in the inflated menu.
     */
    private MenuItem deleteAllMenuItem, startStopMenuItem;
    private DownloadStateReceiver downloadStateReceiver;
    private DownloadAdapter adapter;
    /**
     * Shared by the receiver, the dialogs and refreshCursor. It is assigned in onCreate before
     * initViews registers the receiver.
     */
    private DBDownloadService database;
    private Context activityContext;
    /**
     * Both hold this activity. They let inner listeners and the receiver use it as a context.
     */
    private DownloadServiceActivity activity;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle b) {

        super.onCreate(b);

        Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," onCreate");
        activityContext = this;
        activity = this;
        // The layout must be set before initViews looks up views, and initViews must set up the
        // grid before loadList attaches an adapter to it.
        setContentView(LayoutResources.download_service);
        setupActionBar();
        database = new DBDownloadService();
        initViews();
        trackScreen();
        loadList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," onCreateOptionsMenu");
        getMenuInflater().inflate(MenuResources.download_screen_menu_options, menu);
        startStopMenuItem = menu.findItem(ViewerIds.start_stop_download);
        deleteAllMenuItem = menu.findItem(ViewerIds.delete_all_downloads);
        // Runs only after both menu items are found, because updateMenuOptions uses
        // startStopMenuItem without a null check.
        updateMenuOptions();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the three registerReceiver calls in initViews. A single unregister removes the
        // receiver for all its filters.
        unregisterReceiver(downloadStateReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // The current title decides the action. "Stop Download" means downloads are running and
        // are stopped now. Any other title is treated as paused and triggers a resume.
        if (id == ViewerIds.start_stop_download) {
            //start or stop download of all documents
            if (startStopMenuItem.getTitle().equals("Stop Download")) {
                //stop the download
                startStopMenuItem.setTitle("Resume Download");
                Toast.makeText(activity, "Downloading has been stopped.", Toast.LENGTH_LONG).show();
                DownloadRetryState.downloadRetryCount = 0;
                CurrentVolume.stopTimer();
                ViewerJobs.stopJobs();
                Helper2.trackEvent(activityContext, "Stop Download : all", "clicked", "DownloadServiceActivity", 0);
            } else {
                // The network check comes before the title change, so with no connection the item
                // keeps offering resume.
                if (!Helper2.isNetworkAvailable(activityContext)){
                    showToast("Sorry, no internet connectivity.");
                    return true;
                }
                //resume the download
                startStopMenuItem.setTitle("Stop Download");

                // Only rows with is_processed 2 are reset to unprocessed, with notifications
                // turned back on. For example, rows in states 0, 1 and 2 leave only the third
                // changed.
                DBDownloadService db = new DBDownloadService();
                Cursor cursor =  db.getAllVolumes();
                if (cursor != null  && cursor.getCount()>0){

                    while (!cursor.isAfterLast()){
                        int is_processed = (cursor.getInt(cursor.getColumnIndex("is_processed")));
                        String vol_id = cursor.getString(cursor.getColumnIndex("vid"));
                        if (is_processed == 2){
                            db.markUnprocessed(vol_id);
                            db.setShowNotification(vol_id, true);
                        }
                        cursor.moveToNext();
                    }
                }
                if (cursor != null)
                {
                    cursor.close();
                }

                // Jobs start after the rows are reset, so they see the requeued volumes.
                ViewerJobs.startJobs();

                Toast.makeText(activity, "Downloading has been started.", Toast.LENGTH_LONG).show();

                Helper2.trackEvent(activityContext, "Resume Download : all", "clicked", "DownloadServiceActivity", 0);
            }
            return true;
        }

        if (id == ViewerIds.delete_all_downloads) {

            confirmClearAll();

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The volume cursor is read before the dialog is shown, and an empty list shows no dialog.
     * "Yes" reuses that cursor to collect ids, cancels each notification, and removes the volumes
     * through ViewerSettings. "Clear only" runs a fresh query, cancels the notifications and
     * deletes every row without calling removeVolumes. Both branches end on the empty wall and
     * leave the jobs stopped.
     */
    private void confirmClearAll(){
        final Cursor volumes = database.getAllVolumes();
        if (volumes.getCount()<1)
            return;
        new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you also  want to remove from offline storage?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," prompt_clearAll yes "+
                            "stopping service");

                        // The timer and jobs are stopped before any volume is removed, so running
                        // work is halted first.
                        CurrentVolume.stopTimer();
                        ViewerJobs.stopJobs();
                        ArrayList<String> volumeIds = new ArrayList<>();

                        if (volumes != null && volumes.getCount()>0){

                            while (!volumes.isAfterLast()){
                                String volume_id = volumes.getString(volumes.getColumnIndex("vid"));
                                Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," prompt_clearAll yes "+
                                        "volume_id "+volume_id);
                                volumeIds.add(volume_id);
                                NotificationHelper.getInstance().cancelNotification(activityContext, volume_id);
                                volumes.moveToNext();
                            }
                        }

                        if (volumes != null)
                            volumes.close();
                        Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," prompt_clearAll yes "+
                                "deleteViewerData ");
                        // Ids are gathered into one list first, so all volumes are removed in a
                        // single call after the cursor is closed.
                        ViewerSettings.getInstance().removeVolumes(volumeIds);
                        showEmptyWall();
                        Helper2.trackEvent(activityContext, "Delete : all", "clicked", "DownloadServiceActivity", 0);
                    }
                })
                .setNegativeButton("Clear only", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // clear the download list only
                        ViewerJobs.stopJobs();
                        Cursor cursor = database.getAllVolumes();
                        if (cursor != null && cursor.getCount()>0){
                            while (!cursor.isAfterLast()) {
                                String vol_id = cursor.getString(cursor.getColumnIndex("vid"));
                                NotificationHelper.getInstance().cancelNotification(activityContext, vol_id);
                                cursor.moveToNext();
                            }
                        }
                        if (cursor != null)
                            cursor.close();
                        // Rows are deleted only after the loop, because the loop reads their vid
                        // values to cancel the notifications.
                        database.deleteAll();
                        showEmptyWall();
                        Helper2.trackEvent(activityContext, "Clear : all", "clicked", "DownloadServiceActivity", 0);
                    }
                })
                .create()
                .show();
    }



    //listen to download and best fit completion broadcasts
    public class DownloadStateReceiver extends BroadcastReceiver{

        /**
         * Handles all three registered actions in one method. Best-fit and all-pages events reload
         * the grid from a fresh query, but only when that query has rows. Completion sets the
         * start/stop item the same way updateMenuOptions does.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.bestFitGeneratedAction)){
                //refresh cursor for updating prep position
                Cursor c = database.getAllVolumes();
                if (c!=null && c.getCount()>0){
                    // The adapter gets the new cursor through updateCursor and then changeCursor.
                    adapter.updateCursor(c);
                    adapter.changeCursor(c);
                }
            }
            if (intent.getAction().equals(BroadcastActions.allPagesAvailableAction)){
                //refresh cursor for updating prep position
                Cursor c = database.getAllVolumes();
                if (c!=null && c.getCount()>0){
                    adapter.updateCursor(c);
                    adapter.changeCursor(c);
                }
            }
            if (intent.getAction().equals(BroadcastActions.downloadServiceCompleteAction)){
                Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," "+
                        "Broadcast_Progress VIEWER_DOWNLOAD_SERVICE_COMPLETE");

                // Once nothing is left to download, the start/stop item is hidden and its title is
                // not changed.
                boolean is_all_processed = isAllProcessed();

                if (is_all_processed) {
                    if (startStopMenuItem != null){
                        Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," "+
                                "Broadcast_Progress start_stop_download hiding");
                        startStopMenuItem.setVisible(false);
                    }
                    return;
                }
                boolean is_service_running = Helper2.isServiceRunning(activityContext, DownloadService.class);

                Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," setMenuOptions start_stop_download showing "+
                        " is_service_running "+is_service_running);

                if (is_service_running) {
                    //set stop download
                    startStopMenuItem.setTitle("Stop Download");
                } else {
                    //set resume download
                    startStopMenuItem.setTitle("Resume Download");
                }
            }
        }
    }

    /**
     * Returns true unless some row has is_processed 0 or 2, so any other value counts as done.
     * Rows 1, 1, 2 give false. A null or empty cursor gives true.
     */
    private boolean isAllProcessed(){
        DBDownloadService db = new DBDownloadService();
        Cursor cursor =  db.getAllVolumes();
        boolean all_processed = true;
        if (cursor != null && cursor.getCount() > 0){

            while (!cursor.isAfterLast()){
                int is_processed = cursor.getInt(cursor.getColumnIndex("is_processed"));
                if (is_processed == 0 || is_processed == 2){
                    all_processed = false;
                }

                cursor.moveToNext();
            }
        }
        Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," setMenuOptions all_processed "+all_processed);

        if (cursor != null)
            cursor.close();
        return all_processed;
    }

    /**
     * The progress bar shows and the grid stays hidden until loadList chooses between the list and
     * the empty wall.
     */
    private void initViews(){
        emptyText = (MyTextView)findViewById(ViewerIds.no_data_text);
        progressBar = (ProgressBar)findViewById(ViewerIds.pbProgressFull);
        gridView = (GridView)findViewById(ViewerIds.gv_itemList);
        progressBar.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        setupGrid();

        //register the receiver for download and best_fit events
        downloadStateReceiver = new DownloadStateReceiver();
        // One receiver instance is registered three times with one action each. onReceive tells
        // the actions apart by comparing the intent action.
        IntentFilter intentFilter = new IntentFilter(BroadcastActions.bestFitGeneratedAction);
        registerReceiver(downloadStateReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter(BroadcastActions.allPagesAvailableAction);
        registerReceiver(downloadStateReceiver, intentFilter2);

        IntentFilter intentFilter3 = new IntentFilter(BroadcastActions.downloadServiceCompleteAction);
        registerReceiver(downloadStateReceiver, intentFilter3);
    }

    /**
     * The adapter is created only when rows exist. With an empty list it stays null, which
     * refreshCursor checks for.
     */
    private void loadList(){
        Cursor  c = new DBDownloadService().getAllVolumes();
        if (c != null && c.getCount()>0){
            showList(c);
        }
        else {
            showEmptyWall();
        }
    }

    private void showList(Cursor c){
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        adapter = new DownloadAdapter(activity,c,0);
        gridView.setAdapter(adapter);
    }

    /**
     * Called from onResume and after a single delete. The empty wall is shown only when an adapter
     * already exists and the new cursor has no rows. invalidateOptionsMenu makes the menu rebuild,
     * which reruns updateMenuOptions.
     */
    public void refreshCursor(){
        Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," refreshCursor");
        Cursor c = database.getAllVolumes();
        if (c != null){
            if (adapter != null){
                adapter.updateCursor(c);
                adapter.changeCursor(c);
                if (c.getCount()<1)
                    showEmptyWall();
            }
        }
        invalidateOptionsMenu();
    }

    /**
     * Can run from onCreate before the menu is inflated, which is why both menu items are
     * null-checked.
     */
    public void showEmptyWall(){
        Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," showEmptyWall ");
        gridView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(StringResources.no_downloads_txt);

        if (deleteAllMenuItem != null){
            deleteAllMenuItem.setVisible(false);
        }

        if (startStopMenuItem != null){
            Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," showEmptyWall start_stop_download hiding");
            startStopMenuItem.setVisible(false);
        }
    }

    private void setupActionBar() {
        // Setup the action bar.
        setActionBarTitle("    My Downloads");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff5722")));
    }

    private void setupGrid(){
        //setup grid view
        DisplayMetrics dm = Helper2.getDisplayMetrics(activityContext);
        int colCount;
        // Tablets always get 3 columns. Other devices get a count chosen by
        // Helper2.getScreenWidthBucket from the screen width in pixels.
        if (getResources().getBoolean(ViewerBools.isTablet)){
            colCount = 3;
        }
        else {
            colCount = Helper2.getScreenWidthBucket(dm.widthPixels);
        }

        gridView.setNumColumns(colCount);
        gridView.invalidate();
    }

    //respond to the delete button click
    public void onDeleteClicked(int position){
        confirmDeleteVolume(position);
    }

    /**
     * Returns silently when no row matches. The volume id is read before the dialog opens, so the
     * click listener needs no cursor. On delete, jobs are stopped, the volume is removed, and its
     * notification is cancelled. Jobs are then started again, unlike after delete-all.
     */
    private void confirmDeleteVolume(int id){
        Cursor cursor = database.getVolumeById(id);
        if (cursor == null || cursor.getCount() < 1)
            return;
        final String volume_id = cursor.getString(cursor.getColumnIndex("vid"));

        final ArrayList<String> volIds = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0){
            volIds.add(volume_id);
        }
        new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("This will delete from offline storage ")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ViewerJobs.stopJobs();
                        ViewerSettings.getInstance().removeVolumes(volIds);
                        NotificationHelper.getInstance().cancelNotification(activityContext,volume_id);
                        ViewerJobs.startJobs();

                        refreshCursor();
                        // String.valueOf on the list labels the event with the bracketed id list.
                        Helper2.trackEvent(activityContext, "Delete : single : " + String.valueOf(volIds), "clicked", "DownloadServiceActivity", 0);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .create()
                .show();
    }

    //update the action menu options for delete, stop download, etc
    private void updateMenuOptions(){

        // When all volumes are processed, the start/stop item is hidden. Otherwise its title
        // follows whether DownloadService is running.
        if (isAllProcessed()){
            Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," setMenuOptions start_stop_download hiding ");
            startStopMenuItem.setVisible(false);
            return;
        }

        boolean is_service_running = Helper2.isServiceRunning(activityContext, DownloadService.class);

        Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," setMenuOptions start_stop_download showing "+
                " is_service_running "+is_service_running);

        if (is_service_running) {
            //set stop download
            startStopMenuItem.setTitle("Stop Download");
        } else {
            //set resume download
            startStopMenuItem.setTitle("Resume Download");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugWithTag("com.android.viewerlib.activity.DownloadServiceActivity"," onResume");
        // Reloads the list and menu on every resume, so changes made while the screen was hidden
        // are shown.
        refreshCursor();
    }

    public void openPdf(String volume_id){
        ViewerSettings.getInstance().openDocument(activityContext,"pdf",volume_id, false);
    }

    private void trackScreen(){
        Helper2.trackScreenView(activityContext, "DownloadServiceActivity");
    }
}
