package com.ralvotor.whitelabel.FeedActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import app.sync.SyncBroadcaster;
import app.ads.BannerAdManager;
import app.logging.Logger;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.f_2;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.PersonalisedFeed.PersonalisedFeedFragment;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.ralvotor.whitelabel.weather.WeatherCard;
import com.ralvotor.whitelabel.weather.WeatherFetcher;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

public class MainActivityNewDesign extends BaseActivity
        implements WeatherFetcher.WeatherCallback,
        LocationListener,
        GoogleApiClient.OnConnectionFailedListener,
        ConfirmDialog.ConfirmListener{
    public static int requestCode = 100;
    private FusedLocationProviderClient fusedLocationClient;
    private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private WeatherData currentWeather;
    private RelativeLayout adContainer;
    private UserSession userSession;
    private boolean firstTimeBrief;
    private f_2 progressHud;
    private Category currentCategory;
    private ToolbarConfig toolbarConfig;
    private MenuItem weatherMenuItem;
    private ImageView iconView;
    private int lastPageType;
    private TextView titleTextView;
    private Integer selectedPosition;
    private BannerAdManager adManager;
    private MenuConfig menuConfig;
    private AdConfig adConfig;
    private MenuItem actionMenuItem;
    private MenuItem menuItem;
    int currentIndex;
    MainActivityNewDesign activity;
    int[] selectedIndices;
    private Category selectedCategory;
    Toolbar toolbar;
    RelativeLayout breakingNewsLayout;
    ImageView logoView;
    ViewPager viewPager;
    private boolean isLoggedIn;
    CategoryPagerAdapter pagerAdapter;
    private b.g.b.e.a.a.b_2 appUpdateManager;
    ConfirmDialog presenter;
    private final String tag = MainActivityNewDesign.class.getSimpleName();
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivityNewDesign.this.loadBreakingNews2(true);
        }
    };
    public ArrayList<ToolbarModel> toolbarModels = new ArrayList<>();
    ArrayList<Category> categories2;
    ArrayList<Integer> categoryMenuIds;
    private ArrayList<Category> categories;
    private List<b.f.a.c_2> items;
    private HashMap<String, ToolbarModel> toolbarModelMap;
    private boolean awaitingLocation;
    private Queue<UnifiedNativeAd> adQueue;
    private String logTag;

    @Override
    public void onLocationChanged(Location location) {
        if (awaitingLocation) {
            String city = getLocalityName(location);
            if (Helper.isNotEmpty(city)) {
                Helper.saveStringPreference(activity, WeatherCard.class.getName(), "CITY", city);
                ((CategoryFeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).refreshView();
            }
            awaitingLocation = false;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle

        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
            return true;

        int id = item.getItemId();

        switch (id) {
            case 1:
                openSearch();
                return true;
            case 2:
                if (toolbarModelMap.containsKey("choose_language")) {
                    if ((toolbarModelMap.get("choose_language").getAction()).equalsIgnoreCase("always")) {
                        showLanguageMenu();
                    } else {
                        openChooseLanguage();
                    }
                }
                return true;
            case 3:
                Helper.openLanguageSelection(this);
                return true;
            case 4:
                openSettings();
                return true;
            case 5:
                startActivity(new Intent(this, PopularNewsActivity.class));
                return true;
            case 6:
                applyFeedback();
                return true;
            case 7:{
                Intent intent = new Intent(this, HoroscopeDetailsActivity.class);
                startActivity(intent);
                return true;
            }
            case 8:
                startActivity(new Intent(this, NotificationHubActivity.class));
                return true;
            case 9:
                openBookmarks();
                return true;
            case 10:
                openWeather();
                return true;
            case 13:
                openPolls();
                return true;
            case 14:
                applyPreferredCategory(false);
                return true;
            case 15:
                openGoodNews();
                return true;
            case 16:
                openNewsForMe();
                return true;
            case 17:
                openSignUp();
                break;
            case 18:
                if (toolbarModelMap.containsKey("logout")) {
                    toolbarModelMap.get("logout").getWebLink();
                    openSsoUrl("redeem");
                }
                break;
            case 19:
                if (toolbarModelMap.containsKey("user")) {
                    showUserMenu();
                }
                break;
            case 20:
                onPlaceholderTapped();
                break;
            default:
                break;
        }

        for (int i = 0; i < categoryMenuIds.size(); i++) {
            if (id == categoryMenuIds.get(i)) {
                openToolbarCategory(categoryMenuIds.get(i) - 100);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {

        if (this.adManager != null) {
            adManager.pause();
        }

        if (presenter != null) {
            if (presenter.isShowing()) {
                presenter.dismissDialog();
            }
        }


        super.onPause();

        String send_time = Helper.getStringPreference(activity, MyFirebaseMessagingService.class.getName(), "breaking_sent_on");
        Helper.saveStringPreference(activity, MyFirebaseMessagingService.class.getName(), "breaking_time_to_be_saved", send_time);

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);

        try {
            if(AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.isEnable()){
                SyncBroadcaster.INSTANCE.stopSync(activity);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        stopLocationUpdates2();
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(drawerToggle != null){
            drawerToggle.syncState();
            Drawable drawable = toolbar.getNavigationIcon();
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor), PorterDuff.Mode.MULTIPLY);
                toolbar.setNavigationIcon(drawable);
            }
        }

        try {
            toolbar.getOverflowIcon().setColorFilter(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor), PorterDuff.Mode.MULTIPLY);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            if (grantResults != null && grantResults.length > 0 && permissions != null && permissions.length > 0) {
                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                if (flag) {
                    Logger.debug(logTag, "Permission denied");
                    try {
                        Snackbar.make(findViewById(android.R.id.content), "Please allow the permission to get weather data of your current location", Snackbar.LENGTH_SHORT)
                                .show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "Please allow the permission to get weather data of your current location", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this,
                            permissions[0])
                            == PackageManager.PERMISSION_GRANTED) {
                        Logger.debug(logTag, "Permission Granted");
                        startLocationUpdates2();
                    } else {
                        Logger.debug(logTag, "Permission Never ask");
                        Helper.saveBooleanPreference(activity, "LocationPermission", "never_ask", true);
                    }
                }
            }
        }
    }
    @Override
    protected void onRestart() {
        Logger.debug(logTag, "onRestart()");
        super.onRestart();

        if (drawerList != null && selectedIndices != null && selectedPosition != null) {
            selectItem(selectedPosition);
            if (this.isLoggedIn != userSession.isLoggedInMode()) {
                Helper.getInstance().loadAppConfig(activity);
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }
        }
    }
    @Override
    public void onResume() {
        Logger.debug(logTag, "onResume()");
        super.onResume();
        showBottomBanner();
        loadBreakingNews2(false);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver, new IntentFilter("breaking_news"));
        String aa = Helper.getStringPreference(activity, MainActivityNewDesign.class.getName(), "homePageToolTip");
        boolean action_taken = Helper.getBooleanPreference(activity, Helper.class.getName(), "action_taken_for_push", false);
        if (aa != null && !aa.isEmpty() && !action_taken) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Helper.showHomePageToolTip(activity);
                }
            }, 2000);
        }

        try {
            if(AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.isEnable()){
                String syncTime = AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.getSyncTime();
                String scorePercentage = AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.getScorePercentage();
                SyncBroadcaster.INSTANCE.startSync(getApplicationContext(),syncTime,scorePercentage);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        if (this.adManager != null) {
            adManager.resume();
        }
        if (appUpdateManager != null) {
            appUpdateManager.b().b(appUpdateInfo -> {
                if (appUpdateInfo.m() == 11)
                    showUpdateDownloadedSnackbar();
            });
        }

        if(AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()){
            if(AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()){
                if((userSession != null) && userSession.isLoggedInMode()){
                    fetchUserCredits();
                }
            }
        }
    }
    public void onSavedArticleTapped(View view) {
        openBookmarks();
    }
    @Override
    protected void onStart() {
        Logger.debug(logTag, "onStart()");
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public void onWeatherLoaded(WeatherData weather) {
        try {
            currentWeather = weather;
            // Show the weather on its menu item
            if (weatherMenuItem != null) {
                if (weather != null)
                    weatherMenuItem.setTitle("" + weather.getTemperature());
                else
                    weatherMenuItem.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Queue<UnifiedNativeAd> getAdQueue() {
        return adQueue;
    }

    private class SubCategoryClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
            currentIndex = 1;
            selectedPosition = groupPosition;
            selectedIndices[0] = groupPosition;
            selectedIndices[1] = childPosition;
            closeMenu();

            Category category = new Category(
                    categories.get(groupPosition).subCategories.get(childPosition).categoryId,
                    categories.get(groupPosition).subCategories.get(childPosition).Name,
                    categories.get(groupPosition).subCategories.get(childPosition).type,
                    categories.get(groupPosition).subCategories.get(childPosition).icon,
                    categories.get(groupPosition).subCategories.get(childPosition).subCategories,
                    categories.get(groupPosition).subCategories.get(childPosition).link
            );

            category.setParentIndex(categories.get(groupPosition).subCategories.get(childPosition).getParentIndex());
            category.setChildeIndex(categories.get(groupPosition).subCategories.get(childPosition).getChildeIndex());

            category.Name = categories.get(groupPosition).Name + " \u203a " + category.Name;
            if ((category.type.equalsIgnoreCase("webpage") || category.type.equalsIgnoreCase("weblink") || category.type.equalsIgnoreCase("link") || category.type.equalsIgnoreCase("url"))) {
                openCategoryLink(category);
            } else {
                Helper.showInterstitialIfDue(activity);
                if (progressHud != null) {
                    progressHud.o();
                }
                MainActivityNewDesign.this.currentCategory = category;
                if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                drawerList.setItemChecked(childPosition, true);
                if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                    uncheckMenuItems();
                    menuItem.setChecked(true);
                    openCategory(currentCategory, 1 /* Sub category tapped */, false);
                    currentCategory = null;
                }
            }
            return false;
        }
    }
    public void CategoryButtonTapped(View view) {
    }
    public void onPlaceholderTapped() {
    }
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        private final FragmentCache fragmentCache = new FragmentCache(3);

        CategoryPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        private Fragment createFragment(Integer key) {
            try {
                String categoryId = categories2.get(key).categoryId;
                if (Helper.isNotEmpty(categoryId) && categoryId.equalsIgnoreCase("001")) {
                    return new PersonalisedFeedFragment();
                }

                OtherCategoryConfig otherCatConfig = null;
                try{
                    otherCatConfig = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                }catch (Exception e){
                    e.printStackTrace();
                }
                ArrayList<String> catIdList = null ;
                if(otherCatConfig != null){
                    catIdList = otherCatConfig.catIdList;
                }
                boolean isOtherCatEnable = (otherCatConfig != null) && (otherCatConfig.isOtherCatEnable) && (catIdList.size() > 0) && catIdList.contains(categoryId);
                if(isOtherCatEnable){
                    int idPos = catIdList.indexOf(categoryId);
                    if(otherCatConfig.otherConfigModelList != null && otherCatConfig.otherConfigModelList.size() > 0){
                        OtherConfigModel otherConfigModel = otherCatConfig.otherConfigModelList.get(idPos);
                        String sectionType = otherConfigModel.otherCategoryConfigDesign.sectionType;
                        if(sectionType != null && !TextUtils.isEmpty(sectionType)){
                            if(sectionType.equalsIgnoreCase("brief")){
                                return BriefNewsFragment.newInstance(categories2.get(key),categories2,otherConfigModel);
                            }else{
                                return CategoryFeedFragment.newWithNativeAds(categories2.get(key), getAdQueue());
                            }
                        }
                    }
                }
                return CategoryFeedFragment.newWithNativeAds(categories2.get(key), getAdQueue());

            } catch (Exception e) {
                e.printStackTrace();
                return CategoryFeedFragment.newWithNativeAds(categories2.get(key), getAdQueue());

            }
        }

        Fragment getPrimaryFragment() {
            return primaryFragment;
        }

        @Override
        public int getCount() {
            return categories2.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentCache.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories2.get(position).Name.toUpperCase();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            try {
                if (getPrimaryFragment() != object) {
                    primaryFragment = (Fragment) object;
                }
                if (primaryFragment instanceof BriefNewsFragment) {
                    adContainer.setVisibility(View.GONE);
                    if (lastPageType != 1 && !menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                        applyBriefPageLayout();
                    }

                        if(firstTimeBrief){
                            startActivity(new Intent(activity, TripToBriefLayoutActivity.class));
                            firstTimeBrief = false;
                            Helper.saveBooleanPreference(activity,MainActivityNewDesign.class.getName(),"first_time_brief",false);
                        }

                } else if (adConfig != null && adConfig.isEnable() && Helper.isNotEmpty(adConfig.getAdUnitID())) {
                    adContainer.setVisibility(View.VISIBLE);
                    if (lastPageType != 2 && !menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                        applyAdPageLayout(adContainer.getId());
                    }
                } else {
                    adContainer.setVisibility(View.GONE);
                    if (lastPageType != 3 && !menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                        applyPlainPageLayout();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            super.setPrimaryItem(container, position, object);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        private Fragment primaryFragment;

        private class FragmentCache extends LruCache<Integer, Fragment> {

            FragmentCache(int maxSize) {
                super(maxSize);
            }

            @Override
            protected Fragment create(Integer key) {
                return CategoryPagerAdapter.this.createFragment(key);
            }
        }
    }
    @Override
    public void onCancel() {

    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
