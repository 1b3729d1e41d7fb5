/*
 * Shows a swipeable gallery of clips. The clips come either from a list passed in the launching
 * intent or from one clip fetched from the server. onCreate reads the intent extras. With a clip
 * id it requests the clip API through ApiClient, and onSuccess2 hands the JSON reply to a
 * ClipListTask, whose onClipsRefreshed callback stores the list and builds the pager. Without a
 * clip id it builds the pager straight away. The adapter, the page callbacks and sharing all index
 * the shared clips list by pager position, and onDestroy cancels both the parse task and the
 * tagged request.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.viewerlib.activity.BaseActivity;
import com.android.viewerlib.api.UrlProvider;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.MenuResources;
import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.network.ApiCallback;
import com.android.viewerlib.network.ApiClient;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.ViewerJobs;

import image.share.ImageSaver;

import java.util.ArrayList;

import org.json.JSONObject;

public class RWClipGalleryActivity extends BaseActivity implements ApiCallback,
        ViewPager.OnPageChangeListener, ClipListListener {
    private static String TAG = "com.ralvotor.app.v3.activity.RWClipGalleryActivity";
    private Context context;
    private ArrayList<Clip> clips = new ArrayList<Clip>();
    private RWClipGalleryActivity galleryActivity;
    private ViewPager clipPager;
    private ClipPagerAdapter adapter;
    /**
     * Page to open first, taken from the "position" extra; a negative value is clamped to 0 in
     * onCreate, and it must be a valid index into clips once the pager is built.
     */
    private int position = 0;
    private String clipId, clipApiUrl;
    /**
     * Parses the clip API reply; kept so a running parse can be cancelled when a newer reply
     * arrives or the activity is destroyed.
     */
    private ClipListTask loadTask;
    private Toast toast;
    private ApiClient apiRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.viewer_plugin_image_gallery);
        galleryActivity = this;
        context = this;
        clipPager = findViewById(ViewerIds.clipPager);
        // A blank Toast has no view until one is set, so the first showToast call finds getView()
        // null and builds a real toast.
        toast = new Toast(context);
        // Assumes the launching intent always carries extras.
        Bundle extras = getIntent().getExtras();
        position = extras.getInt("position", 0);
        clips = extras.getParcelableArrayList("cliplist");
        clipId = extras.getString("clip_id", null);
        if (position < 0) {
            position = 0;
        }

        if (clipId != null) {
            // load the clips starting after the given clip id
            Logger.debugWithTag(TAG, "clip id >>> " + clipId);
            // The request asks for the clip after the given id: for clip_id "41" the URL ends in
            // "clip_id/42/record/1". A non-numeric id throws NumberFormatException here.
            int id = Integer.parseInt(clipId) + 1;
            Logger.debugWithTag(TAG, "next clip id >> " + id);
            clipApiUrl = UrlProvider.resolveUrl(context) + "v1/clip/get/clip_id/" + id + "/record/1";
            Logger.debugWithTag(TAG, "clipApiUrl >>> " + clipApiUrl);
            apiRequest = new ApiClient(context, this);
            // The tag routes the reply to onSuccess2 or onError2 and lets onDestroy cancel the
            // request by name.
            apiRequest.getWithCacheFlag(clipApiUrl, false, "CLIPGALLERY.VOLLEY.TAG");
        } else {
            setupViewPager();
        }
    }


    private void setupViewPager() {
        // Reached from onCreate with the intent list and from onClipsRefreshed with the parsed
        // list; a missing or empty list shows a toast and closes the activity before anything
        // indexes it.
        if (clips == null || clips.size() == 0) {
            showToast("Unable to load clips");
            finish();
            return;
        }
        // Reads clips at position, so it must follow the empty check above.
        showClipInfo();
        adapter = new ClipPagerAdapter(galleryActivity, clips, Helper2.getSessionId(context));
        clipPager.setAdapter(adapter);
        clipPager.setPageMargin(10);
        clipPager.setPageMarginDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        clipPager.setOnPageChangeListener(this);
        clipPager.setCurrentItem(position);
        // Sets the title for the opening page; onPageSelected keeps it in step while swiping.
        showTitleAt(position);
    }

    /**
     * Records a screen view and sets the title to "<title> Clips"; showTitleAt, which
     * setupViewPager calls right after, replaces that with the plain title name.
     */
    private void showClipInfo() {
        Logger.debugWithTag(TAG, "  clip list size >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + clips.size());
        String info = "ClipList : " + clips.get(position).getTitleName() + " : " + clips.get(position).getTitleName();
        Helper2.trackScreenView(context, info);
        setupActionBar(clips.get(position).getTitleName() + " Clips");
    }


    private void showTitleAt(int position) {
        setupActionBar(clips.get(position).getTitleName());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuResources.share, menu);
        return true;
    }


    @Override
    public void showToast(String msg) {
        // Reuse the visible toast and only update its text.
        if (toast.getView() != null && toast.getView().isShown()) {
            toast.setText(msg);
        } else {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewerIds.action_share) {
            shareClip();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the share texts for the clip on the current page, then calls shareContent(). The link
     * is the configured epaper URL plus "c/<id>", or a fixed reader URL when none is set; for
     * example, base "…/" and id 7 give "…/c/7". If the clip has an original image URL, its WebP
     * form is saved under the name "android.png" as the attachment.
     */
    public void shareClip() {
        if (clipPager != null) {

            if (clips == null || clips.size() == 0) {
                return;
            }
            String clipurl;
            // The pager's current item is the index into clips, because the adapter was built from
            // this same list.
            Clip currentClip = clips.get(clipPager.getCurrentItem());
            if (ViewerSettings.getInstance().getEpaperUrl() == null) {
                clipurl = "https://www.paperview.example/read/c/" + currentClip.getId();
            } else {
                clipurl = ViewerSettings.getInstance().getEpaperUrl() + "c/" + currentClip.getId();
            }
            String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
            String commonLine = "Clip of " + currentClip.getTitleName() + " " + clipurl + "\n";
            String downloadLine = "Download now ! " + appLink;
            String whatsappLine = "Clip of " + currentClip.getTitleName() + "   " + clipurl;
            whatsappText = "" + whatsappLine;
            htmlBody = commonLine + downloadLine;
            shareText = commonLine + downloadLine;
            subject = "Clip of " + currentClip.getTitleName();
            twitterText = "Clip of " + currentClip.getTitleName() + " "
                    + clipurl + ".  Download " +
                    "@mypaperview app- " + appLink;
            facebookText = "Clip of " + currentClip.getTitleName() + " " + clipurl + " " +
                    ".Download paperview app & read newspapers, magazines, books, comics & journals online & offline." +
                    " Download now ! " + appLink;
            String imageUrl = currentClip.getOriginalUrl();

            if (imageUrl != null) {
                imageFile = new ImageSaver(context).saveImage(Helper2.toWebpUrl(imageUrl), "android.png");
            }

            shareContent();

        }
    }

    @Override
    public void onStart() {

        super.onStart();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task still running needs cancelling.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        ViewerJobs.getInstance().cancelRequest("CLIPGALLERY.VOLLEY.TAG");

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onClipsLoaded(ArrayList<Clip> clips) {

    }

    @Override
    public void onClipsRefreshed(ArrayList<Clip> clips) {

        // Replaces the intent list with the parsed result; setupViewPager then closes the activity
        // if it came back empty.
        this.clips = clips;
        setupViewPager();

    }

    @Override
    public void onSuccess2(JSONObject response, String TAG) {


        // Only replies carrying this activity's request tag are handled.
        if (TAG.equalsIgnoreCase("CLIPGALLERY.VOLLEY.TAG")) {

            if (response.toString() != null) {
                // A newer reply supersedes any parse still in progress.
                if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {

                    loadTask.cancel(true);

                }
                loadTask = new ClipListTask(RWClipGalleryActivity.this, response.toString(), true, true);
                loadTask.start();
            }
        }

    }

    @Override
    public void onError2(VolleyError Error, String TAG) {
        // Every error ends in a toast, and the activity stays open with no pager adapter. In
        // Volley, NoConnectionError extends NetworkError, so it takes the first branch and gets
        // the connectivity message; every other type gets the generic retry message.
        String message = null;

        if (Error instanceof NetworkError) {
            message = "Sorry, no internet connectivity.";
        } else if (Error instanceof ServerError) {
            message = "Failed to load.Please try later.";
        } else if (Error instanceof AuthFailureError) {
            message = "Failed to load.Please try later.";
        } else if (Error instanceof ParseError) {
            message = "Failed to load.Please try later.";
        } else if (Error instanceof NoConnectionError) {
            message = "Failed to load.Please try later.";
        } else if (Error instanceof TimeoutError) {
            message = "Failed to load.Please try later.";
        } else {
            message = "Failed to load.Please try later.";
        }
        showToast(message);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.verbose(TAG + " : position>>>>>>>>>> :" + position + "  positionOffset>>>>>>>>>>>>>>>>>. : "
                + "   total size:>>>>>>>>>>>>>>>>>>>>>> " + clips.size());
        // Runs on every scroll callback, so while offline the message keeps being shown during a
        // swipe; showToast updates the visible toast instead of stacking new ones.
        if (!Helper2.isNetworkAvailable(galleryActivity)) {
            showToast("No network available");

        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the action bar title matched to the page now shown.
        showTitleAt(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
