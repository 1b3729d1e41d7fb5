/*
 * Lists the documents recorded as last read in a two-column grid, reloading them from
 * ViewerSettings through an AsyncTask on every onResume. A normal tap opens a non-epub item as a
 * pdf, first recording a login-tracking call when SSO settings and the user session allow it. A
 * long press, or toggleSelectionMode, turns on the adapter's select mode, where taps flip each
 * cell's checkbox instead. The options bar's delete button asks for confirmation, then removes the
 * selected ids from ViewerSettings and rebuilds the grid. The items and adapter fields are shared
 * by the load task, setItems and deleteSelectedItems, and each of them replaces both fields rather
 * than editing them in place.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.Toolbar;

import app.logging.Logger;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.utility.LastReadDocument;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;

import java.util.ArrayList;

public class LastReadActivity extends BaseViewerActivity {

    private GridView gridView;
    /**
     * Replaced wholesale on each load or delete; doInBackground assigns it from the worker thread.
     */
    private ArrayList<LastReadDocument> items = new ArrayList<LastReadDocument>();
    /**
     * Null until a load finds at least one item or setItems runs; toggleSelectionMode guards
     * against null before using it.
     */
    private LastReadAdapter adapter;
    private ProgressBar loadingBar;
    private LinearLayout emptyView;
    private LastReadActivity activity;
    private Context appContext;
    public LinearLayout separator;

    private ViewAnimator optionsAnimator;
    private TextView selectionText;
    private ImageView deleteButton;
    private ImageView cancelButton;

    public TextView selectAllButton;
    public TextView unselectAllButton;

    public LinearLayout selectAllOptions;
    public LinearLayout selectionTextContainer;

    /**
     * Zero or a negative count shows the empty message; a count of 3 shows "3 items selected".
     */
    public void updateSelectionCount(int selectedCount) {
        if (selectedCount <= 0) {
            selectionText.setText("No item selected");
        } else {
            selectionText.setText(selectedCount + " items selected");
        }
    }

    /**
     * The selected ids are read from the current adapter before setItems swaps in a fresh one, so
     * the new adapter starts with no selection. When the list is not empty the grid is left
     * visible as it was.
     */
    public void deleteSelectedItems() {
        ArrayList<Integer> selectedPositions = adapter.getSelectedPositions();
        ArrayList<String> idToBeDeleted = adapter.getSelectedIds();
        ViewerSettings.getInstance().removeVolumes(idToBeDeleted);
        items = ViewerSettings.getInstance().getLastReads(appContext);
        setItems(items);
        if (items.isEmpty()) {
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        Toast.makeText(activity, "Deleted", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the default display width in pixels; onCreate uses it to size the select-all menu.
     */
    public int getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        return width;
    }

    /**
     * Slides the bar up by its own height over 200 ms and sets it GONE only when the animation
     * ends. Whether or not the bar was shown, it always hides the select-all menu, leaves select
     * mode and clears the adapter's selection.
     */
    public void hideOptions() {
        if (optionsAnimator.getVisibility() == View.VISIBLE) {
            Animation anim = new TranslateAnimation(0, 0, 0,
                    -optionsAnimator.getHeight());
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set GONE only if view has gone off screen
                    optionsAnimator.setVisibility(View.GONE);
                }
            });

            optionsAnimator.startAnimation(anim);
        }
        selectAllOptions.setVisibility(View.GONE);

        adapter.isSelectMode = false;
        adapter.deselectAll();
        adapter.notifyDataSetChanged();
    }

    /**
     * Slides the bar down from one bar-height above its place over 200 ms; visibility is set at
     * animation start so the bar is drawn while it moves.
     */
    public void showOptions() {
        if (optionsAnimator.getVisibility() != View.VISIBLE) {
            Animation anim = new TranslateAnimation(0, 0,
                    -optionsAnimator.getHeight(), 0);
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    optionsAnimator.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            optionsAnimator.startAnimation(anim);
        }
    }

    /**
     * Entering select mode only sets the flag and refreshes the grid. Leaving it also runs
     * hideOptions, which clears every selection.
     */
    public void toggleSelectionMode() {
        if (adapter == null) {
            Toast.makeText(activity, "No Items To Delete !", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (adapter.isSelectMode == false) {
            adapter.isSelectMode = true;
        } else {
            adapter.isSelectMode = false;
            hideOptions();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips the select-all menu between VISIBLE and GONE, so each tap on the selection text opens
     * or closes it.
     */
    public void toggleSelectAllOptions() {
        if (selectAllOptions.getVisibility() == View.VISIBLE) {
            selectAllOptions.setVisibility(View.GONE);
        } else {
            selectAllOptions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter is built on every call, so any selection state held by the old one is dropped.
     */
    public void setItems(ArrayList<LastReadDocument> items) {
        this.items = items;
        adapter = new LastReadAdapter(activity, items);
        gridView.setAdapter(adapter);
    }

    /**
     * numColumns is not declared here; it is inherited from BaseViewerActivity and reapplied to
     * the grid after the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger.log(" Ralvotor" + " : " + "onConfigurationChanged");
        gridView.setNumColumns(numColumns);
        gridView.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("com.ralvotor.app.v3.activity.LastReadActivity", " onCreate:: start ");
        activity = this;
        appContext = this;

        setContentView(R.layout.lastread);
        setScreenTitle("Last Reads");
        // Get GriDView
        gridView = (GridView) findViewById(R.id.lv_productcontentList);
        loadingBar = (ProgressBar) findViewById(R.id.marker_progress);
        emptyView = (LinearLayout) findViewById(R.id.ll_nocontent);

        optionsAnimator = (ViewAnimator) findViewById(R.id.va_lastreadoptions);
        deleteButton = (ImageView) optionsAnimator
                .findViewById(R.id.btn_lastreaddelete);
        cancelButton = (ImageView) optionsAnimator
                .findViewById(R.id.btn_lastreadcancel);
        selectionText = (TextView) optionsAnimator
                .findViewById(R.id.tv_lastreadtext);
        selectionTextContainer = (LinearLayout) optionsAnimator
                .findViewById(R.id.ll_lastreadtext);

        selectAllButton = (TextView) findViewById(R.id.tv_selectall);
        unselectAllButton = (TextView) findViewById(R.id.tv_unselectall);

        selectAllOptions = (LinearLayout) findViewById((R.id.selectalloptions));

        separator = (LinearLayout) findViewById(R.id.ll_selectseperator);

        // The select-all menu is half the screen width; on a 1080-pixel-wide display it is 540
        // pixels wide.
        selectAllOptions.getLayoutParams().width = (int) (getScreenWidth() * .5);

        selectAllOptions.requestLayout();

        // Selecting or unselecting all also closes the menu that offered the choice.
        selectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.selectAll();
                adapter.notifyDataSetChanged();
                selectAllOptions.setVisibility(View.GONE);
            }
        });

        unselectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.deselectAll();
                adapter.notifyDataSetChanged();
                selectAllOptions.setVisibility(View.GONE);
            }
        });

        selectionTextContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSelectAllOptions();
            }
        });

        // The pair always ends outside select mode. From normal mode, toggle sets the flag true
        // and hideOptions sets it false; from select mode, toggle clears it and hideOptions runs a
        // second time.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelectionMode();
                hideOptions();
            }
        });
        // An empty or null selection only shows a toast; otherwise a confirmation dialog is built.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Integer> selectedPositions = adapter
                        .getSelectedPositions();
                if (selectedPositions == null
                        || selectedPositions.size() == 0) {
                    Toast.makeText(activity, "No item to Delete",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Alert box while deleting.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    // The positive button carries the Cancel label and the negative button Delete,
                    // so the confirming action is the negative one.
                    alertDialogBuilder.setTitle("Delete");
                    alertDialogBuilder.setMessage("Are you sure, you want to delete these items")
                            .setCancelable(true).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Dismissing leaves select mode and hides the bar without touching the
                            // stored reads.
                            dialog.cancel();
                            toggleSelectionMode();
                            hideOptions();
                        }
                    }).setNegativeButton("Delete", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.info("com.ralvotor.app.v3.activity.LastReadActivity", "Delete Was Clicked>>>>>>>>>>");
                            // Deletion runs before toggleSelectionMode and hideOptions because
                            // those clear the selection that deleteSelectedItems reads.
                            deleteSelectedItems();
                            dialog.cancel();
                            toggleSelectionMode();
                            hideOptions();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar background comes from the configured toolbar color string.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Helper.setTitleWithColor("Last Reads", this);
        Logger.verbose("com.ralvotor.app.v3.activity.LastReadActivity", " onCreate:: end ");
    }

    /**
     * A new LoadItemsTask runs every time the activity comes to the foreground, so the grid is
     * rebuilt on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        (new LoadItemsTask()).execute(new String[0]);
    }

    /**
     * Hides the grid and empty view while loading, fetches the reads off the main thread, then
     * shows either the grid or the empty view.
     */
    private class LoadItemsTask extends
            AsyncTask<String, Void, ArrayList<LastReadDocument>> {

        @Override
        protected void onPreExecute() {
            loadingBar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<LastReadDocument> doInBackground(String... params) {
            // The result is stored in the items field as well as returned, and onPostExecute reads
            // the field.
            items = ViewerSettings.getInstance().getLastReads(appContext);
            return items;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(ArrayList<LastReadDocument> result) {

            Logger.debug("com.ralvotor.app.v3.activity.LastReadActivity", " onPostExecute:: start ");
            loadingBar.setVisibility(View.GONE);
            // On an empty list the grid stays GONE from onPreExecute and only the empty view
            // shows.
            if (items.isEmpty()) {
                Logger.debug("com.ralvotor.app.v3.activity.LastReadActivity", " onPostExecute:: in else ");
                // show empty no last read data message
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                Logger.debug("com.ralvotor.app.v3.activity.LastReadActivity", " onPostExecute:: size " + items.isEmpty());
                emptyView.setVisibility(View.GONE);
                // The adapter built here is the one the click listeners below read through the
                // adapter field, so later replacements by setItems are picked up.
                adapter = new LastReadAdapter(activity, items);
                if (getScreenWidth() > 750) {
                }
                // The grid is always given two columns here.
                gridView.setNumColumns(2);
                // Set The Adapter
                gridView.setAdapter(adapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // In select mode a tap only flips the tapped cell's checkbox; nothing
                        // opens.
                        if (adapter != null && adapter.isSelectMode == true) {
                            CheckBox cb = (CheckBox) view
                                    .findViewById(R.id.cb_lastreaditem);
                            if (cb.isChecked()) {
                                cb.setChecked(false);
                            } else {
                                cb.setChecked(true);
                            }
                        } else {
                            // The event label joins the prefix with the volume id; vid 123 gives
                            // "read : 123".
                            String label = "read : " + items.get(position).getVid();
                            Helper2.trackEvent(appContext, label, "clicked", "LastReadActivity", 0);
                            // Epub items open nothing; the tap only records the event.
                            if (items.get(position).getContentType().equals("epub") == false) {
                                UserPrefs userPref = new UserPrefs(appContext);
                                // Login tracking runs only when all five checks pass: the SSO
                                // config exists, it is enabled, read tracking after login is on,
                                // the user is logged in, and the session key is non-empty.
                                if (AppConfiguration.getInstance().design.getSsoLogin() != null &&
                                        AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && AppConfiguration.getInstance().design.getSsoLogin().isTrackVolumeReadAfterLogin()
                                        && userPref.isLoggedInMode() && Helper.isNonEmpty(userPref.getSessionKey())){
                                    //trackStat
                                    Logger.error("track_login"," tracking");
                                    LoginTracker.getInstance(appContext.getApplicationContext()).trackLogin(items.get(position).getTitleId(), items.get(position).getVid());
                                } else {
                                    Logger.error("track_login","not tracking");
                                }
                                // The HD viewer flag is refreshed from the platform config before
                                // each document opens.
                                ViewerSettings.getInstance().setHdViewerEnabled(AppConfiguration.getInstance(appContext).platFormConfig.isHdEpaper);
                                ViewerSettings.getInstance().openDocument(activity, "pdf", items.get(position).getVid(),Boolean.FALSE);
                            }

                        }
                    }
                });

                // Returning true consumes the long press so no ordinary item click follows. A long
                // press while already in select mode toggles the mode off, and hideOptions then
                // clears all selections.
                gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {

                        CheckBox cb = (CheckBox) view
                                .findViewById(R.id.cb_lastreaditem);
                        cb.setChecked(true);
                        toggleSelectionMode();
                        return true;
                    }
                });

                // The grid is shown only after its adapter and listeners are in place.
                gridView.setVisibility(View.VISIBLE);
            }
        }
    }
}
