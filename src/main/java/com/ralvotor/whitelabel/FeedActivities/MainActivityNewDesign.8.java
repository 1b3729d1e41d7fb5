package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.kaopiz.kprogresshud.f_2;
import com.ralvotor.whitelabel.awsPush.AwsPushClient;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.SubscriptionDialogLauncher;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.weather.WeatherFetcher;
import app.ads.BannerAdManager;
import app.logging.Logger;
import lib.iconfont.core.drawable.FontAwesome;
import lib.iconfont.core.drawable.FontIconDrawable;
import app.live.player.EvvolinLoader;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivityNewDesign extends BaseActivity implements WeatherFetcher.WeatherCallback, LocationListener,
        GoogleApiClient.OnConnectionFailedListener, ConfirmDialog.ConfirmListener {
    private String logTag;
    private GoogleApiClient googleApiClient;
    MainActivityNewDesign activity;
    private boolean isFirstLoad;
    private DrawerLayout drawerLayout;
    ConfirmDialog presenter;
    private View overlayView;
    private BannerAdManager adManager;
    private ExpandableListView drawerList;
    int[] selectedIndices;
    MenuTextView menuTextView;
    private f_2 progressHud;
    private Handler handler;
    String accentColor;
    private MenuConfig menuConfig;
    private ToolbarConfig toolbarConfig;
    public ArrayList<ToolbarModel> toolbarModels = new ArrayList<>();
    private MenuItem checkedMenuItem;
    private MenuItem toolbarMenuItem;
    ViewPager viewPager;
    RelativeLayout contentLayout;
    private UserPrefs userSession;
    private PersonalisationConfig personalisationConfig;
    private FeaturesConfig featuresConfig;
    private HashMap<String, ToolbarModel> toolbarModelMap;
    private ArrayList<Category> categories;
    private Category selectedCategory;
    private Category pendingCategory;

    @Override
    public void onBackPressed() {
        try {
            if (!isFirstLoad) {
                if (selectedCategory.type.equalsIgnoreCase("home")) {
                    if (viewPager.getCurrentItem() == 0) {
                        Helper.exitApp(this);
                    } else {
                        if (overlayView != null)
                            overlayView.setVisibility(View.GONE);

                        viewPager.setCurrentItem(0);

                        if (drawerList != null && selectedIndices != null) {
                            selectItem(0);
                        }

                        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                            if (menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus()) {
                                applyTabLayout(1);
                            }
                        }

                    }
                } else {
                    if (categories.size() > 0) {
                        if (!categories.get(0).categoryId.equals(selectedCategory.categoryId)) {
                            if (progressHud != null) progressHud.o();
                            if (drawerList != null && selectedIndices != null) {
                                selectItem(0);
                            }

                            if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                                if (menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus()) {
                                    applyTabLayout(1);
                                }
                            }

                            selectFirstCategory();
                        } else {
                            Helper.exitApp(this);
                        }
                    }
                }
            } else {
                hideRevealView();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }

    }

    public void onChooseCategoriesTapped(View view) {

        applyPreferredCategory(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initConfig();

        Logger.debug(logTag, "onCreate() " + MainActivityNewDesign.class.getSimpleName());

        new PushTokenTask().execute();

        try {
            if (menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu") || menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                setContentView(R.layout.activity_main_tabs_menu);
            } else {
                setContentView(R.layout.activity_main_new_design);
            }
        } catch (Exception e) {
            setContentView(R.layout.activity_main_new_design);
        }


        if (AppConfiguration.getInstance().getPremiumFeaturesConfig() != null && AppConfiguration.getInstance().getPremiumFeaturesConfig().isShouldShowLogin()) {
            if (userSession == null)
                userSession = new UserPrefs(activity);


            if (userSession.isLoggedIn()) {
                invalidateSession();
            }
        }


        personalisationConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.personalisationConfig;
        if (personalisationConfig != null && personalisationConfig.isEnable()) {
            checkPersonalisedFeedRefresh();
        }

        initViews();
        setupMenu();

        if (Helper.isAppUpdateCheckEnabled(activity))
            checkAppUpdates();

        trackHomeScreen();
        initAdManager();
        refreshNewsFeed();

        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig != null
                && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus()) {
            buildGoogleApiClient();
        }

        if (!Helper.getInstance().isPremiumUser(activity)) {
            new SubscriptionDialogLauncher(this).launch(this);
        }

        if (getIntent() != null && getIntent().getBooleanExtra("session_expired", false)) {
            Logger.debug(logTag, "onCreate() " + getIntent().getBooleanExtra("session_expired", false));
            showSessionExpiredDialog();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No toolbar actions are added while the side drawer is open
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            if (drawerLayout.isDrawerOpen(contentLayout)) {
                return true;
            }
        }

        int iconTintColor = Color.parseColor(toolbarConfig.iconsColor);

        if (Helper.getInstance().useDefaultToolbarIconColor(activity)) {
            iconTintColor = activity.getResources().getColor(R.color.toolbar_icon_color);
        }

        FontIconDrawable searchDrawable = new FontIconDrawable(MainActivityNewDesign.this, FontAwesome.FontIconCodes.fa_search);
        searchDrawable.setColor(iconTintColor);
        searchDrawable.setActionBarSize();

        Drawable outlineDrawable = getResources().getDrawable(R.drawable.change_language);
        outlineDrawable.mutate().setColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP);

        Drawable liveDrawableIcon = getResources().getDrawable(R.drawable.live_tv_icon);

        FontIconDrawable newspaperIconDrawable = new FontIconDrawable(MainActivityNewDesign.this, FontAwesome.FontIconCodes.fa_newspaper_o);
        Drawable newspaperDrawable = newspaperIconDrawable;
        newspaperIconDrawable.setColor(iconTintColor);
        newspaperIconDrawable.setActionBarSize();

        IconDrawable popularNewsDrawable = new IconDrawable(activity, MaterialIcons.md_trending_up).color(iconTintColor).actionBarSize();

        FontIconDrawable sunDrawable = new FontIconDrawable(MainActivityNewDesign.this, FontAwesome.FontIconCodes.fa_sun_o);
        sunDrawable.setColor(iconTintColor);
        sunDrawable.setActionBarSize();

        FontIconDrawable bellDrawable = new FontIconDrawable(MainActivityNewDesign.this, FontAwesome.FontIconCodes.fa_bell);
        bellDrawable.setColor(iconTintColor);
        bellDrawable.setActionBarSize();

        FontIconDrawable bookMarkDrawable = new FontIconDrawable(MainActivityNewDesign.this, FontAwesome.FontIconCodes.fa_bookmark_o);
        bookMarkDrawable.setColor(iconTintColor);
        bookMarkDrawable.setActionBarSize();

        IconDrawable settingDrawable = new IconDrawable(activity, MaterialIcons.md_settings).color(iconTintColor).actionBarSize();

        FontIconDrawable hackerNewsDrawable = new FontIconDrawable(MainActivityNewDesign.this, FontAwesome.FontIconCodes.fa_hacker_news);
        hackerNewsDrawable.setColor(iconTintColor);
        hackerNewsDrawable.setActionBarSize();


        IconDrawable pollIconDrawable = new IconDrawable(activity, MaterialIcons.md_poll).color(iconTintColor).actionBarSize();

        FontIconDrawable userFeedDrawable = new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_feed);
        userFeedDrawable.setColor(iconTintColor);
        userFeedDrawable.setActionBarSize();

        FontIconDrawable newsForMeIconDrawable = new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_smile_o);
        newsForMeIconDrawable.setColor(iconTintColor);
        newsForMeIconDrawable.setActionBarSize();

        if (getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.navodayatimes")) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                newspaperDrawable = getResources().getDrawable(R.drawable.epaper, activity.getTheme());
            } else {
                newspaperDrawable = getResources().getDrawable(R.drawable.epaper);
            }
        }
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            FontIconDrawable statesmanEpaperDrawable = new FontIconDrawable(MainActivityNewDesign.this, FontAwesome.FontIconCodes.fa_newspaper_o);
            statesmanEpaperDrawable.setColor(Color.parseColor(accentColor));
            statesmanEpaperDrawable.setActionBarSize();
            newspaperDrawable = statesmanEpaperDrawable;

            FontIconDrawable statesmanSearchDrawable = new FontIconDrawable(MainActivityNewDesign.this, FontAwesome.FontIconCodes.fa_search);
            statesmanSearchDrawable.setColor(Color.parseColor(accentColor));
            statesmanSearchDrawable.setActionBarSize();
            searchDrawable = statesmanSearchDrawable;
        }

        addToolbarCategoryItems(menu, hackerNewsDrawable);

        if (toolbarConfig.getToolbarOrTabBarActions().isSearch) {
            if (toolbarModelMap.containsKey("search")) {
                addToolbarMenuItem(menu, searchDrawable, toolbarModelMap.get("search"), 1, "Search");
            }

        }


        if (toolbarConfig.getToolbarOrTabBarActions().isChooseLanguage) {
            if (toolbarModelMap.containsKey("choose_language")) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    addToolbarMenuItem(menu, outlineDrawable, toolbarModelMap.get("choose_language"), 2, "Select Language");
                }
            }
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isLiveTv) {
            if (toolbarModelMap.containsKey("livetv")) {
                addToolbarMenuItem(menu, liveDrawableIcon, toolbarModelMap.get("livetv"), 3, "Live TV");
            }

        }

        if (toolbarConfig.getToolbarOrTabBarActions().isEPaper) {
            if (toolbarModelMap.containsKey("epaper")) {
                addToolbarMenuItem(menu, newspaperDrawable, toolbarModelMap.get("epaper"), 4, "E-Paper");
            }

        }

        if (toolbarConfig.getToolbarOrTabBarActions().isPopularPost && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.popularNewsConfig.isEnable()) {
            if (toolbarModelMap.containsKey("popularPost")) {
                addToolbarMenuItem(menu, popularNewsDrawable, toolbarModelMap.get("popularPost"), 5, "Popular News");
            }

        }

        if (toolbarConfig.getToolbarOrTabBarActions().isPoll && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.pollsConfig.isEnable()) {
            if (toolbarModelMap.containsKey("poll")) {
                addToolbarMenuItem(menu, pollIconDrawable, toolbarModelMap.get("poll"), 13,
                        AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.pollsConfig.getTitle());
            }

        }

        if (toolbarConfig.getToolbarOrTabBarActions().isUserFeed && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.personalisationConfig.isEnable()) {
            if (toolbarModelMap.containsKey("userFeed")) {
                addToolbarMenuItem(menu, userFeedDrawable, toolbarModelMap.get("userFeed"), 14,
                        AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.personalisationConfig.getTitle());
            }
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isGoodNews) {
            if (featuresConfig != null) {
                if (featuresConfig.getGoodNewsConfig() != null &&
                        featuresConfig.getGoodNewsConfig().isEnable()) {
                    if (toolbarModelMap.containsKey("good_news")) {
                        addToolbarMenuItem(menu, newsForMeIconDrawable, toolbarModelMap.get("good_news"), 15,
                                featuresConfig.getGoodNewsConfig().getTitle());
                    }
                }
            }
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isSodyo) {
            if (featuresConfig != null) {
                if (featuresConfig.getSodyoConfig() != null &&
                        featuresConfig.getSodyoConfig().isSodyoEnabled()) {
                    if (toolbarModelMap.containsKey("sodyo")) {
                        addToolbarMenuItem(menu, null, toolbarModelMap.get("sodyo"), 20,
                                featuresConfig.getSodyoConfig().getQrTitleOnSlider());
                    }
                }
            }
        }

        Logger.debug(logTag, "toolbar model: " + toolbarModelMap);

        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()) {

            if (userSession != null && !userSession.isLoggedIn()) {
                Logger.debug(logTag, "user is logged out");

                if (toolbarConfig.getToolbarOrTabBarActions().isLoginFeature) {
                    if (toolbarModelMap.containsKey("login")) {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            Drawable loginPersonDrawable = activity.getDrawable(R.drawable.ic_account_box_black_24dp);
                            addToolbarMenuItem(menu, loginPersonDrawable, toolbarModelMap.get("login"), 17, "Login");
                        } else {
                            addToolbarMenuItem(menu, null, toolbarModelMap.get("login"), 17, "Login");
                        }
                    }
                }

            } else {
                Logger.debug(logTag, "user is logged in");

                if (toolbarConfig.getToolbarOrTabBarActions().isLogoutFeature) {

                    if (toolbarModelMap.containsKey("logout")) {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            Drawable loginPersonDrawable = activity.getDrawable(R.drawable.ic_account_box_black_24dp);
                            addToolbarMenuItem(menu, loginPersonDrawable, toolbarModelMap.get("logout"), 18, "GUEST");
                        } else {
                            addToolbarMenuItem(menu, null, toolbarModelMap.get("logout"), 18, "GUEST");
                        }
                    }


                    if (toolbarModelMap.containsKey("user")) {
                        ToolbarModel toolbarModel = toolbarModelMap.get("user");

                        if (userSession != null && userSession.getProfileImage() != null && !userSession.getProfileImage().equalsIgnoreCase("null")) {
                            Logger.debug(logTag, "profile path: " + userSession.getProfileImage());
                            toolbarModel.setIcon(userSession.getProfileImage());
                        } else {
                            String profileImageUrl = "http://media.example/profile/default_avatar.png";
                            toolbarModel.setIcon(profileImageUrl);
                        }


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Drawable loginPerson = activity.getDrawable(R.drawable.ic_account_box_black_24dp);
                            addToolbarMenuItem(menu, loginPerson
                                    , toolbarModel, 19, "User");
                        } else {
                            addToolbarMenuItem(menu, null
                                    , toolbarModel, 19, "User");
                        }
                    }
                }
            }
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isHoroscope) {
            if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.horoscope.isStatus()) {
                if (toolbarModelMap.containsKey("horoscope")) {
                    addToolbarMenuItem(menu, sunDrawable, toolbarModelMap.get("horoscope"), 7, "Today's Horoscope");
                }
            }
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isNotificationHub) {
            if (toolbarModelMap.containsKey("notification_hub")) {
                addToolbarMenuItem(menu, bellDrawable, toolbarModelMap.get("notification_hub"), 8, "Notification Hub");
            }

        }

        if (toolbarConfig.getToolbarOrTabBarActions().isFavourite) {
            if (toolbarModelMap.containsKey("favourite")) {
                addToolbarMenuItem(menu, bookMarkDrawable, toolbarModelMap.get("favourite"), 9, "Saved Articles");
            }

        }


        if (toolbarConfig.getToolbarOrTabBarActions().isSetting) {
            if (toolbarModelMap.containsKey("setting")) {
                addToolbarMenuItem(menu, settingDrawable, toolbarModelMap.get("setting"), 10, "Settings");
            }
        }


        if (toolbarConfig.getToolbarOrTabBarActions().isNewsForMe && Helper.getBooleanPreference(activity, "remote-config-pref", "is_user_part_of_news_for_me_audience", Boolean.FALSE)) {
            if (toolbarModelMap.containsKey("news_for_me")) {
                addToolbarMenuItem(menu, null, toolbarModelMap.get("news_for_me"), 16, "News For Me");
            }
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        if (adManager != null)
            adManager.destroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getEvvolinConfig() != null) {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.getEvvolinConfig().isEvvolinEnable()) {
                EvvolinLoader.release();
            }
        }


        super.onDestroy();
    }

    // Registers for push in the background once a push token is known and the network is available
    private class PushTokenTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (AwsPushClient.pushToken != null && !TextUtils.isEmpty(AwsPushClient.pushToken)) {
                    if (Helper.isNetworkAvailable(getApplicationContext())) {
                        registerPushToken();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }


}
