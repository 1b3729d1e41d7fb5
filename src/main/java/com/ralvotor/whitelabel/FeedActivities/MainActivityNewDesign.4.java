package com.ralvotor.whitelabel.FeedActivities;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;
import com.astuetz.PagerSlidingTabStrip;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import app.ads.BannerAdManager;
import app.logging.Logger;
import lib.tooltip.view.ToolTipView;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.weather.WeatherFetcher;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import org.json.JSONObject;

public class MainActivityNewDesign extends BaseActivity
        implements WeatherFetcher.WeatherCallback, LocationListener , GoogleApiClient.OnConnectionFailedListener, ConfirmDialog.ConfirmListener {

    private final String tag = MainActivityNewDesign.class.getSimpleName();
    public static ArrayList<Category> allCategories = new ArrayList<>();

    ProgressBar progressBar;

    MainActivityNewDesign activity;

    private RelativeLayout adContainer;
    private UserPrefs userSession;
    private RelativeLayout progressLayout;
    private CastContext castContext;

    private MediaRouteButton castButton;
    //Category Code
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    CategoryPagerAdapter pagerAdapter;
    private ArrayList<Category> categories;
    private ArrayList<Category> originalCategories;
    private Category homeCategory;
    ArrayList<Category> categories2;
    private BannerAdManager adManager;
    private KProgressHUD progressHud;
    private AppAdsConfig adsConfig;
    private FeedsAdsConfig feedsAdsConfig;
    private AdConfig adConfig;
    private NativeAdLoader preferenceHelper;

    private ToolbarConfig toolbarConfig;

    private boolean homeSectionAdded;
    private PersonalisationConfig personalisationConfig;
    RelativeLayout contentLayout;
    RelativeLayout contentLayout2;
    ImageView avatarImage;
    Toolbar toolbar;
    MenuTextView menuTextView;
    MenuTextView menuLabel;
    public static int requestCode = 100;
    ArrayList<Category> categories3;
    private Handler handler;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;

    private LinearLayout bannerContainer;
    private Category currentCategory;
    private boolean isFirstLoad;
    private RelativeLayout extraLayout;
    private Integer selectedPosition;
    private LinearLayout bottomStripLayout;
    private RelativeLayout mainLayout;
    private RelativeLayout stripItem2Layout;
    private RelativeLayout stripItem3Layout;
    private RelativeLayout stripItem4Layout;
    private Category pendingCategory;
    private ImageView drawerIcon;
    private ImageView secondTabIcon;
    private ImageView stripIcon3;
    private ImageView fourthTabIcon;
    private TextView firstTabLabel;
    private TextView secondTabLabel;
    private TextView stripLabel3;
    private TextView fourthTabLabel;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBreakingNews(true);
        }
    };

    public ArrayList<ToolbarModel> toolbarModels = new ArrayList<>();
    private List<ToolTipView> menuItems;
    private ArrayList<String> readStories;
    private boolean isBottomNavSetUp;
    ConfirmDialog presenter;
    private String logTag;
    private MenuItem menuItem;
    private int lastPageType;

    private void checkLocationPermission() {
        boolean hasLocationPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED;
        //always check if all the permissions are granted. If they are not request permissions
        if (!hasLocationPermission){
            //always check if build sdk version is equal or higher to Android 6.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(!Helper.getPrefBoolean(activity, "LocationPermission", "never_ask", false) && !isFinishing()) {
                    presenter = new ConfirmDialog(activity, "Access Location", activity.getString(R.string.location_permission_text));
                    presenter.setListener(activity);
                    presenter.buildDialog();
                }
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null && !isFinishing())
                            presenter.showDialog();
                    }
                }, 10000);
            }
        }
        else{
            startLocationUpdates();
        }
    }


    private void initViews() {
        progressLayout = (RelativeLayout) findViewById(R.id.appBackground);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        progressLayout.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.appBackgroundColor));
        avatarImage = (ImageView) findViewById(R.id.toolbar_icon);
        String url = AppConfiguration.getInstance(this).appWideLogo;
        if (url != null && !TextUtils.isEmpty(url)) {
            Picasso.with(this)
                    .load(url)
                    .placeholder(R.drawable.splash_text)
                    .into(avatarImage);
        }
        avatarImage.setVisibility(View.INVISIBLE);
        menuTextView = (MenuTextView) findViewById(R.id.titleText);
        menuLabel = (MenuTextView) findViewById(R.id.categoryHeaderIfLogoUsed);
        menuLabel.setBackgroundColor(Color.parseColor(toolbarConfig.toolbarColor));
        menuTextView.setTextColor(Color.parseColor(toolbarConfig.categoryLabelFontColor));
        menuLabel.setTextColor(Color.parseColor(toolbarConfig.categoryLabelFontColor));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarActionBar(this);

        getSupportActionBar().setTitle("");


        Resources res = getResources();
        Drawable drawable = res.getDrawable(com.amazonaws.mobile.client.R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        if (!Helper.getInstance().isDarkTheme(activity))
            drawable.setColorFilter(Color.parseColor(toolbarConfig.iconsColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentLayout2 = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        bannerContainer = (LinearLayout) findViewById(R.id.parentLL);
        contentLayout2.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.pw_spinner);
        adContainer = (RelativeLayout) findViewById(R.id.adrelativeLayout);

        progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .j(true)
                .i(2)
                .l(0.3f);
        schedulePopularNewsAlarm(false, activity);
        //handle notification data here
        Bundle bundle = getIntent().getExtras();
        Helper.handleNotificationBundle(activity, bundle);

        castButton = (MediaRouteButton) findViewById(R.id.media_route_button_casted);

        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isChromeCast)
        if (isCastAvailable()) {
            castButton.setVisibility(View.VISIBLE);
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), castButton);
            setupCast();
        } else {
            castButton.setVisibility(View.GONE);
        } else {
            castButton.setVisibility(View.GONE);
        }

        try {
            adsConfig = AppConfiguration.getInstance(activity).platFormConfig.appAdsConfig;
            feedsAdsConfig = adsConfig.feedsAdsConfig;
            if (feedsAdsConfig != null) adConfig = feedsAdsConfig.getStickyBannerAdConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }

        extraLayout = (RelativeLayout) findViewById(R.id.homeBottomStrip);
        bottomStripLayout = (LinearLayout) findViewById(R.id.homeBottomStripLL);

        mainLayout = (RelativeLayout) findViewById(R.id.rlHome);
        stripItem2Layout = (RelativeLayout) findViewById(R.id.rlWatch);
        stripItem3Layout = (RelativeLayout) findViewById(R.id.rlPhotos);
        stripItem4Layout = (RelativeLayout) findViewById(R.id.rlTravel);
        drawerIcon = (ImageView) findViewById(R.id.ivHome);
        secondTabIcon = (ImageView) findViewById(R.id.ivWatch);
        stripIcon3 = (ImageView) findViewById(R.id.ivPhotos);
        fourthTabIcon = (ImageView) findViewById(R.id.ivTravel);
        firstTabLabel = (TextView) findViewById(R.id.tvHome);
        secondTabLabel = (TextView) findViewById(R.id.tvWatch);
        stripLabel3 = (TextView) findViewById(R.id.tvPhotos);
        fourthTabLabel = (TextView) findViewById(R.id.tvTravel);

    }


    private void revealContent() {
        isFirstLoad = true;
        int x = progressLayout.getRight();
        int y = progressLayout.getBottom();
        int endRadius = (int) Math.hypot(bannerContainer.getWidth(), bannerContainer.getHeight());
        contentLayout.setVisibility(View.VISIBLE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(contentLayout, x, y, 0,
                    endRadius);
            anim.start();
        }
    }

    private void addCategory(JSONObject object, int i) {

        HomeConfig homeConfig = null;
        try {
            homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Category category;
        String Id = object.optString("id");
        String Name = object.optString("name");
        String icon = object.optString("icon");
        String type = object.optString("type");
        String topic_arn = object.optString("topic_arn");
        boolean isMyFeedSelected = object.optBoolean("ismyfeed");
        boolean isVisible = object.optBoolean("is_visible");
        ArrayList<Category> subcategories = parseSubCategories(object, Id);

        // the first category is rendered as sub-home instead of its own tab
        boolean showInTabs = isVisible;
        if (i == 0 && homeConfig != null && (homeConfig.renderSubHome && subcategories.size() > 0) && homeConfig.status) {
            showInTabs = false;
        }
        String webLink = "";
        try {
            webLink = object.optString("webpage_link");
        } catch (Exception e) {

        }
        category = new Category(Id, Name, type, icon, subcategories, webLink, topic_arn);
        category.setMyFeed(isMyFeedSelected);

        if (isVisible)
            originalCategories.add(category);
        registerCategory(Id, category, 0, "0");
        if (showInTabs)
            categories.add(category);

        allCategories.add(category);
    }

    private void setCurrentCategory(Category category) {
        categories2 = new ArrayList<>();
        pagerAdapter.notifyDataSetChanged();
        categories2.add(category);
        tabStrip.setVisibility(View.GONE);
    }

    private void insertMyFeedSection() {
        HomeConfig homeConfig = null;
        try {
            homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (homeConfig != null && homeConfig.status) {
            ArrayList<String> homeSectionsHorizontalCatList = homeConfig.getHomeSectionsHorizantolCatList();
            if (homeSectionsHorizontalCatList != null && homeSectionsHorizontalCatList.size() > 0) {
                for (int i = 0; i < homeSectionsHorizontalCatList.size(); i++) {
                    if (homeSectionsHorizontalCatList.get(i).equalsIgnoreCase("my_feed")) {
                        int position = homeSectionsHorizontalCatList.indexOf("my_feed");
                        Category category = new Category();
                        category.Name = personalisationConfig.getTitle();
                        category.type = "news";
                        category.categoryId = "001";
                        if (homeSectionAdded) {
                            category.setParentIndex(position + 1);
                        } else
                            category.setParentIndex(position);
                        categories3.add(i, category);
                        homeCategory = createHomeCategory(homeConfig, categories3);
                        if (categories.size() < 1) {
                            categories.add(0, homeCategory);
                            allCategories.add(0, homeCategory);
                        } else {
                            categories.set(0, homeCategory);
                            allCategories.set(0, homeCategory);
                        }
                    }
                }
            }
        }
    }

    private void loadNativeAds() {
        if (feedsAdsConfig != null && feedsAdsConfig.nativeAdsEnabled) {
            preferenceHelper = new NativeAdLoader();
            long timeSaved = Helper.getPrefLong(activity, NativeAdLoader.class.getName(), "unified_time_saved");
            boolean timeHasPassed = System.currentTimeMillis() - timeSaved > 1 * 60 * 60 * 1000;
            if (timeHasPassed) {
                if (getAdQueue() != null && getAdQueue().size() > 0) {
                    getAdQueue().clear();
                }
            }
            if (getAdQueue() == null || getAdQueue().size() < 4) {
                preferenceHelper.loadAds(activity, 5, new NativeAdLoader.AdLoadListener() {
                    @Override
                    public void onAdsLoaded(Queue<UnifiedNativeAd> adQueue) {
                        setNativeAds(adQueue);
                        try {
                            CategoryFeedFragment feedFragment = (CategoryFeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                            feedFragment.addNativeAds(getAdQueue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, false, false);
            }
        }
    }

    private void showTooltips() {
        int iconColor;
        String toolbarColor = toolbarConfig.toolbarColor;
        if (toolbarColor.equalsIgnoreCase("#ffffff")){
            iconColor = R.color.black;
        }else {
            iconColor = R.color.white;
        }
        for (int i = 1; i < toolbarModels.size(); i++) {
            String description = toolbarModels.get(i).getToolTipMessage();
            if (toolbarModels.get(i).getAction().equalsIgnoreCase("always") &&
                    description != null && !description.isEmpty()){
                ToolTipView menuToolTip = createToolTipWithIcon(iconColor, Color.parseColor(toolbarColor),
                        toolbarModels.get(i).getMenuId(), toolbarModels.get(i).getToolTipMessage(), 25);
                if (menuToolTip != null)
                    menuItems.add(menuToolTip);
            }else if(toolbarModels.get(i).getAction().equalsIgnoreCase("never")){
                isBottomNavSetUp = true;
            }
        }

        if (isBottomNavSetUp){
            ToolTipView moreTtv = createToolTip(iconColor, Color.parseColor(toolbarColor),
                    getResources().getString(R.string.more), 25);
            if (moreTtv != null)
                menuItems.add(moreTtv);
        }

        if (toolbarModels.size() > 0)
            showHomeToolTip(iconColor, Color.parseColor(toolbarColor), findViewById(toolbarModels.get(0).getMenuId()),
                    toolbarModels.get(0).getToolTipMessage(), 25);
    }

    private void addActionItemWithBadge(@NonNull Bitmap bitmap, MenuItem menuItem, int show) {
        View actionItem = LayoutInflater.from(activity).inflate(R.layout.custom_action_item_layout, null, false);
        final CircleImageView icon = (CircleImageView) actionItem.findViewById(R.id.action_item_icon);
        final TextView badge = (TextView) actionItem.findViewById(R.id.action_item_badge);
        icon.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        badge.setText("" + userSession.getBadgeCount());
        menuItem.setActionView(actionItem);
        menuItem.setShowAsAction(show);
        actionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
    }

    private void setupPushNotifications() {
        //Инициализация PushManager
        PushManager.init(this);
        //Получение объекта для управления подписками
        PushSubscriptionManager subManager = PushManager.getInstance().getSubscriptionManager();
        try {
            subscribeToPushTopics(subManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void positionCastButtonAbove(int attachId) {
        lastPageType = 2;
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension),
                (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));
        rlparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlparams.addRule(RelativeLayout.ABOVE, attachId);
        rlparams.setMargins(0, 0, 10, 10);

        castButton.setLayoutParams(rlparams);
        castButton.requestFocus();
    }

    private void buildLocationSettings() {
        Logger.debug(logTag, "buildLocationSettingsRequest()");
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    private void positionCastButtonBottom() {
        lastPageType = 1;
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension),
                (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));
        rlparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlparams.setMargins(0, 0, (int) activity.getResources().getDimension(R.dimen.fab_margin), (int) activity.getResources().getDimension(R.dimen.placeholder_image));
        castButton.setLayoutParams(rlparams);
        castButton.requestFocus();
    }

    private void setupCast() {
        if (castContext != null) {
            String id;
            PlatformConfig platformConfig = AppConfiguration.getInstance(activity).platFormConfig;
            if (platformConfig != null) {
                id = platformConfig.castRecieverAppId;
            } else {
                id = "";
            }
            if (Helper.isNonEmpty(id))
                castContext.setReceiverApplicationId(id);
            if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE)// not in no devices available state
            {
                // show the button
                castButton.setVisibility(View.VISIBLE);
            } else {
                // don't show the button since there are no devices available for
                // casting and the user shouldn't be allowed to try to cast
                castButton.setVisibility(View.GONE);
            }
            castContext.addCastStateListener(state -> {
                if (state == CastState.NO_DEVICES_AVAILABLE) {
                    castButton.setVisibility(View.GONE);
                } else // cast state now changed to connecting, connected or not connected
                {
                    if (castButton.getVisibility() == View.GONE)
                        castButton.setVisibility(View.VISIBLE);
                }
            });


            final CastPlayer player = new CastPlayer(castContext);
            player.setSessionAvailabilityListener(new SessionAvailabilityListener() {
                @Override
                public void c() {
                    player.G0(0);
                    Helper.setPendingFlag(true);
                }

                @Override
                public void e() {
                    Helper.setPendingFlag(false);
                }
            });
        }

    }

    private void positionCastButtonBottomFab() {
        lastPageType = 3;
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension),
                (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));
        rlparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlparams.setMargins(0, 0, (int) activity.getResources().getDimension(R.dimen.fab_margin), (int) activity.getResources().getDimension(R.dimen.fab_margin));
        castButton.setLayoutParams(rlparams);
        castButton.requestFocus();
    }
}
