package com.ralvotor.whitelabel.FeedActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.auth.FirebaseAuth;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.commonActivites.UserLoginActivity;
import com.ralvotor.whitelabel.commonActivites.UserProfileActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsFragment;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.AppUpgradeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarOrTabBarActions;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.polls.PollsActivity;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import com.ralvotor.whitelabel.weather.WeatherFetcher;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import app.ads.BannerAdManager;
import app.logging.Logger;
import app.net.ApiClient;
import app.sync.AutoCategoryReceiver;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

public class MainActivityNewDesign extends BaseActivity implements WeatherFetcher.WeatherCallback, LocationListener,
        GoogleApiClient.OnConnectionFailedListener, ConfirmDialog.ConfirmListener {

    private final String tag = MainActivityNewDesign.class.getSimpleName();
    ConfirmDialog presenter;
    public static int requestCode = 100;
    private DrawerLayout drawerLayout;
    private ToolbarConfig toolbarConfig;
    private BannerAdManager adManager;
    private AppAdsConfig adsConfig;

    private String logTag;
    public static ArrayList<Category> allCategories = new ArrayList<>();
    private boolean homeSectionAdded;
    private ArrayList<Category> originalCategories;
    String currentTitle = "";
    private Category currentCategory;

    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private Location lastLocation;
    private String lastLocationTime;
    private WeatherData currentWeather;
    private Category selectedCategory;
    private boolean isFirstLoad;
    private Category pendingCategory;

    int[] itemIds;
    ArrayList<Integer> categoryMenuIds;
    private boolean isLoggedIn;
    private boolean refreshPending;
    private UserPrefs userSession;
    private MenuItem toolbarMenuItem;
    private MenuItem secondaryMenuItem;
    private Category homeCategory;

    MainActivityNewDesign activity;
    RelativeLayout contentLayout;
    private RelativeLayout bottomBarLayout;
    private TextView firstTabLabel;
    RelativeLayout contentLayout2;

    private PersonalisationConfig personalisationConfig;
    private MenuConfig menuConfig;
    private Category defaultCategory;
    private KProgressHUD progressHud;
    private int appUpdateRequestCode;
    private int flexibleUpdateRequestCode;
    private AppUpdateManager appUpdateManager;
    ArrayList<Category> categories3;
    CategoryPagerAdapter pagerAdapter;
    private Map<String, LanguageItem> categoryMap;
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBreakingNews2(true);
        }
    };
    private Queue<UnifiedNativeAd> adQueue;

    public ArrayList<ToolbarModel> toolbarModels = new ArrayList<>();
    private ArrayList<Category> categories;

    private void showLanguageMenu() {

        View menuItemView = findViewById(R.id.menu_topic);
        ArrayList<LanguageItem> multipleSites = Helper.getMultipleSites();

        Context contextThemeWrapper = new ContextThemeWrapper(MainActivityNewDesign.this, R.style.Widget_NewsFeedApp_PopupMenu);
        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, menuItemView);
        int size = multipleSites.size();

        for (int i = 0; i < size; i++) {
            String name = multipleSites.get(i).getName();
            if (activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat")) {
                SpannableString spannableString = new SpannableString(name);
                spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannableString.length(), 0);
                popupMenu.getMenu().add(spannableString);
                categoryMap.put(String.valueOf(spannableString), multipleSites.get(i));
            } else {
                popupMenu.getMenu().add(name);
                categoryMap.put(name, multipleSites.get(i));
            }
        }

        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getMenuInfo();
                LanguageItem languageItem;
                if (activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat")) {
                    languageItem = categoryMap.get(String.valueOf(item.getTitle()));
                } else {
                    languageItem = categoryMap.get(item.getTitle());
                }
                String key = null;
                if (languageItem != null) {
                    key = languageItem.getKey();
                }
/*For changing the language*/
                Helper.putStringPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", key);
                if (languageItem != null) {
                    Helper.putStringPref(activity, ChooseLanguage.class.getName(), "selected_language_value", languageItem.getName());
                }
                if (Helper.isNetworkAvailable(activity)) {
                    if (languageItem != null) {
                        Helper.fetchAppConfig(activity, languageItem.getSiteId());
                    }
                } else {
                    try {
                        Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).O();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    private void checkAppUpdates() {
        Logger.debug("MainActivity", "checkAppUpdates()");
        AppUpgradeConfig appUpgradeConfig;
        try {
            appUpgradeConfig = AppConfiguration.getInstance(activity).design.appUpgradeConfig;
        } catch (Exception e) {
            e.printStackTrace();
            appUpgradeConfig = null;
        }
        final AppUpgradeConfig finalAppUpgradeConfig = appUpgradeConfig;
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(activity);

        // Checks whether an update is available.
        appUpdateManager.b().b(appUpdateInfo -> {
            if (appUpdateInfo.q() == 2) {
                Logger.debug("MainActivity", "checkAppUpdates()- update available");
                if (finalAppUpgradeConfig != null) {
                    Logger.debug("MainActivity", "checkAppUpdates() appUpgrage config not null");
                    if (finalAppUpgradeConfig.getType().equals("flexible")) {
                        Logger.debug("MainActivity", "checkAppUpdates() update type flexible");
                        requestAppUpdate(appUpdateInfo, 0, flexibleUpdateRequestCode);
                    } else {
                        Logger.debug("MainActivity", "checkAppUpdates() update type immediate");
                        requestAppUpdate(appUpdateInfo, 1, appUpdateRequestCode);
                    }
                }
            }
        });
    }
    private void openToolbarCategory(int position) {
        Category toolbarCatObject = toolbarConfig.toolbarModelArrayList.get(position).getToolbarCatObject();
        if (toolbarCatObject != null) {
            if (toolbarCatObject.type.equalsIgnoreCase("webpage")) {
                openCategoryLink(toolbarCatObject);
            } else {
                ArrayList<Category> subCategories = toolbarCatObject.subCategories;
                if (subCategories != null && subCategories.size() > 0) {
                    Intent localIntent = new Intent(this, CustomCategoryActivity.class);
                    localIntent.putExtra("custom_cat_object", toolbarCatObject);
                    startActivity(localIntent);
                } else {
                    openCategory(toolbarCatObject, 1, false);
                }
            }

        } else {
            try {
                Snackbar.make(findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).O();
            } catch (Exception e) {
                Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
    }

    //For preferred Category
    private void restorePreferredCategories() {
        try {

            boolean isFound = false;
            List<String> categoryIds = new ArrayList<>(AutoCategoryReceiver.getCategoryIds());
            if (categoryIds.size() > 0) {
                for (int i = 0; i < categoryIds.size(); i++) {
                    for (int j = 0; j < originalCategories.size(); j++) {
                        if (categoryIds.get(i).equalsIgnoreCase(originalCategories.get(j).categoryId)) {
                            isFound = true;
                            break;
                        } else {
                            ArrayList<Category> subCategories = originalCategories.get(j).subCategories;
                            if (subCategories != null && subCategories.size() > 0) {
                                for (int k = 0; k < subCategories.size(); k++) {
                                    if (categoryIds.get(i).equalsIgnoreCase(subCategories.get(k).categoryId)) {
                                        isFound = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (isFound) {
                        break;
                    }
                }
                String emailId = AppConfiguration.getInstance(activity).websiteId;
                emailId = Helper.getPrefString(activity, MainActivityNewDesign.class.getName(), "preferCategory" + emailId);
                if (!isFound && !Helper.isNonEmpty(emailId)) {
                    return;
                }
                {
                    String emailId2 = AppConfiguration.getInstance(activity).websiteId;
                    emailId2 = "preferCategory" + emailId2;
                    Helper.putStringPref(activity, MainActivityNewDesign.class.getName(), emailId2, emailId);
                    loadPreferredCategory();
                }

            } else if (Helper.isNonEmpty(Helper.getPrefString(activity, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(activity).websiteId))) {
                loadPreferredCategory();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void invalidateSession() {
        String endPoint = AppConfiguration.API_BASE_STAGING + "v3/sso/invalidatesession/token/" + AppConfiguration.getInstance().websiteKey;

        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", userSession.getSessionKey());

        Logger.debug(logTag, params + " " + endPoint);

        ApiClient.getInstance(activity).postRequest(endPoint, params, new ApiClient.ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    Logger.debug(logTag, "response-> " + response);
                    boolean status = response.optBoolean("status");
                    if (!status) {
                        JSONObject error = response.optJSONObject("error");
                        if (error != null) {
                            int code = error.optInt("code");
                            String msg = error.optString("msg");
                            Toast.makeText(activity, "Your session has been expired, Login again.", Toast.LENGTH_SHORT).show();
                            LoginManager.getInstance().n();

                            userSession.saveSsoLogin(null, null, null, null, null, null, null, null, false);
                            userSession.setCredits(0);
                            isLoggedIn = userSession.isLoggedInMode();
                            Helper.getInstance().loadAppConfig(activity);
                            MainActivityNewDesign.this.finish();
                            MainActivityNewDesign.this.overridePendingTransition(0, 0);
                            Intent i = MainActivityNewDesign.this.getIntent();
                            i.putExtra("session_expired", true);
                            MainActivityNewDesign.this.startActivity(i);
                            MainActivityNewDesign.this.overridePendingTransition(0, 0);

                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void openChooseLanguage() {
        Intent intent = new Intent(getBaseContext(), ChooseLanguage.class);
        startActivity(intent);
    }

    private void handleDrawerItemSelected(@NonNull MenuItem item, HashMap<String, ToolbarModel> drawerItems, ToolbarOrTabBarActions toolbarActions) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                openSearch();
                break;
            case R.id.menu_topic:
                uncheckMenuItems();
                item.setChecked(true);
                Fragment lFragment = new ChooseLanguageFragment();
                showBottomFragment(lFragment);
                break;
            case R.id.menu_electionNewsMode:
                Helper.openLiveTv(this);
                break;
            case R.id.menu_close:
                closeSideMenu();
                break;
            case R.id.menu_trending:

                openPopularNews();
                break;
            case R.id.menu_horoscope:
                Intent intent = new Intent(this, HoroscopeDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_notification:
                uncheckMenuItems();
                item.setChecked(true);
                selectedCategory = defaultCategory;
                Fragment hubFragment = new NotificationHubFragment();
                showBottomFragment(hubFragment);
                break;
            case R.id.menu_saved_story:
                uncheckMenuItems();
                item.setChecked(true);
                Fragment bookmarkedPostsFragment = new BookmarkedPostsFragment();
                showBottomFragment(bookmarkedPostsFragment);
                break;
            case R.id.menu_settings:
                uncheckMenuItems();
                item.setChecked(true);
                Fragment settingsFragment = SettingsFragment.newInstance(originalCategories,"Feed");
                showBottomFragment(settingsFragment);
                break;
            case R.id.menu_topic_all:
                uncheckMenuItems();
                item.setChecked(true);
                selectedCategory = homeCategory;
                selectFirstCategory();
                break;
            case R.id.menu_show_all:
                ImageView closeMenuIV = findViewById(R.id.closeMenuIV);
                showCloseMenu();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    closeMenuIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(menuConfig.colorForMenuText)));
                }
                closeMenuIV.setOnClickListener(v -> hideRevealView());
                break;

            case R.id.menu_video:
                openPolls();
                break;
            case R.id.menu_refresh_personal:
                applyPreferredCategory(false);
                break;
            case R.id.menu_good_news:
                uncheckMenuItems();
                item.setChecked(true);
                openGoodNews();
                break;
            case R.id.menu_news_for_me:
                uncheckMenuItems();
                item.setChecked(true);
                openNewsForMe();
                break;
        }
    }

    private void openLoginOrProfile() {
        isFirstLoad = false;
        closeMenu();
        FirebaseAuth currentUser = FirebaseAuth.getInstance();
        if (currentUser.e() == null) {
            Intent intent = new Intent(activity, UserLoginActivity.class);
            startActivityForResult(intent, 3);

        } else {
            Intent intent = new Intent(activity, UserProfileActivity.class);
            startActivityForResult(intent, 3);

        }
    }


    private void checkPersonalisedFeedRefresh() {
        String emailId = Helper.getPrefString(activity, MainActivityNewDesign.class.getName(), "userPersonalisedTime");
        long currentMillis = System.currentTimeMillis();

        if (!TextUtils.isEmpty(emailId)) {
            long lastTime = Long.parseLong(emailId);
            long diffDay = Helper.timeDifference(lastTime, currentMillis, TimeUnit.DAYS);
            if (diffDay > 3) {
                MainActivityNewDesign.ClearDatabaseTask clearDatabaseTask = new MainActivityNewDesign.ClearDatabaseTask();
                clearDatabaseTask.execute();
            }
        } else {
            emailId = String.valueOf(currentMillis);
            Helper.putStringPref(activity, MainActivityNewDesign.class.getName(), "userPersonalisedTime", emailId);

        }
    }

    class ClearDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            AppDatabase appDatabase = AppDatabase.getInstance(activity);
            appDatabase.personalFeedDao().deleteAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private void openPersonalFeed() {
        Intent intent = new Intent(activity, UserPersonalFeedActivity.class);
        intent.putExtra("original_categories_to_be_pass", originalCategories);
        startActivityForResult(intent, 4444);
    }

    private void hideTabBarMenu() {
        contentLayout.setVisibility(View.GONE);
        isFirstLoad = false;

    }

    private void openWeather() {
        Intent intent = new Intent(activity, WeatherDescription.class);
        if (currentWeather != null && currentWeather.getCurrentWeather() != null)
            intent.putExtra("weatherData", currentWeather);
        startActivityForResult(intent, 111);
    }



    private void closeMenu() {
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            drawerLayout.closeDrawer(contentLayout);
        } else if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            hideTabBarMenu();

        }
    }

    private void openPolls() {
        Intent intent = new Intent(activity, PollsActivity.class);
        intent.putExtra("screen", "menu");
        startActivityForResult(intent, 102);
    }

    private void createLocationCallback() {
        Logger.debug(logTag, "createLocationCallback()");

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                super.onLocationResult(result);

                lastLocation = result.getLastLocation();
                lastLocationTime = DateFormat.getTimeInstance().format(new Date());

                updateWeatherCard();
            }
        };
    }


    private void openPopularNews() {
        Intent popularActivity = new Intent(activity, PopularNewsActivity.class);
        startActivity(popularActivity);
    }

    private void createLocationRequest() {
        Logger.debug(logTag, "createLocationRequest()");

        locationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval or if the phone is currently in motion
        locationRequest.N2(TimeUnit.MINUTES.toMillis(1));
        // Explicitly set the fastest interval for location updates
        locationRequest.M2(TimeUnit.SECONDS.toMillis(30));
        locationRequest.P2(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void showUpdateDownloadedSnackbar() {
        try {
            final Snackbar bar = Snackbar.make(findViewById(android.R.id.content), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            bar.setAction("RESTART", view -> appUpdateManager.a());
            bar.O();
        } catch (Exception ex) {
            Toast.makeText(activity, "An update has just been downloaded. Please restart the app", Toast.LENGTH_LONG).show();
            ex.printStackTrace();

        }
    }

    private void addToolbarCategoryItems(Menu menu, Drawable drawable) {
        categoryMenuIds.clear();
        for (int k = 0; k < toolbarModels.size(); k++) {

            String key = toolbarModels.get(k).getKey();
            Objects.requireNonNull(toolbarConfig.getToolbarOrTabBarActions());
            if (key.equalsIgnoreCase("category")) {
                int itemId = k + 100;
                final MenuItem menuItem = menu.add(0, itemId, toolbarModels.get(k).getOrder(), toolbarModels.get(k).getToolbarCatObject().Name);
                categoryMenuIds.add(itemId);
                if (toolbarModels.get(k).getAction().equalsIgnoreCase("always")) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else if (toolbarModels.get(k).getAction().equalsIgnoreCase("ifroom")) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                } else {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

                }
                menuItem.setIcon(drawable);

                loadMenuIcon(drawable, menuItem, toolbarModels.get(k).getToolbarCatObject().icon);
            }
        }
    }

    private void updateHomeSections(String name, Category modelSelectedCat, int index, String categoryId) {
        try {
            HomeConfig homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;
            if (homeConfig != null && homeConfig.status) {
                Category category1 = createHomeCategory(homeConfig,new ArrayList<>());
                if (category1 != null) {
                    if (homeConfig.homeSectionsList != null && homeConfig.homeSectionsList.size() > 0 && !homeSectionAdded) {
                        homeSectionAdded = true;
                        categories.add(0, category1);
                        allCategories.add(0, category1);
                        category1.setParentIndex(0);
                        categories3.add(category1);
                    }
                }
                ArrayList<String> horizontalListIds = homeConfig.getHomeSectionsHorizantolCatList();
                if (horizontalListIds != null && horizontalListIds.size() > 0) {
                    if (horizontalListIds.contains(categoryId)) {
                        modelSelectedCat.setChildeIndex(index);
                    } else {
                        modelSelectedCat.setChildeIndex(-1);
                    }
                    if (horizontalListIds.contains(name)) {
                        int indexOfId = horizontalListIds.indexOf(name);
                        if (homeSectionAdded) {
                            indexOfId++;
                        }
                        modelSelectedCat.setParentIndex(indexOfId);
                        categories3.add(modelSelectedCat);
                        Category homeCategory = createHomeCategory(homeConfig,categories3);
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void dismissProgressHud() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.g();
        }
    }

    private void requestAppUpdate(AppUpdateInfo appUpdateInfo, int updateType, int requestCode) {
        Logger.debug("MainActivity", "requestUpdate() request update");
        try {
            appUpdateManager.c(new InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState state) {
                    if (state.d() == 11) {
                        Logger.debug("MainActivity", "requestUpdate() update downloaded");
                        showUpdateDownloadedSnackbar();
                    }
                }
            });
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }


    private void openFabricateAllPosts() {
        Intent intent = new Intent(this, FabricateAllPostActivity.class);
        startActivity(intent);
    }


    private void openSearch() {
        Intent intent = new Intent(getBaseContext(), SearchActivityNew.class);
        startActivity(intent);
    }
}
