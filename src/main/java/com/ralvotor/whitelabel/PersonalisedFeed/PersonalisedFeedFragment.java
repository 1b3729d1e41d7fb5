/*
 * Shows a personalised news feed in a two-column grid, built from stories cached in a local
 * database and filtered by a list of preferred category ids. onCreateView sets up the views and ad
 * configuration, then loadPreferredCategories gathers the ids and starts LoadCachedFeedTask, which
 * reads the matching cached stories, sorts them newest first, appends them to newsStories and
 * rebuilds the single DataModel shared by dataModels and feedDataModels. When the cache returns
 * too little, fetchFeedPage builds a paged API URL, and requestFeed passes the JSON to
 * FeedSaveTask, which stores the stories and loops back into a cache load. After each load,
 * prepareAdsAsync inserts native, banner and top-ad placeholder stories using counters that
 * persist across pages, and collectBannerIndexes then loads the banner views one after another
 * through callbacks.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import app.logging.Logger;
import app.ads.BannerAdManager;
import app.ads.AdLoadCallback;
import app.net.ApiClient;
import app.sync.AutoCategoryReceiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.CategoryListingUi;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.FeedAdapter;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdNetwork;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalisedFeedFragment extends Fragment {
    /**
     * Inflated only once and reused on later onCreateView calls, so the views, adapter and paging
     * state survive the fragment's view being recreated.
     */
    private View rootView;
    private Context context;
    private RecyclerView storiesRecyclerView;
    FeedAdapter adapter;
    private GridLayoutManager layoutManager;
    private Category category;
    /**
     * Accumulated feed across all loaded pages; LoadCachedFeedTask appends to it and passes it to
     * the DataModel it builds, and refreshFeed clears it.
     */
    private ArrayList<NewsStory> newsStories = new ArrayList<>();
    private RelativeLayout progressLayout;
    private LinearLayout errorLayout;
    private TextView newPostTextView;
    /**
     * dateString of the oldest story in the last cache load; later loads use it as the cutoff for
     * getStoriesBeforeDate.
     */
    private String lastDateString;
    /**
     * pageNumber is the next API page to request. savedStoryCount is the database row count
     * measured by FeedSaveTask after it inserts a page.
     */
    private int pageNumber = 1, savedStoryCount;
    /**
     * Database row count measured by LoadCachedFeedTask; comparing it with savedStoryCount tells
     * whether a fetch added rows the user has not seen yet.
     */
    private double cachedStoryCount;
    /**
     * canLoadMore gates scroll paging: scrolling sets it false, and a finished cache load or save
     * sets it true again. fetchWhenEmpty records network availability at view creation.
     * hasMorePages allows one network fetch when a cache load comes back empty.
     */
    private boolean canLoadMore, fetchWhenEmpty, hasMorePages = true;
    private ArrayList<String> preferredCategories = new ArrayList<>();
    /**
     * Both lists hold the same single DataModel instance; each rebuild clears both and adds the
     * new model to each.
     */
    private ArrayList<DataModel> dataModels ,feedDataModels;
    /**
     * Limits the number of extra page fetches made while fewer than 6 stories are shown; after 5
     * attempts, FeedSaveTask stops fetching more and LoadCachedFeedTask switches to computing a
     * page from the cache size.
     */
    int retryCount=0;



    private FeedsAdsConfig feedsAdsConfig;
    private NativeAdLoader nativeAdLoader;
    BannerAdManager bannerAdManager;
    private AdConfig topAdConfig;
    private BannerAdConfig bannerAdConfig;
    private AppAdsConfig appAdsConfig;
    private boolean topAdInserted;

    /**
     * Ad placement counters, kept across pages and reset only by refreshFeed. The next slot is
     * cycle * interval + previous slot, so with an interval of 4 the slots are 4, then 2*4+4=12,
     * then 3*4+12=24. The start indexes record how far the list has already been processed.
     */
    private int nativeAdCycle = 1, nativeAdPosition = 0, insertStartIndex = 0, bannerAdCycle = 1,
            bannerAdPosition = 0, bannerStartIndex = 0;
    /**
     * Replaced as a whole whenever a native loader delivers a batch, then handed to the adapter in
     * prepareAdsAsync.
     */
    private Queue<UnifiedNativeAd> nativeAdQueue = new LinkedList<>();


    /**
     * The width and height strings go through Integer.parseInt, so a non-numeric value throws. The
     * first call puts the top-ad story at index 0, and later calls overwrite index 0 instead.
     * topAdInserted keeps repeated page loads from stacking several top ads; refreshFeed resets it
     * when the list is cleared.
     */
    private ArrayList<NewsStory> insertTopAd(Activity activity, ArrayList<NewsStory> newsStories) {
        if (topAdConfig != null && topAdConfig.isEnable()) {
            AdSize size = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));
            if (!topAdInserted) {
                NewsStory topAdStory = obtainTopAdStory(activity, newsStories);
                loadBannerIntoStory(activity, topAdStory, size, topAdConfig.getAdUnitID(), topAdConfig.getPubmaticAdUnitID(), topAdConfig.getAdType());
                newsStories.add(0, topAdStory);
                topAdInserted = true;
            } else {
                NewsStory topAdStory = obtainTopAdStory(activity, newsStories);
                loadBannerIntoStory(activity, topAdStory, size, topAdConfig.getAdUnitID(), topAdConfig.getPubmaticAdUnitID(), topAdConfig.getAdType());
                newsStories.set(0, topAdStory);
            }
        }
        return newsStories;
    }

    private NewsStory obtainTopAdStory(Activity activity, ArrayList<NewsStory> newsStories) {
        NewsStory topAdStory;
        // Reuses the current first story only if it is already a "topAds" item with an ad view.
        // Otherwise a new story is created, so an ad view that already exists is not loaded twice.
        if (newsStories.size() > 0 && newsStories.get(0) != null && newsStories.get(0).getAdView() != null && newsStories.get(0).postType.equalsIgnoreCase("topAds")) {
            topAdStory = newsStories.get(0);
        } else {
            topAdStory = new NewsStory(activity);
            topAdStory.postType = "topAds";
        }
        return topAdStory;
    }

    /**
     * Span size for the two-column grid. It returns 1 (half width) for the two sub-featured
     * positions when the chosen section config has a subFeaturedCardConfig, and 2 (full row) for
     * every other position.
     */
    private int getSpanForPosition(int position, Activity activity, Category masterCategory) {
        SectionConfig currentSectionConfig;
        if (masterCategory.type.equalsIgnoreCase("videos")) {
            currentSectionConfig = AppConfiguration.getInstance(activity).design.videoConfig;
        } else if (masterCategory.type.equalsIgnoreCase("photos")) {
            currentSectionConfig = AppConfiguration.getInstance(activity).design.photoConfig;
        } else if (masterCategory.type.equalsIgnoreCase("audio")) {
            currentSectionConfig = AppConfiguration.getInstance(activity).design.audioConfig;
        } else if (masterCategory.type.equalsIgnoreCase("review")) {
            currentSectionConfig = AppConfiguration.getInstance(activity).design.reviewConfig;
        } else {
            // For other category types, the category id is looked up in catIdList, and the same
            // index selects the design in otherConfigModelList. Any exception, such as a null
            // config or lists of different lengths, falls back to newsCategoryConfig.
            try {
                OtherCategoryConfig otherCategoryConfig = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                ArrayList<String> cIdList = otherCategoryConfig.catIdList;
                if (otherCategoryConfig.isOtherCatEnable && cIdList.size() > 0 && cIdList.contains(masterCategory.categoryId)) {
                    int i = otherCategoryConfig.catIdList.indexOf(masterCategory.categoryId);
                    currentSectionConfig = otherCategoryConfig.otherConfigModelList.get(i).otherCategoryConfigDesign;
                } else {
                    currentSectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
                currentSectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
            }
        }

        // When a top ad is enabled it takes index 0, so the two sub-featured cards move from
        // positions 1 and 2 to positions 2 and 3.
        int subCardPosition1, subCardPosition2;
        if (topAdConfig != null && topAdConfig.isEnable()) {
            subCardPosition1 = 2;
            subCardPosition2 = 3;
        } else {
            subCardPosition1 = 1;
            subCardPosition2 = 2;
        }

        if (currentSectionConfig != null && currentSectionConfig.subFeaturedCardConfig != null
                && (position == subCardPosition1 || position == subCardPosition2)) {
            return 1;
        } else {
            return 2;
        }
    }

    private void setupViews() {
        // The context is the hosting activity, and it is later cast back to Activity for the
        // adapter and the span lookup.
        context = getActivity();
        Activity activity = getActivity();
        LinearLayout inflatedLL = rootView.findViewById(R.id.inflatedLL);
        progressLayout = rootView.findViewById(R.id.progressLayout);
        errorLayout = rootView.findViewById(R.id.errorLL);
        newPostTextView = rootView.findViewById(R.id.newPostTV);
        storiesRecyclerView = rootView.findViewById(R.id.latestStoriesRV);
         layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        // Span sizes are decided per position by getSpanForPosition, using the category assigned
        // further down in this method; the lookup runs only after the adapter is set.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return getSpanForPosition(i, (Activity) context, category);
            }
        });
        storiesRecyclerView.setLayoutManager(layoutManager);
        storiesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();

                    // Paging starts when the last fully visible position is within 4 of the item
                    // count. With 30 items, a last visible position of 26 gives 30 > 30, which is
                    // false, so it loads; a last visible position of 25 gives 30 > 29, so it does
                    // not.
                    if (!(totalItemCount > visibleItemCount + 4)) {
                        // canLoadMore is cleared before the load starts, so further scroll events
                        // do nothing until a task's onPostExecute sets it again.
                        if (canLoadMore) {
                            hasMorePages = true;
                            canLoadMore = false;
                            progressLayout.setVisibility(View.VISIBLE);
                            loadCachedStories();
                        }
                    }
                }

            }
        });

        // Synthetic category that represents the personalised feed. Its type "news" sends
        // getSpanForPosition down the other-category branch.
        category = new Category();
        category.type = "news";
        category.categoryId = "my_feed";
        ArrayList<Category> otherCategories = new ArrayList<>();
        otherCategories.add(category);
        dataModels = new ArrayList<>();
        feedDataModels = new ArrayList<>();
        // Starts the adapter with an empty model so the list can be drawn before any stories
        // arrive.
        DataModel dataModel = new DataModel(category, new ArrayList<NewsStory>(), category.designType, null);
        dataModels.add(dataModel);
        feedDataModels.add(dataModel);
        // The adapter's loading-state and category-opening hooks are left empty, so tapping a
        // category label here does nothing.
        adapter = new FeedAdapter(dataModels, false, otherCategories, (Activity) context, true, null) {
            @Override
            public void setLoadingState(boolean moreDataAvailable) {
            }

            @Override
            public void openCategory(Category c) {
            }

        };
        adapter.setHeaderLayout(inflatedLL);
        adapter.enableCategoryLabel();
        storiesRecyclerView.setAdapter(adapter);

        // The "new posts" prompt, shown by FeedSaveTask when newer rows were saved, reloads the
        // feed from the first page.
        newPostTextView.setOnClickListener(v -> refreshFeed());
        appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
        // Ad configuration is read only while feedsAdsConfig is unset. Native ads start loading
        // only when the app-level ads status is true, and exceptions are logged and ignored.
        if(feedsAdsConfig==null && appAdsConfig!=null) {
            try {
                if (appAdsConfig.isStatus()) {
                    feedsAdsConfig = appAdsConfig.feedsAdsConfig;
                    loadNativeAds(activity);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The banner and top-ad configs are filled only if they are still null, so a later call
        // keeps the values already chosen.
        if (feedsAdsConfig != null) {
            if (bannerAdConfig == null)
                bannerAdConfig = feedsAdsConfig.bannerAdConfig;
            if (topAdConfig == null && feedsAdsConfig.programmaticAdsConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig != null) {
                topAdConfig = feedsAdsConfig.programmaticAdsConfig.topAdConfig;
            }
        }

    }

    /**
     * Inserts one kind of ad placeholder into the model's story list at growing intervals,
     * starting from insertStartIndex. Banner mode also uses the native cycle and position
     * counters. A placeholder is inserted while the next slot lies inside the list. At the first
     * slot past the end, dataModels is rebuilt with the top ad, insertStartIndex moves to the list
     * end, and nativeAdCycle is decremented so the next page continues from the unused slot.
     */
    private void insertAds(int position, Activity activity, int adPosition, ArrayList<DataModel> filteredModels, String postType) {
        ArrayList<NewsStory> newsStories = filteredModels.get(position).getNewStories();
        for (int ad = insertStartIndex; ad < filteredModels.get(position).getNewStories().size(); ) {
            // Example with interval 4 and 20 stories: slot 4 is inserted (21 items), then slot 12
            // (22 items), then slot 24 is past the end, so the cycle returns to 3 and
            // insertStartIndex becomes 22.
            int newNativeAdPosition = (nativeAdCycle++ * adPosition) + nativeAdPosition;
            if (newNativeAdPosition < filteredModels.get(position).getNewStories().size()) {
                nativeAdPosition = newNativeAdPosition;
                NewsStory rNewsStory = new NewsStory(activity);
                // Only banner placeholders get an ad view here; native placeholders are just typed
                // stories, presumably filled by the adapter from the native ad queue.
                if (postType.equalsIgnoreCase("bannerAds")) {
                    AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
                    loadBannerIntoStory(activity,
                            rNewsStory,
                            adSize,
                            bannerAdConfig.getBannerAdUnitID(),
                            bannerAdConfig.getPubmaticAdUnitID(),
                            bannerAdConfig.getAdType());
                }
                rNewsStory.postType = postType;
                newsStories.add(nativeAdPosition, rNewsStory);
                ad++;
            } else {
                dataModels.clear();

                newsStories = insertTopAd(activity, newsStories);

                DataModel model = new DataModel(this.category, newsStories, category.designType, null);
                dataModels.add(position, model);
                insertStartIndex = newsStories.size();
                nativeAdCycle--;
                break;
            }
        }
    }

    /**
     * Entry point for ad placement on a model. It resets the pending banner list, creates a fresh
     * BannerAdManager, and tops up native ads when fewer than 3 are queued. It then picks an
     * insertion strategy from the two enabled flags, and finally queues the inserted banners for
     * loading. With prepareQueueOnly set, no placeholders are inserted.
     */
    private void loadAds(ArrayList<DataModel> filteredModels, int position, boolean prepareQueueOnly, Activity activity) {
        if (feedsAdsConfig != null) {
            pendingBannerIndexes.clear();
            // The manager must exist before any insertion path runs, because loadBannerIntoStory
            // skips loading while bannerAdManager is null.
            bannerAdManager = new BannerAdManager(null, activity, false, false);
            if (feedsAdsConfig.nativeAdsEnabled) {
                if (nativeAdLoader != null && !nativeAdLoader.isLoading() && (getNativeAdQueue() == null || getNativeAdQueue().size() < 3)) {
                    nativeAdLoader.loadAds(activity, 3, new NativeAdLoader.AdLoadListener() {
                        @Override
                        public void onAdsLoaded(Queue<UnifiedNativeAd> queue) {
                            setNativeAdQueue(queue);
                        }
                    }, false, false);
                }
            }
            if (feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !prepareQueueOnly) {
                int adPosition = feedsAdsConfig.listingNativeAdConfig.getNativeAdsCount();
                insertAds(position, activity, adPosition, filteredModels, "nativeAds");
            } else if (!feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !prepareQueueOnly) {
                int adPosition = bannerAdConfig.bannerAdsAndroidCount;
                insertAds(position, activity, adPosition, filteredModels, "bannerAds");
            } else if (feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !prepareQueueOnly) {
                if (feedsAdsConfig.listingNativeAdConfig != null) {
                    int nativeAdPosition = feedsAdsConfig.listingNativeAdConfig.getNativeAdsCount();
                    int bannerAdPosition = bannerAdConfig.bannerAdsAndroidCount;
                    insertNativeAndBannerAds(position, activity, nativeAdPosition, bannerAdPosition, filteredModels);
                }
            } else if (!feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !prepareQueueOnly) {
                if (feedsAdsConfig.programmaticAdsConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                    ArrayList<NewsStory> newsStories = filteredModels.get(position).getNewStories();
                    newsStories = insertTopAd(activity, newsStories);
                    DataModel model = new DataModel(category, newsStories, category.designType, null);
                    dataModels.clear();
                    dataModels.add(position, model);
                }
            }
            collectBannerIndexes(filteredModels, position, activity);
        }
    }

    /**
     * Interleaves native and banner placeholders. nativeAdPostion and bannerAdPosition are the
     * intervals, while the nativeAdPosition field and this.bannerAdPosition hold the last slot
     * used. The type with the smaller or equal interval drives the loop and its own start index;
     * the other type is placed in the same iteration, and its cycle counter is decremented at once
     * when its slot falls outside the list.
     */
    private void insertNativeAndBannerAds(int position, Activity activity, int nativeAdPostion,
                                          int bannerAdPosition,
                                          ArrayList<DataModel> filteredModels) {
        ArrayList<NewsStory> newsStories = filteredModels.get(position).getNewStories();
        if (nativeAdLoader != null && !nativeAdLoader.isLoading() && (getNativeAdQueue() == null || getNativeAdQueue().size() < 3)) {
            nativeAdLoader.loadAds(activity, 3, new NativeAdLoader.AdLoadListener() {
                @Override
                public void onAdsLoaded(Queue<UnifiedNativeAd> queue) {
                    setNativeAdQueue(queue);
                }
            }, false, false);
        }
        // Native-driven branch: a native placeholder is not inserted where a banner already sits,
        // so the two never stack at one index.
        if (nativeAdPostion <= bannerAdPosition) {
            for (int ad = insertStartIndex; ad < newsStories.size(); ) {
                int newNativeAdPosition = (nativeAdCycle++ * nativeAdPostion) + nativeAdPosition;
                if (newNativeAdPosition < newsStories.size()) {
                    nativeAdPosition = newNativeAdPosition;
                    NewsStory nNewsStory = new NewsStory(activity);
                    nNewsStory.postType = "nativeAds";
                    if (!newsStories.get(nativeAdPosition).postType.equalsIgnoreCase("bannerAds")) {
                        newsStories.add(nativeAdPosition, nNewsStory);
                    }
                    // this.bannerAdPosition refers to the field holding the last banner slot,
                    // because the parameter of the same name shadows it and holds the interval.
                    int newBannerAdPosition = (bannerAdCycle++ * bannerAdPosition) + this.bannerAdPosition;
                    if (newBannerAdPosition < filteredModels.get(position).getNewStories().size()) {
                        this.bannerAdPosition = newBannerAdPosition;
                        NewsStory rNewsStory = new NewsStory(activity);
                        rNewsStory.postType = "bannerAds";
                        AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
                        loadBannerIntoStory(activity, rNewsStory, adSize, bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(), bannerAdConfig.getAdType());
                        newsStories.add(this.bannerAdPosition, rNewsStory);
                    } else {
                        bannerAdCycle--;
                    }

                    ad++;
                } else {
                    dataModels.clear();
                    newsStories = insertTopAd(activity, newsStories);
                    DataModel model = new DataModel(category, newsStories, category.designType, null);
                    dataModels.add(position, model);
                    insertStartIndex = newsStories.size();
                    nativeAdCycle--;
                    break;
                }
            }
        } else {
            // Banner-driven branch: it resumes from bannerStartIndex, and a banner placed on a
            // slot already holding a native placeholder replaces that placeholder instead of being
            // inserted next to it.
            for (int ad = bannerStartIndex; ad < filteredModels.get(position).getNewStories().size(); ) {
                int newBannerAdPosition = (bannerAdCycle++ * bannerAdPosition) + this.bannerAdPosition;
                if (newBannerAdPosition < filteredModels.get(position).getNewStories().size()) {
                    this.bannerAdPosition = newBannerAdPosition;
                    NewsStory rNewsStory = new NewsStory(activity);
                    rNewsStory.postType = "bannerAds";
                    AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
                    loadBannerIntoStory(activity, rNewsStory, adSize, bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(), bannerAdConfig.getAdType());
                    if (newsStories.get(this.bannerAdPosition).postType.equalsIgnoreCase("nativeAds")) {
                        newsStories.set(this.bannerAdPosition, rNewsStory);
                    } else {
                        newsStories.add(this.bannerAdPosition, rNewsStory);
                    }
                    int newNativeAdPosition = (nativeAdCycle++ * nativeAdPostion) + nativeAdPosition;
                    if (newNativeAdPosition < filteredModels.get(position).getNewStories().size()) {
                        nativeAdPosition = newNativeAdPosition;
                        NewsStory nNewsStory = new NewsStory(activity);
                        nNewsStory.postType = "nativeAds";
                        newsStories.add(nativeAdPosition, nNewsStory);
                    } else {
                        nativeAdCycle--;
                    }

                    ad++;
                } else {
                    dataModels.clear();
                    newsStories = insertTopAd(activity, newsStories);
                    DataModel model = new DataModel(category, newsStories, category.designType, null);
                    dataModels.add(position, model);
                    bannerStartIndex = newsStories.size();
                    bannerAdCycle--;
                    break;
                }
            }

        }
    }

    /**
     * Runs on the UI thread. It queues the index of every story with an ad view from adLoadIndex
     * onwards, so banners handled by earlier pages are skipped, then starts the load chain with
     * the first queued index. loadBannerAd continues the chain from its callbacks.
     */
    private void collectBannerIndexes(ArrayList<DataModel> filteredModels, int position, Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NewsStory> stories = filteredModels.get(position).getNewStories();
                for (int i = adLoadIndex; i < stories.size(); i++) {
                    if (stories.get(i).getAdView() != null) {
                        pendingBannerIndexes.add(i);
                    }
                }

                if (pendingBannerIndexes.size() > 0) {
                    Integer bannerViewIndex = pendingBannerIndexes.get(0);
                    loadBannerAd(bannerViewIndex, stories, activity);
                }
            }
        });

    }

    /**
     * Index from which the next banner scan starts; it is set to the list size when a load chain
     * finishes.
     */
    int adLoadIndex = 0;

    /**
     * FIFO of story indexes whose banner views still need a load request; loadBannerAd removes the
     * head before it requests.
     */
    private ArrayList<Integer> pendingBannerIndexes = new ArrayList<>();

    /**
     * Loads one queued banner and, from its callback, the next one, so only one request is active
     * at a time. An index past the list end stops the chain and sets adLoadIndex to the list size.
     */
    private void loadBannerAd(final int index, final ArrayList<NewsStory> stories, Activity activity) {
        if (index >= stories.size()) {
            adLoadIndex = stories.size();
            return;
        }
        this.pendingBannerIndexes.remove(0);
        // Index 0 is the top banner, so reaching it turns on the adapter's sub-featured card
        // layout.
        if (index == 0) {
            adapter.setSubFeaturedCards(true);
            adapter.notifyDataSetChanged();
        }
        final NewsStory bannerAdAtIndex = stories.get(index);
        if (bannerAdAtIndex.getAdView() == null) {
            Logger.error(CategoryListingUi.class.getSimpleName(), "Expected item at index " + index + " to be a banner ad");
            return;
        }

        AdView adMobAdView = null;
        POBBannerView nativeAdBanner = null;
        InMobiBanner imBannerAd = null;
        String adUnitId = "";
        AdSize adSize = null;

        String api = "";
        // The ad network is chosen from the view's class. For PubMatic, the unit id comes from the
        // view's request and the size from the view's current pixel dimensions; for InMobi, no id
        // or size is recorded. Any other view is cast to AdMob's AdView.
        if (bannerAdAtIndex.getAdView() instanceof POBBannerView) {
            nativeAdBanner = (POBBannerView) bannerAdAtIndex.getAdView();
            if (nativeAdBanner.getAdRequest() != null) {
                adUnitId = nativeAdBanner.getAdRequest().getAdUnitId();
            }
            adSize = new AdSize(nativeAdBanner.getWidth(), nativeAdBanner.getHeight());
            api = "pubmatic_banner_ad_request_listing";
        } else if (bannerAdAtIndex.getAdView() instanceof InMobiBanner) {
            imBannerAd = (InMobiBanner) bannerAdAtIndex.getAdView();
            api = "inmobi_banner_ad_request_listing";
        } else {
            adMobAdView = (AdView) bannerAdAtIndex.getAdView();
            adUnitId = adMobAdView.getAdUnitId();
            adSize = adMobAdView.getAdSize();
            api = "banner_ad_request_listing";
        }

        String adCategory = index == 0 ? "Banner-top" : "listing";
        AnalyticsTracker.getInstance(activity).trackAdUnitSize("banner",
                activity.getLocalClassName(),
                adCategory,
                adSize,
                adUnitId, api
        );
        AdView finalAdMobAdView = adMobAdView;
        POBBannerView finalNativeAdBanner = nativeAdBanner;
        InMobiBanner finalInMobiBanner = imBannerAd;
        final String finalAdUnitId = adUnitId;
        // Both outcomes record the load state on the story (0 for failure, 1 for success), log an
        // analytics event and move to the next queued index. Only a success refreshes the adapter.
        // When the queue is empty, adLoadIndex marks the whole list as handled.
        if (bannerAdManager != null) {
            bannerAdManager.loadExistingBanner(new AdLoadCallback() {
                @Override
                public void onFailure(String errorCode) {
                    Logger.error(CategoryListingUi.class.getSimpleName(), "The previous banner with index- " + index
                            + " failed to load with error code-" + errorCode
                            + " Attempting to load the next banner ad in the items list.");

                    bannerAdAtIndex.isAdLoaded(0);
                    String category = index == 0 ? "Banner-top" : "listing";
                    AnalyticsTracker.getInstance(activity).
                            trackListingAdEvent("banner", activity.getLocalClassName(), category, 0, errorCode, finalAdUnitId);

                    if (pendingBannerIndexes.size() > 0) {
                        Integer bannerViewIndex = pendingBannerIndexes.get(0);
                        loadBannerAd(bannerViewIndex, stories, activity);
                    } else {
                        adLoadIndex = stories.size();
                    }
                }

                @Override
                public void onSuccess() {
                    Logger.error(CategoryListingUi.class.getSimpleName(), "The previous banner with index- " + index + " loaded successfully. Attempting to load the next banner ad in the items list.");
                    bannerAdAtIndex.isAdLoaded(1);
                    String category = index == 0 ? "Banner-top" : "listing";
                    AnalyticsTracker.getInstance(activity).trackListingAdUnit("banner", activity.getLocalClassName(), category, 1, finalAdUnitId);
                    adapter.notifyDataSetChanged();
                    if (pendingBannerIndexes.size() > 0) {
                        Integer bannerViewIndex = pendingBannerIndexes.get(0);
                        loadBannerAd(bannerViewIndex, stories, activity);
                    } else {
                        adLoadIndex = stories.size();
                    }
                }
            }, finalAdMobAdView, finalNativeAdBanner, adCategory, finalInMobiBanner);
        }
    }

    /**
     * A new loader is created on each call and asks for 2 native ads when fewer than 2 are queued.
     * loadAds later tops the queue up to 3 through setNativeAdQueue.
     */
    final void loadNativeAds(Activity activity) {
        if (feedsAdsConfig != null && feedsAdsConfig.nativeAdsEnabled) {
            nativeAdLoader = new NativeAdLoader();
            if (!nativeAdLoader.isLoading() && (getNativeAdQueue() == null || getNativeAdQueue().size() < 2)) {
                nativeAdLoader.loadAds(activity, 2, new NativeAdListener(this, activity), false, false);
            }
        }
    }



    /**
     * Each call creates a new task, because an AsyncTask instance can be executed only once.
     */
    private void loadCachedStories() {
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        LoadCachedFeedTask cachedFeedTask = new LoadCachedFeedTask();
        cachedFeedTask.execute();
    }

    /**
     * Builds the paged feed URL from POST_BY_CATEGORY, the website key, category id 0, the page
     * number, 40 records per page and the platform category. For example, page 3 yields
     * ".../cid/0/page/3/record/40/object/<category>". When the news-source feature is on and
     * sources are selected, "/sources/<hyphen-separated ids>" is appended.
     */
    private void fetchFeedPage(int pageNumber, boolean alreadyCached) {

        String object = Helper.getPlatformCategory(context);
        String POST_URL = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(context).
                websiteKey + "/cid/" + "0" + "/page/" + pageNumber + "/record/40/" +
                "object/" + object;

        // A missing featuresConfig counts as the news-source feature being disabled.
        boolean isNewsSourceEnabled = AppConfiguration.getInstance(context).platFormConfig.
                featuresConfig != null ? AppConfiguration.getInstance(context).platFormConfig.
                featuresConfig.isNewsSource() : false;

        String sourcePostUrl = "";

        if (isNewsSourceEnabled) {
            NewsSourceDataParser newsSourceDataParser = new NewsSourceDataParser(context);
            String selectedSources = newsSourceDataParser.getHyphenSeparatedValue();

            if (Helper.isNonEmpty(selectedSources)) {
                sourcePostUrl = "/sources/" + selectedSources;
            }
        }


        if (Helper.isNonEmpty(sourcePostUrl)) {
            POST_URL = POST_URL + sourcePostUrl;
        }

        requestFeed(POST_URL, alreadyCached);

    }

    /**
     * Does nothing when there are no stories. The callable is both subscribed and observed on the
     * main thread, so ad insertion runs on the UI thread before the adapter gets the native ad
     * queue and is refreshed.
     */
    private void prepareAdsAsync(int position, Activity activity, boolean scrolling, ArrayList<DataModel> filteredModels, boolean scrollingAndBackDirection) {
        if (newsStories != null && newsStories.size() > 0) {
            Observable.fromCallable(() -> {
                adapter.setFilteredModels(feedDataModels);
                loadAds(dataModels, position, false, activity);
                return true;
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {

                adapter.setAdSource(nativeAdQueue, new ActivityNavigationCallback(this, activity));
                adapter.setFilteredModels(feedDataModels);

                adapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Requests a custom-size banner into the story's ad slot on the UI thread. It records a denial
     * and stops when the activity is null, when the feed ads status is off, or when the ad unit id
     * is empty. The request is skipped while bannerAdManager is null.
     */
    private void loadBannerIntoStory(Activity activity, NewsStory topAdStory, AdSize size, String adUnitID, String pubmaticAdUnitId, AdNetwork adNetwork) {
        if (activity == null || !AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.status) {
            AnalyticsTracker.getInstance(activity).trackAdDenial("banner", PersonalisedFeedFragment.class.getName(),
                    "Banner-top", "feed_config_disable", "banner_ad_failure");
            return;
        }
        if (TextUtils.isEmpty(adUnitID)) {
            AnalyticsTracker.getInstance(activity).trackAdDenial("banner", PersonalisedFeedFragment.class.getName(),
                    "Banner-top", "ad_unit_id_empty", "banner_ad_failure");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdManager != null)
                    bannerAdManager.loadCustomSizeBanner(size, adUnitID, pubmaticAdUnitId, topAdStory, true, false, null, null, null, adNetwork);
            }
        });
    }

    /**
     * The error view is shown only when no stories are loaded at all, so a failed later page
     * leaves the existing list visible.
     */
    private void showErrorIfEmpty() {
        if (newsStories == null || newsStories.size() < 1) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A response with status true and a non-empty data array is stored by FeedSaveTask; any other
     * response, and any network error, only shows the error view when the feed is empty.
     * alreadyCached is passed on to decide what happens after the save.
     */
    public void requestFeed(String url, final boolean alreadyCached) {
        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                if (response.optBoolean("status")) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        FeedSaveTask saveTask = new FeedSaveTask(jsonArray, alreadyCached);
                        saveTask.execute();
                    } else
                        showErrorIfEmpty();
                } else {
                    showErrorIfEmpty();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
                showErrorIfEmpty();
            }
        }, true, false);
    }

    /**
     * @return Native ad queue
     */
    public Queue<UnifiedNativeAd> getNativeAdQueue() {
        return nativeAdQueue;
    }

    /**
     * Clearing newsStories makes the next cache load take the first-page path through
     * getStoriesByCategory. The ad counters are reset after the task is started, but before its
     * results arrive, because onPostExecute runs on the main thread after this click handler
     * returns.
     */
    public void refreshFeed() {
        adapter.enableCategoryLabel();
        newPostTextView.setVisibility(View.GONE);
        canLoadMore = false;
        hasMorePages = true;
        newsStories.clear();
        pageNumber = 1;
        retryCount = 0;
        loadCachedStories();
        adapter.notifyDataSetChanged();


        this.nativeAdCycle = 1;
        this.nativeAdPosition = 0;
        this.insertStartIndex = 0;
        this.bannerAdCycle = 1;
        this.bannerAdPosition = 0;
        this.bannerStartIndex = 0;
        this.adLoadIndex = 0;
        this.topAdInserted = false;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view and its setup are created only once. fetchWhenEmpty captures network
        // availability at this moment, and loadPreferredCategories starts the first cache load.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_user_feed, container, false);
            setupViews();
            fetchWhenEmpty = Helper.isNetworkAvailable(context);
            loadPreferredCategories();
            try {
                // Analytics failures are logged and do not stop the view from being returned.
                AnalyticsTracker.getInstance(context).trackScreenIfEnabled("UserPersonalisedFeed", context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Destroys every AdMob, PubMatic and InMobi banner held by the feed stories. Exceptions
        // are swallowed so that super.onDestroyView always runs.
        try {
            if (dataModels != null && dataModels.size() > 0) {
                for (int i = 0; i < dataModels.size(); i++) {
                    ArrayList<NewsStory> newsStories = dataModels.get(i).getNewStories();
                    for (NewsStory story : newsStories) {
                        if (story.getAdView() != null) {
                            if (story.getAdView() instanceof AdView) {
                                AdView adView = (AdView) story.getAdView();
                                adView.destroy();
                            } else if (story.getAdView() instanceof POBBannerView) {
                                POBBannerView nativeAd = (POBBannerView) story.getAdView();
                                nativeAd.destroy();
                            } else if (story.getAdView() instanceof InMobiBanner) {
                                InMobiBanner inMobiBanner = (InMobiBanner) story.getAdView();
                                inMobiBanner.destroy();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        try {
            // Only AdMob views are paused here; the other ad types are left as they are.
            if (dataModels != null && dataModels.size() > 0) {
                for (int i = 0; i < dataModels.size(); i++) {
                    ArrayList<NewsStory> newsStories = dataModels.get(i).getNewStories();
                    for (int j = 0; j < newsStories.size(); j++) {
                        NewsStory story = newsStories.get(j);
                        if (story.getAdView() != null && (story.getAdView() instanceof AdView)) {
                            AdView adView = (AdView) story.getAdView();
                            adView.pause();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Mirrors onPause by resuming only the AdMob views, after super.onResume.
            if (dataModels != null && dataModels.size() > 0) {
                for (int i = 0; i < dataModels.size(); i++) {
                    ArrayList<NewsStory> newsStories = dataModels.get(i).getNewStories();
                    for (int j = 0; j < newsStories.size(); j++) {
                        NewsStory story = newsStories.get(j);
                        if (story.getAdView() != null && (story.getAdView() instanceof AdView)) {
                            AdView adView = (AdView) story.getAdView();
                            adView.resume();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param nativeAds Sets Native ad queue
     */
    public void setNativeAdQueue(Queue<UnifiedNativeAd> nativeAds) {
        this.nativeAdQueue = nativeAds;
    }

    /**
     * Saves one page of API stories to the database off the main thread, then chooses the next
     * step on the main thread.
     */
    class FeedSaveTask extends AsyncTask<Void, Void, Void> {
        private JSONArray jsonArray;
        private boolean alreadyCached;

        FeedSaveTask(JSONArray jsonArray, boolean alreadyCached) {
            this.jsonArray = jsonArray;
            this.alreadyCached = alreadyCached;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Each JSON object becomes a NewsStory and is inserted one at a time. A
                // JSONException stops the loop, but stories already inserted stay, and
                // savedStoryCount is then not updated.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject storyObject = jsonArray.getJSONObject(i);
                    NewsStory newsStory = new NewsStory(storyObject);
                    Logger.debug(newsStory.categoryName);
                    AppDatabase.getInstance(context).newsStoryDao().insertStory(newsStory);
                }
                List<NewsStory> stories = AppDatabase.getInstance(context).newsStoryDao().getAllStories();
                List<NewsStory> allStories = new ArrayList<>(stories);
                savedStoryCount = allStories.size();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // alreadyCached reloads the feed from the cache. Otherwise, more saved rows than
            // cached rows reveals the new-posts prompt. Otherwise, if fewer than 6 stories are
            // shown, it fetches the current page and advances pageNumber, up to 5 retries.
            canLoadMore = true;
            if (alreadyCached)
                loadCachedStories();
            else if (savedStoryCount > cachedStoryCount)
                newPostTextView.setVisibility(View.VISIBLE);
            else {
                if (newsStories.size() < 6 && retryCount < 5) {
                    // Example: 3 stories shown, pageNumber 2 and retryCount 0 lead to a fetch of
                    // page 2, leaving pageNumber at 3 and retryCount at 1.
                    int oldPage = pageNumber;
                    pageNumber++;
                    retryCount++;
                    progressLayout.setVisibility(View.VISIBLE);
                    fetchFeedPage(oldPage, true);
                }
            }
        }
    }

    /**
     * Reads cached stories for every preferred category off the main thread and returns them
     * deduplicated and sorted newest first. onPostExecute appends them to the feed or decides
     * which page to fetch.
     */
    class LoadCachedFeedTask extends AsyncTask<Void, Void, List<NewsStory>> {
        @Override
        protected List<NewsStory> doInBackground(Void... voids) {
            List<NewsStory> filteredStories = new ArrayList<>();

            for (int i = 0; i < preferredCategories.size(); i++) {
                // An empty feed loads every cached story per category; later loads take only
                // stories older than lastDateString, which gives paging through the cache.
                if (newsStories.size() == 0) {
                    filteredStories.addAll(AppDatabase.getInstance(context).newsStoryDao().getStoriesByCategory(preferredCategories.get(i)));
                } else {
                    filteredStories.addAll(AppDatabase.getInstance(context).newsStoryDao().getStoriesBeforeDate(preferredCategories.get(i), lastDateString));
                }
            }
            List<NewsStory> stories = AppDatabase.getInstance(context).newsStoryDao().getAllStories();
            List<NewsStory> allStories = new ArrayList<>(stories);
            cachedStoryCount = allStories.size();
            // Duplicates, such as a story matching two categories, are dropped in first-seen order
            // according to NewsStory's equality.
            Set<NewsStory> storySet = new LinkedHashSet<>(filteredStories);
            filteredStories.clear();
            filteredStories.addAll(storySet);
            // dateString is parsed as a long and sorted in descending order, so for values 1700
            // and 1800 the 1800 story comes first.
            Collections.sort(filteredStories, (o1, o2) -> Long.compare(Long.parseLong(o2.dateString), Long.parseLong(o1.dateString)));
            return filteredStories;
        }

        @Override
        protected void onPostExecute(List<NewsStory> newsStories) {
            super.onPostExecute(newsStories);
            try {
            if (newsStories != null && newsStories.size() > 0) {
                canLoadMore = true;
                lastDateString = newsStories.get(newsStories.size() - 1).dateString;
                // More rows in the cache than the last save counted triggers a fetch of page 1
                // without reloading afterwards, so FeedSaveTask compares the counts and may show
                // the new-posts prompt.
                if (cachedStoryCount > savedStoryCount) {
                    pageNumber++;
                    fetchFeedPage(1, false);
                }
                // The new page is appended, and one DataModel wrapping the whole accumulated list
                // replaces the previous one in both model lists before ads are placed at position
                // 0.
                PersonalisedFeedFragment.this.newsStories.addAll(newsStories);
                dataModels.clear();
                feedDataModels.clear();
                DataModel dataModel = new DataModel(category, PersonalisedFeedFragment.this.newsStories, category.designType, null);
                dataModels.add(dataModel);
                feedDataModels.add(dataModel);
                prepareAdsAsync(0, (Activity) context, false, dataModels, false);
                adapter.notifyDataSetChanged();
            }
            else {
                // An empty result leads to a fetch only if the network was available at creation.
                // While fewer than 6 stories are shown and fewer than 5 retries are used, it
                // fetches the current pageNumber and advances it. Otherwise it fetches the page
                // after those the cache already covers: 95 cached rows give ceil(95 / 40) = 3, so
                // page 4.
                if (fetchWhenEmpty) {
                    int pageToFetch;
                    if (PersonalisedFeedFragment.this.newsStories.size() < 6 && retryCount < 5 ) {
                        pageToFetch = pageNumber++;
                        retryCount++;
                        progressLayout.setVisibility(View.VISIBLE);
                        hasMorePages = true;
                    }
                    else {
                        pageToFetch = (int) Math.ceil((double) cachedStoryCount / 40);
                        pageToFetch++;
                    }

                    // hasMorePages allows a single fetch here; it is set true again by scrolling,
                    // refreshFeed or the retry branch above.
                    if (hasMorePages) {
                        hasMorePages = false;
                        progressLayout.setVisibility(View.VISIBLE);
                        fetchFeedPage(pageToFetch, true);
                    } else
                        showErrorIfEmpty();
                } else
                    showErrorIfEmpty();
            }
            }catch (Exception e)
            {
                // Any failure while applying results is logged and swallowed, which can leave the
                // progress view in its current state.
                Logger.error("myfeed- ",e.getMessage());

                e.printStackTrace();
            }
        }
    }

    /**
     * Loads preferred categories and then the cached stories for them
     */
    public void loadPreferredCategories() {
        Logger.debug(AutoCategoryReceiver.Companion.getCategoryIds().size()+"");
        preferredCategories.clear();
        // Category ids from AutoCategoryReceiver come first, followed by the ids stored in
        // preferences.
        if (AutoCategoryReceiver.Companion.getCategoryIds().size() > 0) {
            preferredCategories.addAll(AutoCategoryReceiver.Companion.getCategoryIds());
        }

        // The stored value is a bracketed, comma-separated list, so "[12, 34]" becomes "12" and
        // "34" after the brackets are stripped and each part is trimmed. The same id can appear in
        // both sources; LoadCachedFeedTask deduplicates the resulting stories.
        String categoriesString = Helper.getPrefString(context, MainActivityNewDesign.class.getName(),
                "preferCategory" + AppConfiguration.getInstance(context).websiteId);
        categoriesString = categoriesString.replace("[","").replace("]","");
        String[] preferredCategoriesArr = categoriesString.split(",");
        for (String id : preferredCategoriesArr) {
            preferredCategories.add(id.trim());
        }

        loadCachedStories();

    }

}
