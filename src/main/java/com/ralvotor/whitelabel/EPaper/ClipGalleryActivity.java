package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ads.InterstitialAdManager;
import app.net.ApiClient;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.Clip;
import com.ralvotor.whitelabel.EPaper.coreClasses.ClipPagerAdapter;
import com.ralvotor.whitelabel.EPaper.coreClasses.ClipsLoadTask;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.EPaper.coreClasses.ResultListener;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ShareHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows clips in a ViewPager, either from the list passed in the intent or, when clip_id is given,
 * from a fetch that reports back through onResultsUpdated.
 */
public class ClipGalleryActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, ResultListener {
    //Activity Context
    private ClipGalleryActivity activity;
    private Context context;
    private ClipPagerAdapter adapter;
    private ArrayList<Clip> clips = new ArrayList<>();
    private ClipsLoadTask fetchTask;
    //Current Position Variable
    private int position = 0;
    //Request Url
    private String clipApiUrl;
    private String clipId;

    private ViewPager pager;
    //Swipe indicator for ads
    private int swipeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Locking orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Set the layout
        setContentView(R.layout.clips_gallery);
        //send the context
        activity = this;
        //send the context
        context = this;
        ///Setup the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //apply actionbar toolbar configurations
        Helper.applyToolbarActionBar(this);
        //get supported actionbar
        ActionBar actionbar = getSupportActionBar();
        //set display navigation back icon
        actionbar.setDisplayHomeAsUpEnabled(true);
        //set actionbar title
        actionbar.setTitle("Clips");
        //change the color of actionbar title
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // Color.parseColor throws IllegalArgumentException on a malformed configured color; the
        // span covers the whole title.
        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)),
                0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        //get params from the intent
        Bundle extras = getIntent().getExtras();
        //get the current position to set in the viewpager
        position = extras.getInt("position");
        //cliplist from the intent
        clips = extras.getParcelableArrayList("cliplist");
        // Clip_id tag to view the clip directly
        clipId = extras.getString("clip_id", null);
        //Current position lower than 0
        if (position < 0) position = 0;
        //Clip id is not null
        if (clipId != null) {
            //Get the clip id to perform next api call
            int nextId = Integer.parseInt(clipId) + 1;
            //get clip url
            clipApiUrl = AppConfiguration.getInstance(context).CLIP_API + "clip_id/" + nextId+"/record/1";
            //Call clip api
            fetchTask = new ClipsLoadTask(this, clipApiUrl, true, true);
            //Start Thread
            fetchTask.start();
        } else {
            //Setup Pager
            setupPager();
        }
        //Load ad -- interstitial
        loadAd();
    }

    //Setup Pager for the clips gallery
    private void setupPager() {
        // With no clips the screen closes with a toast; the return keeps the pager from being
        // built on an empty list.
        if (clips == null || clips.size() == 0) {
            Helper.showToastSafely(context, "Unable to load clips");
            finish();
            return;
        }
        //build clip info
        logClipInfo();
        //Setup Pager
        pager = (ViewPager) findViewById(R.id.clipPager);
        pager.setPageMargin(0);
        //adapter for clip
        adapter = new ClipPagerAdapter(activity, clips, "");
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // position must be below clips.size(), since logClipInfo and updateTitle index the list
        // with it.
        pager.setCurrentItem(position);
        //Update the title with the current clip's title
        updateTitle(position);
    }

    //Load the interstitial ad
    private void loadAd() {
        InterstitialAdManager.getInstance().showAd();
    }

    //Open the volume details activity from the current clip being viewed
    private void openVolumeDetail() {
        // pager stays null until setupPager runs, so pressing info while clips are still loading
        // ends in the catch below.
        try {
            //Get the current clip
            Clip clip = clips.get(pager.getCurrentItem());
            //Pick the volume url to perform the api call
            String requestUrl = AppConfiguration.VOLUME_DETAIL_API + clip.getVolumeId();
            //request to get the volume data
            ApiClient.getInstance(context).getJson(requestUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        //Status
                        boolean success = response.getBoolean("status");
                        //Check the status of the volley request
                        if (success) {
                            //Get the data and parse it
                            JSONObject dataObject = response.getJSONObject("data");
                            //Data to be passed to the Volume Description
                            EpaperTitle titleObject = new EpaperTitle(dataObject);
                            //Start the volume description activity
                            Intent intent = new Intent(activity, VolumeDescriptionActivity.class);
                            intent.putExtra("productObj", titleObject);
                            intent.putExtra("category", titleObject.getCategory());
                            intent.putExtra("language", titleObject.getLanguage());
                            intent.putExtra("type", titleObject.getType());
                            intent.putExtra("title", titleObject.getName());
                            intent.putExtra("title_id", titleObject.getTitleId());
                            //start the activity and send form this activity
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResultsReceived(ArrayList<Clip> taskResult) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_clip_gallery, menu);
        IconDrawable infoIcon = new IconDrawable(this, FontAwesomeIcons.fa_info_circle);
        infoIcon.color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        infoIcon.actionBarSize();
        IconDrawable shareIcon = new IconDrawable(this, FontAwesomeIcons.fa_share);
        shareIcon.color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        shareIcon.actionBarSize();
        menu.findItem(R.id.action_info).setIcon(infoIcon);
        menu.findItem(R.id.action_share).setIcon(shareIcon);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fetch is cancelled only while it reports RUNNING; a finished task is left alone.
        if (fetchTask != null && fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
            fetchTask.cancel(true);
        }
    }

    /**
     * Action bar click listener for menu items
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_info:
                openVolumeDetail();
                return true;
            case R.id.action_share:
                shareClip();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Share Options Handler
    private void shareClip() {
        try {
            //Current Clip
            Clip clip = clips.get(pager.getCurrentItem());
            //detail of the clip
            String detail = ShareHelper.getEpaperShareText(clip, context);
            // Store link built from this app's own package name.
            String downloadUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            //Share Text
            shareText = "Clip of " + clip.getTitleName() + " " + detail + "\n" +
                    Helper.getDownloadAppTextWithUrl(context) +
                    "\n" + downloadUrl;
            // The share fields are set before either share path below runs, so both paths send the
            // same text.
            shareMessage = shareText;
            //subject of the sharing
            shareSubject = "Clip of " + clip.getTitleName();
            //Facebook share title
            String facebookShareTitle = "Clip of " + clip.getTitleName() + " " + detail;
            //Check the bitmap content
            if (adapter.bitmap != null) setShareImage(adapter.bitmap);
            else
                 shareContent();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    private void logClipInfo() {
        String clipInfo = "ClipList : " + clips.get(position).getTitleId() + " : " + clips.get(position).getTitleName();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll callback, so the toast repeats while offline and the user swipes.
        if (!Helper.isNetworkAvailable(activity)) {
            Helper.showToast(context, "No network available");
        }
    }

    @Override
    public void onPageSelected(int position) {
        swipeCount++;
        int epaperSwipeCount = AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getiEpaperSwipeCount();
        // Example: a configured count of 3 shows an ad on the 3rd, 6th and 9th selection;
        // resetting keeps the counter small. A count of 0 throws ArithmeticException.
        if (swipeCount % epaperSwipeCount == 0) {
            swipeCount = 0;
            loadAd();
        }
        updateTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    //Update Title of the current clip
    private void updateTitle(int position) {
        // replace removes every occurrence of the configured prefix and suffix, not only those at
        // the ends.
        Clip clip = clips.get(position);
        getSupportActionBar().setTitle(clip.getTitleName()
                .replace(AppConfiguration.getInstance(this).prefixStringToRemove, "")
                .replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""));
    }

    public void setShareImage(Bitmap shareImage) {
        // A null bitmap is ignored, so nothing is shared on that path.
        if (shareImage != null) {
            this.shareImage = shareImage;
            shareContent();
        }
    }

    @Override
    public void onResultsUpdated(ArrayList<Clip> clips) {
        // Replaces the list and builds the pager again; position is still the value from the
        // intent, clamped at 0.
        this.clips = clips;
        setupPager();
    }
}
