/*
 * Shows a paged list of server notifications with banner-ad rows spliced in at growing intervals,
 * and loads those ads one at a time. onCreateView builds the view once, wires the listeners,
 * clears cached notifications and fetches page 1. Scrolling to the bottom fetches the next page,
 * and swipe-to-refresh resets paging and fetches again. Each successful response appends to the
 * shared notificationItems list, then insertBannerAds adds placeholder rows, startAdLoading queues
 * their positions and loadBannerAdAt works through that queue, each ad callback starting the next
 * load. onResume shows a prompt row when either the in-app push flag or the system notification
 * setting is off.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AdLoadCallback;
import app.ads.BannerAdManager;
import app.logging.Logger;
import app.net.ApiClient;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.FeedActivities.adapters.NotificationHubAdapter;
import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NotificationHubDao;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHubFragment extends Fragment
{
    private View rootView;
    private Context context;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private NotificationHubAdapter adapter;

    private View noInternetView;

    private RelativeLayout noDataLayout;
    private RelativeLayout topLayout;
    private LinearLayout loadMoreLayout;
    private LinearLayout inflatedLayout;

    private TextView noInternetText;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;

    private SharedPreferences preferences;

    BannerAdManager bannerAdLoader;


    private boolean pushEnabled;
    private boolean notificationsEnabled;

    /**
     * Scroll metrics, refreshed on each downward scroll and used to detect that the last row is
     * visible.
     */
    private int firstVisiblePosition;
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * Backs the adapter and holds both notifications and banner placeholders; it is mutated in
     * place and never reassigned, because the adapter keeps this same list reference.
     */
    ArrayList<NotificationHubDao> notificationItems = new ArrayList<>();
    /**
     * Banner placement state carried across pages; onResponse resets all three on a refresh, after
     * the caller has emptied the list.
     */
    int bannerMultiplier = 1;
    int lastBannerIndex = 0;
    int processedCount = 0;
    /**
     * First list position that startAdLoading scans for ad views; it is set to the list size
     * whenever the load chain ends, so later passes only queue rows added after that.
     */
    int adLoadIndex = 0;

    private boolean isLoadingMore = false;
    /**
     * Sum of first visible position and visible child count at the last load-more trigger, so
     * resting at the same bottom position cannot fire twice; reset to 0 on any upward scroll.
     */
    private int lastTriggerCount = 0;

    /**
     * One-based page number placed in the request URL; incremented before each load-more request
     * and reset to 1 on refresh.
     */
    private int page = 1;
    private AppAdsConfig appAdsConfig;
    private boolean refreshing;

    /**
     * Removes the persisted "notifications_list" entry and empties the messaging service's static
     * in-memory list; any exception is printed and swallowed, so a failure here never blocks
     * loading.
     */
    private void clearNotificationCache()
    {
        try{
            SharedPreferences prefs = context.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
            if (prefs.contains("notifications_list")){
                // Open the Preferences in the Editor
                SharedPreferences.Editor editor = prefs.edit();
                // Remove the key
                editor.remove("notifications_list");
                // Apply the changes
                editor.apply();
            }

            if (MyFirebaseMessagingService.notificationsList != null){
                MyFirebaseMessagingService.notificationsList.clear();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run before the first fetch, because insertBannerAds reads appAdsConfig; a null result
     * makes insertBannerAds add no banners.
     */
    private void loadAdsConfig()
    {
        appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }

    /**
     * Needs rootView already inflated and the fragment attached, since context comes from
     * getActivity() and is cast to Activity for the adapter; clearNotificationCache and
     * fetchNotifications depend on the context set here.
     */
    private void initViews()
    {
        context = getActivity();
        preferences = context.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);

        topLayout = rootView.findViewById(R.id.topRL);
        inflatedLayout = rootView.findViewById(R.id.inflatedLL);
        noInternetView = rootView.findViewById(R.id.ll_no_internet);
        noInternetText = rootView.findViewById(R.id.ll_no_internetTV);
        noDataLayout = rootView.findViewById(R.id.RL_no_data);
        progressBar = rootView.findViewById(R.id.progress_bar);

        recyclerView = rootView.findViewById(R.id.rv_notification_hub);
        Button notificationSettingsButton = rootView.findViewById(R.id.notificationSettingsButton);
        notificationSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotificationControlActivity.class);
                context.startActivity(intent);
            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        loadMoreLayout = rootView.findViewById(R.id.ll_load_more);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new NotificationHubAdapter(notificationItems, (Activity) context, inflatedLayout);
        recyclerView.setAdapter(adapter);

        Helper.initialize(context);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // With a network, clears the cache and the list, resets page and adLoadIndex, and fetches
        // with refresh=true so onResponse also resets the banner counters. Without a network, it
        // stops the spinner and shows a toast.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                if (Helper.isNetworkAvailable(context)){
                    clearNotificationCache();
                    progressBar.setVisibility(View.VISIBLE);
                    notificationItems.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    adLoadIndex = 0;
                    refreshing = true;
                    fetchNotifications(refreshing);
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    AppConfiguration.getInstance(context);
                    Toast.makeText(context, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Handles three cases: if both the in-app flag and the system setting are off, it stores
        // the flag as true and opens system settings. If only the flag is off, it stores it and
        // hides this row. If only the system setting is off, it opens settings. The flags come
        // from onResume.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (!pushEnabled && !notificationsEnabled){
                    preferences.edit().putBoolean("IsPushNotificationEnabled", true).apply();
                    openNotificationSettings();
                }else if (!pushEnabled)
                {
                    preferences.edit().putBoolean("IsPushNotificationEnabled", true).apply();
                    topLayout.setVisibility(View.GONE);
                }else {
                    if (!notificationsEnabled)
                        openNotificationSettings();
                }
            }
        });

        // Load-more trigger: e.g. first visible 15 + 5 children == 20 items fires a page-2 request
        // and records 20. Scrolling again at 20 does nothing until the next page grows the count,
        // say to 42. The visible load-more row guards against a second request in flight, and both
        // response callbacks hide it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                if(dy > 0) //check for scroll down
                {
                    super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    if (!isLoadingMore && (firstVisiblePosition + visibleItemCount == totalItemCount))
                    {
                        if ((loadMoreLayout.getVisibility() != View.VISIBLE) && (lastTriggerCount != (firstVisiblePosition + visibleItemCount)))
                        {
                            lastTriggerCount = (firstVisiblePosition + visibleItemCount);

                            // Offline, page is not advanced but lastTriggerCount is still
                            // recorded, so a retry needs an upward scroll (resetting it) before
                            // scrolling down again.
                            if (Helper.isNetworkAvailable(context)){
                                page = page + 1;
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                fetchNotifications(false);
                            }else{
                                AppConfiguration.getInstance(context);
                                Toast.makeText(context, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                if(dy < 0) //check for scroll up
                {
                    lastTriggerCount = 0;
                }
            }
        });
    }

    /**
     * The queue is cleared at once. The scan runs later on the UI thread, queuing in ascending
     * order every position from adLoadIndex whose item holds an ad view, then starts the chain
     * with the lowest one.
     */
    private void startAdLoading(Activity activity){
        pendingAdIndexes.clear();

        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for(int i=adLoadIndex; i<notificationItems.size(); i++){
                        if(notificationItems.get(i).getAdView() != null){
                            pendingAdIndexes.add(i);
                        }
                    }
                    if(pendingAdIndexes.size()>0){
                        Integer firstIndex = pendingAdIndexes.get(0);
                        loadBannerAdAt(firstIndex, notificationItems, activity);
                    }
                }
            });
        }
    }

    /**
     * Placement: index = bannerAdsAndroidCount * bannerMultiplier + lastBannerIndex. With count 5
     * and 20 items, it inserts at 5 (5*1+0), then at 15 (5*2+5). The next index, 30 (5*3+15), is
     * at least the size of 22, so processedCount becomes 22 and the multiplier is stepped back to
     * 3. With 20 more items the next page resumes at 30, so gaps grow by count each time.
     */
    private void insertBannerAds()
    {
        BannerAdConfig bannerAdConfig = null;
        FeedsAdsConfig feedsAdsConfig = null;

        try {
            feedsAdsConfig = appAdsConfig.feedsAdsConfig;
            bannerAdConfig = feedsAdsConfig.bannerAdConfig;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
                AnalyticsTracker.getInstance(context).trackAdDenial("banner", NotificationHubFragment.class.getName(), "listing_notification", "config_in_catch_block", "banner_ad_failure");
            }
        }

        // A disabled ads config, or an enabled one whose feed ads are switched off, counts as disabled here
        if (context != null && (appAdsConfig == null || (appAdsConfig.isStatus() && (appAdsConfig.feedsAdsConfig == null || appAdsConfig.feedsAdsConfig.status)))){
            if (feedsAdsConfig != null && feedsAdsConfig.bannerAdsEnabled && bannerAdConfig != null){
                // A new manager is created on each call and replaces the one loadBannerAdAt uses
                // for the rest of the queue.
                bannerAdLoader = new BannerAdManager(null, (Activity) context, false, false);
                for(int i = processedCount; i<notificationItems.size(); i++){
                    int index = (feedsAdsConfig.bannerAdConfig.bannerAdsAndroidCount * bannerMultiplier ++ ) + lastBannerIndex;
                    if (index >= notificationItems.size()) {
                        processedCount = notificationItems.size();
                        bannerMultiplier --;
                        break;
                    }else {
                        lastBannerIndex = index;
                        NotificationHubDao notificationHubDao = new NotificationHubDao();
                        notificationHubDao.setMessageType("banner_ad_type");

                        // The placeholder is handed to the ad manager before insertion.
                        // startAdLoading only queues rows whose getAdView() is non-null
                        // afterwards, and a request skipped for an empty ad unit id leaves the row
                        // unqueued.
                        requestBannerAd((Activity) context , notificationHubDao, bannerAdConfig);

                        notificationItems.add(lastBannerIndex, notificationHubDao);
                    }
                }

                // Gives the adapter the banner config before the load chain begins.
                adapter.setBannerAdConfig(bannerAdConfig);
                startAdLoading(getActivity());
            }
        }else {
            AnalyticsTracker.getInstance(context).trackAdDenial("banner", NotificationHubFragment.class.getName(), "listing_notification", "feed_config_disable", "banner_ad_failure");
        }
    }

    /**
     * FIFO of list positions awaiting an ad load; loadBannerAdAt removes the head as it starts
     * each load, so callers must pass the current head.
     */
    private ArrayList<Integer> pendingAdIndexes = new ArrayList<>();

    /**
     * Loads one queued banner and chains to the next from its callback, so at most one load per
     * chain is in flight. An index at or past the list end stops the chain and moves adLoadIndex
     * to the list size. If bannerAdLoader is null, the chain stops without updating adLoadIndex.
     */
    private void loadBannerAdAt(final int index, final ArrayList<NotificationHubDao> items, final Activity activity){
        if(index>=items.size()){
            adLoadIndex = items.size();
            return;
        }
        pendingAdIndexes.remove(0);

        final NotificationHubDao item = items.get(index);
        if(item.getAdView() == null){
            Logger logger = null;
            logger.error(CategoryListingUi.class.getSimpleName(), "Expected item at index "+index+" to be a banner ad");
            return;
        }

        String adUnitId = "";
        AdSize adSize = null;
        AdView adMobView = null;
        POBBannerView pubmaticView = null;
        InMobiBanner inMobiBanner = null;

        // PubMatic views supply their unit id from the ad request, if present, and their measured
        // pixel size. InMobi views report an empty unit id and a null size. Any other view is
        // treated as an AdMob AdView.
        String requestIdentiefier = "banner_ad_request_listing";
        if(item.getAdView() instanceof POBBannerView){
            pubmaticView = (POBBannerView) item.getAdView();
            if (pubmaticView.getAdRequest() != null){
                adUnitId = pubmaticView.getAdRequest().getAdUnitId();
            }
            adSize = new AdSize(pubmaticView.getWidth(), pubmaticView.getHeight());
            requestIdentiefier = "pubmatic_banner_ad_request_listing";
        }else if (item.getAdView() instanceof InMobiBanner) {
            inMobiBanner = (InMobiBanner) item.getAdView();
        }else {
            adMobView = (AdView) item.getAdView();
            adUnitId = adMobView.getAdUnitId();
            adSize = adMobView.getAdSize();
        }
        // Effectively final copy of the id, so the anonymous callbacks can capture it.
        final String unitId = adUnitId;
        AnalyticsTracker.getInstance(activity).trackAdUnitSize("banner",activity.getLocalClassName(),"listing_notification",adSize, adUnitId, requestIdentiefier );
        if(bannerAdLoader != null) {
            // Both callbacks record the outcome on the item (0 failed, 1 loaded), send analytics,
            // then continue with the new queue head or end the chain. Only success refreshes the
            // adapter, so a failed row is redrawn only on a later refresh.
            bannerAdLoader.loadExistingBanner(new AdLoadCallback() {
                @Override
                public void onFailure(String st_error) {
                    Logger logger = null;
                    logger.error(CategoryListingUi.class.getSimpleName(), "The previous banner with index- "+index+" failed to load with error code-"+st_error+" Attempting to load the next banner ad in the items list.");
                    item.isAdLoaded(0);

                    AnalyticsTracker.getInstance(activity).trackListingAdEvent("banner",activity.getLocalClassName(),"listing_notification" , 0, st_error, unitId );

                    if (pendingAdIndexes.size()>0){
                        loadBannerAdAt(pendingAdIndexes.get(0), items, activity);
                    }else {
                        adLoadIndex = items.size();
                    }
                }

                @Override
                public void onSuccess() {
                    Logger logger = null;
                    logger.error(CategoryListingUi.class.getSimpleName(), "The previous banner with index- "+index+" loaded successfully. Attempting to load the next banner ad in the items list.");
                    item.isAdLoaded(1);

                    AnalyticsTracker.getInstance(activity).trackListingAdUnit("banner",activity.getLocalClassName(),"listing_notification", 1, unitId );

                    adapter.notifyDataSetChanged();
                    if (pendingAdIndexes.size()>0){
                        loadBannerAdAt(pendingAdIndexes.get(0), items, activity);
                    }else {
                        adLoadIndex = items.size();
                    }
                }
            }, adMobView, pubmaticView, "listing_notification", inMobiBanner);
        }
    }

    /**
     * Sends both the "app_package"/"app_uid" extras read by older Android settings screens and the
     * public APP_PACKAGE extra, so the app's notification page opens across platform versions.
     */
    private void openNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        startActivity(intent);
    }

    /**
     * Requests 20 records of the current page. The URL is the base, language code,
     * "/page/N/record/20/", then the stored notification timestamp. The stored language preference
     * is used, falling back to the helper's default when null or empty. Every caller that passes
     * refresh=true has already emptied notificationItems.
     */
    private void fetchNotifications(final boolean refresh){
        refreshing = refresh;
        if (Helper.isNetworkAvailable(context)){
            noInternetView.setVisibility(View.GONE);
        String languageCode = "";

        try {
            languageCode = Helper.getPrefString(context, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
        } catch (Exception ex) {ex.printStackTrace();}

        if (languageCode == null || TextUtils.isEmpty(languageCode))
            languageCode = Helper.stringFromJNI("newie");
            String url = AppConfiguration.NOTIFICATION_HUB_URL + languageCode +"/page/"+page+"/record/20/" + Helper.getPrefString(context, MyFirebaseMessagingService.class.getName(), "notification_current_timestamp");
            ApiClient apiClient = ApiClient.getInstance(context);
            apiClient.getJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    loadMoreLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if(refresh){
                        bannerMultiplier = 1;
                        lastBannerIndex = 0;
                        processedCount = 0;
                    }
                    // Success means status true and a non-empty data array. Entries that are not
                    // objects are skipped, and "livetv_promotion" entries are kept only while
                    // their expiry is not past; an unparseable expiry drops the entry.
                    if (response != null && response.optBoolean("status", false) && response.optJSONArray("data") != null && response.optJSONArray("data").length() > 0) {
                        JSONArray array = response.optJSONArray("data");
                        int length = array.length();
                        for (int i = 0; i < length ; i ++) {
                            if (array.optJSONObject(i) != null)
                            {
                                NotificationHubDao notificationHubDao = new NotificationHubDao(array.optJSONObject(i));
                                if (notificationHubDao.getMessageType().equalsIgnoreCase("livetv_promotion")){
                                    try {
                                        if (!Helper.isPastDate(notificationHubDao.getExpireTimestamp())){
                                            notificationItems.add(notificationHubDao);
                                        }
                                    }catch (ParseException e){
                                        e.printStackTrace();
                                    }
                                }else {
                                    notificationItems.add(notificationHubDao);
                                }
                            }
                        }
                        // Banners are placed after the page's items are appended, so placement
                        // counts only items present now; the adapter is notified once for both.
                        insertBannerAds();
                        adapter.notifyDataSetChanged();
                    }else {
                        // An empty or failed page leaves existing rows alone; the no-data view
                        // appears only when nothing is listed and the device is online.
                        if ((notificationItems == null || notificationItems.size() <= 0) && Helper.isNetworkAvailable(context))
                            noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                // Unlike success, an error leaves the banner counters unchanged even on a refresh.
                @Override
                public void onErrorResponse(VolleyError error) {

                    progressBar.setVisibility(View.GONE);
                    loadMoreLayout.setVisibility(View.GONE);

                    if ((notificationItems == null || notificationItems.size() <= 0) && Helper.isNetworkAvailable(context))
                        noDataLayout.setVisibility(View.VISIBLE);

                    swipeRefreshLayout.setRefreshing(false);
                }
            },true,false);
        }else{
            noInternetView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Width and height are parsed from config strings, so a non-numeric value throws
     * NumberFormatException up through insertBannerAds. An empty ad unit id is tracked as a denial
     * and leaves the placeholder without an ad.
     */
    private void requestBannerAd(final Activity activity, final NotificationHubDao notificationHubDao, final BannerAdConfig bannerAdConfig){

        if (bannerAdConfig != null){

            if (TextUtils.isEmpty(bannerAdConfig.getBannerAdUnitID())){
                AnalyticsTracker.getInstance(activity).trackAdDenial("banner", NotificationHubFragment.class.getName(), "listing_notification", "ad_unit_id_empty", "banner_ad_failure");
                return;
            }


            final AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));

            if (bannerAdLoader != null) {
                bannerAdLoader.loadCustomSizeBanner(adSize, bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(), notificationHubDao, true, false, null, null, null, null);
            }
        }
    }

    /**
     * Builds everything only when rootView is null, which holds on first creation and again after
     * onDestroyView. Ordering matters: config before the fetch, and initViews before
     * clearNotificationCache, which needs the context it sets. Clearing the list drops rows whose
     * ads onDestroyView already destroyed.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_notification_hub, container, false);

            loadAdsConfig();
            initViews();

            clearNotificationCache();

            progressBar.setVisibility(View.VISIBLE);
            notificationItems.clear();
            page = 1;
            adLoadIndex = 0;
            fetchNotifications(true);

            try {
                AnalyticsTracker.getInstance(context).trackScreenIfEnabled("Notification Hub", context);
            } catch (Exception e) {}
        }
        return rootView;
    }

    /**
     * Destroys each item's ad view by its type, then drops rootView so the next onCreateView
     * rebuilds the screen and fetches again.
     */
    @Override
    public void onDestroyView() {
        for(NotificationHubDao d: notificationItems){
            if (d.getAdView() != null){
                if (d.getAdView() instanceof AdView){
                    AdView adView = (AdView) d.getAdView();
                    adView.destroy();
                }else if(d.getAdView() instanceof POBBannerView){
                    POBBannerView pubmaticView = (POBBannerView) d.getAdView();
                    pubmaticView.destroy();
                }else if (d.getAdView() instanceof InMobiBanner) {
                        InMobiBanner inMobiBanner = (InMobiBanner) d.getAdView();
                        inMobiBanner.destroy();
                }
                Logger.debug("Notification Hub Fragment", "ad-destroy()");
            }
        }
        rootView = null;

        super.onDestroyView();
    }

    /**
     * Only AdMob views are paused; other ad types are only logged.
     */
    @Override
    public void onPause() {
        for(NotificationHubDao d: notificationItems){
            if (d.getAdView() != null){
                if (d.getAdView() instanceof AdView){
                    AdView adView = (AdView) d.getAdView();
                    adView.pause();
                }
                Logger.debug("Notification Hub Fragment", "ad-pause()");
            }
        }
        super.onPause();
    }

    /**
     * Reads the flags the prompt row's click handler relies on, with the in-app flag defaulting to
     * true when unset; the row shows unless both are on.
     */
    @Override
    public void onResume() {
        super.onResume();

        pushEnabled = Helper.getPrefBoolean(context, "notification_enable_database", "IsPushNotificationEnabled", true);
        notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();

        if (!(pushEnabled && notificationsEnabled)) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }

        // As in onPause, only AdMob views are resumed.
        for(NotificationHubDao d: notificationItems){
            if (d.getAdView() != null){
                if (d.getAdView() instanceof AdView){
                    AdView adView = (AdView) d.getAdView();
                    adView.resume();
                }
                Logger.debug("Notification Hub Fragment", "ad-resume()");
            }
        }
    }
}
