/*
 * Shows one e-paper title's current issue with its cover, a Read or Preview button, purchase
 * options, digicases, recent issues, recent clips, a push-subscription toggle and several ad
 * slots. onCreate builds the views and takes the title from the launching intent; when a title id
 * is given it also refetches the title's volumes. Each loaded volume goes through setVolumeData,
 * which calls refreshReadButton, populateTitleViews and updateDigicaseSection in that order. The
 * shelf API decides whether the volume was bought, and that choice controls preview mode, the
 * price buttons and the digicase list. Login, custom-profile registration and checkout come back
 * through onActivityResult and onResume, and the pendingRead and digicaseBuyPending flags let an
 * interrupted purchase resume. The document viewer is opened only from startReadingIssue, which
 * sets up ViewerSettings first.
 */
package com.ralvotor.whitelabel.EPaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import app.ads.BannerAdManager;
import app.logging.Logger;
import app.net.ApiClient;

import com.android.viewerlib.ViewerSettings;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.EPaper.coreClasses.Clip;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.EPaper.coreClasses.ExpandableGridView;
import com.ralvotor.whitelabel.EPaper.coreClasses.Product;
import com.ralvotor.whitelabel.EPaper.coreClasses.VolumeLoader;
import com.ralvotor.whitelabel.EPaper.home.DigicaseAdapter;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.EPaper.adapters.EPaperVolumeAdapter;
import com.ralvotor.whitelabel.EPaper.adapters.EPaperIssueAdapter;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.awsPush.subscription.TopicSubscription;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.ActiveSubscriptions;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.entity.SkipLoginConfig;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ShareHelper;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays data in clickable grid view format
 */

public class TitleDescriptionActivity extends BaseActivity implements ConfirmDialog.ConfirmListener {
    /**
     * Width in pixels of one grid cell, set in initViews as (screen width − 110) / 3, so a
     * 1080-pixel-wide screen gives 323. The field is static, so every instance shares the last
     * value written.
     */
    private static int columnWidth;
    /**
     * Issues loaded by LoadIssuesTask from the all-issues URL. refreshColumnLayout starts a reload
     * when this list is null or empty.
     */
    public ArrayList<EpaperTitle> prevIssues;
    /**
     * Cover of the current volume. setVolumeData uses the 600-size image when it has one and the
     * 300-size image otherwise. The URL is also passed to the digicase adapter and to
     * DigicaseActivity.
     */
    String coverImageUrl;
    private LinearLayout parentLayout;
    /**
     * True only while a stored skip-login flag is less than one day old and the title is not in
     * the not-skippable list. checkSkipLogin recomputes it.
     */
    private boolean canSkipLogin;
    /**
     * Copies the read-after-login status in initViews. When true, reading without a session goes
     * through SSO login or the skip rule, and reading with a session goes through
     * checkRegistration.
     */
    private boolean loginRequired = false;
    private String titleDate = "";
    /**
     * Session key of the logged-in user, refreshed from UserPrefs in onResume, handleLoginSuccess
     * and fetchActiveSubscription. Helper.isNonEmpty checks treat an empty or null key as logged
     * out.
     */
    private String sessionKey;
    /**
     * Id of the volume shown. It is sent to the shelf check, the cart request, the viewer and the
     * digicase screens.
     */
    private String volumeId;
    private String titleType = "";
    private String category = "";
    private String language = "";
    private String titleName = "";
    /**
     * Push-subscription state of this title. isSubscribedLocally and the subscription callbacks
     * set it, and onClick reads it to choose between subscribing and unsubscribing.
     */
    private Boolean isSubscribed = false;
    /**
     * Taken from the volume's subscription flag. It controls whether showSubscriptionButtons
     * labels the price buttons and whether onResume shows the push layout.
     */
    private boolean isSubscribable;
    /**
     * Preferences opened under PushSubscriptionManager's class name. Keys are title ids or topic
     * ARNs and values are subscription ARNs, so a non-empty value under a title id marks that
     * title as subscribed.
     */
    private SharedPreferences prefs;
    private UserPrefs userSession;
    ExpandableGridView prevIssueGrid;
    private FancyButton loadMoreButton;
    private RelativeLayout prevIssueLayout;
    private FancyButton loadMoreClipsButton;
    private TextView publisherText;
    private String websiteUrl;
    private String priceType;
    private String subscribeApiUrl;
    private ImageView latestVolumeImage;
    private FancyButton subscribeButton;
    private LinearLayout subscribeLayout;
    private TextView latestTitleDateText;
    private TextView subscribeText;
    private TextView activeSubscriptionText;
    private TextView subscriptionPeriodText;
    private LinearLayout infoLayout;
    private ProgressBar purchasedProgressBar;
    private LinearLayout buttonsLayout;
    /**
     * All volumes returned by the title-volumes request. Index 0 is shown as the current issue and
     * the rest become recentIssues.
     */
    private ArrayList<EpaperTitle> fetchedVolumes;
    /**
     * Digicase products of this title. setVolumeData replaces the list only when a volume carries
     * a non-empty one, and checkExpiringDigicases changes entries in place.
     */
    private ArrayList<Product> digicaseList = new ArrayList<>();
    /**
     * Result of the shelf check for this volume. Only a successful response sets it, so it stays
     * false with no session or a failed request.
     */
    private boolean isPurchased;
    /**
     * Set once the shelf reports the volume as bought. While true, updateDigicaseSection keeps the
     * digicase list hidden.
     */
    private boolean hasPurchase = false;
    /**
     * Taken from the volume. When true, the subscription price buttons are never shown and
     * digicases are the only purchase path.
     */
    private boolean digicaseOnly = false;
    /**
     * Passed to the viewer. It is true for a paid title the user has not bought, and it also stops
     * startReadingIssue from subscribing the title to push.
     */
    private boolean isPreviewMode;
    private boolean pendingRead;      // set after a login, cleared once the purchase flow starts
    /**
     * Digicase chosen in onBuyClick. It is kept so that refreshReadButton can start that product's
     * checkout after a login.
     */
    private Product pendingDigicase;
    /**
     * Chooses which purchase refreshReadButton resumes after login: the pending digicase's
     * checkout when true, addToCart otherwise. onResume also skips its shelf refresh while this is
     * true.
     */
    private boolean digicaseBuyPending;
    private RecyclerView digicaseRecyclerView;
    private DigicaseAdapter digicaseAdapter;
    private LinearLayout subscriptionButtonsLayout;
    private LinearLayout addToCartLayout;

    private LoadIssuesTask issueLoadTask;
    FancyButton readButton;
    private Button singleIssueButton;
    private Button oneMonthButton;
    private Button threeMonthButton;
    private Button sixMonthButton;
    private Button yearButton;
    private Button addToCartButton;
    private String clipsUrl;

    /**
     * Plan prices filled by showSubscriptionButtons from pricesJson. A price of 0 means the key is
     * missing, holds "null" or "0.00", or cannot be parsed, and the matching button's label is
     * then not set.
     */
    private double singleIssuePrice;
    private double oneMonthPrice;
    private double threeMonthPrice;
    private double sixMonthPrice;
    private double yearPrice;
    /**
     * Raw JSON of the volume. getPriceForKey reads the issue and months_N keys from it.
     */
    private String pricesJson;
    private LinearLayout publicationLayout;
    /**
     * Sent as subscription_id by addToCart. It starts at 1, matching the single-issue button that
     * initViews styles as selected. onClick sets 5, 2, 3 or 4 for the 1-, 3-, 6- and 12-month
     * buttons.
     */
    private int subscriptionId = 1;
    ExpandableGridView recentClipGrid;
    private RelativeLayout clipsLayout;
    /**
     * Full clip list from the clips request, cleared and refilled on each good response. The whole
     * list goes to ClipGalleryActivity, while the grid shows only the first six.
     */
    public ArrayList<Clip> clips = new ArrayList<>();
    public ArrayList<Clip> recentClipList;
    public int screenWidth;
    /**
     * Loader behind prevIssues, created on LoadIssuesTask's background thread.
     */
    public VolumeLoader prevIssueCache;
    /**
     * Every fetched volume after the first. showRecentIssues binds this list, and its size decides
     * whether the previous-issue section is visible.
     */
    public ArrayList<EpaperTitle> recentIssues;
    /**
     * Title price parsed from the volume. A value above 0 makes the title paid: the read button
     * becomes Preview until a purchase is confirmed, and recent clips are hidden.
     */
    private double titlePrice;

    private String logTag = "com.ralvotor.whitelabel.paper.TitleDescriptionActivity";

    private DisplayMetrics displayMetrics;

    /**
     * Static, so its value outlives this activity instance. onGoogleCheckout resets it to false
     * before it starts an in-app purchase.
     */
    public static boolean purchaseDialogShown;
    public static boolean skipDigicaseRefresh;
    private TitleDescriptionActivity activity;
    private Context context;
    ProgressDialog waitDialog;
    private FancyButton buyButton;
    AppConfiguration appConfiguration;

    /**
     * Ad manager created in onCreate with no container, used by the three custom-size slots.
     * bannerAd is a separate manager for the bottom sticky banner.
     */
    private BannerAdManager bannerAdHelper;
    ReadAfterLoginConfig readAfterLoginConfig;
    private ProgressDialog progressDialog;
    private AppAdsConfig appAdsConfig;
    private PlatformConfig platformConfig;
    private ProgrammaticAdsConfig programmaticAdsConfig;
    private AdConfig topAdConfig;
    private AdConfig recentIssueAdConfig;
    private AdConfig recentClipsAdConfig;

    /**
     * Views returned by each custom slot. They are kept so that onPause, onResume and onDestroy
     * can pause, resume and destroy them.
     */
    private View topAdView;
    private View recentIssueAdView;
    private View recentClipsAdView;
    /**
     * All-issues endpoint of this title, built in populateTitleViews for page 1 with 20 records.
     */
    private String allIssueUrl;

    private SkipLoginConfig skipLoginConfig;
    BannerAdManager bannerAd;

    private String titleId = "";
    /**
     * In-app purchase helper created for an in-app checkout. onDestroy ends its billing connection
     * and clears it.
     */
    private InAppPurchaseHelper digicaseCheckout;
    /**
     * Column count for the grids. initViews first takes it from Helper.getGridColumns, and it is
     * replaced by the screen size class when issues or clips are drawn.
     */
    private int columnCount;
    private int gridItemWidth;

    /**
     * Treats the title as subscribed when prefs hold a non-empty ARN under its title id, and
     * writes that answer into isSubscribed. When prefs are not loaded yet, it returns false and
     * leaves the field alone.
     */
    private boolean isSubscribedLocally() {
        if (prefs != null) {
            String subscribtionArn = prefs.getString(titleId, "");
            if (subscribtionArn != null && !TextUtils.isEmpty(subscribtionArn))
                isSubscribed = true;
            else
                isSubscribed = false;
            return isSubscribed;
        }
        return false;
    }

    /**
     * Fills the bottom sticky banner from a fresh BannerAdManager when the e-paper ads config is
     * on, and otherwise records an ad denial with reason epaper_config_disable. This banner does
     * not depend on the top, issues and clips chain.
     */
    private void loadBannerAd() {
        if (this.context != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.status) {
            Logger.debug(this.logTag + " : load_ads()");

            LinearLayout linearLayoutAd = (LinearLayout) ((RelativeLayout) findViewById(R.id.r_ad)).findViewById(R.id.linearLayout);
            // Existing views are removed first, so a reload never stacks two banners in the
            // container.
            linearLayoutAd.removeAllViews();

            bannerAd = new BannerAdManager(linearLayoutAd, (Activity) this.context, true, "Banner - bottom", false);
            bannerAd.loadStickyBanner();
        } else {
            AnalyticsTracker.getInstance(this.context)
                    .trackAdDenial(
                            "banner",
                            TitleDescriptionActivity.class.getName(),
                            "Banner - bottom",
                            "epaper_config_disable",
                            "banner_ad_failure"
                    );
        }
    }

    /**
     * First link of the ad chain. It takes the top-slot config from the programmatic ads config.
     * When that slot is disabled or has no ad unit id, it calls loadRecentIssueAd so the lower
     * slots still load. When a top ad is requested, this method does not call the next slot itself
     * and passes a TopAdListener instead.
     */
    private void loadTopAd() {
        try {
            if (this.topAdConfig == null && this.programmaticAdsConfig != null) {
                this.topAdConfig = this.programmaticAdsConfig.topAdConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadRecentIssueAd();
            AnalyticsTracker.getInstance(this.context)
                    .trackAdDenial(
                            "banner",
                            TitleDescriptionActivity.class.getName(),
                            "Banner-top-epaper-detail",
                            "config_in_catch_block",
                            "banner_ad_failure"
                    );
        }

        if (this.context != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.status) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.r_ad_top);
            // The slot is hidden by default and becomes visible only once an ad unit is about to
            // load, so an empty slot takes no space.
            relativeLayout.setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.linearLayoutTop);

            if (topAdConfig != null && topAdConfig.isEnable()) {
                if (!TextUtils.isEmpty(topAdConfig.getAdUnitID())) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    linearLayout.removeAllViews();
                    // Width and height come from the config as strings, and a non-numeric value
                    // throws NumberFormatException here. The load is then posted to the UI thread
                    // because the banner view is attached to linearLayout, and it is skipped if
                    // bannerAdHelper is null.
                    final AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));
                    ((Activity) this.context).runOnUiThread(() -> {
                        BannerAdManager bannerAdManager = this.bannerAdHelper;
                        if (bannerAdManager != null) {
                            this.topAdView = bannerAdManager.loadCustomSizeBanner(adSize, this.topAdConfig.getAdUnitID(), this.topAdConfig.getPubmaticAdUnitID(), null, false, true, "Banner-top-epaper-detail", linearLayout, new TopAdListener(this), topAdConfig.getAdType());
                        }
                    });
                } else {
                    AnalyticsTracker.getInstance(this.context)
                            .trackAdDenial(
                                    "banner",
                                    TitleDescriptionActivity.class.getName(),
                                    "Banner-top-epaper-detail",
                                    "ad_unit_id_empty",
                                    "banner_ad_failure"
                            );
                    loadRecentIssueAd();

                }
            } else {
                loadRecentIssueAd();
            }
        } else {
            // When e-paper ads are off, the chain stops here: neither lower slot is tried, and
            // only the top-slot denial is recorded.
            AnalyticsTracker.getInstance(this.context).trackAdDenial("banner", TitleDescriptionActivity.class.getName(), "Banner-top-epaper-detail", "epaper_config_disable", "banner_ad_failure");
        }
    }

    /**
     * Second link of the chain, for the slot above recent issues. It follows the same pattern as
     * loadTopAd, falls through to loadRecentClipsAd when this slot is disabled, and passes a
     * RecentIssuesAdListener with its request.
     */
    final void loadRecentIssueAd() {
        try {
            if (this.recentIssueAdConfig == null && this.programmaticAdsConfig != null) {
                this.recentIssueAdConfig = this.programmaticAdsConfig.recentIssueAdConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadRecentClipsAd();
            AnalyticsTracker.getInstance(this.context).trackAdDenial("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentIssues", "config_in_catch_block", "banner_ad_failure");
        }

        if (this.context != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.status) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.r_ad_recent_issues);
            relativeLayout.setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.linearLayoutRecentIssues);

            if (recentIssueAdConfig != null && recentIssueAdConfig.isEnable()) {
                if (!TextUtils.isEmpty(recentIssueAdConfig.getAdUnitID()) || recentIssueAdConfig.isEnable()) {
                    linearLayout.removeAllViews();

                    relativeLayout.setVisibility(View.VISIBLE);

                    final AdSize adSize = new AdSize(Integer.parseInt(recentIssueAdConfig.getWidth()), Integer.parseInt(recentIssueAdConfig.getHeight()));
                    ((Activity) this.context).runOnUiThread(() -> {
                        BannerAdManager bannerAdManager = bannerAdHelper;
                        if (bannerAdManager != null) {
                            recentIssueAdView = bannerAdManager.loadCustomSizeBanner(adSize,
                                    recentIssueAdConfig.getAdUnitID(),
                                    recentIssueAdConfig.getPubmaticAdUnitID(),
                                    null,
                                    false,
                                    true,
                                    "Banner- above RecentIssues",
                                    linearLayout, new RecentIssuesAdListener(this),
                                    recentIssueAdConfig.getAdType());
                        }
                    });
                } else {
                    AnalyticsTracker.getInstance(this.context).trackAdDenial("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentIssues", "ad_unit_id_empty", "banner_ad_failure");
                }
            } else {
                loadRecentClipsAd();
            }
        } else {
            // With e-paper ads off, the clips slot is not tried from here either, and only this
            // slot's denial is logged.
            AnalyticsTracker.getInstance(this.context).trackAdDenial("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentIssues", "epaper_config_disable", "banner_ad_failure");
        }
    }

    /**
     * Last link of the chain, for the slot above recent clips. It passes a null listener and calls
     * no further slot, so a disabled slot simply stays hidden.
     */
    final void loadRecentClipsAd() {
        try {
            if (this.recentClipsAdConfig == null && this.programmaticAdsConfig != null) {
                this.recentClipsAdConfig = this.programmaticAdsConfig.recentClipsAdConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsTracker.getInstance(this.context).trackAdDenial("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentClips", "config_in_catch_block", "banner_ad_failure");
        }
        if (this.context != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.status) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.r_ad_recent_clips);
            relativeLayout.setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.linearLayoutRecentClips);

            if (recentClipsAdConfig != null && recentClipsAdConfig.isEnable()) {
                if (!TextUtils.isEmpty(recentClipsAdConfig.getAdUnitID())) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    linearLayout.removeAllViews();
                    final AdSize adSize = new AdSize(Integer.parseInt(recentClipsAdConfig.getWidth()), Integer.parseInt(recentClipsAdConfig.getHeight()));
                    ((Activity) this.context).runOnUiThread(() -> {
                        BannerAdManager bannerAdManager = this.bannerAdHelper;
                        if (bannerAdManager != null) {
                            this.recentClipsAdView = bannerAdManager.loadCustomSizeBanner(adSize, this.recentClipsAdConfig.getAdUnitID(), this.recentClipsAdConfig.getPubmaticAdUnitID(), null, false, true, "Banner- above RecentClips", linearLayout, null, recentClipsAdConfig.getAdType());
                        }
                    });
                } else {
                    AnalyticsTracker.getInstance(this.context).trackAdDenial("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentClips", "ad_unit_id_empty", "banner_ad_failure");
                }
            }
        } else {
            AnalyticsTracker.getInstance(this.context).trackAdDenial("banner", TitleDescriptionActivity.class.getName(), "Banner- above RecentClips", "epaper_config_disable", "banner_ad_failure");
        }
    }

    /**
     * The order of steps matters. initViews creates the views, the dialogs and the
     * read-after-login config that loadTitleFromIntent and setVolumeData use. checkSkipLogin runs
     * after the title id is known because it compares against it. The ads start only after
     * bannerAdHelper exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.title_description);
        context = this;
        Logger.debug(logTag, "oncreate()");
        // Opened under PushSubscriptionManager's class name before any subscription check;
        // isSubscribedLocally returns false while it is unset.
        prefs = getSharedPreferences(PushSubscriptionManager.class.getName(), Context.MODE_PRIVATE);
        initViews();
        loadTitleFromIntent();
        Logger.debug("LOG_TAG", Helper.getPrefBoolean(context, "skip_login_pref", "skip_login", Boolean.FALSE) + " skip login status");
        populateTitleViews();
        checkSkipLogin();
        try {
            final String title = "TitleDescription : " + titleName;
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled(title, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (platformConfig == null) {
            platformConfig = AppConfiguration.getInstance().platFormConfig;
        }
        if (platformConfig != null) {
            this.appAdsConfig = platformConfig.getAppAdsConfig();
        }
        // The programmatic config is read only while the e-paper ads config is on. Any exception,
        // for example from a null appAdsConfig, leaves it null.
        if (programmaticAdsConfig == null) {
            try {
                if (appAdsConfig.epaperAdsConfig != null && appAdsConfig.epaperAdsConfig.status) {
                    programmaticAdsConfig = appAdsConfig.epaperAdsConfig.getProgrammaticAdsConfig();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Created before loadTopAd, because the posted ad blocks read bannerAdHelper and skip
        // loading when it is null.
        bannerAdHelper = new BannerAdManager(null, (Activity) context, true, false);
        loadTopAd();
        loadBannerAd();
        Logger.debug(logTag, " case from on create" + hasPurchase);
        // Shows or hides the digicase list for the data known so far. setVolumeData and the shelf
        // response call it again as more data arrives.
        updateDigicaseSection();
    }


    /**
     * Binds digicaseList to the recycler. The adapter is created on the first call and only
     * notified on later calls, and the click listener is installed again each time. Details opens
     * DigicaseActivity. Buy either asks for login or offers a choice between web and in-app
     * checkout.
     */
    private void showDigicases() {
        Logger.debug(logTag, "if case" + hasPurchase);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // A new layout manager is attached on every call, and the recycler keeps only the latest
        // one.
        digicaseRecyclerView.setLayoutManager(layoutManager);

        if (digicaseAdapter == null) {
            Logger.debug(logTag, "digicase in set adapter");
            digicaseAdapter = new DigicaseAdapter(context, digicaseList, coverImageUrl);
            digicaseRecyclerView.setAdapter(digicaseAdapter);
        } else {
            Logger.debug(logTag, "digicase in notify adapter");
            digicaseAdapter.notifyDataSetChanged();
        }
        digicaseRecyclerView.setVisibility(View.VISIBLE);
        digicaseAdapter.setListener(new DigicaseAdapter.DigicaseClickListener() {
            @Override
            public void onDetailsClick(int position, Product product) {
                Intent intent = new Intent(context, DigicaseActivity.class);
                intent.putExtra("digicaseId", product.getId());
                intent.putExtra("isPurchased", hasPurchase);
                intent.putExtra("volume_image_url", coverImageUrl);
                intent.putExtra("isAlreadyPurchasedDigicase", product.isActive());
                // The product's visible flag holds the expired state set by
                // checkExpiringDigicases, which is why it is sent as isExpired.
                intent.putExtra("isExpired", product.isVisible());
                intent.putExtra("volumeId", volumeId);
                startActivity(intent);
            }

            @Override
            public void onBuyClick(int position, Product product) {
                // Recorded before any login, so that after SSO returns, refreshReadButton can
                // resume this product's checkout.
                digicaseBuyPending = true;
                pendingDigicase = product;
                // Needs both a session and a network. Without either, the user is sent to login
                // instead.
                if (Helper.isNonEmpty(sessionKey) && Helper.isNetworkAvailable(context)) {

                    // The dialog gets the gross amount parsed as an integer and divided by 100
                    // with integer division, so "14999" shows 149. A non-integer string throws
                    // NumberFormatException before the dialog opens.
                    PurchaseOptionsDialog.Companion.newInstance(new PurchaseOptionsDialog.PurchaseOptionListener() {
                        @Override
                        public void onWebCheckout() {
                            // The web path first asks for a session link, then opens
                            // CheckoutActivity with it.
                            generateCheckoutLink(product);
                        }

                        @Override
                        public void onGoogleCheckout() {
                            // The static dialog flag is reset before the in-app purchase starts.
                            purchaseDialogShown = false;
                            digicaseCheckout = new InAppPurchaseHelper(context, sessionKey);
                            digicaseCheckout.initPurchase(product);
                        }
                    }, Integer.parseInt(product.getGrossAmount()) / 100 , product.getName())
                            .show(((AppCompatActivity) context).getSupportFragmentManager(), PurchaseOptionsDialog.class.getSimpleName());
                } else {
                    AnalyticsTracker.getInstance(context).trackLoginEvent("login_opened");
                    openSsoLogin();
                }
            }
        });
    }

    // login succeeded (or already had valid session) — re-evaluate and
    // resume the pending action.
    private void handleLoginSuccess() {
        if (userSession != null && userSession.isLoggedInMode()) {
            AnalyticsTracker.getInstance(context).trackLoginEvent("login_success");
            sessionKey = userSession.getSessionKey();
        }

        // Set before refreshReadButton(true), so that its shelf response, on finding a paid volume
        // not yet bought, resumes the digicase checkout or the addToCart the user started before
        // logging in.
        pendingRead = true;
        fetchActiveSubscription();
        refreshReadButton(true);
        // With read-after-login on, the registration check follows, and it either starts reading
        // or opens the custom form.
        if (loginRequired)
            checkRegistration(sessionKey);
    }

    /**
     * Navigates to viewer with a volume
     */
    private void startReadingIssue() {

        // A read after login is reported to LoginTracker only when SSO is enabled with read
        // tracking and the user has a logged-in session with a key.
        if (AppConfiguration.getInstance().design.getSsoLogin() != null &&
                AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() &&
               AppConfiguration.getInstance().design.getSsoLogin().isTrackVolumeReadAfterLogin() &&
                userSession != null && userSession.isLoggedInMode() && Helper.isNonEmpty(userSession.getSessionKey()))
        {
            Logger.error("track_login"," tracking");
            LoginTracker.getInstance(context.getApplicationContext()).trackLogin(titleId, volumeId);
        }else Logger.error("track_login","not tracking");


        // The viewer's login state is set from this screen's session key each time, and the viewer
        // is logged out when there is no key.
        if (Helper.isNonEmpty(sessionKey)) ViewerSettings.getInstance().login(context, sessionKey);
        else ViewerSettings.getInstance().logout(context);

        // Clipping follows the platform setting for paid titles and is always on for free ones.
        if(titlePrice > 0) {
            ViewerSettings.getInstance().setClipEnabled(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
        }
        else{
            ViewerSettings.getInstance().setClipEnabled(true);
        }

        // The viewer library is initialised lazily when it has no application context yet. A
        // failure is only logged, and openDocument is still attempted.
        try {
            if (ViewerSettings.getInstance().getAppContext() == null) {
                Helper.initEpaperLibrary(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewerSettings.getInstance().setHdViewerEnabled(AppConfiguration.getInstance(context).platFormConfig.isHdEpaper);

            // The document opens as a preview whenever isPreviewMode is set, which
            // refreshReadButton decides.
            ViewerSettings.getInstance().openDocument(context, "pdf", volumeId, isPreviewMode);

        // After a full read, the title's push topic is subscribed automatically when the platform
        // asks for it. Previews and titles already subscribed are skipped. isClicked is false, so
        // no progress dialog is dismissed.
        if (AppConfiguration.getInstance(context).platFormConfig.shouldSubscribeTitle()
                && !isPreviewMode && !isSubscribedLocally()) {
            Logger.debug(logTag, "subscribing title >>" + titleId);
            Logger.debug(logTag, "chaneel key >> " + getTitleChannelName());

            String trackMessage = "subscribe-title : " + titleId;
            AnalyticsTracker.getInstance(activity).trackTitleSubscription(trackMessage);
            subscribeTitle(subscribeApiUrl, titleId,false);
        }
    }

    /**
     * Opens SSO on the sign-up screen with request code 1112. onActivityResult sends that result
     * to handleLoginSuccess, or straight to reading when the login was skipped.
     */
    private void openSsoLogin() {
        digicaseBuyPending = false;
        Intent ssoLoginIntent = new Intent(getBaseContext(), SsoLoginActivity.class);
        ssoLoginIntent.putExtra("screen_open", "signUp");
        ssoLoginIntent.putExtra("from","epaper");
        ssoLoginIntent.putExtra("title_id",titleId);
        startActivityForResult(ssoLoginIntent, 1112);
    }

    /**
     * Wraps each array entry in an EpaperTitle, in order. A null or empty array gives an empty
     * list, never null, and an entry that is not an object reaches the constructor as null.
     */
    private ArrayList<EpaperTitle> parseVolumes(JSONArray jsonArrayVolumes) {
        ArrayList<EpaperTitle> volumes = new ArrayList<EpaperTitle>();
        if (jsonArrayVolumes != null && jsonArrayVolumes.length() > 0) {
            for (int i = 0; i < jsonArrayVolumes.length(); i++) {
                final JSONObject jsonObject = jsonArrayVolumes.optJSONObject(i);
                EpaperTitle volume = new EpaperTitle(jsonObject);
                volumes.add(volume);
            }
        }
        return volumes;
    }

    /**
     * Decides between Read and Preview. With a session on a paid title, it hides the buttons
     * behind a spinner while the shelf API reports whether this volume was bought. It restores the
     * buttons after success, a false status, an exception or a network error. Without a session, a
     * paid title is Preview and a free one is Read. isFromOnResumed is true only from
     * handleLoginSuccess, and it allows a pending purchase to resume.
     */
    private void refreshReadButton(boolean isFromOnResumed) {
        final String session_key = sessionKey;
        setButtonLayoutWidth(buttonsLayout);
        if (Helper.isNonEmpty(session_key) && titlePrice > 0) {
            purchasedProgressBar.setVisibility(View.VISIBLE);
            buttonsLayout.setVisibility(View.GONE);

            // For example, session "abc" and volume "42" give userShelfApi +
            // "session_key/abc/vol_id/42".
            String url = AppConfiguration.userShelfApi + "session_key/" + session_key + "/vol_id/" + volumeId;
            ApiClient.getInstance(this.context).getJson(url, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Logger.debug("LOG_TAG", "" + response);
                        // A false status leaves the purchase views as they were and only restores
                        // the buttons.
                        if(response.optBoolean("status")){
                           JSONObject data= response.optJSONObject("data");
                           if(data!=null){
                               isPurchased=data.optBoolean("result");
                           }
                           if(titlePrice > 0 && !isPurchased){
                               readButton.setText("Preview");
                               isPreviewMode = true;

                               // A user who has not bought a paid title loses any push
                               // subscription stored for it.
                               unsubscribeFromPaidTitle(titleId);
                               buyButton.setVisibility(View.GONE);
                               if(!digicaseOnly)
                               showSubscriptionButtons();

                               // Resumes one pending purchase after login: the digicase checkout
                               // if a digicase buy started it, otherwise the cart for the selected
                               // subscriptionId.
                               if (pendingRead && isFromOnResumed) {
                                   if (digicaseBuyPending) generateCheckoutLink(pendingDigicase);
                                   else addToCart();
                               }
                           }
                           else{
                               subscriptionButtonsLayout.setVisibility(View.GONE);
                               publicationLayout.setVisibility(View.GONE);
                               readButton.setText("Read");
                               isPreviewMode = false;
                               // Marks the volume as owned, so updateDigicaseSection hides the
                               // digicase list and the adapter is told the purchase exists.
                               hasPurchase = true;
                               digicaseAdapter.refresh(true);
                               buyButton.setVisibility(View.GONE);

                           }
                            setButtonLayoutWidth(buttonsLayout);
                            purchasedProgressBar.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.VISIBLE);
                            Logger.debug(logTag, " case from read button" + hasPurchase);
                        }
                        else {
                            setButtonLayoutWidth(buttonsLayout);
                            purchasedProgressBar.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.VISIBLE);

                        }
                        // Runs on every parsed response, so the digicase section follows the new
                        // hasPurchase value.
                        updateDigicaseSection();

                    }
                    catch (Exception ex){
                        setButtonLayoutWidth(buttonsLayout);
                        purchasedProgressBar.setVisibility(View.GONE);
                        buttonsLayout.setVisibility(View.VISIBLE);

                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    setButtonLayoutWidth(buttonsLayout);
                    purchasedProgressBar.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.VISIBLE);

                }
            }, true, false);
        } else {
            setButtonLayoutWidth(buttonsLayout);
            if (titlePrice > 0) {
                readButton.setText("Preview");
                isPreviewMode = true;
                buyButton.setVisibility(View.GONE);
                if(!digicaseOnly)
                showSubscriptionButtons();
            } else {
                readButton.setText("Read");
                isPreviewMode = false;
                buyButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selected look for a price button. With a white toolbar it uses white text on the icons
     * color; otherwise it uses the toolbar color with icons-colored text. A stroke color of 0 is
     * transparent. styleButton gives the reverse colors for unselected buttons, so the two always
     * differ.
     */
    private void styleSelectedButton(Button button) {

        String bgColor;
        String textColor;

        if (AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor.equalsIgnoreCase("#ffffff")) {
            textColor = "#ffffff";
            bgColor = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;
        } else {
            textColor = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;
            bgColor = AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor;
        }

        // Color.parseColor throws IllegalArgumentException for a malformed color in the config.
        int bgColorInt = Color.parseColor(bgColor);

        final GradientDrawable gradientDrawable = new GradientDrawable();
        button.setTextColor(Color.parseColor(textColor));
        gradientDrawable.setColor(bgColorInt);
        gradientDrawable.setCornerRadius(10.0f);
        gradientDrawable.setStroke(4, 0);
        button.setBackground(gradientDrawable);

    }

    /**
     * Updates ui on subscribe status
     *
     * @param isSubscribed whether the title is subscribed
     */
    private void updateSubscribeButton(Boolean isSubscribed) {
        if (isSubscribed) {
            subscribeButton.setText("UNSUBSCRIBE");
            subscribeText.setText("Turn off notifications");
        } else {
            subscribeButton.setText("SUBSCRIBE");
            subscribeText.setText("Get notified for upcoming issues");
        }

    }

    /**
     * Marks the title subscribed only when the topic ARN equals getTitleChannelName(), ignoring
     * case, and the subscription reports subscribed. It never clears isSubscribed, and it redraws
     * the button either way.
     */
    private void refreshSubscriptionState(final TopicSubscription subscription) {
        if (PushSubscriptionManager.getInstance(context) != null) {

            Logger.debug(logTag + " channels name >>>>" + subscription);

            if (subscription.getTopicArn().equalsIgnoreCase(getTitleChannelName()))
                if (subscription.isSubscribed()) isSubscribed = true;
            updateSubscribeButton(isSubscribed);
        }
    }

    /**
     * Common FancyButton look: toolbar-colored background, icons-colored text, gray focus and a
     * 4-pixel border.
     */
    private void styleFancyButton(FancyButton button) {
        button.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        button.setRadius(4);
        button.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        button.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        button.setBorderWidth(4);
        button.setBorderColor(ContextCompat.getColor(context, R.color.colorOnBackground));

    }

    /**
     * Subscribes through PushSubscriptionManager, seeding the subscription with any ARN stored
     * under the topic ARN key. The dialog is dismissed only when isClicked is true, so an
     * automatic subscription leaves a dialog it did not open alone.
     */
    private void subscribeToTopic(final String titleId, final String topicArn, final boolean isClicked) {
        final PushSubscriptionManager subscriptionManager = PushSubscriptionManager.getInstance(context);
        if (subscriptionManager != null) {
            final TopicSubscription subscription = new TopicSubscription(topicArn, prefs.getString(topicArn, ""));
            subscriptionManager.subscribe(subscription, titleId, new PushSubscriptionManager.SubscribeCallback() {
                @Override
                public void onSubscribed() {
                    refreshSubscriptionState(subscription);
                    Logger.debug(logTag, "subscribed >>" + TitleDescriptionActivity.this.titleId + " snstopic- " + subscription.getTopicArn());

                    if (isClicked && progressDialog != null && progressDialog.isShowing()) {

                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onError() {
                    if (isClicked && progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Copies a volume's fields into the activity, then refreshes purchase state, title views and
     * digicases in that order. A null volume only shows a No Data Found toast. The spinner shown
     * here is closed at the end of populateTitleViews.
     */
    private void setVolumeData(EpaperTitle volume) {
        Logger.debug(logTag, "setVolumeData()");

        if (volume != null) {
            parentLayout.setVisibility(View.VISIBLE);
            if (!isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            } else {
                Logger.error("isFinishing", "yes");
            }
            isSubscribable = volume.isSubscription();
            titleId = volume.getTitleId();
            titleType = volume.getType();
            volume.getDescription();
            category = volume.getCategory();
            language = volume.getLanguage();
            titleName = volume.getName();
            titleDate = volume.getPublished();
            titleDate = Helper.formatDisplayDate(titleDate);

            volumeId = volume.getVolumeId();
            volume.getVolumeName();
            volume.getVolumeDescription();

            // The larger cover is preferred, and the 300 image is used when the 600 one is empty
            // or null.
            if (Helper.isNonEmpty(volume.getCoverImage600())) coverImageUrl = volume.getCoverImage600();
            else coverImageUrl = volume.getCoverImage300();

            if (volume.getSectionName() != null) volume.getSectionName();
            websiteUrl = volume.getWebUrl();


            pricesJson = volume.getJson();

            digicaseOnly = volume.isDigicaseOnly();

            priceType=volume.getSubscriptionType();

            // An empty or unparsable price leaves titlePrice at its earlier value; an unparsable
            // one is also logged.
            String priceStr = volume.getPrice();
            if (Helper.isNonEmpty(priceStr)) {
                try {
                    titlePrice = Double.parseDouble(priceStr);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            // The list is replaced only by a non-empty one, so a volume without digicases keeps
            // the previous list.
            if (volume.getDigicases() != null && volume.getDigicases().size() > 0) {
                digicaseList = volume.getDigicases();
            }
            refreshReadButton(false);
            populateTitleViews();
            Logger.debug(logTag, " case from set volume" + hasPurchase);
            updateDigicaseSection();
        } else {
            Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Shows digicases only while some exist and the volume is not owned. For a paid title with
     * digicases it also asks for the renew list, which may mark items active or expired and redraw
     * them.
     */
    private void updateDigicaseSection() {
        if (digicaseList != null && digicaseList.size() > 0 && !hasPurchase){
            showDigicases();}
        else {
            Logger.debug(logTag, "else case" + hasPurchase);
            digicaseRecyclerView.setVisibility(View.GONE);
        }
        if(titlePrice > 0 ) {
            if (digicaseList != null && digicaseList.size() > 0) {
                Logger.debug(logTag, "checkIfSubscriptionIsGoingToExpire case" + hasPurchase);
                checkExpiringDigicases();
            }
        }
    }

    /*
        checkSkipLogin() : decides whether the login screen can be skipped.
        The stored skip flag expires one day after it was saved, and it never
        applies to the titles listed as not skippable.
     */
    private void checkSkipLogin() {
        canSkipLogin = Helper.getPrefBoolean(context, "skip_login_pref", "skip_login", Boolean.FALSE);

        // The skip flag expires 24 × 60 × 60 = 86400 seconds after the stored skip_time, so a flag
        // saved 90000 seconds ago is ignored.
        if (canSkipLogin) {
            long currentTime = System.currentTimeMillis() / 1000L;
            long timeOfSkipCache = Helper.getPrefLong(context, "skip_login_pref", "skip_time");
            if ((currentTime - timeOfSkipCache) > 24 * 60 * 60)
                canSkipLogin = false;

            Logger.debug(logTag, "TitleId to match: " + titleId);

            // The not-skippable titles form a comma-separated string, and each whole entry is
            // compared with the title id, ignoring case. "12,34" blocks skipping for title 34 but
            // not for 3. Entries are not trimmed, so "12, 34" does not match 34.
            if (readAfterLoginConfig != null && readAfterLoginConfig.getTitlesCanNotSkip() != null && !readAfterLoginConfig.getTitlesCanNotSkip().isEmpty()) {
                String[] cannotSkipArray = readAfterLoginConfig.getTitlesCanNotSkip().split(",");
                for (String cantSkip : cannotSkipArray) {
                    Logger.debug(logTag, titleId + " " + cantSkip);
                    if (cantSkip.equalsIgnoreCase(titleId))
                        canSkipLogin = false;
                }
            }
        }

    }

    /*
        requestStoragePermission(): asks for the storage write permission
    */
    private void requestStoragePermission() {
        // Request code 112 is checked in onRequestPermissionsResult. Only onConfirm calls this
        // method.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    /**
     * GETs subscribeApiUrl + titleId, and a true status yields the topic ARN to subscribe to.
     * isClicked is passed on, so only the button flow closes the progress dialog.
     */
    private void subscribeTitle(String subscribeApiUrl, final String titleId,final boolean isClicked) {
        String url = subscribeApiUrl + titleId;

        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");
                    String topicArn = data.optString("topic_arn");
                    try {
                        subscribeToTopic(titleId, topicArn, isClicked);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isClicked && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, true, false);
    }

    /**
     * Unselected look, the reverse of styleSelectedButton, with a 4-pixel stroke in the text
     * color.
     */
    private void styleButton(Button button) {
        String bgColor;
        String textColor;
        if (AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor.equalsIgnoreCase("#ffffff")) {
            bgColor = AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor;
            textColor = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;
        } else {
            bgColor = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;
            textColor = AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor;
        }

        int textColorInt = Color.parseColor(textColor);

        final GradientDrawable gradientDrawable = new GradientDrawable();
        button.setTextColor(textColorInt);
        gradientDrawable.setColor(Color.parseColor(bgColor));
        gradientDrawable.setCornerRadius(10.0f);
        gradientDrawable.setStroke(4, textColorInt);
        button.setBackground(gradientDrawable);
    }

    /**
     * Removes the push subscription whose ARN is stored under this title id. Success resets the
     * button to SUBSCRIBE and isSubscribed to false, and both outcomes close the dialog opened by
     * onClick.
     */
    private void unsubscribeTitle(String titleId) {

        PushSubscriptionManager manager = PushSubscriptionManager.getInstance(context);
        final String arn = prefs.getString(titleId, "");

        manager.unsubscribe(arn, titleId, new PushSubscriptionManager.UnsubscribeCallback() {
            @Override
            public void onUnsubscribed() {
                updateSubscribeButton(false);
                isSubscribed = false;
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            }

            @Override
            public void onError() {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    /**
     * Called when the shelf says a paid title was not bought. A stored subscription ARN is
     * removed, and an empty one means there is nothing to remove.
     */
    private void unsubscribeFromPaidTitle(final String titleId){

        String subscribtionArn = prefs.getString(titleId, "");
        Logger.error("PushManager","subscribtionArn - "+subscribtionArn);
        if (prefs != null && !TextUtils.isEmpty(subscribtionArn)) {
            Logger.error("PushManager","un-subscribing");
            PushSubscriptionManager.getInstance(context).unsubscribe(subscribtionArn, titleId, new PushSubscriptionManager.UnsubscribeCallback() {
                @Override
                public void onUnsubscribed() {
                    AnalyticsTracker.getInstance(activity).trackTitleSubscription("unsubscribe-paid-title : " + titleId);
                    Logger.error("PushManager","unsubscribed successfully ");

                }

                @Override
                public void onError() {
                    Logger.error("PushManager","unable to unsubscribed");
                }
            });
        }
        else{
            Logger.error("PushManager","not un-subscribing sharedPreferencesPush or subscribtionArn is empty");
        }

    }

    /**
     * Fills the active-subscription card. The first 26 characters, "Subscription expiry date :",
     * are bold and the date keeps normal weight.
     */
    private void showActiveSubscription(ActiveSubscriptions activeSubscription) {
        if (activeSubscription.isFree()) {
            activeSubscriptionText.setText("You are subscribed to free issues of " + titleName);
        } else {
            activeSubscriptionText.setText("You have active subscription for " + titleName);
        }

        activeSubscriptionText.setVisibility(View.GONE);

        String expiryDateStr = "Subscription expiry date : " + Helper.formatShortDate(activeSubscription.getEndDate());
        SpannableStringBuilder str = new SpannableStringBuilder(expiryDateStr);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subscriptionPeriodText.setText(str, TextView.BufferType.SPANNABLE);
        CardView cardView = findViewById(R.id.activeSubscriptionCV);
        cardView.setVisibility(View.VISIBLE);

    }

    /**
     * Refreshes sessionKey from UserPrefs and, when there is a key, GETs the last active
     * subscription of the title. A response with data shows the card, while failures are only
     * logged and leave the card as it was.
     */
    private void fetchActiveSubscription() {
        if (userSession != null && userSession.isLoggedInMode()) {
            AnalyticsTracker.getInstance(context).trackLoginEvent("login_success");
            sessionKey = userSession.getSessionKey();
        }

        final String session_key = sessionKey;
        if (Helper.isNonEmpty(session_key)) {
            String url = AppConfiguration.LAST_ACTIVE_SUBSCRIBER_API + titleId;
            ApiClient.getInstance(this.context).getJson(url, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Logger.debug(logTag, "" + response);
                    if(response.optBoolean("status")){
                        JSONObject data=response.optJSONObject("data");
                        if(data!=null){
                            ActiveSubscriptions subscription=new ActiveSubscriptions(data);
                            showActiveSubscription(subscription);

                        }
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.debug(logTag, "" + error.getLocalizedMessage());

                }
            }, false, false);
        }
    }

    /**
     * Clears digicaseBuyPending, so a login started from here resumes addToCart rather than a
     * digicase checkout. With a session, the cart request is sent at once.
     */
    private void handleAddToCartClick() {

        digicaseBuyPending = false;

        if (Helper.isNonEmpty(sessionKey))
            addToCart();
        else {
            AnalyticsTracker.getInstance(context).trackLoginEvent("login_opened");
            openSsoLogin();
        }
    }

    /**
     * Hides the content and fetches the first 20 volumes of the title under a cancelable spinner.
     * The first volume becomes the shown issue through setVolumeData and the rest fill the
     * recent-issue grid, so 20 records give at most 19 recent issues. A false status or an error
     * leaves the content invisible.
     */
    private void showLoadingAndFetchVolumes(String title_id) {
        ProgressDialog dialog = new ProgressDialog(activity);
        final ProgressDialog pd = dialog;
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A dialog is shown only while the activity is not finishing, since it cannot be attached
        // to a window that is going away.
        if (!isFinishing() && !pd.isShowing()) {
            pd.setMessage("Loading...");
            pd.setCancelable(true);
            pd.show();
        } else {
            Logger.error("isFinishing", "yes");
        }
        parentLayout.setVisibility(View.INVISIBLE);
        // For title id 7 this requests API_BASE_STAGING +
        // "v1/content/titlevolumes/title_id/7/page/1/record/20".
        String url = AppConfiguration.API_BASE_STAGING + "v1/content/titlevolumes/title_id/" + title_id + "/page/1/record/20";
        ApiClient.getInstance(this.context).getJson(url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Logger.debug(logTag, "" + response);
                // The spinner closes first on both paths, before any parsing.
                if (pd.isShowing()) pd.dismiss();
                if (response.optBoolean("status")) {
                    JSONArray jsonArrayVolumes = response.optJSONArray("data");
                    fetchedVolumes = parseVolumes(jsonArrayVolumes);

                    if (fetchedVolumes != null && fetchedVolumes.size() > 0) {
                        setVolumeData(fetchedVolumes.get(0));
                        // Only when more than one volume came back. A single volume leaves
                        // recentIssues unchanged.
                        if (fetchedVolumes.size() > 1) {
                            recentIssues = new ArrayList<EpaperTitle>();
                            for (int i = 1; i < fetchedVolumes.size(); i++)
                                recentIssues.add(fetchedVolumes.get(i));
                            columnCount = Helper.getScreenSizeClass(context);
                            showRecentIssues(columnCount);
                        }
                    }

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd.isShowing()) pd.dismiss();
                Logger.debug(logTag, "" + error.getLocalizedMessage());
            }
        }, true, false);
    }

    /**
     * Posts the session, volume, title and selected subscriptionId to the cart API while
     * waitDialog is shown. A true status with data.result opens checkout, and error code 1202 is
     * handled the same way. Other errors show the server message or a generic toast.
     */
    private void addToCart() {
        waitDialog.show();
        // Cleared before the request, so the post-login resume in refreshReadButton cannot send it
        // again.
        pendingRead = false;
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("session_key", sessionKey);
            params.put("vol_id", "" + volumeId);
            params.put("title_id", titleId);
            params.put("subscription_id", "" + subscriptionId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger.debug(logTag, "params : " + params.keySet());
        ApiClient.getInstance(context).postRequest(AppConfiguration.addCartUrl, params, new ApiClient.ResponseListener() {
            @Override
            public void onError(VolleyError e) {
                if (waitDialog != null && waitDialog.isShowing())
                    waitDialog.dismiss();
                Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(JSONObject response) {
                Logger.debug(logTag, "data: " + response);
                if (response.optBoolean("status")) {
                    if (response.optJSONObject("data").optBoolean("result"))
                        openCheckout();
                    else
                        Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
                } else {
                    String errMsg = "";
                    int errCode;
                    try {
                        errMsg = response.optJSONObject("error").optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                        errMsg = "";
                    }
                    errCode = response.optJSONObject("error").optInt("code");
                    // Code 1202 is treated like a successful add and goes to checkout.
                    if (errCode == 1202) {
                        openCheckout();
                    } else if (Helper.isNonEmpty(errMsg)) {
                        Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
                }
                if (waitDialog != null && waitDialog.isShowing())
                    waitDialog.dismiss();
            }
        });
    }

    /**
     * Looks up and styles all views, builds the dialogs and reads the read-after-login config. It
     * must run before loadTitleFromIntent, which shows progressDialog and whose setVolumeData
     * writes into these views.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarActionBar(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appConfiguration = AppConfiguration.getInstance(this);
        activity = this;
        context = this;
        appConfiguration.platFormConfig.featuresConfig.readAfterLoginConfig.getLoginLabel();

        this.prevIssueGrid = (ExpandableGridView) this.findViewById(R.id.prevIssueGridView);
        this.prevIssueGrid.setVerticalScrollBarEnabled(false);
        this.prevIssueGrid.setExpanded(true);

        this.recentClipGrid = (ExpandableGridView) this.findViewById(R.id.recentClipGridView);
        this.recentClipGrid.setVerticalScrollBarEnabled(false);
        this.recentClipGrid.setExpanded(true);

        publisherText = (TextView) findViewById(R.id.tv_publisher);


        loadMoreButton = (FancyButton) findViewById(R.id.btn_loadmore);
        styleFancyButton(loadMoreButton);

        loadMoreClipsButton = (FancyButton) findViewById(R.id.btn_loadmoreclips);
        styleFancyButton(loadMoreClipsButton);

        prevIssueLayout = (RelativeLayout) findViewById(R.id.ll_prev_issue);
        parentLayout = (LinearLayout) findViewById(R.id.parentLL);


        clipsLayout = (RelativeLayout) findViewById(R.id.ll_clips);

        activeSubscriptionText = (TextView) findViewById(R.id.activeSubscriptionTV);
        subscriptionPeriodText = (TextView) findViewById(R.id.subscriptionPeriodTV);
        readButton = (FancyButton) findViewById(R.id.btn_pdf);
        buyButton = (FancyButton) findViewById(R.id.buyBT);
        readButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        readButton.setRadius(4);
        readButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));


        digicaseRecyclerView = findViewById(R.id.digicaseRecyclerView);

        styleFancyButton(buyButton);
        readButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));

        subscribeButton = (FancyButton) findViewById(R.id.btn_subscribe);
        styleFancyButton(subscribeButton);
        latestVolumeImage = (ImageView) findViewById(R.id.iv_latest_vol_image);
        subscribeLayout = (LinearLayout) findViewById(R.id.ll_subscribe);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLL);
        subscribeText = (TextView) findViewById(R.id.tv_subscribe_text);
        latestTitleDateText = (TextView) findViewById(R.id.tv_latest_title_date);
        purchasedProgressBar = (ProgressBar) findViewById(R.id.purchasedPB);
        waitDialog = new ProgressDialog(context);
        waitDialog.setMessage("Please wait ...");

        infoLayout = (LinearLayout) findViewById(R.id.infoLL);
        ImageView infoIV = (ImageView) findViewById(R.id.infoIV);
        buyButton.setVisibility(View.GONE);
        buyButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The buy button asks before sending the user to the volume's website.
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme_Base))
                                //set title
                        .setTitle(AppConfiguration.getInstance(context).appName)
                                //set message
                        .setMessage("Please Open the website to purchase complete issue")
                                //set positive button
                        .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //set what would happen when positive button is clicked
                                try {
                                    // An explicit browser component is tried first. If it is not
                                    // installed, ActivityNotFoundException falls back to any app
                                    // that can view the URL.
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.setData(Uri.parse(websiteUrl));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
                                    startActivity(intent2);
                                }
                            }
                        })
                                //set negative button
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //set what should happen when negative button is clicked
                            }
                        })
                        .show();
            }
        });

        // Hidden until there is content to show
        prevIssueLayout.setVisibility(View.GONE);
        clipsLayout.setVisibility(View.GONE);

        // Cancelable, so the user can dismiss a spinner that never closes.
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        displayMetrics = Helper.getDisplayMetrics(this);


        int screenWidth = displayMetrics.widthPixels;
        // For example, a 1080-pixel-wide screen gives (1080 − 110) / 3 = 323 pixels per cell.
        TitleDescriptionActivity.columnWidth = (screenWidth - 110) / 3;
        this.gridItemWidth = TitleDescriptionActivity.columnWidth;
        // Initial column count from the width. Later redraws use the screen size class instead.
        this.columnCount = Helper.getGridColumns(screenWidth);

        readButton.setRadius(4);
        readButton.setBorderWidth(4);
        readButton.setBorderColor(ContextCompat.getColor(context, R.color.colorOnBackground));

        loadMoreClipsButton.setRadius(4);
        loadMoreClipsButton.setBorderWidth(4);
        loadMoreClipsButton.setBorderColor(ContextCompat.getColor(context, R.color.colorOnBackground));
        loadMoreButton.setRadius(4);
        loadMoreButton.setBorderWidth(4);
        loadMoreButton.setBorderColor(ContextCompat.getColor(context, R.color.colorOnBackground));
        subscribeButton.setRadius(4);
        subscribeButton.setBorderWidth(4);
        subscribeButton.setBorderColor(ContextCompat.getColor(context, R.color.colorOnBackground));
        readButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        loadMoreClipsButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        loadMoreButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        subscribeButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));


        subscriptionButtonsLayout = (LinearLayout) findViewById(R.id.ll_subbtns);
        publicationLayout = (LinearLayout) findViewById(R.id.publicationParentLL);
        addToCartLayout = (LinearLayout) findViewById(R.id.ll_addtocart);
        singleIssueButton = (Button) findViewById(R.id.single_issue);
        oneMonthButton = (Button) findViewById(R.id.onemonth_sub);
        threeMonthButton = (Button) findViewById(R.id.threemonth_sub);
        sixMonthButton = (Button) findViewById(R.id.sixmonth_sub);
        yearButton = (Button) findViewById(R.id.year_sub);
        addToCartButton = (Button) findViewById(R.id.addtocart);

        // The single-issue button starts selected to match the default subscriptionId of 1.
        styleSelectedButton(singleIssueButton);
        styleButton(oneMonthButton);
        styleButton(threeMonthButton);
        styleButton(sixMonthButton);
        styleButton(yearButton);
        styleButton(addToCartButton);
        // Loads only when coverImageUrl is already set. In onCreate's order it is not set yet, so
        // populateTitleViews loads the cover later.
        if (Helper.isNonEmpty(coverImageUrl))
            Picasso.with(context).load(coverImageUrl).into(latestVolumeImage);


        readAfterLoginConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.readAfterLoginConfig; // used to show custom form for login if setup

        if (readAfterLoginConfig != null) {
            loginRequired = readAfterLoginConfig.isStatus(); // module on/off flag
            readAfterLoginConfig.isShowRalvoTorSignupStatus();
            skipLoginConfig = readAfterLoginConfig.skipLoginConfig;
        }

        // Created last. onResume and the login handlers read the session key from it.
        userSession = new UserPrefs(context);
    }

    /**
     * Starts the volume list activity with parameters
     *
     * @param view
     */
    public void btn_loadmoreClick(View view) {
        // Opens the full volume list of this title, passing the category, language, type and name
        // the title was shown with.
        Intent volListActIntent = new Intent(activity, VolumeListActivity.class);
        volListActIntent.putExtra("title_id", titleId);
        volListActIntent.putExtra("category", category);
        volListActIntent.putExtra("language", language);
        volListActIntent.putExtra("type", titleType);
        volListActIntent.putExtra("title", titleName);
        activity.startActivity(volListActIntent);
    }


    /**
     * Opens all clips of the title, with the name stripped of the configured prefix and suffix as
     * in the header.
     */
    public void btn_loadmoreclipsClick(View view) {
        Intent clipsIntent = new Intent(activity, ClipsListActivity.class);
        clipsIntent.putExtra("title_id", titleId);
        clipsIntent.putExtra("title", titleName.replace(AppConfiguration.getInstance(this).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""));
        activity.startActivity(clipsIntent);
    }

    /**
     * Opens the cart checkout only when a network is available; otherwise it shows a toast and
     * stays here.
     */
    public void openCheckout() {

        if (Helper.isNetworkAvailable(context)) {
            Intent intent = new Intent(activity, CheckoutActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the cart and single-issue buttons. For a subscribable title, each plan's price is read
     * from pricesJson, and a plan button is made visible with its price only when that price is
     * above 0. A months_3 value of "0.00" leaves the 3-month button untouched.
     */
    private void showSubscriptionButtons() {
        subscriptionButtonsLayout.setVisibility(View.VISIBLE);
        addToCartLayout.setVisibility(View.VISIBLE);
        addToCartButton.setVisibility(View.VISIBLE);
        singleIssueButton.setVisibility(View.VISIBLE);

        if (isSubscribable) {

            singleIssuePrice = getPriceForKey("issue");
            oneMonthPrice = getPriceForKey("months_1");
            threeMonthPrice = getPriceForKey("months_3");
            sixMonthPrice = getPriceForKey("months_6");
            yearPrice = getPriceForKey("months_12");

            if (singleIssuePrice > 0) {
                singleIssueButton.setVisibility(View.VISIBLE);
                singleIssueButton.setText("Single\n" + "Issue" + System.getProperty("line.separator") + "INR " + singleIssuePrice);
            }
            if (oneMonthPrice > 0) {
                oneMonthButton.setVisibility(View.VISIBLE);
                oneMonthButton.setText("1 month" + System.getProperty("line.separator") + "INR " + oneMonthPrice);
            }
            if (threeMonthPrice > 0) {
                threeMonthButton.setVisibility(View.VISIBLE);
                threeMonthButton.setText("3 months" + System.getProperty("line.separator") + "INR " + threeMonthPrice);
            }
            if (sixMonthPrice > 0) {
                sixMonthButton.setVisibility(View.VISIBLE);
                sixMonthButton.setText("6 months" + System.getProperty("line.separator") + "INR " + sixMonthPrice);
            }
            if (yearPrice > 0) {
                yearButton.setVisibility(View.VISIBLE);
                yearButton.setText("12 months" + System.getProperty("line.separator") + "INR " + yearPrice);
            }
        }
    }

    /**
     * @param key to get the price
     * @return the price for the key, or 0 if it is missing or unparsable
     */
    public double getPriceForKey(String key) {
        double price = 0;
        try {
            if (pricesJson == null)
                return price;

            // {"issue":"25.00"} gives 25.0 for key issue. The string "null", "0.00", a missing key
            // or bad JSON all give 0.
            JSONObject main = new JSONObject(pricesJson);
            try {
                String priceStr = main.getString(key);
                if (priceStr != null && !priceStr.equalsIgnoreCase("null") && !priceStr.equalsIgnoreCase("0.00")) {
                    try {
                        price = Double.parseDouble(priceStr);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return price;
    }

    /**
     * Storage permission is requested only after the user confirms the ConfirmDialog.
     */
    @Override
    public void onConfirm() {
        requestStoragePermission();
    }

    /**
     * Declining does nothing, so storage permission is not requested.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Only RESULT_OK counts. Request 1234 comes back from CustomFormActivity and starts reading
     * when its status extra is true. Request 1112 comes back from SSO: a from=skip extra
     * re-evaluates the skip flag and reads, and any other result is handled as a completed login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(logTag, "requestCode: " + requestCode);
        Logger.debug(logTag, "resultCode: " + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1234) {
                if (data != null) {
                    Logger.debug(logTag, "data not null");
                    boolean status = data.getBooleanExtra("status", false);
                    Logger.debug(logTag, "data not null " + status);
                    if (status)
                        startReadingIssue();
                }
            } else if (requestCode == 1112) {
                // The from extra is compared with "skip" ignoring case, and a missing extra counts
                // as an empty string.
                if(data!=null && data.getExtras()!=null && data.getExtras().getString("from","").equalsIgnoreCase("skip")){
                    checkSkipLogin();
                    startReadingIssue();
                }else
                    handleLoginSuccess();
            }
        }
    }

    /**
     * After the normal back handling, Helper.openLanding runs when this activity was the root of
     * its task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isTaskRoot())
            Helper.openLanding(this);
    }

    /**
     * Handler for on click events
     *
     * @param v the clicked view
     */
    public void onClick(View v) {

        // Subscribe toggle. It needs a network, tracks the action, shows progressDialog and then
        // unsubscribes or subscribes with isClicked true, which lets the callbacks close the
        // dialog. Exceptions are only logged.
        if (v == subscribeButton) {
            try {

                String trackMessage;
                if (isSubscribed) {
                    trackMessage = "unsubscribe-title : " + titleId;
                } else {
                    trackMessage = "subscribe-title : " + titleId;
                }

                if (Helper.isNetworkAvailable(this)) {

                    AnalyticsTracker.getInstance(activity).trackTitleSubscription(trackMessage);
                    if (isSubscribed) {
                        Logger.debug(logTag, "unsubscribing title >>" + titleId);
                        Logger.debug(logTag, "chaneel key >> " + getTitleChannelName());
                        progressDialog.setMessage("Unsubscribing " + titleName);
                        progressDialog.show();
                        unsubscribeTitle(titleId);
                    } else {
                        Logger.debug(logTag, "subscribing title >>" + titleId);
                        Logger.debug(logTag, "chaneel key >> " + getTitleChannelName());
                        progressDialog.setMessage("Subscribing " + titleName);
                        progressDialog.show();
                        subscribeTitle(subscribeApiUrl, titleId,true);
                    }
                } else {
                    Helper.showToastSafely(context, "   Internet Connection is not available   ");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // change bg color of pressed button
        if (v == singleIssueButton || v == threeMonthButton || v == sixMonthButton || v == yearButton || v == oneMonthButton) {
            // All five price buttons return to the unselected look first, so only the pressed one
            // ends up selected.
            styleButton(singleIssueButton);
            styleButton(oneMonthButton);
            styleButton(threeMonthButton);
            styleButton(sixMonthButton);
            styleButton(yearButton);
        }
        // Each plan sets the subscription_id that addToCart sends: single issue 1, 1 month 5, 3
        // months 2, 6 months 3, 12 months 4.
        if (v == singleIssueButton) {
            styleSelectedButton(singleIssueButton);
            subscriptionId = 1;
        } else if (v == oneMonthButton) {
            styleSelectedButton(oneMonthButton);
            subscriptionId = 5;
        } else if (v == threeMonthButton) {

            styleSelectedButton(threeMonthButton);
            subscriptionId = 2;
        } else if (v == sixMonthButton) {

            styleSelectedButton(sixMonthButton);
            subscriptionId = 3;
        } else if (v == yearButton) {
            styleSelectedButton(yearButton);
            subscriptionId = 4;
        }
        if (v == addToCartButton) {
            handleAddToCartClick();
        }

    }

    /**
     * Entry point of the read button. With no session and login required, it reads if skipping is
     * allowed and opens SSO otherwise. With a session, login required and no saved custom profile,
     * it runs checkRegistration, which reads once the user is registered. A null session on a paid
     * title shows a hint and opens the preview. Every other case reads directly.
     */
    public void onClickRead(View v) {
        String session_key = sessionKey;

        Logger.debug("LOG_TAG", "sessionKey present: " + (session_key != null));
        if ((!Helper.isNonEmpty(session_key) && loginRequired)) {
            if (canSkipLogin) {
                startReadingIssue();
            } else {
                AnalyticsTracker.getInstance(context).trackLoginEvent("login_opened");
                openSsoLogin();
            }
        } else if (Helper.isNonEmpty(session_key) && loginRequired
                && !Helper.getPrefBoolean(context, "USER_DATA", "USER_CUSTOM_PROFILE", Boolean.FALSE)) {
            checkRegistration(session_key);
        }else if(session_key==null&&titlePrice>0.0){
            Toast.makeText(getApplicationContext(),"If you have purchased this then please login to read complete issue",Toast.LENGTH_LONG).show();
            startReadingIssue();
        }  else {
            startReadingIssue();
        }
    }


    /**
     * Redraws the grids for the new configuration through refreshColumnLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(logTag + " : onConfigurationChanged");
        refreshColumnLayout();
    }

    /**
     * Refreshes the column layout, and reloads the grid view with columns and rows
     */
    private void refreshColumnLayout() {
        // Reloads previous issues in the background when none are held yet. Otherwise it redraws
        // the issue grid using the screen size class.
        Logger.debug(logTag + " : detectorientation");

        DisplayMetrics displayMetrics = Helper.getDisplayMetrics(activity);
        int screenWidth = displayMetrics.widthPixels;

        int screenClass = Helper.getScreenSizeClass(context);
        Logger.debug(logTag + " : getcol" + screenClass);
        if ((prevIssues == null) || (prevIssues.isEmpty())) {
            issueLoadTask = new LoadIssuesTask();
            issueLoadTask.execute(new String[]{"PrevIssue"});

        } else {

            Logger.debug(logTag + " : prevIssuelist size" + prevIssues.size());
            showRecentIssues(screenClass);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_title_description, menu);

        // The share icon is tinted with the toolbar icons color.
        IconDrawable fontIconDrawable = new IconDrawable(this, FontAwesomeIcons.fa_share);
        fontIconDrawable.color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        fontIconDrawable.actionBarSize();

        MenuItem shareItem = menu.findItem(R.id.action_share);
        shareItem.setIcon(fontIconDrawable);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, including onBackPressed's landing fallback.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        switch (item.getItemId()) {
            // Settings breaks out of the switch and so also reaches super.onOptionsItemSelected,
            // while share returns true directly.
            case R.id.action_settings:
                Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
                intent.putExtra("from", "E-Paper");
                startActivity(intent);
                break;
            case R.id.action_share:

                // The share title and text are built for this title and the event is tracked. A
                // tracking failure is only logged.
                final String shareTitle = ShareHelper.getAppShareText(this.titleName, this.titleId, activity);
                final String shareMessage = ShareHelper.getTitleShareText(this.titleName, this.titleId, activity);

                Helper.shareApp(shareTitle, shareMessage, activity);

                try {
                    final String trackMessage = "share-title : " + this.titleId;
                    AnalyticsTracker.getInstance(activity).trackShare(trackMessage);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the URLs for the current title id and refreshes the header, cover and cover click.
     * It then starts the previous-issue and clips loads and the active-subscription fetch.
     * onCreate calls it and each setVolumeData calls it again, so these loads repeat once the
     * title data arrives. It ends by closing progressDialog.
     */
    @SuppressLint("NewApi")
    private void populateTitleViews() {
        // For title id 7 this gives ALL_ISSUE_URL + "7/page/1/record/20", and the clips URL gets
        // the same suffix.
        allIssueUrl = AppConfiguration.getInstance(this).ALL_ISSUE_URL + titleId + "/page/1/record/20";
        clipsUrl = AppConfiguration.getInstance(this).SINGLE_TITLE_CLIPS_URL + titleId + "/page/1/record/20";


        // A null or empty date hides the date label rather than leaving an empty line.
        if (this.titleDate != null && !this.titleDate.equalsIgnoreCase("")) {
            this.latestTitleDateText.setText(titleDate);
        } else {
            this.latestTitleDateText.setVisibility(View.GONE);
        }

        // The header shows the title name with the configured prefix and suffix removed.
        this.publisherText.setText(titleName.replace(AppConfiguration.getInstance(this).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""));

        // Picasso shows the default placeholder while loading and on error.
        if (coverImageUrl != null && !TextUtils.isEmpty(coverImageUrl)) {

            /*
            Set volume image
             */

            Picasso.with(this)
                    .load(coverImageUrl)
                    .error(R.drawable.placeholder_default_image)
                    .placeholder(R.drawable.placeholder_default_image).
                    into(this.latestVolumeImage);
        }

        // On a paid title not yet bought, the cover returns right after the optional login hint.
        // Otherwise it applies the login-required checks: skip or SSO without a session, and
        // checkRegistration with a session when no custom profile is saved.
        latestVolumeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String session_key = sessionKey;
                Logger.debug("LOG_TAG","sessionKey present: "+(session_key != null));
                if(session_key==null&&titlePrice>0.0){
                    Toast.makeText(getApplicationContext(),"If you have purchased this then please login to read complete issue",Toast.LENGTH_LONG).show();
                }
                if (titlePrice > 0 && !isPurchased) {
                    return;
                }
                Logger.debug("LOG_TAG","sessionKey present: "+(session_key != null));
                if (!Helper.isNonEmpty(session_key) && loginRequired) {
                    if(canSkipLogin) {
                        startReadingIssue();
                    }
                    else{
                        AnalyticsTracker.getInstance(context).trackLoginEvent("login_opened");
                        openSsoLogin();
                    }

                } else if (Helper.isNonEmpty(session_key) && loginRequired ) {
                    if (!Helper.getPrefBoolean(context, "USER_DATA", "USER_CUSTOM_PROFILE", Boolean.FALSE))
                        checkRegistration(session_key);
                }else if(session_key==null&&titlePrice>0.0){
                    startReadingIssue();
                }


            }
        });

        // Two separate tasks. Under AsyncTask's default serial executor, the clips task starts
        // only after the previous-issue task finishes.
        issueLoadTask = new LoadIssuesTask();
        issueLoadTask.execute("PrevIssue");
        issueLoadTask = new LoadIssuesTask();
        issueLoadTask.execute("Clips");
        fetchActiveSubscription();
        Logger.debug(logTag + " : loadNextScreen ends ");
        // Closes the spinner opened by setVolumeData or loadTitleFromIntent.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only AdMob AdView slots and the bottom banner are paused; other ad types keep running.
     */
    @Override
    protected void onPause() {
        if (this.topAdView != null && this.topAdView instanceof AdView) {
            ((AdView) this.topAdView).pause();
        }
        if (this.recentIssueAdView != null && this.recentIssueAdView instanceof AdView) {
            ((AdView) this.recentIssueAdView).pause();
        }
        if (this.recentClipsAdView != null && this.recentClipsAdView instanceof AdView) {
            ((AdView) this.recentClipsAdView).pause();
        }
        if (this.bannerAd != null) {
            this.bannerAd.pause();
        }
        super.onPause();
    }

    /**
     * Request 112 is the storage request. A denial or an empty result only shows a warning toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112)
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
            }

    }

    /**
     * Runs on first start and on return from login, checkout or the viewer. It reloads the session
     * key, shows the push toggle when its conditions hold, and rechecks purchase state unless a
     * digicase purchase is pending.
     */
    @Override
    public void onResume() {

        Logger.debug(logTag + " : onResume()");
        super.onResume();

        if (this.userSession != null) {
            this.sessionKey = this.userSession.getSessionKey();
        }

        // Read on every resume because subscribeTitle builds its request from it.
        subscribeApiUrl = AppConfiguration.getInstance(this).SAVE_TITLE_FOR_SUBSCRIBE_API;


        // The toggle appears only for a free, subscribable newspaper or magazine, with price 0 or
        // less and a "free" subscription type, when push is supported and enabled.
        if (Helper.isPushSupported() && titlePrice <= 0 && (this.titleType.equalsIgnoreCase("newspaper") || this.titleType.equalsIgnoreCase("magazine")) &&
                AppConfiguration.getInstance(this).isPushNotificationEnabled() && isSubscribable && Helper.isNonEmpty(priceType) && priceType.equalsIgnoreCase("free")) {
            subscribeLayout.setVisibility(View.VISIBLE);
            isSubscribedLocally();
            updateSubscribeButton(isSubscribed);
        } else {
            subscribeLayout.setVisibility(View.GONE);
        }

        // skip the refresh while a digicase purchase is waiting for login
        if (!digicaseBuyPending)
        refreshReadButton(false);

        // Mirrors onPause: only AdMob views and the bottom banner are resumed.
        if (this.topAdView != null && this.topAdView instanceof AdView) {
            ((AdView) this.topAdView).resume();
        }
        if (this.recentIssueAdView != null && this.recentIssueAdView instanceof AdView) {
            ((AdView) this.recentIssueAdView).resume();
        }
        if (this.recentClipsAdView != null && this.recentClipsAdView instanceof AdView) {
            ((AdView) this.recentClipsAdView).resume();
        }
        if (this.bannerAd != null) {
            this.bannerAd.resume();
        }
    }

    /**
     * Destroys an ad view according to its SDK type: AdView, POBBannerView or InMobiBanner. A null
     * view or any other type is ignored.
     */
    private void destroyAdView(View adView) {

        if (adView != null) {
            if (adView instanceof AdView) {

                final AdView adMobAdView = (AdView) adView;
                adMobAdView.destroy();
            } else if (adView instanceof POBBannerView) {

                POBBannerView nativeBannerAdView = (POBBannerView) adView;
                nativeBannerAdView.destroy();
            } else if (adView instanceof InMobiBanner) {
                InMobiBanner inMobiBanner = (InMobiBanner) adView;
                inMobiBanner.destroy();
            }
        }
    }

    /**
     * Ad views are destroyed before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        destroyAdView(this.topAdView);
        destroyAdView(this.recentIssueAdView);
        destroyAdView(this.recentClipsAdView);
        // The bottom banner is released through its own manager.
        if (bannerAd != null)
            bannerAd.destroy2();
        // An in-app checkout's billing connection is ended and the client cleared, so it is not
        // held after the activity is gone.
        if (digicaseCheckout != null && digicaseCheckout.getBillingClient() != null) {
            digicaseCheckout.getBillingClient().endConnection();
            digicaseCheckout.setBillingClient(null);
        }
        super.onDestroy();
    }

    /**
     * POSTs the white-label key to the renew-list endpoint and matches the returned digicase ids
     * against digicaseList. Each match becomes active, with its expired flag stored as visible,
     * and the list is redrawn when anything matched. Errors are ignored.
     */
    private void checkExpiringDigicases() {

        String url= AppConfiguration.API_BASE_STAGING+"v2/digicase/getrenewlist";
        HashMap<String,String> params=new HashMap<>();
        params.put("wl_key",AppConfiguration.getInstance().platFormConfig.getWhiteLabelKeyForShelf());

        Logger.debug(logTag,"in api for subscription going to expire check "+params.toString());
        ApiClient.getInstance(context).postRequest(url, params, new ApiClient.ResponseListener() {
            @Override
            public void onError(VolleyError e) {

            }

            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    Logger.debug(logTag, "response renew- " + response.toString());
                    boolean status = response.optBoolean("status");
                    JSONArray dataArray = response.optJSONArray("data");
                    Logger.debug(logTag, "case - data array value - "+dataArray);
                    if (status && dataArray != null) {
                        ArrayList<DigiProduct> renewDigicases = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.optJSONObject(i);
                            if (dataObj != null) {
                                DigiProduct digiProduct = new DigiProduct(dataObj);
                                renewDigicases.add(digiProduct);

                            }
                        }
                        filterRenewedDigicases(digicaseList, renewDigicases);
                    }
                }
            }



            private void filterRenewedDigicases(ArrayList<Product> digicaseList, ArrayList<DigiProduct> renewList) {
                boolean atleastOneDigicaseIsExpiring = false;

                Logger.debug(logTag, "filterParticularDigicaseFromList case" + hasPurchase);
                for (int i = 0; i < digicaseList.size(); i++) {

                    Logger.debug(logTag, "case  digicase list object " + digicaseList.get(i).getId());

                    for (int n = 0; n < renewList.size(); n++) {

                        Logger.debug(logTag, "case  digicase renew list object " + renewList.get(n).digiId);


                        // Ids are compared ignoring case. A match updates the product in place, so
                        // the adapter sees the change on the following showDigicases.
                        if (digicaseList.get(i) != null && digicaseList.get(i).getId().equalsIgnoreCase(renewList.get(n).getDigiId())) {
                            digicaseList.get(i).setActive(true);
                            // expired is stored into visible. The details intent sends that flag
                            // as isExpired, and launchCheckout uses it to choose an extension.
                            digicaseList.get(i).setVisible(renewList.get(n).expired);
                            atleastOneDigicaseIsExpiring = true;
                        }
                    }
                }

                if (atleastOneDigicaseIsExpiring) {
                    Logger.debug(logTag, "atleastOneDigicaseIsExpiring case" + hasPurchase);
                    showDigicases();
                }

            }
        });


    }

    /**
     * Opens the web checkout for a digicase, as an extension when it is already bought and not expired
     */
    private void launchCheckout(String link, Product product) {
        // An owned, unexpired digicase (active and not visible) gets a type=extend parameter, and
        // every other product gets the plain source. Both links carry a return address made from
        // PublisherHost.of plus the product id.
        String checkoutUrl = (product.isActive() && !product.isVisible())
                ? link + "?ru=" + com.ralvotor.whitelabel.publisher.PublisherHost.of("http://www.publisher.example/read/digicasecheckout/show/") + product.getId()
                + "?source=com.example.epaper&type=extend"
                : link + "?ru=" + com.ralvotor.whitelabel.publisher.PublisherHost.of("http://www.publisher.example/read/digicasecheckout/show/") + product.getId()
                + "?source=com.example.epaper";
        Intent intent = new Intent(context, CheckoutActivity.class);
        intent.putExtra("url", checkoutUrl);
        intent.putExtra("digicaseCheckout", true);
        startActivity(intent);
        // Both flags are cleared after launching, so returning from checkout does not start
        // another purchase.
        digicaseBuyPending = false;
        pendingRead = false;
    }

    /**
     * Asks the session link endpoint for a checkout link, sending no parameters, and opens it
     * through launchCheckout. A false status, missing data or a network error shows a toast.
     */
    private void generateCheckoutLink(final Product product) {
        String url = AppConfiguration.API_BASE_STAGING + "v2/user/session/generatelink";
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance(context).postRequest(url, params, new ApiClient.ResponseListener() {
            @Override
            public void onError(VolleyError e) {
                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    Logger.debug(logTag, "$response");
                    boolean status = response.optBoolean("status");
                    JSONObject data = response.optJSONObject("data");
                    if (status && data != null) {
                        String link = data.optString("link");
                        launchCheckout(link, product);
                    } else {
                        Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Channel name matched against topic ARNs in refreshSubscriptionState. It is a fixed prefix
     * followed by the title id.
     */
    private String getTitleChannelName() {
        return "ralvotor-titleid-" + this.titleId;
    }

    /**
     * Checks whether a custom user profile form has been saved for the session key or not
     *
     * @param session_key
     */
    private void checkRegistration(final String session_key) {
        // Asks whether the session has filled the custom profile form named by the configured
        // nick. The answer is saved in USER_DATA, so onClickRead can skip this call next time.
        // Registered users start reading, and others get CustomFormActivity with request 1234.
        final String nickname = AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick();
        final String url = AppConfiguration.BUILD_BASED_BASE_API + "v1/customuserprofile/checkregistration/session_key/" + session_key + "/nick/" + nickname;
        ApiClient.getInstance(this.context).getJson(url, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                Logger.debug(logTag, "response: " + response);
                boolean status = response.optBoolean("status");
                if (status) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        boolean registered = data.optBoolean("registered");
                        // The saved flag is what onClickRead and the cover click check before
                        // calling this again.
                        Helper.putBooleanPref(context, "USER_DATA", "USER_CUSTOM_PROFILE", registered);
                        if (registered) {
                            startReadingIssue();
                        } else {
                            Intent customFormIntent = new Intent(context, CustomFormActivity.class);
                            startActivityForResult(customFormIntent, 1234);
                        }
                    }
                } else {
                    JSONObject error = response.optJSONObject("error");
                    if (error != null) {
                        error.optInt("code");
                        final String errorMsg = error.optString("message");
                        Logger.debug(logTag, errorMsg);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Logger.debug(logTag, error.getLocalizedMessage());
            }
        }, false, false);
    }


    /**
     * Parses all the info of volumes and displays it on the UI
     */
    private class LoadIssuesTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * "PrevIssue" loads the all-issues list through VolumeLoader on the background thread and
         * publishes showPrevIssue. "Clips" starts a Volley request whose listener fills clips and
         * publishes showClips. Any other value does nothing.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            Logger.debug(logTag + " : doInBackground starts");

            Logger.debug(logTag + " : doInBackground prevIssueurl " + allIssueUrl);
            if (params[0].equals("PrevIssue")) {
                prevIssueCache = new VolumeLoader(getApplicationContext(), allIssueUrl);
                prevIssues = prevIssueCache.getVolumes();
                publishProgress("showPrevIssue");

            } else if (params[0].equals("Clips")) {
                ApiClient.getInstance(activity).getJson(clipsUrl, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Boolean status = response.getBoolean("status");
                            if (status) {
                                // Clips are read from data.clips. The old list is cleared only
                                // after that array is found, so a malformed response keeps the
                                // previous clips and any exception is swallowed.
                                JSONArray data = response.getJSONObject("data").getJSONArray("clips");
                                clips.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    clips.add(new Clip(data.getJSONObject(i)));
                                }
                                publishProgress("showClips");
                            }

                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, true, false);
            }

            return null;
        }

        /**
         * Runs on the UI thread. It refreshes the width and column count, then draws the grid when
         * items exist, or shows the no-network toast when the list is empty and the device is
         * offline.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            DisplayMetrics displayMetrics;
            displayMetrics = Helper.getDisplayMetrics(activity);
            screenWidth = displayMetrics.widthPixels;
            columnCount = Helper.getScreenSizeClass(context);
            if (values[0].equals("showPrevIssue")) {
                if (prevIssues.size() > 0) {
                    showRecentIssues(columnCount);
                } else if (!Helper.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, AppConfiguration.getInstance(TitleDescriptionActivity.this).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();

                }
            } else if (values[0].equals("showClips")) {
                if (clips.size() > 0) {
                    showRecentClips(columnCount);
                } else if (!Helper.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, AppConfiguration.getInstance(TitleDescriptionActivity.this).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
        }
    }

    /**
     * Shows at most six clips, so ten clips give the first six. A tap opens the gallery with the
     * full list and the tapped position, which is the same index in both lists. The section is
     * hidden for paid titles.
     */
    private void showRecentClips(int columnCount) {
        recentClipList = new ArrayList<Clip>();
        for (int i = 0; i < clips.size() && i < 6; i++) {
            recentClipList.add(clips.get(i));
        }

        EPaperVolumeAdapter recentClipsAdapter = new EPaperVolumeAdapter(this, R.layout.recent_item, recentClipList);
        recentClipGrid.setAdapter(recentClipsAdapter);
        recentClipGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent i = new Intent(activity, ClipGalleryActivity.class);
                i.putExtra("position", position);
                i.putExtra("cliplist", clips);
                startActivity(i);
            }
        });
        clipsLayout.setVisibility(View.VISIBLE);
        if (titlePrice > 0) {
            recentClipGrid.setVisibility(View.GONE);
            clipsLayout.setVisibility(View.GONE);
        } else {
            recentClipGrid.setVisibility(View.VISIBLE);
            clipsLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the previous issues on the main screen and opens the chosen issue's description on click
     *
     * @param columnCount current device column count
     */
    private void showRecentIssues(int columnCount) {
        // Binds recentIssues. A tap opens VolumeDescriptionActivity for the tapped issue with the
        // title's category, language, type, name and id. The section is visible only while the
        // list is non-empty.
        final EPaperIssueAdapter mAdapter = new EPaperIssueAdapter(this, R.layout.recent_item, recentIssues);
        prevIssueGrid.setAdapter(mAdapter);
        prevIssueGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent docIntent = new Intent(activity, VolumeDescriptionActivity.class);
                docIntent.putExtra("productObj", recentIssues.get(position));
                docIntent.putExtra("category", category);
                docIntent.putExtra("language", language);
                docIntent.putExtra("type", titleType);
                docIntent.putExtra("title", titleName);
                docIntent.putExtra("title_id", titleId);
                activity.startActivity(docIntent);
            }
        });
        if (recentIssues == null || recentIssues.size() <= 0)
            prevIssueLayout.setVisibility(View.GONE);
        else
            prevIssueLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the spinner, then reads title_object and title_id from the intent extras.
     * setVolumeData runs when an object came in or when no title id came in, so missing extras
     * give a No Data Found toast. A non-empty title id also refetches the volumes.
     */
    private void loadTitleFromIntent() {

        if (!isFinishing() && this.progressDialog != null && !this.progressDialog.isShowing()) {

            Logger.debug(logTag, "progress dialog not null " + progressDialog.isShowing());

            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
        } else {
            Logger.debug(logTag, "progress dialog null ");
        }


        Logger.debug(logTag, "getVolumeData()");

        EpaperTitle volume = null;
        final Bundle extras = getIntent().getExtras();
        String titleId = "";
        if (extras != null) {
            volume = (EpaperTitle) extras.getSerializable("title_object");
            titleId = extras.getString("title_id");
            this.titleId = titleId;
        }

        if (volume != null || !Helper.isNonEmpty(titleId)) {
            setVolumeData(volume);
        }

        // The fetch completes later, so its first volume replaces any data taken from the intent's
        // object.
        if (titleId != null && !titleId.isEmpty()) {
            showLoadingAndFetchVolumes(titleId);
        }
    }

    /**
     * Sets the layout width to read_bt_width. getDimension returns pixels as a float and the cast
     * truncates it, so 120.75 becomes 120.
     */
    private void setButtonLayoutWidth(LinearLayout linearLayout){

        float pixels = getResources().getDimension(R.dimen.read_bt_width);


        linearLayout.getLayoutParams().width = (int) pixels;
    }
}
