/*
 * Builds a scrolling e-paper listing from one Section. onCreateView flattens the section into
 * rows: for each child section, a header row followed by one row per title, or only title rows
 * when there are no children. If the fragment is visible, it then attaches the adapter, fetches
 * native ads, inserts top, native and listing banner rows, starts banner loading and finally adds
 * an announcement row. The fragment and its inner adapter share one items list, so every insertion
 * the fragment makes appears after a notifyDataSetChanged. Banner rows load one at a time:
 * pendingBannerIndexes holds the positions still waiting, and each load callback starts the next.
 * Tapping a title row opens its volume, and building the list may also subscribe the device to a
 * push topic when the first title is free.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.logging.Logger;

import app.ads.AdLoadCallback;
import app.ads.BannerAdManager;
import app.net.ApiClient;

import com.android.viewerlib.ViewerSettings;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.EPaper.LoginTracker;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.FeedActivities.CategoryListingUi;
import com.ralvotor.whitelabel.FeedActivities.adapters.NativeAdViewHolder;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.awsPush.subscription.TopicSubscription;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdNetwork;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.squareup.picasso.Picasso;

import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

/**
 * Fragment holding the row list, ad queues and banner-loading state; it is meant to be created
 * through newInstance, because onCreate reads pageData and sectionIndex straight from its
 * arguments.
 */
public class EPaperHomeFragment extends Fragment implements Serializable {
    /**
     * Static, so the value computed in the latest onCreate of any instance is shared by all
     * instances; it is half the screen width minus 30 pixels.
     */
    private static int cardWidthBase;
    /**
     * Top padding in pixels given to each title's cover image in bindItem; static, and set to 20
     * in onCreate.
     */
    private static int topPadding;
    private String logTag = EPaperHomeFragment.class.getSimpleName();
    /**
     * Activity captured in setupViews and used for ad loading, preferences, analytics and network
     * calls; it is null until onCreateView runs.
     */
    private FragmentActivity hostActivity;
    /**
     * Created in setupAdapter only when the fragment is visible at view creation; until then it
     * stays null, and refreshNativeAds catches the resulting exception.
     */
    private EpaperListAdapter adapter;
    private int cardWidth;
    /**
     * The section this page shows, read back from the arguments in onCreate; when null,
     * onCreateView builds no rows.
     */
    private Section pageData;
    private RecyclerView recyclerView;
    private DisplayMetrics displayMetrics;
    /**
     * Position of this page among its siblings; only page 0 gets the announcement row.
     */
    private int sectionIndex;
    private EpaperTitle selectedPage;
    /**
     * Cover URL chosen for the title row bound most recently, the 600 image or else the 300 one;
     * each bind overwrites it.
     */
    private String selectedImageUrl;
    private NativeAdLoader nativeAdLoader;
    /**
     * Set by the host through setRefreshListener and called on pull-to-refresh when the network is
     * up, so it has to be set before the first refresh.
     */
    private EpaperRefreshListener refreshListener;
    /**
     * Preferences file named after PushSubscriptionManager; onTopicArnReceived reads the value
     * stored under a topic ARN from it.
     */
    private SharedPreferences prefs;
    /**
     * HTML text for the announcement row, read from the features config when that row is inserted.
     */
    private String announcementText;

    /**
     * Slot counters and last insert positions for native and banner ad rows; each insert index is
     * the slot times the configured spacing plus the previous insert index. They are reset to 1
     * and 0 before each rebuild in onCreateView.
     */
    int nativeAdSlot = 1, nativeAdOffset = 0;
    int bannerAdSlot = 1, bannerAdOffset = 0;
    /**
     * Flat list of every row in display order; the adapter holds this same list object, so
     * inserting here and then notifying changes what is drawn.
     */
    ArrayList<EpaperListItem> items = new ArrayList<>();

    private AppAdsConfig appAdsConfig;

    /**
     * Resolved in setupViews only when the app ads config exists and its status is on; while null,
     * initAds inserts no top ad, native ads or listing banners.
     */
    private EpaperAdsConfig epaperAdsConfig;
    /**
     * Listing banner settings taken from epaperAdsConfig; bindItem shows banner rows only while it
     * is set.
     */
    private BannerAdConfig bannerAdConfig;
    /**
     * Set in initAds only when the programmatic top ad is enabled; insertAnnouncementBanner uses
     * it to place the announcement below the top ad.
     */
    private AdConfig topAdConfig;
    /**
     * Created at the start of initAds, before any banner row is inserted, since requestBannerAd
     * skips the request while it is null.
     */
    private BannerAdManager bannerAdManager;

    /**
     * Queue of loaded native ads; each bound native row polls one, so an ad from a given queue is
     * shown at most once.
     */
    private Queue<UnifiedNativeAd> nativeAds = new LinkedList<>();

    public Queue<UnifiedNativeAd> getNativeAds() {
        return nativeAds;
    }

    /**
     * Swaps a freshly loaded queue into both the fragment and the adapter and redraws every row,
     * so hidden native rows bind again and take ads from the new queue. If the adapter does not
     * exist yet, the exception is printed and only the fragment keeps the new queue.
     */
    public void refreshNativeAds(Queue<UnifiedNativeAd> nativeAdQueue) {
        try {
            setNativeAds(nativeAdQueue);
            // The second argument is ignored by the adapter.
            adapter.setNativeAds(nativeAdQueue, null);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRefreshListener(EpaperRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setNativeAds(Queue<UnifiedNativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageData = (Section) getArguments().getSerializable("pageData"); // kept when the fragment manager makes it again
        sectionIndex = getArguments().getInt("sectionIndex");
        // The instance is retained across configuration changes only when the dark theme feature
        // is on; a retained fragment skips onCreate, and onCreateView rebuilds the rows from the
        // kept pageData.
        if (AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable()) {
            setRetainInstance(true);
        }

        topPadding = 20;
        displayMetrics = Helper.getDisplayMetrics(getActivity());
        // Example: a 1080-pixel-wide screen gives a base of 510 and a card width of 480; a
        // 320-pixel screen gives 130 and then 100, which is at most 100, so the 30 is added back
        // and the card is 130 wide.
        cardWidthBase = displayMetrics.widthPixels / 2 - 30;
        cardWidth = cardWidthBase - 30;
        if (cardWidth <= 100) {
            cardWidth = cardWidth + 30;
        }
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/epapertitlefont.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_epaper, container, false);
        // setupViews must run first, because it captures the activity, preferences, recycler view
        // and ad configs that the rest of this method uses.
        setupViews(view);
        Logger.debug(logTag, "Super Awesome");
        AppConfiguration.getInstance(getActivity());
        // Base URL for the topic lookup; subscribeToTopic appends the title id to it.
        String saveTitleForSubscriberApi = AppConfiguration.SAVE_TITLE_FOR_SUBSCRIBE_API;

        // Clearing the rows and resetting the ad counters lets a second view creation, as happens
        // for a retained instance, rebuild the list without doubling rows or spacing ads from old
        // positions.
        if (pageData != null) {
            items.clear();
            nativeAdSlot = 1;
            nativeAdOffset = 0;
            bannerAdSlot = 1;
            bannerAdOffset = 0;
            // Two shapes: with child sections, each adds a header row followed by its title rows;
            // without children, the section's own titles become rows with no header.
            if (pageData.getChildren() != null) {
                if (pageData.getChildren().size() > 0) {
                    int sections = pageData.getChildren().size();

                    ArrayList<EpaperTitle> titles = null;
                    // Only the first child's titles are checked for a free topic; an exception
                    // here leaves titles null, which subscribeFirstFreeTopic ignores.
                    try {
                        titles = pageData.getChildren().get(0).getItems();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    subscribeFirstFreeTopic(saveTitleForSubscriberApi, titles);
                    for (int section = 0; section < sections; section++) {
                        ArrayList<EpaperTitle> values = pageData.getChildren().get(section).getItems();
                        String header = pageData.getChildren().get(section).getTitle();

                        // Create a header item
                        EpaperListItem currentItem = new EpaperListItem();
                        currentItem.setTitle(header);
                        currentItem.setType("header");
                        currentItem.setValue(null);
                        items.add(currentItem);


                        int valueCount = values.size();
                        // An empty section still adds its header row.
                        if (values.size() > 0) {
                            addValueItems(values, valueCount);
                        }
                    }
                }
            } else {
                ArrayList<EpaperTitle> values = pageData.getItems();
                if (values.size() > 0) {
                    subscribeFirstFreeTopic(saveTitleForSubscriberApi, values);
                    addValueItems(values, values.size());
                }
            }


            // Only a page visible at view creation gets an adapter and ads. The order matters: the
            // adapter must exist before ad callbacks notify it, and initAds inserts the top ad at
            // position 0 and queues banner positions before the announcement row goes in, which is
            // why that row shifts the queued positions. An exception in any step skips the steps
            // after it.
            if (getUserVisibleHint()) {
                try {
                    setupAdapter();
                    loadNativeAds();
                    initAds();
                    insertAnnouncementBanner();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return view;
    }

    /**
     * Adds one announcement row on page 0 when the feature is enabled and the list has rows: at
     * position 1 below an enabled top ad, otherwise at position 0.
     */
    private void insertAnnouncementBanner() {
        if (AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getAnnouncementBanner() != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getAnnouncementBanner().isEnable()) {
            if (sectionIndex == 0) {
                if (items != null && items.size() > 0) {
                    EpaperListItem currentItem = new EpaperListItem();
                    currentItem.setTitle("");
                    currentItem.setType("info_banner");
                    if (topAdConfig != null && topAdConfig.isEnable()) {
                        items.add(1, currentItem);
                    } else {
                        items.add(0, currentItem);
                    }
                    // EpaperListItem does not override equals, so indexOf finds this exact object
                    // and returns the position just used.
                    int insertedAt = items.indexOf(currentItem);
                    // Queued banner positions at or after the new row move down by one so they
                    // still point at ad rows. Example: queued positions 5 and 9, with the row
                    // inserted at 1, become 6 and 10.
                    for (int i = 0; i < pendingBannerIndexes.size(); i++) {
                        if (pendingBannerIndexes.get(i) >= insertedAt) {
                            pendingBannerIndexes.set(i, pendingBannerIndexes.get(i) + 1);
                        }
                    }
                    announcementText = AppConfiguration.getInstance().platFormConfig.featuresConfig.getAnnouncementBanner().getText();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Each row's ad view is destroyed when it is one of the three banner kinds used here; any
        // other view is left as it is.
        for (EpaperListItem item : items) {
            if (item.getView() != null) {
                if (item.getView() instanceof AdView) {
                    ((AdView) item.getView()).destroy();
                } else if (item.getView() instanceof POBBannerView) {
                    ((POBBannerView) item.getView()).destroy();
                } else if (item.getView() instanceof InMobiBanner) {
                    ((InMobiBanner) item.getView()).destroy();
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Only Google AdView rows are paused; PubMatic and InMobi banners are not touched here.
        for (EpaperListItem item : items) {
            if (item.getView() != null) {
                if (item.getView() instanceof AdView) {
                    ((AdView) item.getView()).pause();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the same Google AdView rows that onPause paused.
        for (EpaperListItem item : items) {
            if (item.getView() != null) {
                if (item.getView() instanceof AdView) {
                    ((AdView) item.getView()).resume();
                }
            }
        }
    }

    /**
     * Captures the activity and preferences, wires pull-to-refresh, installs the grid layout
     * manager and resolves the e-paper ad configs; it needs the fragment attached, because the
     * activity is dereferenced at once.
     */
    private void setupViews(View view) {
        hostActivity = getActivity();
        prefs = hostActivity.getSharedPreferences(PushSubscriptionManager.class.getName(), Context.MODE_PRIVATE);
        recyclerView = view.findViewById(R.id.homeEpaperRV);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When online, banner scanning restarts from row 0 and the host's listener is
                // asked to refresh; when offline, only a toast is shown. Either way the spinner
                // stops at once.
                if (Helper.isNetworkAvailable(hostActivity)) {
                    nextItemIndex = 0;
                    swipeRefreshLayout.setRefreshing(false);
                    refreshListener.onRefresh();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(hostActivity, AppConfiguration.getInstance(hostActivity).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            }
        });
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(hostActivity, 2,
                GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            // every item spans both columns
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 3 || adapter.getItemViewType(position) == 4) {
                    return 2;
                } else if (adapter.getItemViewType(position) == 5) {
                    return 2;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Ad configs are resolved only when the app-wide ad config exists and its status is on;
        // otherwise epaperAdsConfig and bannerAdConfig stay null and initAds inserts no ad rows.
        appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
        if (appAdsConfig != null && appAdsConfig.isStatus()) {
            // The null checks keep configs already resolved by an earlier call on the same
            // instance.
            if (epaperAdsConfig == null) {
                try {
                    epaperAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bannerAdConfig == null) {
                try {
                    // If epaperAdsConfig is still null, the exception is caught and bannerAdConfig
                    // stays null, which leaves listing banners off.
                    bannerAdConfig = epaperAdsConfig.getBannerAdConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * First row index the next banner scan starts from; set to the list size once the queue is
     * drained, and back to 0 on pull-to-refresh.
     */
    int nextItemIndex = 0;
    /**
     * Positions of rows that hold an ad view still waiting to load, in list order; loadBannerAt
     * removes the head as each load starts.
     */
    private ArrayList<Integer> pendingBannerIndexes = new ArrayList<>();

    /**
     * Queues every row from nextItemIndex onward that already has a view, then starts loading the
     * first; the rest follow one at a time from the load callbacks. runOnUiThread runs the body at
     * once when called on the main thread, so the queue is filled before initAds returns.
     */
    private void loadFirstBanner(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = nextItemIndex; i < items.size(); i++) {
                    if (items.get(i).getView() != null) {
                        pendingBannerIndexes.add(i);
                    }
                }
                if(pendingBannerIndexes.size()>0){
                    int index = pendingBannerIndexes.get(0);
                    loadBannerAt(index, items, activity);
                }
            }
        });
    }

    /**
     * Loads the banner at position, which is expected to be the head of pendingBannerIndexes,
     * because the head is removed when the load starts. A position past the list end only marks
     * the scan as finished. The view's class picks the network: PubMatic, InMobi, or otherwise a
     * Google AdView by cast.
     */
    private void loadBannerAt(final int position, final ArrayList<EpaperListItem> items, final Activity activity) {
        if (position >= items.size()) {
            nextItemIndex = items.size();
        } else {
            pendingBannerIndexes.remove(0);
            final EpaperListItem item = items.get(position);
            String adUnitId = "";
            AdSize adSize=null;
            // A row with no view only logs an error, and no callback follows to start the next
            // load.
            if (item.getView() == null) {
                Logger.error(CategoryListingUi.class.getSimpleName(),
                        "Expected item at index " + position + " to be a banner ad");
            } else {
                final AdView adView;
                final POBBannerView nativeAdView;
                final InMobiBanner inMobiBannerAdView;
                String adName;
                if (item.getView() instanceof POBBannerView) {
                    nativeAdView = (POBBannerView) item.getView();
                    if(nativeAdView.getAdRequest()!=null)
                        adUnitId = nativeAdView.getAdRequest().getAdUnitId();
                    adSize = new AdSize(nativeAdView.getWidth(), nativeAdView.getHeight());
                    adView = null;
                    inMobiBannerAdView=null;
                    adName = "pubmatic_banner_ad_request_listing";
                }else if (item.getView() instanceof InMobiBanner) {
                    nativeAdView = null;
                    adView = null;
                    inMobiBannerAdView=(InMobiBanner)item.getView();
                    adName = "inmobi_banner_ad_request_listing";
                } else {
                    adView = (AdView) item.getView();
                    adUnitId = adView.getAdUnitId();
                    adSize = adView.getAdSize();
                    nativeAdView = null;
                    inMobiBannerAdView=null;
                    adName = "banner_ad_request_listing";
                }
                String placement;
                // Only position 0, where insertTopBannerAd puts the top ad, counts as the top
                // placement; every other position is a listing placement.
                if(position==0)
                    placement="top-epaper";
                else
                    placement="listing-epaper";
                AnalyticsTracker.getInstance(activity)
                        .trackAdUnitSize("banner", activity.getLocalClassName(),placement,adSize,adUnitId, adName);
                // Copied into a final local so the callbacks can report it.
                final String finalAdUnitId = adUnitId;
                // load state: 1 = loaded, 0 = failed
                bannerAdManager.loadExistingBanner(new AdLoadCallback() {
                    @Override
                    public void onFailure(String errorCode) {
                        Logger.error(CategoryListingUi.class.getSimpleName(),
                                "The previous banner with index- " + position + " failed to load with error code-"
                                        + errorCode + " Attempting to load the next banner ad in the items list.");
                        item.setLoadState(0);
                        String placement;
                        if(position==0)
                            placement="top-epaper";
                        else
                            placement="listing-epaper";
                        AnalyticsTracker.getInstance(activity)
                                .trackListingAdEvent("banner",activity.getLocalClassName(),placement
                                        , 0,errorCode,finalAdUnitId);
                        // A failure still moves on to the next queued banner, so one bad ad does
                        // not stop the rest; with none left, the scan is marked finished.
                        if(pendingBannerIndexes.size()>0){
                            loadBannerAt(pendingBannerIndexes.get(0), items, activity);
                        }else{
                            nextItemIndex = items.size();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Logger.error(CategoryListingUi.class.getSimpleName(),
                                "The previous banner with index- " + position + " loaded successfully. " +
                                        "Attempting to load the next banner ad in the items list.");
                        item.setLoadState(1);
                        String placement;
                        if(position==0)
                            placement="top-epaper";
                        else
                            placement="listing-epaper";
                        AnalyticsTracker.getInstance(activity)
                                .trackListingAdUnit("banner", activity.getLocalClassName(),placement,1,finalAdUnitId);
                        // Redrawing lets bindBannerAd attach the loaded view to its row.
                        adapter.notifyDataSetChanged();
                        if(pendingBannerIndexes.size()>0){
                            loadBannerAt(pendingBannerIndexes.get(0), items, activity);
                        }else{
                            nextItemIndex = items.size();
                        }
                    }
                },adView, nativeAdView,placement,inMobiBannerAdView);
            }
        }
    }

    /**
     * Requests five native ads when they are enabled. Saved ads older than an hour are dropped
     * first: for example, a timestamp 4,000,000 ms old exceeds 3,600,000, so the queue is cleared.
     * The request is the same whether or not fewer than four ads remain, and on arrival the new
     * queue replaces the old one and every row is redrawn.
     */
    private void loadNativeAds() {
        if (epaperAdsConfig != null) {
            if (epaperAdsConfig.nativeAdsEnabled) {
                nativeAdLoader = new NativeAdLoader();
                boolean refreshAds = false;

                // Time of the last native ad save, kept by NativeAdLoader in its own preferences
                // file.
                long unifiedTimeSaved = Helper.getPrefLong(hostActivity, NativeAdLoader.class.getName(), "unified_time_saved");
                // cached ads older than one hour are dropped
                if (System.currentTimeMillis() - unifiedTimeSaved > 3600000) {
                    refreshAds = true;
                }
                if (refreshAds && getNativeAds() != null && getNativeAds().size() > 0) {
                    getNativeAds().clear();
                }
                if (getNativeAds() == null || getNativeAds().size() < 4) {
                    nativeAdLoader.loadAds(hostActivity, 5, new NativeAdLoader.AdLoadListener() {
                        @Override
                        public void onAdsLoaded(Queue<UnifiedNativeAd> nAds) {
                            // Logs the size of the queue being replaced, before setNativeAds swaps
                            // it.
                            Logger.debug(logTag, getNativeAds().size() + " size");
                            setNativeAds(nAds);
                            try {
                                refreshNativeAds(getNativeAds());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, false, true);
                } else {
                    nativeAdLoader.loadAds(hostActivity, 5, new NativeAdLoader.AdLoadListener() {
                        @Override
                        public void onAdsLoaded(Queue<UnifiedNativeAd> nAds) {
                            Logger.debug(logTag, getNativeAds().size() + " size");
                            setNativeAds(nAds);
                            try {
                                refreshNativeAds(getNativeAds());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, false, true);
                }
            }
        }
    }

    /**
     * Stores both values in the arguments so that a fragment recreated by the system reads them
     * back in onCreate, and also sets the fields directly. sectionIndex is unboxed here, so a null
     * value throws NullPointerException.
     */
    public static EPaperHomeFragment newInstance(Section pageData, Integer sectionIndex) {
        EPaperHomeFragment fragment = new EPaperHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("pageData", pageData);
        args.putInt("sectionIndex", sectionIndex);
        fragment.setArguments(args);
        fragment.pageData = pageData;
        fragment.sectionIndex = sectionIndex;
        return fragment;
    }

    /**
     * Opens a volume in the viewer library. It initialises the library with the application
     * context if the library has none, and records the read for a logged-in SSO user when tracking
     * after login is enabled and a session key exists. It then sets HD mode from the platform
     * config and opens the volume id as a pdf document. A failed initialisation is printed and the
     * open still proceeds.
     */
    private void openPdf(EpaperTitle epaperTitle) {
        try {
            ViewerSettings.getInstance();
            Context context = ViewerSettings.getAppContext();
            if (context == null) {
                Helper.initEpaperLibrary(getActivity().getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserPrefs prefs = new UserPrefs(hostActivity);
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && AppConfiguration.getInstance().design.getSsoLogin().isTrackVolumeReadAfterLogin() && prefs.isLoggedInMode() && Helper.isNonEmpty(prefs.getSessionKey())) {
            // check login mode
            Logger.error("track_login", " tracking");
            LoginTracker.getInstance(hostActivity.getApplicationContext()).trackLogin(epaperTitle.getTitleId(), epaperTitle.getVolumeId());
        } else {
            Logger.error("track_login", "not tracking");
        }
        ViewerSettings.getInstance().setHdViewerEnabled(AppConfiguration.getInstance(getContext()).platFormConfig.isHdEpaper);
        ViewerSettings.getInstance().openDocument(getContext(), "pdf", epaperTitle.getVolumeId(), false);
    }

    /**
     * Implemented by the host and called on pull-to-refresh when the network is available.
     */
    public interface EpaperRefreshListener {
        void onRefresh();
    }

    /**
     * Adapter for the e-paper listing
     */
    public class EpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Activity passed to Helper.openVolumeTitle when a title row is tapped.
         */
        private FragmentActivity context;
        /**
         * The same list object as the fragment's items, so the fragment's inserts show after a
         * notify.
         */
        private ArrayList<EpaperListItem> items;
        /**
         * Polled by onBindViewHolder for native rows; refreshNativeAds replaces it through
         * setNativeAds.
         */
        private Queue<UnifiedNativeAd> nativeAds;

        public EpaperListAdapter(FragmentActivity context, ArrayList<EpaperListItem> items, Queue<UnifiedNativeAd> nativeAds) {
            this.context = context;
            this.items = items;
            this.nativeAds = nativeAds;
        }

        public void setNativeAds(Queue<UnifiedNativeAd> nativeAds, Object adapter2) {
            this.nativeAds = nativeAds;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Maps each row's type string, ignoring case, to a view type: header 1, nativeADs 3,
         * bannerADs 4, topAD 5, info_banner 6, and anything else, such as value, 2. The type
         * strings are distinct, so at most one check matches.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = 2;
            if (items != null && items.size() > 0)
                if (items.get(position).getType().equalsIgnoreCase("header")) {
                    viewType = 1;
                }
            if (items != null && items.size() > 0)
                if (items.get(position).getType().equalsIgnoreCase("nativeADs")) {
                    viewType = 3;
                }
            if (items != null && items.size() > 0)
                if (items.get(position).getType().equalsIgnoreCase("bannerADs")) {
                    viewType = 4;
                }
            if (items != null && items.size() > 0)
                if (items.get(position).getType().equalsIgnoreCase("topAD")) {
                    viewType = 5;
                }
            if (items != null && items.size() > 0)
                if (items.get(position).getType().equalsIgnoreCase("info_banner")) {
                    viewType = 6;
                }
            return viewType;
        }

        /**
         * Inflates a layout per view type: headers, native ads and the announcement each have
         * their own, banner and top ad rows share the footer layout with its container, and title
         * rows and any other type use the half-image layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new EpaperViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_subsription_epaper_header, parent, false), viewType);
            } else if (viewType == 3) {
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ads_image_then_title_card_item, parent, false));
            }else if (viewType == 6) {
                return new EpaperViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_layout, parent, false), viewType);
            } else if ((viewType == 4 || viewType == 5)) {
                return new EpaperViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.footer, parent, false), viewType);
            }else {
                return new EpaperViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.half_image_view, parent, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // Native rows, type 3, bind here; all other rows go to bindItem.
            final int type = getItemViewType(position);
            if (type == 3) {
                CardConfig cardConfig = AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
                try {
                    Queue<UnifiedNativeAd> nAds = nativeAds;
                    // With no ads left, the row collapses to zero size and is hidden so it leaves
                    // no gap, and five more ads are requested; when they arrive, refreshNativeAds
                    // redraws the list and this row binds again. Example: with five ads queued and
                    // seven native rows, the first five rows bound show ads and the sixth hides
                    // and triggers the request.
                    if (nativeAdLoader == null || nAds == null || nAds.size() <=0) {//show load ads
                        holder.itemView.setVisibility(View.GONE);
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                        nativeAdLoader.loadAds(hostActivity, 5, new NativeAdLoader.AdLoadListener() {
                            @Override
                            public void onAdsLoaded(Queue<UnifiedNativeAd> nAds) {
                                EPaperHomeFragment.this.setNativeAds(nAds);
                                try {
                                    refreshNativeAds(getNativeAds());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, false, true);

                    } else { //setting ads
                        Logger.debug(logTag, getNativeAds().size() + " size");
                        holder.itemView.setVisibility(View.VISIBLE);
                        // Full-width layout params undo any earlier collapse, since a recycled
                        // holder keeps the zero size it was given.
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT));
                        animateItem(holder.itemView, position);
                        // poll removes the ad, so binding the same row again takes the next one.
                        nativeAdLoader.populateAdView(hostActivity,
                                ((NativeAdViewHolder) holder).getAdView(), nAds.poll(), false, cardConfig, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bindItem((EpaperViewHolder) holder, items, type, position);
            }
        }

        /**
         * Highest position animated so far; starting at -1 lets position 0 animate, and rows
         * scrolled back to do not animate again.
         */
        int lastAnimatedPosition = -1;

        private void animateItem(View holder, int position) {
            if (position > lastAnimatedPosition) {
                // Scales from nothing to full size about the view's centre, pivot type 1 being
                // relative to the view itself, over a random 0 to 500 ms, since nextInt(501)
                // excludes 501.
                ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, 1, .5f, 1, .5f);
                int duration = new Random().nextInt((500) + 1);
                animation.setDuration(duration);
                holder.startAnimation(animation);
                lastAnimatedPosition = position;
            }
        }

        /**
         * Fills an EpaperViewHolder by view type; only the holder fields that match the type were
         * looked up in its constructor, so each branch uses just those.
         */
        public void bindItem(EpaperViewHolder itemHolder, final ArrayList<EpaperListItem> items, int type, final int position) {

            if (type == 2) {
                itemHolder.rootView.setPadding(15, 0, 15, 50);
                itemHolder.imageView.setPadding(0, topPadding, 0, 0);
                final EpaperTitle epaperTitle = items.get(position).getValue();
                // Every occurrence of the configured prefix and suffix strings is removed,
                // wherever it appears in the name; for example, the name "Daily Edition" with
                // prefix "Daily " becomes "Edition".
                String title = epaperTitle.getName().replace(AppConfiguration.getInstance(getActivity()).platFormConfig.prefixStringToRemove, "").replace(AppConfiguration.getInstance(getActivity()).platFormConfig.sufixStringToRemove, "");
                itemHolder.titleText.setText(title);
                itemHolder.dateText.setText(Helper.formatDisplayDate(epaperTitle.getPublished()));
                selectedImageUrl = epaperTitle.getCoverImage600();
                // Falls back to the 300 cover when the 600 one is empty.
                if (!Helper.isNonEmpty(selectedImageUrl)) {
                    selectedImageUrl = epaperTitle.getCoverImage300();
                }
                if (selectedImageUrl != "false" && selectedImageUrl != null && !TextUtils.isEmpty(selectedImageUrl)) {
                    // Picasso shows the e-paper placeholder while loading and again if the load
                    // fails.
                    Picasso.with(getActivity()).load(selectedImageUrl).error(R.drawable.placeholder_epaper_listing).placeholder(R.drawable.placeholder_epaper_listing).into(itemHolder.imageView);
                }
                // The read button is styled and wired here, but the holder hides it when created,
                // so tapping the row is how a title opens.
                itemHolder.readButton.setBackgroundColor(Color.WHITE);
                itemHolder.readButton.setRadius(4);
                itemHolder.readButton.setBorderWidth(1);
                itemHolder.readButton.setBorderColor(Color.BLACK);
                itemHolder.readButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
                itemHolder.readButton.setTextColor(Color.BLACK);
                selectedPage = epaperTitle;
                itemHolder.readButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPdf(epaperTitle);

                    }
                });
                final String finalImageUrl = selectedImageUrl;
                // Tapping the row hands the title to Helper.openVolumeTitle with the adapter's
                // activity.
                itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       Helper.openVolumeTitle(epaperTitle,context);

                    }
                });

            } else if (type == 1) {
                // Header rows use 16 sp text and hide the child view with id view.
                itemHolder.collectionText.setTextSize(16f);
                itemHolder.rootView.findViewById(R.id.view).setVisibility(View.GONE);
                itemHolder.collectionText.setText(items.get(position).getTitle());
            } else if (type == 3) {

            } else if (type == 4) {
                // Listing banner rows become visible and get their ad only while bannerAdConfig is
                // set.
                if (bannerAdConfig != null) {
                    itemHolder.bannerContainer.setVisibility(View.VISIBLE);
                    bindBannerAd(position, itemHolder.bannerContainer);
                }
            }else if (type == 5) {
                // Top ad rows become visible and get their ad only while the top ad config is
                // enabled.
                if (topAdConfig != null)
                    if (topAdConfig.isEnable()) {
                        itemHolder.bannerContainer.setVisibility(View.VISIBLE);
                        bindBannerAd(position, itemHolder.bannerContainer);

                    }
            }else if (type == 6) {
                // The announcement is rendered as HTML; the overload taking a flag exists only
                // from API 24.
                String text=announcementText;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    itemHolder.bannerText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    // Below Android N
                    itemHolder.bannerText.setText(Html.fromHtml(text));
                }

            }
        }

        /**
         * View holder class
         */
        public class EpaperViewHolder extends RecyclerView.ViewHolder {

            /**
             * Only the fields for the holder's view type are looked up; the rest stay null.
             */
            public View rootView;
            private TextView collectionText;
            private FrameLayout adPlaceholder;
            private ImageView imageView;
            private TextView titleText;
            private TextView dateText;
            private FancyButton readButton;
            private LinearLayout bannerContainer;
            private TextView bannerText;

            public EpaperViewHolder(View itemView, int viewType) {
                super(itemView);
                rootView = itemView;
                if (viewType == 2) {
                    dateText = itemView.findViewById(R.id.date);
                    readButton = rootView.findViewById(R.id.readButton);
                    // The read button starts hidden on every title row.
                    readButton.setVisibility(View.GONE);
                    titleText = (TextView) rootView.findViewById(R.id.title);
                    imageView = (ImageView) rootView.findViewById(R.id.iv_latest_vol_image);
                } else if (viewType == 1) {
                    collectionText = (TextView) itemView.findViewById(R.id.collectionTV);
                } else if (viewType == 3) {
                    adPlaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
                }else if (viewType == 4 || viewType == 5) {
                    bannerContainer = (LinearLayout) rootView.findViewById(R.id.linearLayout);
                } if (viewType == 6) {
                    bannerText=(TextView) itemView.findViewById(R.id.bannerTV);

                }
            }
        }

        /**
         * Moves the row's ad view into this holder's container. A view can have only one parent,
         * so it is first removed from any container it sat in, for example one left by a recycled
         * holder, and this container is emptied so it never holds two ads. The load state only
         * chooses the log text; 0 is both the default and the failure code, so a banner still
         * loading logs as failed.
         */
        private void bindBannerAd(final int position, LinearLayout bannerContainer) {
            Logger.debug("MyBannerAd-epaper_listing", "in on bind - position- " + position);
            EpaperListItem item = items.get(position);
            if (item != null && item.getView() != null) {
                String s = item.getLoadState() == 1 ? "adLoaded for " : "adFailed for ";
                Logger.debug("MyBannerAd-epaper_listing", s + position);
                View adView = item.getView();
                if (adView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    parent.removeView(adView);
                }
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
            } else {
                Logger.debug("MyBannerAd-epaper_listing", "in on bind error - position- " + position);
            }
        }
    }

    private void setupAdapter() {
        // Gives the adapter the shared items list and the current native ad queue.
        adapter = new EpaperListAdapter(hostActivity, items, getNativeAds());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Order matters: the banner manager is made first because requestBannerAd needs it. The top ad
     * goes in at position 0 before native and listing rows are spaced, so their positions count
     * it. Loading starts only after every banner row is in the list. A disabled top or listing
     * placement is reported to analytics as a denial.
     */
    private void initAds() {
        bannerAdManager = new BannerAdManager(null,
                hostActivity, true, false);
        if (epaperAdsConfig != null &&epaperAdsConfig.getProgrammaticAdsConfig() != null){
            ProgrammaticAdsConfig programmaticAdsConfig = epaperAdsConfig.getProgrammaticAdsConfig();
            if (programmaticAdsConfig != null){
                if (programmaticAdsConfig.topAdConfig != null && programmaticAdsConfig.topAdConfig.isEnable()) {
                    topAdConfig = programmaticAdsConfig.topAdConfig;
                    insertTopBannerAd();
                }else {
                    AnalyticsTracker.getInstance(hostActivity)
                            .trackAdDenial("banner", EPaperHomeFragment.class.getName(),
                                    "top-epaper",
                                    "epaper_config_disable", "banner_ad_failure");
                }
            }else {
                AnalyticsTracker.getInstance(hostActivity)
                        .trackAdDenial("banner", EPaperHomeFragment.class.getName(),
                                "top-epaper",
                                "epaper_config_disable", "banner_ad_failure");
            }
        }
        if (epaperAdsConfig != null) {
            if (epaperAdsConfig.nativeAdsEnabled) {
                insertNativeAds();
            }
        }
        if (epaperAdsConfig != null && bannerAdConfig != null && epaperAdsConfig.isBannerAdsEnabled()) {
            insertListingBannerAds();
        } else {
            AnalyticsTracker.getInstance(hostActivity)
                    .trackAdDenial("banner", EPaperHomeFragment.class.getName(),
                            "listing-epaper",
                            "epaper_config_disable", "banner_ad_failure");
        }
        // Runs even when no banner rows were added; the queue is then empty and nothing loads.
        loadFirstBanner(hostActivity);
    }

    /**
     * Inserts listing banner rows spaced by bannerAdConfig, whose width and height must be numeric
     * strings or parseInt throws. Trace with spacing 4 and nine rows, a header then eight titles:
     * i 0 gives index 4, which is even, so left stays 4; a header lies before it, so the row goes
     * in at 5 and the offset becomes 4. i 1 gives 2 times 4 plus 4, which is 12, past the ten
     * rows, and later slots only grow, so one banner is added.
     */
    private void insertListingBannerAds() {
        int bannerAdsAndroidCount = bannerAdConfig.bannerAdsAndroidCount;
        for (int i = 0; i < items.size(); i++) {

            int index = (bannerAdSlot++ * bannerAdsAndroidCount) + bannerAdOffset;
            if (index < items.size()) {
                EpaperListItem nativeAdView = new EpaperListItem();
                nativeAdView.setTitle("");
                nativeAdView.setType("bannerADs");
                AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth())
                        , Integer.parseInt(bannerAdConfig.getHeight()));
                requestBannerAd(hostActivity, nativeAdView,adSize, bannerAdConfig.getBannerAdUnitID(),
                        "listing-epaper",
                        bannerAdConfig.getPubmaticAdUnitID(),
                        bannerAdConfig.getAdType());
                bannerAdOffset = index;
                int left = index;
                // When index plus the loop counter is odd, left moves one row further; for
                // example, index 7 at i 1 gives 8.
                if ((index + i) % 2 != 0) {
                    left++;
                }
                boolean horizontalList = false;
                // Any header before left pushes the row one place further down.
                for (int j = 0; j < left; j++) {
                    if (items.get(j).type.equalsIgnoreCase("header")) {
                        horizontalList = true;
                        break;
                    }
                }

                if (horizontalList) {
                    index = left + 1;
                } else {
                    index = left;
                }

                if (index < items.size()) {
                    items.add(index, nativeAdView);
                }

            }
        }
    }

    /**
     * Inserts native ad rows spaced by the listing native ad config, so the whole config chain
     * must be present. Each insert index is the slot times the spacing plus the last index, so the
     * gaps widen. Example with spacing 3 and ten rows: i 0 inserts at 3, giving 11 rows; i 1
     * inserts at 2 times 3 plus 3, which is 9, giving 12 rows; i 2 gives 18, past the end, as do
     * all later slots.
     */
    private void insertNativeAds() {
        int nativeAdsCount = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount();
        for (int i = 0; i < items.size(); i++) {

            int index = (nativeAdSlot++ * nativeAdsCount) + nativeAdOffset;

            if (index < items.size()) {
                EpaperListItem nativeAdView = new EpaperListItem();
                nativeAdView.setTitle("");
                nativeAdView.setType("nativeADs");
                nativeAdOffset = index;
                items.add(index, nativeAdView);
            }

        }
    }

    /**
     * Appends one value row for each of the first valueCount titles.
     */
    private void addValueItems(ArrayList<EpaperTitle> values, int valueCount) {
        for (int i = 0; i < valueCount; i++) {
            EpaperListItem currentItem = new EpaperListItem();
            currentItem.setTitle("");
            currentItem.setType("value");
            currentItem.setValue(values.get(i));
            items.add(currentItem);
        }
    }
    /**
     * Adds the top ad row at position 0, above every header, only when the list has rows;
     * loadBannerAt reports position 0 as the top placement.
     */
    private void insertTopBannerAd() {
        if (items.size() > 0) {
            EpaperListItem nativeAdView = new EpaperListItem();
            nativeAdView.setTitle("");
            nativeAdView.setType("topAD");
            AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth())
                    , Integer.parseInt(topAdConfig.getHeight()));
            requestBannerAd(hostActivity, nativeAdView,adSize, topAdConfig.getAdUnitID(),
                    "top-epaper",topAdConfig.getPubmaticAdUnitID(),
                    topAdConfig.getAdType());
            items.add(0, nativeAdView);
        }
    }

    /**
     * Asks BannerAdManager for a custom-size banner for the given row. An empty unit id is
     * reported as a denial and nothing is requested, though the caller still inserts the row. Such
     * a row never gets a view, so loadFirstBanner never queues it and bindBannerAd only logs.
     */
    private void requestBannerAd(FragmentActivity activity,
                                 EpaperListItem nativeAdView,
                                 AdSize adSize,
                                 String adUnitId,
                                 String placement,
                                 String pubmaticAdUnitID,
                                 AdNetwork adType) {
        if(TextUtils.isEmpty(adUnitId)){
            AnalyticsTracker.getInstance(activity)
                    .trackAdDenial("banner", EPaperHomeFragment.class.getName(),
                            placement,
                            "ad_unit_id_empty", "banner_ad_failure");
            return;
        }
        // Without a manager the request is skipped.
        if (bannerAdManager != null) {
            bannerAdManager.loadCustomSizeBanner(adSize, adUnitId,pubmaticAdUnitID,
                    nativeAdView, true, false,
                    null, null, null,adType);
        }
    }


    /**
     * Subscribes to a push topic when the first title is free: its price is empty or at most 0, it
     * is a subscription title, and its subscription type equals free ignoring case. For example,
     * price "0.00", subscription true and type "FREE" count as free. It goes ahead only when the
     * FIRST_TIME preference, default true, holds, the title id and base URL are non-empty, and
     * HomeActivity has no subscription pending. A non-numeric price throws and is caught.
     */
    private void subscribeFirstFreeTopic(String saveTitleForSubscriberApi, ArrayList<EpaperTitle> values) {
        try {
            if (values != null && values.size() > 0) {
                String price = null;
                boolean isSubscription = false;
                String subscriptionType = "";
                EpaperTitle epaperTitle = values.get(0);
                if (epaperTitle != null) {
                    price = epaperTitle.getPrice();
                    isSubscription = epaperTitle.isSubscription();
                    subscriptionType = epaperTitle.getSubscriptionType();

                }
                double priceDouble = 0;
                if (Helper.isNonEmpty(price)) {
                    priceDouble = Double.parseDouble(price);
                }
                boolean isFree = false;
                if (priceDouble <= 0 && isSubscription && Helper.isNonEmpty(subscriptionType) && subscriptionType.equalsIgnoreCase("free")) {
                    isFree = true;
                }
                if (isFree) {
                    String title = values.get(0).getTitleId();
                    boolean isFirstTimeRequest = Helper.getPrefBoolean(getActivity(), TitleDescriptionActivity.class.getName(), "FIRST_TIME", true);
                    if (isFirstTimeRequest && title != null && !TextUtils.isEmpty(title) && saveTitleForSubscriberApi != null && !TextUtils.isEmpty(saveTitleForSubscriberApi)) {
                        // The shared pending flag is set before the request, so another page built
                        // meanwhile does not start a second one; registerTopic clears it.
                        if (!HomeActivity.topicSubscriptionPending) {
                            HomeActivity.topicSubscriptionPending = true;
                            subscribeToTopic(saveTitleForSubscriberApi, title);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the base URL plus the title id; on a response whose status is true, the topic_arn
     * inside data is passed on. Error responses are ignored.
     */
    private void subscribeToTopic(String saveTitleForSubscriberApi, String title) {
        String topicApi = saveTitleForSubscriberApi + title;

        ApiClient apiClient = ApiClient.getInstance(hostActivity);
        apiClient.getJson(topicApi, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("status")){
                    JSONObject data=response.optJSONObject("data");

                    String topicArn=data.optString("topic_arn");
                    try {
                        onTopicArnReceived(title, topicArn);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, true, false);
    }
    /**
     * Subscribes using the title id as key, then clears the pending flag so later pages can
     * subscribe again.
     */
    private void registerTopic(PushSubscriptionManager pushSubscriptionManager,
                               TopicSubscription topicSubscription, String key) {

        if (topicSubscription!=null){
            pushSubscriptionManager.subscribe(hostActivity,
                    topicSubscription, key);
            HomeActivity.topicSubscriptionPending = false;

        }
    }

    /**
     * Builds the subscription from the ARN and the value saved in prefs under that ARN, or an
     * empty string when none is saved.
     */
    private void onTopicArnReceived(String titleId, String topicArn) {

        PushSubscriptionManager pushSubscriptionManager = PushSubscriptionManager.getInstance(hostActivity);
        if (pushSubscriptionManager != null) {
            registerTopic(pushSubscriptionManager, new TopicSubscription(topicArn, prefs.getString(topicArn,"")),titleId);
        }

    }

    /**
     * One row of the listing: type chooses the view type, value holds the title for value rows,
     * view holds the banner view for ad rows, and title holds the header text.
     */
    public class EpaperListItem {
        View view;
        /**
         * 1 after a successful banner load and 0 after a failure; it is also 0 before any load
         * finishes.
         */
        private int loadState;
        String title;
        String type;
        EpaperTitle value;

        public View getView() {
            return view;
        }

        public int getLoadState() {
            return loadState;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public EpaperTitle getValue() {
            return value;
        }

        public void setLoadState(int loadState) {
            this.loadState = loadState;
        }

        public void setView(View view) {
            this.view = view;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(EpaperTitle value) {
            this.value = value;
        }
    }

}
