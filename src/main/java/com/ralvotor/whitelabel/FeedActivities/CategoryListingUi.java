/*
 * Drives one feed tab of the app, either as a sectioned home page or as a flat, endlessly
 * scrolling story listing. setupView binds the views, resolves ad configuration and decides the
 * mode, then setupAdapter builds the FeedAdapter, issues the first CategoryFeedLoader request and
 * fetches polls. Each loaded section goes through renderPage, which merges stories into two
 * parallel section lists (dataModels and dataModelsBackup) and then inserts native, banner and top
 * ad placeholders and poll cards. The ad placement counters persist between pages so spacing
 * continues across page boundaries, and refreshPage resets them. Banner views are then loaded one
 * at a time through a queue of pending indexes.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import app.ads.AdLoadCallback;
import app.ads.BannerAdManager;
import app.logging.Logger;
import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.BannerADCategory;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeSection;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleHomeCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.CategoryFeedLoader;
import com.ralvotor.whitelabel.mvp.FeedAdapter;
import com.ralvotor.whitelabel.newindianexpress.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.CategoryRepository;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.SearchHistoryStore;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.polls.Poll;
import com.ralvotor.whitelabel.polls.PollInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the ProgressListener to every CategoryFeedLoader request, so the loader can toggle the
 * fresh-load bar through onLoadingChanged.
 */
public class CategoryListingUi implements CategoryFeedLoader.ProgressListener {

    /**
     * True when the category id is "0", or when the multiple-home configuration gives this
     * category its own HomeConfig. It turns off shimmer and endless scrolling, turns on section
     * view tracking, and changes how stories are sliced into sections.
     */
    public boolean isHome = false;
    /**
     * One Category per section, indexed the same way as dataModels and the currViewType values the
     * loader reports. In home mode it is filled from the home sections; otherwise it holds only
     * the current category.
     */
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Section index mapped to whether its view was already reported, so each home section is
     * tracked once until pull-to-refresh clears the map.
     */
    HashMap<Integer, Boolean> sectionTracked = new HashMap<>();
    ShimmerFrameLayout shimmerLayout;
    private LinearLayout inflatedLayout;
    private RelativeLayout noInternetLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private LinearLayout loadMoreLayout;
    private LinearLayout freshLoadLayout;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private CategoryRepository readHelper;
    /**
     * Recomputed on every downward scroll to decide whether the end of the list is on screen.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Page sent to the loader. It starts at 1, is incremented by the scroll listener before each
     * load-more request, and is reset to 1 on pull-to-refresh and in setupAdapter.
     */
    private int pageNumber = 1;
    private TextView errorText;
    private NativeAdLoader nativeAdLoader;
    private BannerAdManager bannerAdHelper;
    /**
     * Bound to the thread that constructs this object. It is used to delay fetches by 500 ms after
     * refresh and load-more gestures.
     */
    private Handler handler = new Handler();
    /**
     * Written only through the adapter's overridden setLoadingState. While true, the scroll
     * listener does not request another page.
     */
    boolean isLoadingMore = false;
    /**
     * Value of lastVisiblePosition at which the last load-more fired, so repeated scroll events at
     * the same list end do not fire again. Any upward scroll resets it to 0.
     */
    private int lastLoadedPosition = 0;
    private Category category;
    private Snackbar snackbar;

    private RefreshCallback refreshCallback;

    private ArrayList<String> readStoryIds = new ArrayList<>();

    /**
     * Multiplier for the next native slot. Each slot is the previous slot plus nativeAdCount times
     * the interval, so with interval 4 the slots are 4, 12 (4+2*4) and 24 (12+3*4). The gaps
     * therefore grow as the list gets longer.
     */
    private int nativeAdCount = 1;
    /**
     * List index of the most recently placed native (or single-kind) ad; the base for the next
     * slot computation.
     */
    private int nativeAdPosition = 0;
    /**
     * Story index at which the next page's placement loop starts, recorded as the list size when a
     * loop runs past the end of the list.
     */
    private int nativeAdResumeIndex = 0;

    /**
     * Banner counterparts of the native counters, used only by insertNativeAndBannerAds when both
     * native and banner ads are enabled.
     */
    private int bannerAdCount = 1;
    private int bannerAdPosition = 0;
    private int bannerAdResumeIndex = 0;
    /**
     * Preloaded native ads handed to the adapter as its ad source. Each loader callback replaces
     * the whole queue rather than adding to it.
     */
    private Queue<UnifiedNativeAd> nativeAds = new LinkedList<>();
    /**
     * Maps a story position to the synthetic poll story placed there, so several polls configured
     * for the same position share one card.
     */
    private HashMap<Integer, NewsStory> pollStories = new HashMap<>();

    /**
     * Built in setupAdapter and null until then. The refresh listener, hideLoaders, loadReadIds
     * and the poll code all dereference it.
     */
    public FeedAdapter adapter;
    private FeedsAdsConfig feedsAdsConfig;
    private AppAdsConfig appAdsConfig;
    private BannerAdConfig bannerAdConfig;
    /**
     * Section models handed to the adapter at construction. Ad and poll placeholders are inserted
     * into these story lists.
     */
    ArrayList<DataModel> dataModels;
    /**
     * Parallel section list passed to the adapter through setFilteredModels. In home mode
     * buildHomeSections puts the same DataModel objects in both lists; in listing mode
     * initDataModels gives each list its own story list.
     */
    private ArrayList<DataModel> dataModelsBackup;
    private ScrollCallback scrollCallback;
    /**
     * Active polls the user has not voted on, filled by fetchPolls and then sorted and pruned
     * again in insertPolls.
     */
    private ArrayList<Poll> polls = new ArrayList<>();
    /**
     * Voted poll records, replaced from the database by loadVotedPolls before each filtering pass;
     * a poll is matched by comparing a record's label with the poll id, ignoring case.
     */
    private ArrayList<PollInfo> votedPolls = new ArrayList<>();
    /**
     * Scratch flag shared by the voted-poll matching loops in insertPolls and fetchPolls.
     */
    private boolean pollAlreadyVoted;
    /**
     * Only has an effect when set before setupView; when true, the multiple-home lookup is skipped
     * and only id "0" makes the tab a home page.
     */
    private boolean multiHomeSkipped;
    /**
     * Copied from setupView's isVisible; renderPage snapshots it to decide whether ads are
     * inserted for a loaded section.
     */
    public boolean insertAdsOnLoad;
    /**
     * Flag to see if top banner ad is added to dataList
     */
    private boolean topAdInserted;

    /**
     * Banner Ads Specific
     */
    int nextBannerIndex = 0;
    /**
     * Indexes of stories that carry an ad view still to be loaded, consumed from the front by
     * loadBannerAtIndex. nextBannerIndex is where the next scan for such stories starts.
     */
    private ArrayList<Integer> pendingBannerIndexes = new ArrayList<>();
    /**
     * Rotation
     */
    int listingAdIndex = 0;
    /**
     * Rotating cursor into the Pubmatic listing ad unit array; listingAdIndex plays the same role
     * for the primary listing array. Both wrap to 0 after the last entry.
     */
    int pubmaticAdIndex = 0;

    //Polls
    boolean pollsLoaded;
    /**
     * pollsAdded is set once poll cards are placed into the first section, after which renderPage
     * stops calling insertPolls. pollsLoaded is set once the poll list is given to the adapter. A
     * listing refresh clears both.
     */
    boolean pollsAdded;

    /**
     * Must run before any other method that touches views or the adapter. The ad configuration
     * fields are filled only while null, so calling this again on the same instance does not
     * preload native ads a second time. When checkVisibility is true and isVisible is false, no
     * adapter is built, and setupAdapter has to be called later before refresh or scrolling can
     * work.
     */
    public void setupView(View view, Activity activity, Category currCategory, boolean checkVisibility, boolean isVisible) {
        category = currCategory;
        insertAdsOnLoad = isVisible;
        // Cached on the first call; later calls reuse whatever configuration was read then.
        if (appAdsConfig == null)
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
        if (appAdsConfig != null && appAdsConfig.isStatus()) {
            // Native ads are preloaded here, before the adapter exists, so loadNativeAds' callback
            // only updates the adapter if it has been created by then.
            if (appAdsConfig.feedsAdsConfig != null && feedsAdsConfig == null) {
                try {
                    feedsAdsConfig = appAdsConfig.feedsAdsConfig;
                    loadNativeAds(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Banner settings come from the feed ad configuration; when absent, banner intervals later
        // fall back to 5 and loadBannerAd does nothing.
        if (feedsAdsConfig != null && bannerAdConfig == null) {
            try {
                bannerAdConfig = feedsAdsConfig.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        noInternetLayout = view.findViewById(R.id.no_internet_goto_saved_article);
        // Hidden at first; a successful fetch sets it GONE, and fetchPage's error path shows it
        // for an empty first page of a listing.
        noInternetLayout.setVisibility(View.INVISIBLE);
        inflatedLayout = view.findViewById(R.id.inflatedLL);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.itemsRecyclerView);
        loadMoreLayout = view.findViewById(R.id.ll_load_more);
        freshLoadLayout = view.findViewById(R.id.ll_load_fresh);
        progressBar = view.findViewById(R.id.pw_spinner);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);
        errorText = view.findViewById(R.id.errorTV);
        // Not inside a try block, so the design colours must be valid colour strings. The per-type
        // colours set further down are guarded.
        recyclerView.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.recylerViewBackgroundColor));
        view.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.appBackgroundColor));
        // Two columns. spanSizeFor returns 2 (full width) for every item except the two
        // sub-featured slots of a listing.
        layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        // Works only once setupAdapter has built the adapter. The swipe spinner is stopped at once
        // and replaced by the fresh-load bar. After 500 ms a home tab clears the adapter's stories
        // and its section tracking, while a listing refetches page 1 through refreshPage. Polls
        // are refetched in both cases.
        swipeRefresh.setOnRefreshListener(() -> {
            if (Helper.isNetworkAvailable(activity)) {
                    pageNumber = 1;
                    adapter.setTabIndex(1);
                    swipeRefresh.setRefreshing(false);
                    freshLoadLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(() -> {
                        // Home mode issues no fetch here; it marks the adapter as refreshing and
                        // empties it.
                        if (isHome) {
                            adapter.setRefreshing(true);
                            adapter.clearStories();
                            if (sectionTracked != null)
                                sectionTracked.clear();
                            adapter.notifyDataSetChanged();
                            freshLoadLayout.setVisibility(View.GONE);
                        } else
                            refreshPage(activity);
                        fetchActivePolls(activity);
                    }, 500L);
            } else {
                hideLoaders();
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        });
        // Span is resolved per position on every layout pass, so configuration and isHome are read
        // live rather than captured here.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeFor(position, activity, currCategory);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Set after the refresh listener is installed, but that listener reads the field when it
        // runs, so it sees this value or the multiple-home override below.
        isHome = isHomeCategory(currCategory);
        // Created before buildHomeSections, which starts banner loads through this helper while
        // building the sections.
        bannerAdHelper = new BannerAdManager(null, activity, false, false);
        HomeConfig currentHomeConfig = null;
        ArrayList<Category> multiHomeCategoryList = null;
        boolean isMultiHome = false;
        MultipleHomeCategoryConfig multipleHomeCategoryConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();
        // A category named in the multiple-home list, and with a model whose id matches, gets that
        // model's HomeConfig and is rendered as a home page. The list check is exact, while the
        // model lookup ignores case.
        if (multipleHomeCategoryConfig != null) {
            if (!multiHomeSkipped) {
                ArrayList<String> multiCatList = multipleHomeCategoryConfig.getMultiCategoryList();
                if (multiCatList != null && multiCatList.size() > 0) {
                    if (multiCatList.contains(currCategory.categoryId)) {
                        ArrayList<MultipleHomeCategoryConfig.MultiHomeModel> multiHomeModels = multipleHomeCategoryConfig.getMultiHomeModels();
                        for (int i = 0; i < multiHomeModels.size(); i++) {
                            if (multiHomeModels.get(i).getCatId().equalsIgnoreCase(currCategory.categoryId)) {
                                currentHomeConfig = multiHomeModels.get(i).getHomeConfig();
                                isMultiHome = true;
                                isHome = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (isHome) {
            if (!isMultiHome) {
                currentHomeConfig = AppConfiguration.getInstance().design.homeConfig;
            } else {
                // The category followed by its subcategories.
                multiHomeCategoryList = new ArrayList<>();
                multiHomeCategoryList.add(currCategory);
                multiHomeCategoryList.addAll(currCategory.subCategories);
            }
            // Guarded because currentHomeConfig can be null here or carry an unparseable colour;
            // either way the colour set above stays.
            try {
                recyclerView.setBackgroundColor(Color.parseColor(currentHomeConfig.backgroundColor));
            } catch (Exception e) {
            }
            if (currentHomeConfig != null) {
                // Sections are built from homeSectionsList, gated on homeCategoryList being
                // non-empty. Otherwise the tab falls back to a single section for the category
                // itself.
                if (currentHomeConfig.homeCategoryList != null && currentHomeConfig.homeCategoryList.size() > 0) {
                    //Create object of each section of Home
                    buildHomeSections(currentHomeConfig.homeSectionsList, activity, multiHomeCategoryList, isMultiHome);
                } else {
                    categories.add(currCategory);
                }
            } else {
                categories.add(currCategory);
            }
        } else {
            // Picks the background by category type. Other types keep white, and a missing
            // per-type config or a bad colour leaves the design colour set earlier.
            try {
                String colorCode = "#FFFFFF";
                if (currCategory.type.equalsIgnoreCase("news")) {
                    colorCode = AppConfiguration.getInstance().design.newsCategoryConfig.backgroundColor;

                } else if (currCategory.type.equalsIgnoreCase("photos")) {
                    colorCode = AppConfiguration.getInstance().design.photoConfig.backgroundColor;

                } else if (currCategory.type.equalsIgnoreCase("videos")) {
                    colorCode = AppConfiguration.getInstance().design.videoConfig.backgroundColor;

                }
                recyclerView.setBackgroundColor(Color.parseColor(colorCode));
            } catch (Exception e) {
            }

            categories.add(currCategory);
        }
        // Only listings show the shimmer placeholder; hideLoaders likewise only stops it for
        // listings.
        if (!isHome) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        }
        // When visibility is not checked, the adapter is always set up. When it is checked, setup
        // happens only for a visible tab.
        if (checkVisibility) {
            if (isVisible) {
                setupAdapter(activity, currCategory, currentHomeConfig);
            } else {
                Logger.info("inload", "not visible- currentCategory Name- " + currCategory.Name);
            }
        } else {
            setupAdapter(activity, currCategory, currentHomeConfig);
        }
    }

    /**
     * Shows the category's link in the layout's WebView. Earlier content is cleared first, with
     * clearView below API 18 and about:blank from API 18 on. Links starting with "mailto" are
     * handed to an external app through openUrl; every other link is loaded into the same WebView.
     * JavaScript is enabled before the page loads.
     */
    void loadWebPage(View parentView, Category currCategory, Activity activity) {
        WebView webView = parentView.findViewById(R.id.web_view);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        ProgressBar progressBar = parentView.findViewById(R.id.progress_bar);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto")) {
                    openUrl(url, activity);
                    return true;
                }
                Logger.debug("FragmentListingUI", "shouldOverrideUrlLoading: " + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The WebView is made visible and the spinner hidden on each finished page, and
                // the spinner shows again on each page start.
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Logger.debug("FragmentListingUI", "onPageFinished: " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                Logger.debug("FragmentListingUI", "onPageStarted: " + url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(currCategory.link);
    }

    /**
     * Invoked from refreshPage after a section's data is replaced and the ad counters reset,
     * before it is re-rendered.
     */
    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Has to be called before setupView, which is the only place the flag is read.
     */
    public void setMultiHomeSkipped(boolean multiHomeSkipped) {
        this.multiHomeSkipped = multiHomeSkipped;
    }

    /**
     * Load native ads
     *
     * @param activity
     */
     final void loadNativeAds(Activity activity) {
        // Does nothing unless feed native ads are enabled. A new loader is created on each call,
        // and three ads are requested when the queue is null or holds fewer than three. The
        // callback replaces the queue and refreshes the adapter only if setupAdapter has created
        // it, since setupView calls this first.
        if (feedsAdsConfig != null && feedsAdsConfig.nativeAdsEnabled) {
            nativeAdLoader = new NativeAdLoader();
            if (!nativeAdLoader.isLoading() && (getNativeAds() == null || getNativeAds().size() < 3))
                nativeAdLoader.loadAds(activity, 3, new NativeAdLoader.AdLoadListener() {
                    @Override
                    public void onAdsLoaded(Queue<UnifiedNativeAd> ads) {
                        setNativeAds(ads);
                        if (adapter != null) {
                            adapter.setAdSource(getNativeAds(), null);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, false, false);
        }
    }

    /**
     * Set Native Ads in
     * list
     *
     * @param list
     */
    public void setNativeAds(Queue<UnifiedNativeAd> list) {
        // Replaces the queue reference; nothing already queued is merged.
        nativeAds = list;
    }

    /**
     * Logs and reopens the landing screen through Helper.
     */
    void restartApp(Activity activity) {
        Logger.error("IN startAppAgain");
        Helper.openLanding(activity);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        try {
            freshLoadLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            if (adapter != null) {
                if (isLoading) {
                    adapter.setShowBookmark(true);
                } else {
                    adapter.setShowBookmark(false);
                }
                adapter.getStoryCache().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the queue as last supplied by a loader callback, or the initial empty queue.
     */
    public Queue<UnifiedNativeAd> getNativeAds() {
        return nativeAds;
    }

    /**
     * Chooses an insertion strategy from which ad kinds are enabled. Home sections only get the
     * native queue topped up, because their banners come from the BannerADCategory placeholders
     * made in buildHomeSections. For a listing, it then inserts native and banner placeholders,
     * only one kind, or only the programmatic top ad, and finally queues the banner views for
     * loading.
     */
    public void insertAdsForSection(ArrayList<DataModel> dataModelArrayList, int index, boolean isHomeSection, Activity activity) {
        if (feedsAdsConfig != null) {
            // Emptied so queueBannerAds rebuilds the pending list from the current stories,
            // starting at nextBannerIndex.
            pendingBannerIndexes.clear();
            //Native Ads
            if (feedsAdsConfig.nativeAdsEnabled && nativeAdLoader != null && !nativeAdLoader.isLoading()) {
                // Tops the queue back up to three whenever it has fallen below that and no load is
                // running.
                if (getNativeAds() == null || getNativeAds().size() < 3)
                    nativeAdLoader.loadAds(activity, 3, new NativeAdLoader.AdLoadListener() {
                        @Override
                        public void onAdsLoaded(Queue<UnifiedNativeAd> moreAds) {
                            setNativeAds(moreAds);
                        }
                    }, false, false);
            }
            //Banner Ads
            //Both Native Banner Ads
            if (feedsAdsConfig.nativeAdsEnabled &&
                    feedsAdsConfig.bannerAdsEnabled) {
                // Home sections are skipped here as in every other branch. The banner interval
                // falls back to 5 stories when no banner configuration is present.
                if (!isHomeSection && feedsAdsConfig.listingNativeAdConfig!=null) {
                    int listingNativeAdInterval = feedsAdsConfig.listingNativeAdConfig.getNativeAdsCount();
                    int listingBannerAdInterval = bannerAdConfig != null ? bannerAdConfig.bannerAdsAndroidCount : 5;
                    insertNativeAndBannerAds(index, activity, listingNativeAdInterval, listingBannerAdInterval, dataModelArrayList);
                }
            } else if (feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !isHomeSection) {
                //Native ads only
                int listingNativeAdInterval = feedsAdsConfig.listingNativeAdConfig.getNativeAdsCount();
                // Native-only listings dereference listingNativeAdConfig directly, so it must be
                // present when native ads are enabled without banners.
                insertAds(index, activity, listingNativeAdInterval, dataModelArrayList,
                        "nativeAds");
            } else if (!feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !isHomeSection) {
                //Banner Adds
                int listingBannerAdInterval = bannerAdConfig != null ? bannerAdConfig.bannerAdsAndroidCount : 5;
                // Banner-only listings go through insertAds, which shares the native counters for
                // placement.
                insertAds(index, activity, listingBannerAdInterval, dataModelArrayList,
                        "bannerAds");
            } else if (!feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !isHomeSection) {
                //Programmatic
                if (feedsAdsConfig.programmaticAdsConfig != null &&
                        feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                    // With no native or banner ads, only the programmatic top ad is added.
                    // dataModels is emptied and the rebuilt model added at index, which ArrayList
                    // accepts only for index 0; that is the single section of a listing.
                    ArrayList<NewsStory> stories = dataModelArrayList.get(index).getNewStories();
                    stories = insertTopAd(activity, stories);
                    DataModel dataModel = new DataModel(category, stories, category.designType, null);
                    dataModels.clear();
                    dataModels.add(index, dataModel);
                }
            }
            // Runs after the placeholders have been inserted, so the scan sees the newly created
            // banner items.
            if (!isHomeSection)
                queueBannerAds(dataModelArrayList, index, activity);
        }
    }

    /**
     * This method inserts Polls in the dataModels
     * which can be passed to adapter
     *
     * @param activity
     * @param dataModelArrayList
     */
    void insertPolls(Activity activity, ArrayList<DataModel> dataModelArrayList, boolean clearVotedPolls) {
        // Applies only when polls and category polls are both enabled, and only to the first
        // section of a listing. Voted polls are dropped, each remaining poll is inserted at its
        // configured story position, and polls sharing a position are merged into one card. The
        // adapter gets the poll list once.
        PollsConfig pollsConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.pollsConfig;
        if (pollsConfig != null && pollsConfig.isEnable() && pollsConfig.isCategoryPollEnable()) {
            DataModel dataModel = dataModelArrayList.get(0);
            if (dataModel.newStories != null && dataModel.newStories.size() > 0 && !isHome) {
                ArrayList<NewsStory> newStories = dataModel.newStories;
                // When requested, earlier poll cards are removed before new ones are inserted.
                // From Android N on, removeIf scans the whole list; on older versions only the
                // first 25 stories (or fewer if the list is shorter) are checked.
                if (clearVotedPolls) {
                        int endIndex = 25;
                        if (newStories.size() <= 25) {
                            endIndex = newStories.size();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newStories.removeIf(new Predicate<NewsStory>() {
                                @Override
                                public boolean test(NewsStory story) {
                                    return story.getPostType().equals("post_type_polls");
                                }
                            });
                        } else {
                            List<NewsStory> storiesToRemove = new ArrayList<>();
                            for (int i = 0; i < endIndex; i++) {
                                NewsStory newsStory = newStories.get(i);
                                if (newsStory.getPostType().equals("post_type_polls")) {
                                    storiesToRemove.add(newsStory);
                                }
                            }
                            newStories.removeAll(storiesToRemove);
                        }
                }
                // Position map is rebuilt from scratch on each call.
                pollStories.clear();
                // Sorted in the reverse of Poll's natural ordering, which is the order in which
                // polls are placed below.
                Collections.sort(polls, Collections.<Poll>reverseOrder());
                loadVotedPolls(activity);
                // Removes polls the user has voted on. The k-- keeps the loop on the element that
                // shifted into the removed slot.
                for (int k = 0; k < polls.size(); k++) {
                    try {
                        for (int l = 0; l < votedPolls.size(); l++) {
                            if (votedPolls.get(l).getLabel().equalsIgnoreCase(polls.get(k).getId())) {
                                pollAlreadyVoted = true;
                                break;
                            } else {
                                pollAlreadyVoted = false;
                            }
                        }
                        if (pollAlreadyVoted) {
                            polls.remove(k);
                            k--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Polls whose position is at or beyond the story count are skipped. For example,
                // with 10 stories and polls at positions 3, 3 and 7, the first creates a card
                // inserted at 3. The second joins that card's poll list and replaces its title.
                // The third is inserted at 7 of the list, which the first insertion has already
                // shifted.
                for (int i = 0; i < polls.size(); i++) {
                    int position = polls.get(i).getPosition();
                    if (position < dataModelArrayList.get(0).newStories.size()) {
                        NewsStory story = new NewsStory(activity);
                        if (pollStories.size() > 0 && pollStories.containsKey(position)) {
                            story = pollStories.get(position);
                            if (story != null) {
                                ArrayList<Poll> pollList = story.getPollList();
                                pollList.add(polls.get(i));
                                story.setPollList(pollList);
                                story.setTitle(polls.get(i).getQuestion());
                            }
                        } else {
                            story.postType = "post_type_polls";
                            ArrayList<Poll> pollList = new ArrayList<>();
                            pollList.add(polls.get(i));
                            story.setPollList(pollList);
                            story.setTitle(polls.get(i).getQuestion());
                            newStories.add(position, story);
                        }
                        pollStories.put(position, story);
                    }
                }
                // dataModels is reduced to this first section holding the poll cards, and
                // pollsAdded stops renderPage from inserting polls again.
                if (pollStories.size() > 0) {
                    dataModels.clear();
                    dataModels.add(0, dataModel);
                    pollsAdded = true;
                }
                // Gives the adapter the poll list once per load cycle; a listing refresh clears
                // pollsLoaded.
                if (!pollsLoaded) {
                    if (polls != null && polls.size() > 0) {
                        adapter.setPollList(polls);
                        adapter.notifyDataSetChanged();
                        pollsLoaded = true;
                    }
                }
            }
        }
    }

    /**
     * This method fetches polls from the given url
     *
     * @param context
     */
    private void fetchPolls(Context context, String url) {
        // Volley JSON request through ApiClient. Only a response with a true "status" and a
        // non-empty "data" array replaces the poll list. Entries that fail to parse are skipped,
        // and request errors are ignored, which leaves the previous polls in place.
        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("status")) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        polls.clear();
                        // Voted records are loaded before parsing so that each parsed poll can be
                        // filtered as it is read.
                        loadVotedPolls(context);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                Poll poll = new Poll(jsonArray.getJSONObject(i));
                                for (int j = 0; j < votedPolls.size(); j++) {
                                    if (votedPolls.get(j).getLabel().equalsIgnoreCase(poll.getId())) {
                                        pollAlreadyVoted = true;
                                        break;
                                    } else {
                                        pollAlreadyVoted = false;
                                    }
                                }
                                if (!pollAlreadyVoted) {
                                    polls.add(poll);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // For a listing that already has stories, polls are woven into them. The
                        // context must then be an Activity because of the cast. A home tab, or a
                        // listing still waiting for its first page, only hands the poll list to
                        // the adapter.
                        if (dataModels != null && dataModels.size() > 0 && !isHome) {
                            insertPolls((Activity)context, dataModels, false);
                        } else {
                            if (polls != null && polls.size() > 0) {
                                adapter.setPollList(polls);
                                adapter.notifyDataSetChanged();
                                pollsLoaded = true;
                            }
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        },false,false);
    }

    /**
     * Fetch Active Polls
     *
     * @param context
     */
    private void fetchActivePolls(Context context) {
        // A home tab uses the active-poll URL. A listing uses the category poll URL, which also
        // needs category polls enabled and appends "/cid/" and the category id. Without a polls
        // config nothing is fetched.
        PollsConfig pollsConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.pollsConfig;
        if (pollsConfig != null) {
            if (isHome && pollsConfig.isEnable()) {
                fetchPolls(context, AppConfiguration.ACTIVE_POLL_URL + AppConfiguration.getInstance(context).websiteKey);
            } else if (!isHome && pollsConfig.isEnable() && pollsConfig.isCategoryPollEnable()) {
                fetchPolls(context, AppConfiguration.ACTIVE_CATEGORY_POLL_URL + AppConfiguration.getInstance(context).websiteKey + "/cid/" + category.categoryId);
            }
        }
    }

    /**
     * Insert NativeAds & Banner Ads
     *
     * @param index
     * @param activity
     * @param nativeAdsInterval
     * @param dataModelArrayList
     */
    private void insertNativeAndBannerAds(int index, Activity activity, int nativeAdsInterval, int bannerAdsInterval, ArrayList<DataModel> dataModelArrayList) {
        // Whichever kind has the smaller interval drives the loop. Each pass places one ad of that
        // kind and tries one of the other. Example with native every 3, banner every 5 and 20
        // stories: native at 3, banner at 5, native at 9, banner at 15, native at 18. The banner
        // slot 30 then overflows and is rolled back, and the next native slot 30 overflows and
        // ends the loop. Positions come from the counters; the loop index only starts at the
        // resume index and bounds the passes.
        try {
            if (dataModelArrayList != null && dataModelArrayList.size() > 0
                    && dataModelArrayList.get(index) != null
                    && dataModelArrayList.get(index).getNewStories() != null
                    && dataModelArrayList.get(index).getNewStories().size() > 0) {
                // The same list object as the section's story list, so each insertion grows the
                // size used in the bounds checks.
                ArrayList<NewsStory> list = dataModelArrayList.get(index).getNewStories();
                if (nativeAdLoader != null && !nativeAdLoader.isLoading()) {
                    if (getNativeAds() == null || getNativeAds().size() < 3)
                        nativeAdLoader.loadAds(activity, 3, new NativeAdLoader.AdLoadListener() {
                            @Override
                            public void onAdsLoaded(Queue<UnifiedNativeAd> moreAds) {
                                setNativeAds(moreAds);
                            }
                        }, false, false);
                }
                // Ties go to this native-driven branch.
                if (nativeAdsInterval <= bannerAdsInterval) {
                    for (int i = nativeAdResumeIndex; i < list.size(); i++) {
                        int staticPos = nativeAdPosition + (nativeAdCount++) * (nativeAdsInterval);
                        if (staticPos < list.size()) {
                            nativeAdPosition = staticPos;
                            NewsStory item = new NewsStory(activity);
                            item.postType = "nativeAds";
                            // A native is not inserted over an existing banner at that slot, but
                            // the slot still counts as used.
                            if (!list.get(nativeAdPosition).postType.equalsIgnoreCase("bannerAds")) {
                                list.add(nativeAdPosition, item);
                            }
                            int staticBannerPos = bannerAdPosition + (bannerAdCount++) * (bannerAdsInterval);
                            if (staticBannerPos < dataModelArrayList.get(index).getNewStories().size()) {
                                bannerAdPosition = staticBannerPos;
                                item = new NewsStory(activity);
                                item.postType = "bannerAds";
                                //Load Listing Ad
                                loadBannerAd(activity, item, false);
                                list.add(bannerAdPosition, item);
                            } else {
                                // Undoes the increment so the next page retries the same
                                // multiplier.
                                --bannerAdCount;
                            }

                        } else {
                            // The driving slot fell past the end of the list. The section is
                            // rebuilt with the top ad at index 0, and the resume index is set to
                            // the new list size so the next page continues from there. The counter
                            // increment is undone.
                            dataModels.clear();
                            list = insertTopAd(activity, list); //first item is topAd
                            DataModel dataModel = new DataModel(category, list, category.designType, null);
                            dataModels.add(index, dataModel);
                            nativeAdResumeIndex = list.size();
                            --nativeAdCount;
                            break;
                        }
                    }
                } else {
                    for (int i = bannerAdResumeIndex; i < dataModelArrayList.get(index).getNewStories().size(); i++) {
                        int staticBannerPos = bannerAdPosition + (bannerAdCount++) * (bannerAdsInterval);
                        if (staticBannerPos < dataModelArrayList.get(index).getNewStories().size()) {
                            bannerAdPosition = staticBannerPos;
                            NewsStory item = new NewsStory(activity);
                            item.postType = "bannerAds";
                            loadBannerAd(activity, item, false);
                            // In the banner-driven branch, a banner landing on an existing native
                            // placeholder replaces it instead of being inserted next to it.
                            if (list.get(bannerAdPosition).postType.equalsIgnoreCase("nativeAds")) {
                                list.set(bannerAdPosition, item);
                            } else {
                                list.add(bannerAdPosition, item);
                            }
                            int staticPos = nativeAdPosition + (nativeAdCount++) * (nativeAdsInterval);
                            if (staticPos < dataModelArrayList.get(index).getNewStories().size()) {
                                nativeAdPosition = staticPos;
                                item = new NewsStory(activity);
                                item.postType = "nativeAds";
                                list.add(nativeAdPosition, item);
                            } else {
                                // Rolls back the native multiplier when its slot falls beyond the
                                // list, as the banner rollback does in the other branch.
                                --nativeAdCount;
                            }
                        } else {
                            // End of list for the banner-driven loop: same rebuild as the native
                            // branch, recording bannerAdResumeIndex instead.
                            dataModels.clear();
                            list = insertTopAd(activity, list); //first item is topAd
                            DataModel dataModel = new DataModel(category, list, category.designType, null);
                            dataModels.add(index, dataModel);
                            bannerAdResumeIndex = list.size();
                            --bannerAdCount;
                            break;
                        }
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner Recursive Ads
     *
     * @param index
     */
    private void queueBannerAds(final ArrayList<DataModel> dataModels, final int index, final Activity activity) {
        // Runs its scan on the UI thread. Every story from nextBannerIndex onward that already
        // holds an ad view is queued, and only the first is loaded; each load's callback starts
        // the next, so banners load strictly one after another.
        Logger.error("setMenuVisibility", "is in insertRecursiveAds");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NewsStory> stories = dataModels.get(index).getNewStories();
                for (int i = nextBannerIndex; i < stories.size(); i++) {
                    NewsStory newsStory = stories.get(i);
                    if (newsStory.getAdView() != null) {
                        pendingBannerIndexes.add(i);
                    }
                }
                if (pendingBannerIndexes.size() > 0) {
                    // Start loading from first ad in the list
                    Integer adToLoad = pendingBannerIndexes.get(0);
                    loadBannerAtIndex(adToLoad, stories, activity);
                }
            }
        });
    }

    /**
     * @param index
     * @param items
     */
    private void loadBannerAtIndex(final int index, final ArrayList<NewsStory> items, final Activity activity) {
        // An index past the end means everything in this list has been handled, so the next scan
        // starts after it.
        if (index >= items.size()) {
            nextBannerIndex = items.size();
            return;
        }

        // Assumes the index being loaded is the head of the pending queue, as every caller passes
        // pendingBannerIndexes.get(0).
        pendingBannerIndexes.remove(0);

        // A banner at index 0 means the list starts with an ad, so the adapter is switched to its
        // sub-featured card layout.
        if (index == 0) {
            adapter.setSubFeaturedCards(true);
            adapter.notifyDataSetChanged();
        }
        final NewsStory story = items.get(index);
        final AdSize adSize;

        String adUnitKey = "";
        final String placement = index == 0 ? "Banner-top" : "listing";
        String requestType = "banner_ad_request_listing";

        InMobiBanner inMobiBanner = null;
        // A story without an ad view ends this chain; no further pending index is loaded from this
        // call.
        if (story.getAdView() == null) {
            Logger.error(CategoryListingUi.class.getSimpleName(), "Expected item at index " + index + " to be a banner ad");
            return;
        } else {
            AdView view;
            POBBannerView nativeBannerView;
            // The size and ad unit reported to analytics depend on the view type. A POBBannerView
            // gives its measured width, height and request ad unit. An InMobiBanner gives neither.
            // Any other view is cast to AdView and reports its own size and unit.
            if (story.getAdView() instanceof POBBannerView) {
                view = null;
                nativeBannerView = (POBBannerView) story.getAdView();
                if (nativeBannerView.getAdRequest() != null)
                    adUnitKey = nativeBannerView.getAdRequest().getAdUnitId();
                adSize = new AdSize(nativeBannerView.getWidth(), nativeBannerView.getHeight());
                requestType = "pubmatic_banner_ad_request_listing";
            } else if (story.getAdView() instanceof InMobiBanner) {
                view = null;
                nativeBannerView = null;
                inMobiBanner = (InMobiBanner) story.getAdView();
                adSize = null;
                requestType = "inmobi_banner_ad_request_listing";
            } else {
                view = (AdView) story.getAdView();
                nativeBannerView = null;
                adSize = view.getAdSize();
                adUnitKey = view.getAdUnitId();
            }
            final String finalAdunitID = adUnitKey;
            AnalyticsTracker.getInstance(activity).trackAdUnitSize("banner", activity.getLocalClassName(), placement, adSize, adUnitKey, requestType);
            // Both callbacks record the load result on the story, report it, and move on to the
            // next pending index. Only success also refreshes the adapter. Once the queue is
            // empty, nextBannerIndex moves to the end of this list so the next page's scan skips
            // what is already loaded.
            bannerAdHelper.loadExistingBanner(new AdLoadCallback() {
                @Override
                public void onFailure(String errorCode) {
                    Logger.error(CategoryListingUi.class.getSimpleName(), "The previous banner with index- " + index + " on- " + category.Name + " failed to load with error code-" + errorCode + " Attempting to load the next banner ad in the items list.");
                    story.isAdLoaded(0);
                    AnalyticsTracker.getInstance(activity).trackListingAdEvent("banner", activity.getLocalClassName(), index == 0 ? "Banner-top" : "listing", 0, errorCode, finalAdunitID);
                    if (pendingBannerIndexes.size() > 0) {
                        loadBannerAtIndex(pendingBannerIndexes.get(0), items, activity);
                    } else {
                        nextBannerIndex = items.size();
                    }
                }

                @Override
                public void onSuccess() {
                    Logger.error(CategoryListingUi.class.getSimpleName(), "The previous banner with index- " + index + " on " + category.Name + " loaded successfully. Attempting to load the next banner ad in the items list.");
                    story.isAdLoaded(1);
                    AnalyticsTracker.getInstance(activity).trackListingAdUnit("banner", activity.getLocalClassName(), index == 0 ? "Banner-top" : "listing", 1, finalAdunitID);
                    adapter.notifyDataSetChanged();
                    if (pendingBannerIndexes.size() > 0) {
                        loadBannerAtIndex(pendingBannerIndexes.get(0), items, activity);
                    } else {
                        nextBannerIndex = items.size();
                    }
                }
            }, view, nativeBannerView, placement, inMobiBanner);
        }
    }

    /**
     * Spanning Size of item
     *
     * @param position
     * @return
     */
    private int spanSizeFor(int position, Activity activity, Category category) {
        // Defaults to 2, a full row. The section config is chosen by category type. An enabled
        // "other category" entry is looked up by the category id's index in catIdList, which must
        // line up with otherConfigModelList. Any failure falls back to the news config.
        int span = 2;
        SectionConfig config;
        if (category.type.equalsIgnoreCase("videos")) {
            config = AppConfiguration.getInstance(activity).design.videoConfig;
        } else if (category.type.equalsIgnoreCase("photos")) {
            config = AppConfiguration.getInstance(activity).design.photoConfig;
        } else if (category.type.equalsIgnoreCase("audio")) {
            config = AppConfiguration.getInstance(activity).design.audioConfig;
        } else if (category.type.equalsIgnoreCase("review")) {
            config = AppConfiguration.getInstance(activity).design.reviewConfig;
        } else {
            try {
                OtherCategoryConfig otherConfig = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                ArrayList<String> catList = otherConfig.catIdList;
                if (otherConfig.isOtherCatEnable && catList.size() > 0 && catList.contains(category.categoryId)) {
                    int index = catList.indexOf(category.categoryId);
                    config = otherConfig.otherConfigModelList.get(index).otherCategoryConfigDesign;
                } else {
                    config = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
                config = AppConfiguration.getInstance(activity).design.newsCategoryConfig;

            }
        }
        // Only listings have the sub-featured pair. It normally occupies positions 1 and 2, each
        // taking one column. With the programmatic top ad enabled, insertTopAd puts an extra item
        // at index 0, so the pair moves to positions 2 and 3.
        if (!isHome) {
            int adOffSet = 2;
            int featuredOffset = 1;
            if (feedsAdsConfig != null && feedsAdsConfig.programmaticAdsConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                featuredOffset = 2;
                adOffSet = 3;
            }
            if (config != null && config.subFeaturedCardConfig != null) {
                // The two sub-featured cards each take one of the two columns
                if (position == adOffSet) {
                    span = 1;
                } else if (position == featuredOffset) {
                    span = 1;
                }
            }
        }
        return span;
    }


    /**
     * Check If Home Category
     *
     * @param tabItem
     * @return
     */
    private boolean isHomeCategory(Category tabItem) {
        // Home is identified by the category id "0".
        return tabItem.categoryId.equalsIgnoreCase("0");
    }

    /**
     * @param stories
     * @return
     */
    private ArrayList<NewsStory> insertTopAd(Activity activity, ArrayList<NewsStory> stories) {
        // Needs a non-null feedsAdsConfig, which callers reach only through insertAdsForSection's
        // check. On the first call the top ad item is prepended and topAdInserted set. Later calls
        // overwrite index 0 instead, so pages never stack a second top ad. An existing "topAds"
        // item that already has an ad view is reused, and its load is restarted either way.
        if (feedsAdsConfig.programmaticAdsConfig != null
                && feedsAdsConfig.programmaticAdsConfig.topAdConfig != null
                && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable() && !isHome && stories != null) {

            if (!topAdInserted) {
                NewsStory item;
                if (stories.size() > 0
                        && stories.get(0) != null
                        && stories.get(0).getAdView() != null
                        && stories.get(0).postType.equalsIgnoreCase("topAds")) {
                    item = stories.get(0);
                } else {
                    item = new NewsStory(activity);
                    item.postType = "topAds";
                }
                //Load Top Ad
                loadTopBannerAd(activity, item, feedsAdsConfig.programmaticAdsConfig.topAdConfig, false);

                stories.add(0, item);
                topAdInserted = true;
            } else {
                NewsStory item;
                if (stories.size() > 0
                        && stories.get(0) != null
                        && stories.get(0).getAdView() != null
                        && stories.get(0).postType.equalsIgnoreCase("topAds")) {
                    item = stories.get(0);
                } else {
                    item = new NewsStory(activity);
                    item.postType = "topAds";
                }
                //Load Top Ad
                loadTopBannerAd(activity, item, feedsAdsConfig.programmaticAdsConfig.topAdConfig, false);
                stories.set(0, item);
            }
        }
        return stories;
    }


    /**
     * Set Next Page Stories
     *
     * @param results
     * @param currViewType
     * @param dataModels
     * @param isBackUp
     */
    private void fillSection(ArrayList<NewsStory> results, int currViewType, ArrayList<DataModel> dataModels, boolean isBackUp) {
        // Clears the section, then copies results from baseIndex onward. The display list takes
        // postCount items and the backup takes up to all remaining results. Out-of-range indexes
        // are swallowed. Example: baseIndex 4, postCount 3 and 10 results give stories 4 to 6 for
        // display and 4 to 9 for the backup.
        dataModels.get(currViewType).getNewStories().clear();
        Category tabItem = categories.get(currViewType);
        int size = isBackUp ? results.size() : tabItem.postCount;
        for (int i = tabItem.baseIndex; i < tabItem.baseIndex + size; i++) {
            try {
                dataModels.get(currViewType).getNewStories().add(results.get(i));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Merge Stories is used when we have to add fresh/old data to back or to top
     * of items
     *
     * @param results
     * @param currViewType
     */
    private void mergeStories(ArrayList<NewsStory> results, int currViewType) {
        // Non-empty sections get de-duplicated appends. Home mode takes each section's slice,
        // capped at postCount for display and uncapped for the backup. Listings append every new
        // story not already present. Empty sections are refilled by slicing in home mode, or by
        // appending the whole result in a listing.
        if (results != null && results.size() > 0 && dataModels.get(currViewType).getNewStories().size() > 0) {
            if (isHome) {
                Category tabItem = categories.get(currViewType);
                appendUniqueStories(results, currViewType, tabItem, tabItem.postCount, dataModels);
                appendUniqueStories(results, currViewType, tabItem, results.size(), dataModelsBackup);
            } else {
                appendNonDuplicates(results, currViewType, dataModels);
                appendNonDuplicates(results, currViewType, dataModelsBackup);
            }
        } else {
            if (isHome) {
                fillSection(results, currViewType, dataModelsBackup, true);
                fillSection(results, currViewType, dataModels, false);
            } else {
                if (results != null) {
                    ArrayList<NewsStory> mergedResults = dataModels.get(currViewType).getNewStories();
                    ArrayList<NewsStory> mergedResults2 = dataModelsBackup.get(currViewType).getNewStories();
                    //Merge Data Models
                    mergedResults.addAll(results);
                    dataModels.get(currViewType).setNewStories(mergedResults);
                    //Merge BackUp Data Models
                    mergedResults2.addAll(results);
                    dataModelsBackup.get(currViewType).setNewStories(mergedResults2);
                }
            }
        }

    }

    /**
     * This method checks if the story previously exists before appending the story to the list
     * This ensures that we have unique stories
     *
     * @param results
     * @param currViewType
     * @param categoryItem
     * @param limit
     * @param preProcessedDataModel
     */
    private void appendUniqueStories(ArrayList<NewsStory> results, int currViewType, Category categoryItem, int limit, ArrayList<DataModel> preProcessedDataModel) {
        // Reads from the category's baseIndex, stopping at limit items or the end of results. A
        // story is skipped when an existing one shares its postId or guid, ignoring case.
        for (int i = categoryItem.baseIndex; i < categoryItem.baseIndex + limit && i < results.size(); i++) {
            NewsStory newStory = results.get(i);
            boolean found = false;
            for (NewsStory exsitingNewsStory : preProcessedDataModel.get(currViewType).getNewStories()) {
                if (exsitingNewsStory != null && ((exsitingNewsStory.postId != null && exsitingNewsStory.postId.equalsIgnoreCase(newStory.postId)) || (exsitingNewsStory.guid != null && exsitingNewsStory.guid.equalsIgnoreCase(newStory.guid)))) {
                    found = true;
                }
            }
            if (!found) {
                preProcessedDataModel.get(currViewType).getNewStories().add(newStory);
            }
        }
    }

    /**
     * This method checks if the story previously exists before appending the story to the list
     * This ensures that we have unique stories
     *
     * @param results
     * @param currViewType
     * @param dataModelsBackup
     */
    private void appendNonDuplicates(ArrayList<NewsStory> results, int currViewType, ArrayList<DataModel> dataModelsBackup) {
        // Duplicate checks compare postId, ignoring empty ids, and guid, both case-insensitive. A
        // match against an ad or top ad placeholder never counts, because the flag is cleared
        // again for those types before the break test. Stories with no match are appended.
        for (NewsStory newsStory : results) {
            boolean duplicateRecord = false;
            for (int m = 0; m < dataModelsBackup.get(currViewType).getNewStories().size(); m++) {
                NewsStory currStoryDataModel = dataModelsBackup.get(currViewType).getNewStories().get(m);
                if (currStoryDataModel != null && ((currStoryDataModel.postId != null && !currStoryDataModel.postId.equalsIgnoreCase("") && currStoryDataModel.postId.equalsIgnoreCase(newsStory.postId)) || (currStoryDataModel.guid != null && currStoryDataModel.guid.equalsIgnoreCase(newsStory.guid)))) {
                    duplicateRecord = true;
                }
                if (currStoryDataModel != null && currStoryDataModel.postType != null)
                    if (currStoryDataModel.postType.equalsIgnoreCase("nativeAds")) {
                        duplicateRecord = false;
                    }
                if (currStoryDataModel != null && currStoryDataModel.postType != null)
                    if (currStoryDataModel.postType.equalsIgnoreCase("bannerAds")) {
                        duplicateRecord = false;
                    }
                if (currStoryDataModel != null && currStoryDataModel.postType != null)
                    if (currStoryDataModel.postType.equalsIgnoreCase("topAds")) {
                        duplicateRecord = false;
                    }
                if (duplicateRecord) break;
            }
            if (!duplicateRecord) {
                dataModelsBackup.get(currViewType).getNewStories().add(newsStory);
            }
            // Logs the first-section sizes of the two fields, not of the list passed in.
            Logger.debug("value-stories", " " + dataModels.get(0).getNewStories().size());
            Logger.debug("value-stories", "" + this.dataModelsBackup.get(0).getNewStories().size());
        }
    }

    /**
     * Used to load topAds according to condition
     *
     * @param activity
     * @param item
     * @param adConfig
     */
    private void loadTopBannerAd(final Activity activity, final NewsStory item, final AdConfig adConfig, final boolean preLoad) {
        // Denied only when ads are globally on, a feed config exists and its status is false;
        // otherwise loading proceeds. An empty ad unit is reported as a denial. Width and height
        // go through Integer.parseInt, so non-numeric values throw. The load runs on the UI
        // thread, and both outcomes mark the item and refresh the adapter if it exists.
        if (activity != null
                && (AppConfiguration.getInstance().platFormConfig.appAdsConfig == null
                || !AppConfiguration.getInstance().platFormConfig.appAdsConfig.isStatus()
                || AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig == null
                || AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.status)) {
            if (TextUtils.isEmpty(adConfig.getAdUnitID())) {
                AnalyticsTracker.getInstance(activity).trackAdDenial("banner", CategoryListingUi.class.getName(), "Banner-top", "ad_unit_id_empty", "banner_ad_failure");
            } else {
                int width = Integer.parseInt(adConfig.getWidth());
                int height = Integer.parseInt(adConfig.getHeight());
                final AdSize adSize = new AdSize(width, height);
                //Load banner on the UI thread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdHelper.loadCustomSizeBanner(adSize, adConfig.getAdUnitID(), adConfig.getPubmaticAdUnitID(), item, true, preLoad, "Banner-top", null,new AdLoadCallback() {
                            @Override
                            public void onFailure(String errorCode) {
                                item.isAdLoaded(0);
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onSuccess() {
                                item.isAdLoaded(1);
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();

                            }
                        }, adConfig.getAdType());
                    }
                });
            }
        } else {
            AnalyticsTracker.getInstance(activity).trackAdDenial("banner", CategoryListingUi.class.getName(), "Banner-top", "feed_config_disable", "banner_ad_failure");
        }
    }

    /**
     * Used to load ads according to condition
     *
     * @param activity
     * @param item
     */
    private void loadBannerAd(final Activity activity, final NewsStory item, final boolean preLoad) {
        // Uses the same gate as loadTopBannerAd, but reads the cached appAdsConfig. Without a
        // banner config it returns silently. A preload keeps the main ad unit ids and leaves the
        // rotation cursors untouched; otherwise each call takes the next unit from both rotation
        // arrays. The trailing denial report is reached only when the activity is null or the feed
        // config is disabled.
        if (activity != null) {
            if (appAdsConfig == null ||
                    !appAdsConfig.isStatus() ||
                    appAdsConfig.feedsAdsConfig == null ||
                    appAdsConfig.feedsAdsConfig.status) {
                if (bannerAdConfig != null) {
                    final String adUnitID = nextListingAdUnit(preLoad, bannerAdConfig.getAdsArrayForListing(), bannerAdConfig.getBannerAdUnitID());
                    final String pubmaticAdUnit = nextPubmaticAdUnit(preLoad, bannerAdConfig.getPubmaticAdsArrayForListing(), bannerAdConfig.getPubmaticAdUnitID());
                    if (TextUtils.isEmpty(adUnitID)) {
                        Logger.debug("MyBannerAd-fragmentlisting" + "ad_unit_id_empty");
                        AnalyticsTracker.getInstance(activity).trackAdDenial("banner", CategoryListingUi.class.getName(), "listing", "ad_unit_id_empty", "banner_ad_failure");
                    } else {
                        int width = Integer.parseInt(bannerAdConfig.getWidth());
                        int height = Integer.parseInt(bannerAdConfig.getHeight());
                        final AdSize adSize = new AdSize(width, height);
                        //Load banner on the UI thread
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerAdHelper.loadCustomSizeBanner(adSize, adUnitID, pubmaticAdUnit, item, true, preLoad, "listing", null,new AdLoadCallback() {
                                    @Override
                                    public void onFailure(String errorCode) {
                                        item.isAdLoaded(0);
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        item.isAdLoaded(1);
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();

                                    }
                                },bannerAdConfig.getAdType());
                            }
                        });
                    }
                }
                return;
            }
        }
        AnalyticsTracker.getInstance(activity).trackAdDenial("banner", CategoryListingUi.class.getName(), "listing", "feed_config_disable", "banner_ad_failure");
    }

    /**
     * Load Last read Ids
     */
    private void loadReadIds(Activity activity) {
        // The repository is obtained lazily on first use. The fetched read ids replace the list
        // and are passed to the adapter, which must already exist; any failure is ignored.
        try {
            if (readHelper == null)
                readHelper = CategoryRepository.getInstance(activity);
            readStoryIds.clear();
            readStoryIds = readHelper.getReadIds(activity);
            adapter.setReadIds(readStoryIds);
        } catch (Exception e) {

        }
    }

    /**
     * On refresh of screen
     *
     * @param results
     * @param currViewType
     */
    private void replaceSectionData(ArrayList<DataModel> results, int currViewType, ArrayList<DataModel> dataModelList, boolean isBackUp) {
        // Used on refresh: the section is emptied and refilled from the first returned model. Home
        // mode slices it with fillSection; a listing appends all of it.
        if (dataModelList.get(currViewType).getNewStories().size() > 0) {
            dataModelList.get(currViewType).getNewStories().clear();
        }
        if (isHome) {
            fillSection(results.get(0).getNewStories(), currViewType, dataModelList, isBackUp);
        } else {
            ArrayList<NewsStory> mergedResults = dataModelList.get(currViewType).getNewStories();
            mergedResults.addAll(results.get(0).getNewStories());
            dataModelList.get(currViewType).setNewStories(mergedResults);
        }
    }

    /**
     * Requests page 1 with the refresh flag set; only listings reach this from pull-to-refresh.
     * Each section that arrives replaces its stories in both lists. The ad and poll counters are
     * then reset, because the old placeholder positions no longer apply to the fresh list. The
     * owner is notified and the section is re-rendered in refresh mode.
     */
    private void refreshPage(Activity activity) {
        CategoryFeedLoader.getInstance(activity).fetchCategories(false, 1, categories, new CategoryFeedLoader.DataListener() {
            @Override
            public void onStoriesReady(ArrayList<DataModel> newDataModels, int currViewType, boolean categoryMoreAvailable) {
                hideLoaders();
                if (dataModels.size() > currViewType && dataModels.get(currViewType) != null) {
                    //Replace existing records with of the current type
                    replaceSectionData(newDataModels, currViewType, dataModels, false);
                    if (dataModelsBackup.size() > currViewType && dataModelsBackup.get(currViewType) != null) {
                        replaceSectionData(newDataModels, currViewType, dataModelsBackup, true);
                    }
                    // Counters go back to their initial values so placement starts again from the
                    // top of the fresh list.
                    nativeAdCount = 1;
                    nativeAdPosition = 0;
                    nativeAdResumeIndex = 0;
                    topAdInserted = false;
                    bannerAdCount = 1;
                    bannerAdPosition = 0;
                    bannerAdResumeIndex = 0;
                    pollsAdded = false;
                    pollsLoaded = false;
                    nextBannerIndex = 0;
                    nextBannerIndex = 0;
                    if (refreshCallback != null) {
                        refreshCallback.onReset();
                    }
                    renderPage(currViewType, activity, true, null, categoryMoreAvailable);
                }
                noInternetLayout.setVisibility(View.GONE);
                if (snackbar != null) snackbar.dismiss();

            }
        }, new CategoryFeedLoader.ErrorListener() {
            @Override
            public void onError() {
                // Loaders are hidden on any error; the toast appears only when the device is
                // offline.
                if (!Helper.isNetworkAvailable(activity))
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                hideLoaders();
            }
        }, this, isHome, true);
    }

    /**
     * Requests pageNumber for all categories; onStoriesReady fires per section and renders it.
     * When the first page leaves the first section empty, a listing shows the no-internet layout,
     * switching its text to "no data" if the device is online. A home tab offline shows an
     * indefinite snackbar. dataModels must hold a first section for that check.
     */
    private void fetchPage(boolean sectionInitialLoad, Activity activity) {
        CategoryFeedLoader.getInstance(activity).fetchCategories(sectionInitialLoad, pageNumber, categories, new CategoryFeedLoader.DataListener() {
            @Override
            public void onStoriesReady(ArrayList<DataModel> results, int currViewType, boolean categoryMoreAvailable) {
                hideLoaders();
                renderPage(currViewType, activity, false, results, categoryMoreAvailable);
                noInternetLayout.setVisibility(View.GONE);
                if (snackbar != null) snackbar.dismiss();
            }
        }, new CategoryFeedLoader.ErrorListener() {
            @Override
            public void onError() {
                hideLoaders();
                // Load-more failures clear the loading flag so the next scroll to the end can
                // retry.
                if (!sectionInitialLoad) {
                    adapter.setLoadingState(false);
                }
                if (pageNumber == 1 && (dataModels.get(0) == null || dataModels.get(0).getNewStories().size() <= 0)) {
                    if (!isHome) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                        if (Helper.isNetworkAvailable(activity)) {
                            errorText.setText(activity.getResources().getString(R.string.no_data_found));
                        }
                    } else if (!Helper.isNetworkAvailable(activity)) {
                        snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("OK", v -> {});
                        snackbar.setDuration(-2);
                        snackbar.show();
                    }
                }
            }
        }, this, isHome, false);
        // Runs right after the request is issued, not after the response, scrolling to the top 200
        // ms later.
        if (pageNumber == 1) {
            scrollToTop();
        }
    }

    /**
     * One DataModel per home section, with the same object added to both lists, and each section's
     * category appended to categories in order. A BannerADCategory section starts with one
     * preloaded banner placeholder when feed ads are on. The first section uses the top ad config
     * if enabled, and any other uses the listing banner.
     */
    private void buildHomeSections(ArrayList<HomeSection> homeSectionsList, Activity activity, ArrayList<Category> multiHomeCategoryList, boolean isMultiHome) {
        dataModels = new ArrayList<>();
        dataModelsBackup = new ArrayList<>();
        for (int i = 0; i < homeSectionsList.size(); i++) {
            DataModel dataModel;
            HomeSection homeSection = homeSectionsList.get(i);
            categories.add(homeSection.category);
            ArrayList<NewsStory> newsStories = new ArrayList<>();
            if (isHome && homeSection.category instanceof BannerADCategory &&
                    feedsAdsConfig != null && feedsAdsConfig.status) {
                NewsStory newsStory = new NewsStory();
                newsStory.postType = "bannerAds";
                if (i == 0 & feedsAdsConfig.programmaticAdsConfig != null &&
                        feedsAdsConfig.programmaticAdsConfig.topAdConfig != null &&
                        feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                    //Load Top Ad
                    loadTopBannerAd(activity, newsStory, feedsAdsConfig.programmaticAdsConfig.topAdConfig, true);
                } else {
                    //Load Listing Ad
                    loadBannerAd(activity, newsStory, true);
                }
                newsStories.add(newsStory);
            }
            dataModel = new DataModel(homeSection.category, newsStories, homeSection.category.designType, homeSection.categoryConfig);
            dataModels.add(dataModel);
            dataModelsBackup.add(dataModel);
        }

    }

    /**
     * Subscribed on the main thread, so the callable also runs there. Activity.runOnUiThread
     * therefore runs its action immediately, before ads are inserted. New results are merged
     * first, except on refresh where refreshPage has already replaced them. The subscriber then
     * sets the ad source, hands over the backup list, inserts polls once into section 0 and
     * refreshes. Errors are logged and otherwise dropped.
     */
    private void renderPage(int currViewType, Activity activity, boolean isRefresh, ArrayList<DataModel> results, boolean categoryMoreAvailable) {
        Observable.fromCallable(() -> {
            // Read when the callable runs.
            boolean insertAds = insertAdsOnLoad;
            if (!isRefresh) {
                addSectionData(results, currViewType, categoryMoreAvailable);
            }
            activity.runOnUiThread(() -> {
                if (isRefresh) {
                    adapter.getStoryCache().clear();
                }
                adapter.setFilteredModels(dataModelsBackup);
            });
            if (insertAds) {
                insertAdsForSection(dataModels, currViewType, isHome, activity);
            }
            return true;
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Logger.error("FragmentListingUI", "ON RX JAVA ERROR " + throwable.getMessage()))
                .subscribe(result -> {
                    if (isRefresh) {
                        adapter.getStoryCache().clear();
                    }
                    adapter.setAdSource(nativeAds, new FeedLoadCallback(this, activity));
                    adapter.setFilteredModels(dataModelsBackup);
                    if (!pollsAdded) {
                        if (currViewType == 0) {
                            insertPolls(activity, dataModels, false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {});
    }

    /**
     * When the loader reports more content for the category, the section's display stories are
     * cleared first, so the merge below rebuilds them from the new results. An existing section is
     * merged. A section index the lists do not hold yet is either filled by slicing in home mode,
     * or, for a listing, gets the loaded model inserted at that index into both lists as one
     * shared object.
     */
    private void addSectionData(ArrayList<DataModel> results, int currViewType, boolean categoryMoreAvailable) {
        if (categoryMoreAvailable) {
            if (dataModels.size() > currViewType && dataModels.get(currViewType) != null) {
                dataModels.get(currViewType).newStories.clear();
            }
        }
        if (dataModels.size() > currViewType && dataModels.get(currViewType) != null) {
            mergeStories(results.get(0).getNewStories(), currViewType);
        } else {
            if (isHome) {
                fillSection(results.get(0).getNewStories(), currViewType, dataModelsBackup, true);
                fillSection(results.get(0).getNewStories(), currViewType, dataModels, false);
            } else {
                dataModels.add(currViewType, results.get(0));
                dataModelsBackup.add(currViewType, results.get(0));
            }

        }
    }

    /**
     * Runs on AsyncTask's background executor. Each section index is reported once, using the
     * category name or, when that is empty, its design type. Indexes beyond categories are
     * reported with a null name and category.
     */
    private void trackSectionView(int sectionNumber, Activity activity) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (sectionTracked.get(sectionNumber) == null || !sectionTracked.get(sectionNumber)) {
                    sectionTracked.put(sectionNumber, true);
                    Category currentCategory = null;
                    String designType = null;
                    if (sectionNumber < categories.size()) {
                        currentCategory = categories.get(sectionNumber);
                        designType = categories.get(sectionNumber).Name;
                        if (!Helper.isNonEmpty(designType)) {
                            designType = categories.get(sectionNumber).designType;
                        }
                    }
                    AnalyticsTracker.getInstance(activity).trackSectionView("section_track", designType, sectionNumber, "");
                    SearchHistoryStore.getInstance(activity).trackHomeSection("section_track", designType, sectionNumber, "", currentCategory);

                    Logger.debug("events", "org position- " + sectionNumber + " sectionNumber- " + sectionNumber + " nameSection- " + designType);
                }
            }
        });
    }

    /**
     * Listings only: each list gets its own DataModel with its own story list, so placeholders
     * inserted into dataModels stay out of dataModelsBackup. Home tabs keep the lists built by
     * buildHomeSections.
     */
    private void initDataModels() {
        if (!isHome) {
            dataModels = new ArrayList<>();
            dataModelsBackup = new ArrayList<>();

            ArrayList<NewsStory> stories = new ArrayList<>();
            DataModel dataModel = new DataModel(category, stories, category.designType, null);

            ArrayList<NewsStory> storiesClone = new ArrayList<>();
            DataModel dataModelBackUp = new DataModel(category, storiesClone, category.designType, null);

            dataModels.add(dataModel);
            dataModelsBackup.add(dataModelBackUp);
        }
    }

    /**
     * The adapter must exist, since its loading state is cleared here along with every spinner and
     * progress bar.
     */
    private void hideLoaders() {
        if (!isHome) {
            if (shimmerLayout != null) {
                shimmerLayout.setVisibility(View.GONE);
                if (shimmerLayout.isShimmerStarted()) {
                    shimmerLayout.stopShimmer();
                }
            }
        }
        progressBar.setVisibility(View.GONE);

        swipeRefresh.setRefreshing(false);
        adapter.setLoadingState(false);
        loadMoreLayout.setVisibility(View.GONE);
        freshLoadLayout.setVisibility(View.GONE);
    }

    /**
     * Trigger a call to insert ads into the list
     *
     * @param index
     * @param activity
     * @param adCount
     */
    private void insertAds(int index, Activity activity, int adCount, ArrayList<DataModel> dataModelArrayList, String type) {
        // Single-kind version of the placement loop, sharing the native counters for both ad
        // types. Example with interval 5 and 12 stories: the first slot is 5 and the list grows to
        // 13. The next slot, 5+2*5=15, overflows, so the section is rebuilt with the top ad, the
        // resume index set to the list size, and the multiplier rolled back to 2. Banner items
        // start their ad load before insertion.
        ArrayList<NewsStory> list = dataModelArrayList.get(index).getNewStories();
        for (int i = nativeAdResumeIndex; i < dataModelArrayList.get(index).getNewStories().size(); i++) {
            int staticPos = nativeAdPosition + (nativeAdCount++) * (adCount);
            if (staticPos < dataModelArrayList.get(index).getNewStories().size()) {
                nativeAdPosition = staticPos;
                NewsStory item = new NewsStory(activity);
                if (type.equalsIgnoreCase("bannerAds")) {
                    //Load Ad
                    loadBannerAd(activity, item, false);
                }
                item.postType = type;
                list.add(nativeAdPosition, item);
            } else {
                dataModels.clear();
                list = insertTopAd(activity, list); //first item is topAd
                DataModel dataModel = new DataModel(category, list, category.designType, null);
                dataModels.add(index, dataModel);
                nativeAdResumeIndex = list.size();
                --nativeAdCount;
                break;
            }
        }

    }



    /**
     * Scroll List To Top
     */
    private void scrollToTop() {
        // A new Handler on the calling thread delays the scroll by 200 ms.
        new Handler().postDelayed(() -> {
            if (recyclerView != null)
                recyclerView.scrollToPosition(0);
        }, 200);
    }

    /**
     * Opens the URL with an ACTION_VIEW intent; a null or empty URL does nothing.
     */
    private void openUrl(String url, Activity activity) {
        if (url != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    /**
     * Pubmatic AdUnit
     *
     * @param recycleAdUnits
     * @param adUnitArray
     * @param mainUnitId
     * @return
     */
    private String nextPubmaticAdUnit(boolean recycleAdUnits, String[] adUnitArray, String mainUnitId) {
        // A preload, or a missing or empty array, returns the main unit without moving the cursor.
        // Otherwise it returns the current entry and advances with wrap, so a three-entry array
        // yields entries 0, 1, 2, 0.
        String adUnit = mainUnitId;
        if (!recycleAdUnits && (adUnitArray != null && adUnitArray.length > 0)) {
            adUnit = adUnitArray[pubmaticAdIndex];
            Logger.debug("MyBannerAd-fragmentlisting" + "ad unit- " + adUnit + " counterForPubmaticListingAds- " + pubmaticAdIndex);
            //Rotate Ad Here
            if (pubmaticAdIndex == adUnitArray.length - 1) {
                pubmaticAdIndex = 0;
            } else {
                pubmaticAdIndex++;
            }
        }
        return adUnit;
    }

    /**
     * Banner AdUnit
     *
     * @param recycleAdUnits
     * @param adUnitArray
     * @param mainUnitId
     * @return
     */
    private String nextListingAdUnit(boolean recycleAdUnits, String[] adUnitArray, String mainUnitId) {
        // Same rotation as nextPubmaticAdUnit, using listingAdIndex over the primary listing ad
        // unit array.
        String adUnit = mainUnitId;
        if (!recycleAdUnits && (adUnitArray != null && adUnitArray.length > 0)) {
            adUnit = adUnitArray[listingAdIndex];
            Logger.debug("MyBannerAd-fragmentlisting" + "ad unit- " + adUnit + " counterForListingAds- " + listingAdIndex);
            //Rotate Ad Here
            if (listingAdIndex == adUnitArray.length - 1) {
                listingAdIndex = 0;
            } else {
                listingAdIndex++;
            }
        }
        return adUnit;
    }

    /**
     * Empties the current list, then replaces it with the "VotedPolls" records read between the
     * database helper's begin and end calls.
     */
    private void loadVotedPolls(Context context) {
        votedPolls.clear();
        FeedDatabaseHelper databaseHelper = FeedDatabaseHelper.getInstance(context);
        databaseHelper.beginTransaction2();
        votedPolls = databaseHelper.getVotedPolls("VotedPolls");
        databaseHelper.endTransactionAndClose();
    }

    /**
     * Builds the adapter over dataModels, after initDataModels has prepared them for a listing.
     * Read ids are loaded, paging is reset to page 1 and the scroll listener is attached. The
     * first fetch and the poll fetch are issued before the adapter is attached to the
     * RecyclerView.
     */
    void setupAdapter(Activity activity, Category currCategory, HomeConfig homeConfig) {
        Logger.info("inload", " currentCategory Name- " + currCategory.Name);
        initDataModels();
        adapter = new FeedAdapter(dataModels, isHome, categories, activity, true, homeConfig) {
            @Override
            public void setLoadingState(boolean loading) {
                // The override only records the flag; it guards load-more and is cleared by
                // hideLoaders and by fetch errors.
                isLoadingMore = loading;
            }

            @Override
            public void openCategory(Category selectedCategory) {
                // Category taps are routed to whichever of the two host activity types is showing
                // this feed; other hosts ignore them.
                if (activity instanceof MainActivityNewDesign) {
                    ((MainActivityNewDesign) activity).onCategorySelected(selectedCategory, false, 0);
                }
                if (activity instanceof NewsForMeActivity) {
                    ((NewsForMeActivity) activity).onCategoryClicked(selectedCategory, false, 0);
                }
            }
        };
        adapter.setHeaderLayout(inflatedLayout);
        adapter.attachWindow(activity.getWindowManager());
        loadReadIds(activity);
        pageNumber = 1;
        adapter.setTabIndex(1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Scroll deltas are forwarded for every scroll, in both directions, before the
                // load-more logic.
                if (scrollCallback != null) {
                    scrollCallback.onScrolled2(dx, dy);
                }
                if (dy > 0) {
                    super.onScrolled(view, dx, dy);
                    visibleItemCount = view.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Approximates the position just past the last visible row. For example, first
                    // visible 17 with 3 children on screen gives 20, which equals a total of 20
                    // and triggers a load.
                    int lastVisiblePosition = firstVisibleItem + visibleItemCount;
                    if (!isHome) {
                        // Load the next page once the end of the list is reached
                        if (!isLoadingMore && lastVisiblePosition == totalItemCount
                                && loadMoreLayout.getVisibility() != View.VISIBLE
                                && lastLoadedPosition != lastVisiblePosition) {
                            // Recorded before the request so further scroll events at the same end
                            // do not fire it again.
                            lastLoadedPosition = lastVisiblePosition;
                            if (Helper.isNetworkAvailable(activity)) {
                                adapter.setLoadingState(true);
                                // The page advances before the delayed fetch, which fetchPage then
                                // sends.
                                pageNumber = pageNumber + 1;
                                adapter.setTabIndex(pageNumber);
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                handler.postDelayed(() -> fetchPage(false, activity), 500L);
                            } else {
                                Toast.makeText(activity, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Home tabs report section views instead of paging: indexes 0 to
                        // visibleItemCount-2, plus the last visible position. sectionTracked drops
                        // repeats.
                        WeakReference<Activity> reference = new WeakReference<>(activity);
                        for (int i = 0; i < visibleItemCount - 1; i++) {
                            trackSectionView(i, reference.get());
                        }
                        trackSectionView(lastVisiblePosition - 1, reference.get());
                    }
                }
                if (dy < 0) {
                    // Scrolling up clears the guard so reaching the end again can trigger a load.
                    lastLoadedPosition = 0;
                }
            }
        });
        // Initial load with the section flag set. The adapter is attached only after the request
        // is issued.
        fetchPage(true, activity);
        fetchActivePolls(activity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Receives raw scroll deltas from the list's scroll listener on every scroll event.
     */
    interface ScrollCallback {
        void onScrolled2(int dx, int dy);
    }

    /**
     * Receives onReset once per section replaced by a listing refresh, after the ad counters are
     * reset and before the section is re-rendered.
     */
    public interface RefreshCallback {
        void onReset();
    }
}
