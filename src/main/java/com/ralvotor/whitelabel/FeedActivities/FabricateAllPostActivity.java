/*
 * Shows a vertically scrolling, paged list of posts fetched as JSON, 20 records per page, with
 * banner ad items mixed into the list. onCreate reads the ad configuration, builds the views and
 * adapter, and adds a scroll listener that loads the next page and a swipe-to-refresh that starts
 * again from page 1, then loads the first page. Each response goes through parsePosts into models,
 * and addPostsAndBanners inserts banner items and appends everything to the shared
 * fabricationList. loadBannersOnUiThread then queues the indices of items holding ad views, and
 * loadBannerAt loads them one at a time, each callback starting the next. The lifecycle methods
 * pause, resume and destroy the ad views held by list items.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import app.logging.Logger;
import app.ads.BannerAdManager;
import app.ads.AdLoadCallback;
import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdNetwork;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FabricateAllPostActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private FabricationAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean isLoading = false;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * 1-based page number used in the request URL. Scrolling raises it, a failed request lowers it
     * again, and refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Position sum (first visible + child count) at which the last page load fired, so staying at
     * the same bottom doesn't fire again. It is reset to 0 on an upward scroll or a failed
     * request.
     */
    private int previousTotal = 0;
    ProgressBar progressBar;
    View progressBackground;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView loadingTextView;
    private FabricateAllPostActivity activity;
    private BannerAdConfig bannerAdConfig;
    private AdConfig adConfig;
    /**
     * Running 1-based count of loop steps across pages: 1 gets the top ad, and multiples of
     * bannerAdsAndroidCount get a listing banner. Refresh resets it.
     */
    private int bannerCounter = 1;
    private ArrayList<FabricationModel> fabricationList;
    /**
     * Queue of list indices whose ad views still need loading; loadBannerAt consumes it from the
     * head.
     */
    private ArrayList<Integer> bannerPositions = new ArrayList<>();
    BannerAdManager bannerAdLoader;
    /**
     * Index where the next scan for banner items starts, so earlier pages aren't queued again; it
     * moves to the list end when the queue drains.
     */
    int bannerStartIndex = 0;
    private AppAdsConfig appAdsConfig;


    private void loadPosts() {
        // For page 3 this is the base URL, then websiteKey, then "/page/3/record/20".
        final String FABRICATED_API_VALUE = AppConfiguration.FABRICATED_API_URL+AppConfiguration.getInstance().websiteKey +"/page/"+page+"/record/20";
        ApiClient.getInstance(activity).getJson(FABRICATED_API_VALUE, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Spinners and overlays are hidden before parsing, so they clear even if parsing
                // throws.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                progressBackground.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
                try {
                    ArrayList<FabricationModel> postList = parsePosts(response);
                    // A null result means data was missing or empty; in that case parsePosts has
                    // already called addPostsAndBanners with an empty list.
                    if (postList!=null&&postList.size()>0) {
                        Logger.debug("API",postList.size()+"");
                        addPostsAndBanners(postList);
                    }
                } catch (Exception e) {
                 Logger.log(""+e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rolls the page back so the next bottom scroll asks for the same page again.
                // Clearing previousTotal lets that same position trigger it.
                if (page > 1) page--;
                previousTotal = 0;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                progressBackground.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);

            }
        },true,false);
    }

    private void loadAppAdsConfig() {
        appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }

    private void addPostsAndBanners(ArrayList<FabricationModel> postList) {
        // Banner items are inserted only when the listing config exists and is enabled and the
        // top-ad config is present.
        if ((bannerAdConfig != null && bannerAdConfig.isEnable() && adConfig != null)) {

            // A new loader is made for each batch; addBannerAd does nothing while this is null,
            // and loadBannerAt uses the same instance later.
            bannerAdLoader = new BannerAdManager(null,activity,false,false);

            bannerPositions.clear();
            // postList grows as banners are inserted at i, so the post that gets shifted is
            // visited on the next pass while the counter keeps rising. With bannerAdsAndroidCount
            // 3 on the first page the result is T, p0, B, p1, p2, B, p3 and so on.
            for (int i=0;i<postList.size();i++) {
                // bannerCounter is 1 only in the first batch after a refresh, so the top ad is
                // inserted once per list.
                if ((bannerCounter==1) && adConfig != null) {
                    FabricationModel bannerPost = new FabricationModel("","","","","","");
                    bannerPost.postType = "bannerAds";
                    // Width and height are config strings. A non-numeric value throws, and the
                    // catch in onResponse then drops the whole batch.
                    AdSize desiredAdSize = new AdSize(Integer.parseInt(adConfig.getWidth()),
                            Integer.parseInt(adConfig.getHeight()));
                    addBannerAd(bannerPost, desiredAdSize, adConfig.getAdUnitID(), adConfig.getPubmaticAdUnitID(), adConfig.getAdType());
                    postList.add(i, bannerPost);
                }
                if ((bannerAdConfig != null && (bannerCounter % bannerAdConfig.bannerAdsAndroidCount) == 0)) {
                    FabricationModel bannerPost = new FabricationModel("","","","","","");
                    bannerPost.postType = "bannerAds";
                    AdSize desiredAdSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()),
                            Integer.parseInt(bannerAdConfig.getHeight()));
                    addBannerAd(bannerPost, desiredAdSize,
                            bannerAdConfig.getBannerAdUnitID(),
                            bannerAdConfig.getPubmaticAdUnitID(), bannerAdConfig.getAdType());
                    postList.add(i, bannerPost);
                }
                bannerCounter++;
            }

        }
        // notifyDataSetChanged redraws the whole list rather than only the new range.
        fabricationList.addAll(postList);
        adapter.notifyDataSetChanged();
        // Only the listing config's enable flag starts banner loading, and that loading also
        // covers the top ad item.
        if(bannerAdConfig!=null && bannerAdConfig.isEnable()){
            loadBannersOnUiThread(activity);
        }
    }


    private void loadBannersOnUiThread(final Activity activity)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {

                // Only items that already hold an ad view are queued, in list order.
                for (int i = bannerStartIndex; i < fabricationList.size(); i++) {
                    if (fabricationList.get(i).getAdView() != null) {
                        bannerPositions.add(i);
                    }
                }
                if (bannerPositions.size() > 0) {

                    // Only the head of the queue is started here; the callbacks in loadBannerAt
                    // continue the chain, so banners load one after another.
                    int indexToLoad = bannerPositions.get(0);
                    loadBannerAt(indexToLoad, fabricationList, activity, bannerPositions);
                }

            }
        });
    }

    /**
     * Needs appAdsConfig to be loaded first. If any link in the config chain is null, the
     * exception is caught and the config stays null, which turns off banner insertion.
     */
    private LinearLayoutManager initViews() {
        recyclerView = findViewById(R.id.fabricate_posts_recycler_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress_bar);
        progressBackground = findViewById(R.id.progress_background);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        loadingTextView = findViewById(R.id.loading_text_view);

        setSupportActionBar(toolbar);
        Helper.applyToolbarActionBar(activity);
        getSupportActionBar().setTitle("Photo Stories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorOnSurface));
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        fabricationList = new ArrayList<>();
        if(adConfig==null) {
             try {
                 adConfig = appAdsConfig.feedsAdsConfig.programmaticAdsConfig.topAdConfig;
             }
             catch (Exception e) {
                 e.printStackTrace();
             }
        }
        if(bannerAdConfig==null) {
            try {
                bannerAdConfig = appAdsConfig.feedsAdsConfig.fabricateAdConfig;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter gets both ad configs and the same list that later batches are appended to.
        adapter = new FabricationAdapter(activity, bannerAdConfig, adConfig, fabricationList );
        return layoutManager;
    }

    private void loadBannerAt(int index, final ArrayList<FabricationModel> items, final Activity activity,
                              final ArrayList<Integer> bannerPositions) {

        // An index past the end ends the chain, for example after a refresh has cleared the list.
        if (index >= items.size()) {
            bannerStartIndex = items.size();
            return;
        }
        // Callers always pass bannerPositions.get(0), so this removes the index being loaded now.
        bannerPositions.remove(0);
        final FabricationModel item = items.get(index);
        // Logs and stops the chain without starting any remaining queued index.
        if (item.getAdView() == null) {
            Logger.error(CategoryListingUi.class.getSimpleName(), "Expected item at index "
                    + index + " to be a banner ad");
            return;
        }
        String screenViewId = "";
        AdSize adSize = null; AdView adView = null; POBBannerView nativeAdView = null; InMobiBanner inMobiAd = null;
        String savedAdUnitId = "";
        String adRequestName = "banner_ad_request_listing";

        // cases for both pubmatic native banner ad and inmobi banner ads
        if(item.getAdView()instanceof POBBannerView){
            nativeAdView = (POBBannerView) item.getAdView();
            // Uses the view's laid-out width and height, which Android reports as 0 if the view
            // hasn't been laid out yet.
            adSize = new AdSize(nativeAdView.getWidth(),nativeAdView.getHeight());
            savedAdUnitId = nativeAdView.getAdRequest()!=null?nativeAdView.getAdRequest().getAdUnitId():savedAdUnitId;
            adRequestName = "pubmatic_banner_ad_request_listing";
        }
        else if(item.getAdView()instanceof InMobiBanner){
            // No size or unit id is read for InMobi, so analytics get a null size and an empty id.
            inMobiAd = (InMobiBanner)item.getAdView();
            adRequestName = "inmobi_banner_ad_request_listing";
        }
        else {  // default is general ad view
            adView = (AdView) item.getAdView();
            adRequestName = "banner_ad_request_listing";
            adSize = adView.getAdSize();
            savedAdUnitId = adView.getAdUnitId();
        }
        // Index 0 holds the top ad only when the first batch inserted one.
        screenViewId = index == 0 ? "fabricate-top" : "listing_fabricate";

        AnalyticsTracker.getInstance(activity).trackAdUnitSize("banner",activity.getLocalClassName(),screenViewId,adSize,savedAdUnitId,adRequestName);

        // Copied into a final local so the callbacks below can use it.
        final String adUnitId = savedAdUnitId;
        bannerAdLoader.loadExistingBanner(new AdLoadCallback() {
            @Override
            public void onFailure(String errorCode) {
                Logger.error(CategoryListingUi.class.getSimpleName(), "The previous banner with index- " + index
                        + " failed to load with error code-" + errorCode + " Attempting to load the" +
                        " next banner ad in the items list.");
                // The item is marked 0 on failure and 1 on success.
                item.isAdLoaded(0);

                AnalyticsTracker.getInstance(activity).trackListingAdEvent("banner",activity.getLocalClassName(),index == 0 ? "fabricate-top" : "listing_fabricate",0,errorCode,adUnitId);
                // Both outcomes move on to the next queued index, so one failed banner doesn't
                // block the rest. An empty queue moves the scan start past the current items.
                if (bannerPositions.size() > 0) {
                    loadBannerAt(bannerPositions.get(0), items, activity, bannerPositions);
                } else {

                    bannerStartIndex = items.size();
                }
            }

            @Override
            public void onSuccess() {
                Logger.error(CategoryListingUi.class.getSimpleName(), "The previous banner with index- " + index
                        + " loaded successfully. Attempting to load the" +
                        " next banner ad in the items list.");

                item.isAdLoaded(1);

                AnalyticsTracker.getInstance(activity).trackListingAdUnit("banner",activity.getLocalClassName(),index == 0 ? "fabricate-top" : "listing_fabricate",1,adUnitId);
                // Only a successful load redraws the list.
                adapter.notifyDataSetChanged();
                if (bannerPositions.size() > 0) {
                    loadBannerAt(bannerPositions.get(0), items, activity, bannerPositions);
                } else {

                    bannerStartIndex = items.size();
                }

            }
        }, adView,nativeAdView,screenViewId,inMobiAd);

    }


    /**
     * Returns null for a null response or a missing or empty data array, after adding an empty
     * batch. Array elements that aren't objects are skipped, and missing fields become empty
     * strings through optString.
     */
    private ArrayList<FabricationModel> parsePosts(JSONObject response) {
        ArrayList<FabricationModel> postsList = new ArrayList<>();
        if (response != null) {
            JSONArray dataArray = response.optJSONArray("data");
            if (dataArray == null||dataArray.length()<=0) {
                addPostsAndBanners(postsList);
                return null;
            }
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = null;
                try {
                    object = dataArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object!=null) {
                    FabricationModel model = new FabricationModel(
                            object.optString("video_id"),
                            object.optString("cover_image"),
                            object.optString("title"),
                            object.optString("video_url"),
                            object.optString("created_on"),
                            object.optString("share_url"));
                    postsList.add(model);
                }
            }
            return postsList;
        } else {
            addPostsAndBanners(postsList);
            return null;
        }
    }

        /**
         * Does nothing when the unit id is empty, the size is null or no loader exists; otherwise
         * it asks the loader for a custom-size banner tied to post.
         */
        private void addBannerAd(FabricationModel post, AdSize desiredAdSize, String bannerAdUnitID, String pubmaticAdUnitID, AdNetwork adNetwork) {
        if (Helper.isNonEmpty(bannerAdUnitID) && desiredAdSize != null && this.bannerAdLoader!=null) {
            this.bannerAdLoader.loadCustomSizeBanner(desiredAdSize, bannerAdUnitID, pubmaticAdUnitID, post, true, false,null, null, null,adNetwork);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabricate_all_post);
        activity = FabricateAllPostActivity.this;
        // This order matters: initViews reads appAdsConfig and creates the adapter that the next
        // line attaches.
        loadAppAdsConfig();
        initViews();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Worked case: first visible 15, 5 children, 20 items gives 15 + 5 == 20, and with
                // previousTotal 0 this stores 20 and requests page 2.
                if (dy > 0) { //check for scroll down
                    super.onScrolled(recyclerView, dx, dy);
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if ((pastVisiblesItems + visibleItemCount) == totalItemCount) {
                        if (!isLoading && (pastVisiblesItems + visibleItemCount) != previousTotal) {
                            previousTotal = pastVisiblesItems + visibleItemCount;

                            if (Helper.isNetworkAvailable(activity)) {
                                page++;
                                progressBar.setVisibility(View.VISIBLE);
                                progressBackground.setVisibility(View.VISIBLE);
                                loadingTextView.setVisibility(View.VISIBLE);
                                // The fetch runs 500 ms later on the Handler's looper while the
                                // progress overlay is shown.
                                new Handler().postDelayed(() -> loadPosts(), 500);
                            }
                        }
                    }
                }
                // After any upward scroll, reaching the bottom again raises page and requests once
                // more.
                if (dy < 0) {
                    previousTotal = 0;
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Helper.isNetworkAvailable(activity)) {
                    // Paging, banner counter, list and scan start all reset before page 1 is
                    // requested, so banner placement starts fresh.
                    page=1;
                    bannerCounter = 1;
                    fabricationList.clear();
                    bannerStartIndex = 0;
                    loadPosts();
                } else {
                    // When offline, a toast is shown and the refresh spinner is stopped, since no
                    // request will stop it.
                    Toast.makeText(activity,"No Internet Available",Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        loadPosts();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Each ad view is destroyed by its concrete type before the activity itself is destroyed.
        for(FabricationModel item:fabricationList) {
            if (item.getAdView() != null) {
                if(item.getAdView() instanceof AdView){
                    ((AdView) item.getAdView()).destroy();
                }
                else if(item.getAdView() instanceof POBBannerView){
                    ((POBBannerView)item.getAdView()).destroy();
                }
                else if(item.getAdView()instanceof InMobiBanner){
                    ((InMobiBanner)item.getAdView()).destroy();
                }
                Logger.debug("FabricateAllPost", "ad-destroy()");
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Only AdView instances are paused, but the log line is written for every item that holds
        // an ad view.
        for(FabricationModel item:fabricationList) {
            if (item.getAdView() != null) {
                if(item.getAdView() instanceof AdView){
                    ((AdView) item.getAdView()).pause();
                }
                Logger.debug("FabricateAllPost", "ad-pause()");
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AdView instances are resumed after the activity resumes, mirroring onPause.
        for(FabricationModel item:fabricationList) {
            if (item.getAdView() != null) {
                if(item.getAdView() instanceof AdView){
                    ((AdView) item.getAdView()).resume();
                }
                Logger.debug("FabricateAllPost", "ad-resume()");
            }
        }
    }
}
