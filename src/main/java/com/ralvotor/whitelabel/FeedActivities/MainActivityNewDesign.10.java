package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.kaopiz.kprogresshud.f_2;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.audio.RecentReadStoryActivity;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.weather.WeatherFetcher;
import java.util.ArrayList;
import java.util.List;

// This file shows part of the class MainActivityNewDesign: its menu click handling and the
// push-token and database background tasks. The members it uses, declared elsewhere in the class:
//   private void logoutUser()
//   private void applyPreferredCategory(boolean isPreferred)
//   private void registerPushToken()
//   private void openChooseLanguage()
//   private void openWeather()
//   private void closeMenu()
//   private void openPolls()
//   private void openPopularNews()
//   private void openFabricateAllPosts()
//   private void uncheckMenuItems()
//   private void applyTabLayout(int position)
//   private void openGoodNews()
//   public void openSettings()
//   public void openBookmarks()
//   public void openSignUp()
//   public void openCategory(Category category, int position, boolean flag)
//   public void closeSideMenu()
//   public void openCategoryLink(Category category)
//   public void openNewsForMe()
//   public void onPlaceholderTapped()
public class MainActivityNewDesign extends BaseActivity implements WeatherFetcher.WeatherCallback, LocationListener, GoogleApiClient.OnConnectionFailedListener, ConfirmDialog.ConfirmListener {
    private DrawerLayout drawerLayout;
    private NavigationMenuAdapter menuAdapter;
    private ExpandableListView drawerList;
    private Category homeCategory;
    private boolean isLoggedIn = false;
    ConfirmDialog presenter;
    private f_2 progressHud;
    private GoogleApiClient googleApiClient;
    private Integer selectedPosition;
    private Category pendingCategory;
    MainActivityNewDesign activity;
    int[] selectedIndices;
    int currentIndex;

    private class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int mainPosition, long id) {
            selectedIndices[0] = mainPosition;
            selectedIndices[1] = -1;
            closeMenu();
            Category category = new Category(categories.get(mainPosition).categoryId,
                    categories.get(mainPosition).Name,
                    categories.get(mainPosition).type,
                    categories.get(mainPosition).icon,
                    categories.get(mainPosition).subCategories,
                    categories.get(mainPosition).link);
            category.setParentIndex(categories.get(mainPosition).getParentIndex());
            currentIndex = 1;
            if (category.type.equalsIgnoreCase("Notifications")) {
                Intent intent = new Intent(MainActivityNewDesign.this, NotificationHubActivity.class);
                startActivity(intent);
            } else if (category.type.equalsIgnoreCase("Recent Stories")) {
                Intent intent = new Intent(MainActivityNewDesign.this, RecentReadStoryActivity.class);
                startActivity(intent);
            } else if (category.type.equalsIgnoreCase("Today's Horoscope")) {
                Intent intent = new Intent(MainActivityNewDesign.this, HoroscopeDetailsActivity.class);
                startActivity(intent);

            }else if (category.type.equalsIgnoreCase("Weather")){
                openWeather();

            }else if (category.type.equalsIgnoreCase("epaper")) {
                closeSideMenu();
            } else if (category.type.equalsIgnoreCase("favorite")) {
                openBookmarks();
            } else if (category.type.equalsIgnoreCase("settings")) {
                openSettings();
            } else if (category.type.equalsIgnoreCase("ssologin")) {
                if (userSession != null && userSession.isLoggedInMode()) {
                    logoutUser();
                } else {
                    openSignUp();
                }

            } else if (category.type.equalsIgnoreCase("language")) {
                openChooseLanguage();
            } else if (category.type.equalsIgnoreCase("popularNews")) {
                openPopularNews();
            } else if (category.type.equalsIgnoreCase("userFeed")) {
                applyPreferredCategory(false);
            } else if (category.type.equalsIgnoreCase("poll")) {
                openPolls();
            } else if (category.type.equalsIgnoreCase("sodyo")) {
                onPlaceholderTapped();
            } else if (category.type.equalsIgnoreCase("goodnews")) {
                openGoodNews();
            } else if (category.type.equalsIgnoreCase("fabrication")) {
                openFabricateAllPosts();
            } else if (mainPosition != 0 &&
                    (category.type.equalsIgnoreCase("webpage") ||
                            category.type.equalsIgnoreCase("weblink") ||
                            category.type.equalsIgnoreCase("link") ||
                            category.type.equalsIgnoreCase("url"))) {

                openCategoryLink(category);

            } else if (category.type.equalsIgnoreCase("newsforme")){

                openNewsForMe();
            } else {

                Helper.showInterstitialIfDue(activity);
                if (progressHud != null) {
                    progressHud.o();
                }
                pendingCategory = category;
                if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {

                    drawerLayout.closeDrawer(GravityCompat.START);

                    if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") && menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus()) {
                        ArrayList<BottomStripActions> tabsList = menuConfig.bottomStripConfig.getBottomStripActions();
                        if (tabsList != null && tabsList.size() > 0) {
                            for (int i = 1; i < tabsList.size(); i++) {
                                if (category.categoryId.equals(tabsList.get(i).getValue().getId())) {
                                    applyTabLayout(i + 1);
                                }
                            }
                        }

                    }

                }

                drawerList.setItemChecked(mainPosition, true);
                selectedPosition = mainPosition;
                if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                    if (homeCategory != null && pendingCategory != homeCategory) {
                        uncheckMenuItems();
                        menuItem.setChecked(true);
                    }
                    openCategory(pendingCategory, 1, false);
                    pendingCategory = null;
                }


            }
            return true;
        }
    }

    private class PushTokenTask extends AsyncTask<Void, Void, Void> {/*Async task to register the push token*/
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (PushConfig.pushToken != null && !TextUtils.isEmpty(PushConfig.pushToken) &&  Helper.isNetworkAvailable(getApplicationContext())) {
                    registerPushToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    public static int categoryMenuIdBase = 100;
    private MenuItem menuItem;

    private ArrayList<Category> categories;
    /*categories for the navigation drawer list*/

    private MenuConfig menuConfig;
    /*menu configuration*/

    private UserPrefs userSession;
    /*configuration for checking the session info if user already Logged in or not*/

    private AdConfig adConfig;
    /*ad configuration*/

    private RelativeLayout bottomBarLayout;

    private List<b.f.a.c_2> menuItems;

    RelativeLayout contentLayout;

    private final String tag = MainActivityNewDesign.class.getSimpleName();

    private FusedLocationProviderClient locationClient;
    public ArrayList<ToolbarModel> toolbarModels=new ArrayList<>();

    class ClearDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            /*
             * clear all previously stored entries from the database
             * */
            AppDatabase.getInstance(activity).personalisedFeedDao().deleteAll();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

}
