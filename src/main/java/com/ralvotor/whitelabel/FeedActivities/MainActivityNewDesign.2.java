package com.ralvotor.whitelabel.FeedActivities;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import app.logging.Logger;
import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CategoryPreferenceDialog;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.weather.WeatherFetcher;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityNewDesign extends BaseActivity implements WeatherFetcher.WeatherCallback,
        LocationListener, GoogleApiClient.OnConnectionFailedListener, ConfirmDialog.ConfirmListener {

    public static int requestCode = 100;

    public static ArrayList<Category> allCategories = new ArrayList<>();

    private final String tag = MainActivityNewDesign.class.getSimpleName();
    public ArrayList<ToolbarModel> toolbarModels = new ArrayList<>();

    String accentColor;
    PagerSlidingTabStrip tabStrip;
    MainActivityNewDesign activity;
    RelativeLayout contentLayout;
    RelativeLayout contentLayout2;
    ProgressBar progressBar;
    CategoryPagerAdapter pagerAdapter;
    ViewPager viewPager;
    ArrayList<Category> categories2, categories3;
    ConfirmDialog presenter;
    private FusedLocationProviderClient locationClient;
    private SettingsClient settingsClient;
    private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;
    private NavigationMenuAdapter menuAdapter;
    private ArrayList<Category> categories;
    private Category selectedCategory;
    private boolean awaitingLocation;
    private UserPrefs userSession;
    private boolean isLoggedIn;
    private boolean firstTimeBrief;
    private Category homeCategory;
    private Category currentCategory;
    private GoogleApiClient googleApiClient;
    private ToolbarConfig toolbarConfig;
    private HashMap<String, ToolbarModel> toolbarModelMap;
    private MenuConfig menuConfig;
    private FeaturesConfig featuresConfig;
    private MenuItem menuItem;
    private ImageView secondTabIcon;
    private CastContext castContext;
    private Category defaultCategory;
    private Integer selectedPosition;
    Toolbar toolbar;
    int[] selectedIndices;
    private LinearLayout bannerContainer;

    private void addToolbarMenuItem(Menu menu, Drawable icon, ToolbarModel toolbarModel, int id, String title) {
        MenuItem menuItem;
        if (toolbarModel.getTitle() != null && !toolbarModel.getTitle().isEmpty()) {
            menuItem = menu.add(Menu.NONE, id, toolbarModel.getOrder(), toolbarModel.getTitle());
        } else
            menuItem = menu.add(Menu.NONE, id, toolbarModel.getOrder(), title);
        if (toolbarModel.getAction().equalsIgnoreCase("always")) {
            if ((id == 3 && Helper.isNonEmpty(toolbarModel.getIcon()) && !toolbarModel.getIcon().equalsIgnoreCase("default"))) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                setMenuItemCustomIcon(menuItem, icon, toolbarModel.getIcon());
            } else {
                menuItem.setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (toolbarModel.getIcon() != null && !toolbarModel.getIcon().isEmpty() && !toolbarModel.getIcon().equalsIgnoreCase("default"))
                    setMenuItemIcon(menuItem, icon, toolbarModel.getIcon(), MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } else if (toolbarModel.getAction().equalsIgnoreCase("ifroom")) {
            if ((id == 3 && Helper.isNonEmpty(toolbarModel.getIcon()) && !toolbarModel.getIcon().equalsIgnoreCase("default"))) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                setMenuItemCustomIcon(menuItem, icon, toolbarModel.getIcon());
            } else {
                menuItem.setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (toolbarModel.getIcon() != null && !toolbarModel.getIcon().isEmpty() && !toolbarModel.getIcon().equalsIgnoreCase("default"))
                    setMenuItemIcon(menuItem, icon, toolbarModel.getIcon(), MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        } else {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

    }


    private void setupDrawerView(GradientConfig gradientConfig, ExpandableListView list) {
        drawerLayout = findViewById(R.id.drawer_layout);
        if (Helper.getInstance().isDarkTheme(activity)) {
            list.setBackgroundColor(activity.getResources().getColor(R.color.colorSurface));
            contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorSurface));
        } else {
            list.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));

            if (gradientConfig != null && gradientConfig.gradientStatus) {
                try {

                    Helper.applyMenuBackground(menuConfig, list, contentLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                    contentLayout.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
                }
            } else {
                contentLayout.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            }
        }
        list.setGroupIndicator(null);
        list.setOnGroupClickListener(new GroupClickListener());
        list.setOnChildClickListener(new SubCategoryClickListener());
    }


    private void setSelectedStripColor(ImageView imageView, TextView textView) {
        imageView.setColorFilter(menuConfig.bottomStripConfig.getSelectedColor());
        textView.setTextColor(menuConfig.bottomStripConfig.getSelectedColor());
    }


    private void parseCategories(JSONObject response) {
        try {
            progressBar.setVisibility(View.GONE);

            JSONArray data = response.getJSONArray("data");
            categories.clear();
            allCategories.clear();
            categories3.clear();
            for (int i = 0; i < data.length(); i++) {
                parseCategory(data.getJSONObject(i), i);
            }
            ArrayList<Category> subCategories = null;
            restorePreferredCategories();
            if (categories != null && categories.size() > 0) {
                subCategories = categories.get(0).subCategories;
            }
            if (subCategories != null && subCategories.size() > 0)
                Collections.sort(subCategories);
            if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") || menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                featuresConfig = null;
                if (AppConfiguration.getInstance(activity).platFormConfig != null) {
                    featuresConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig;
                }
                if (featuresConfig != null) {
                    if (featuresConfig.pollsConfig != null && featuresConfig.pollsConfig.isEnable()) {
                        Category pollCategory = new Category("10", featuresConfig.pollsConfig.getTitle(), "poll", "", new ArrayList<Category>(), "");
                        categories.add(pollCategory);
                    }
                    if (featuresConfig.getGoodNewsConfig() != null && featuresConfig.getGoodNewsConfig().isEnable()) {
                        Category pollCategory = new Category("11", featuresConfig.getGoodNewsConfig().getTitle(), "goodnews", "", new ArrayList<Category>(), "");
                        categories.add(pollCategory);
                    }
                    if (featuresConfig.getFabricationConfig() != null && featuresConfig.getFabricationConfig().isEnable()) {
                        Category pollCategory = new Category("12", featuresConfig.getFabricationConfig().getTitle(), "fabrication", "", new ArrayList<Category>(), "");
                        categories.add(pollCategory);
                        Logger.debug(tag, "Fabrication");
                    }
                    if (featuresConfig.notificationHub != null && featuresConfig.notificationHub.isStatus()) {
                        defaultCategory = new Category("1", featuresConfig.notificationHub.getTitle(), "Notifications", "", new ArrayList<Category>(), "");
                        categories.add(defaultCategory);
                    }
                    if (featuresConfig != null && featuresConfig.horoscope != null && featuresConfig.horoscope.isStatus()) {
                        Category dCategory = new Category("7", featuresConfig.horoscope.getTitle(), "Today's Horoscope", "", new ArrayList<Category>(), "");
                        categories.add(dCategory);
                    }
                    if (featuresConfig.isRecentStoriesEnabled) {

                        Category newCategory = new Category("5", "Recent Stories", "Recent Stories", "", new ArrayList<Category>(), "");
                        categories.add(newCategory);
                    }
                    if (featuresConfig.multipleSitesConfig != null && featuresConfig.multipleSitesConfig.isMultipleSitesEnabled) {
                        Category newCategory = new Category("8", getString(R.string.language), "language", "", new ArrayList<Category>(), "");
                        categories.add(newCategory);
                    }
                    if (featuresConfig.personalisationConfig != null && featuresConfig.personalisationConfig.isEnable()) {
                        Category dCategory = new Category("9", featuresConfig.personalisationConfig.getTitle(), "userFeed", "", new ArrayList<Category>(), "");
                        categories.add(dCategory);
                    }

                }

                if (AppConfiguration.getInstance(activity).ePaperEnabled) {
                    Category eCategory = new Category("2", getString(R.string.epaper), "epaper", "", new ArrayList<Category>(), "");
                    categories.add(eCategory);
                }
                Category fCategory = new Category("3", getString(R.string.saved_articles), "favorite", "", new ArrayList<Category>(), "");
                categories.add(fCategory);
                if (AppConfiguration.getInstance().design.getNewsForMeConfig().isStatus() &&
                        Helper.getPrefBoolean(activity, "remote-config-pref", "is_user_part_of_news_for_me_audience", Boolean.FALSE)) {
                    Category categoryNewsForMe = new Category("5", "News For Me", "newsforme", "https://www.pinclipart.com/picdir/middle/454-4545041_newspaper-png-icon-news-paper-logo-icon-clipart.png", new ArrayList<Category>(), "");
                    categories.add(categoryNewsForMe);
                }
                Category sCategory = new Category("4", getString(R.string.settings), "settings", "", new ArrayList<Category>(), "");
                categories.add(sCategory);

                if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()) {
                    if (userSession != null && userSession.isLoggedInMode()) {
                        Category logoutCategory = new Category("13", getString(R.string.logout), "ssologin", "", new ArrayList<Category>(), "");
                        categories.add(logoutCategory);
                    } else {
                        Category logoutCategory = new Category("13", getString(R.string.login), "ssologin", "", new ArrayList<Category>(), "");
                        categories.add(logoutCategory);
                    }
                }

                if (featuresConfig != null && featuresConfig.getSodyoConfig() != null && featuresConfig.getSodyoConfig().isSodyoEnabled() && Helper.isNonEmpty(featuresConfig.getSodyoConfig().getApiKey())) {
                    Category sodyoCategory = new Category("14", featuresConfig.getSodyoConfig().getQrTitleOnSlider(), "sodyo", featuresConfig.getSodyoConfig().getIcon(), new ArrayList<Category>(), "");
                    categories.add(sodyoCategory);
                }

                menuAdapter = new NavigationMenuAdapter(activity, categories,
                        selectedIndices, new NavigationMenuAdapter.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick() {
                        openLoginOrProfile();
                    }
                });
                drawerList.setAdapter(menuAdapter);

            }
            if (categories.size() < 1) {
                contentLayout2.setVisibility(View.VISIBLE);
            } else {
                homeCategory = new Category(categories.get(0).categoryId, categories.get(0).Name,
                        categories.get(0).type, categories.get(0).icon,
                        categories.get(0).subCategories, categories.get(0).link);
                Category currentCategory = new Category(categories.get(0).categoryId, categories.get(0).Name,
                        categories.get(0).type, categories.get(0).icon,
                        categories.get(0).subCategories, categories.get(0).link);
                selectedPosition = 0;

                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    currentCategory.categoryColor = "#EE6100";
                }

                openCategory(currentCategory, 1, false);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUnselectedStripColor(ImageView imageView, TextView textView) {
        imageView.setColorFilter(menuConfig.bottomStripConfig.getUnselectedColor());
        textView.setTextColor(menuConfig.bottomStripConfig.getUnselectedColor());
    }

    private void initConfig() {
        tintHomeIcon = false;
        accentColor = "#EE6100";
        activity = this;
        menuConfig = AppConfiguration.getInstance(activity).design.menuConfig;
        toolbarConfig = AppConfiguration.getInstance(activity).design.toolbarConfig;
        toolbarModels = toolbarConfig.toolbarModelArrayList;
        toolbarModelMap = toolbarConfig.getToolbarOrTabBarActions().getToolbarModelHashMap();
        firstTimeBrief = Helper.getPrefBoolean(activity, MainActivityNewDesign.class.getName(), "first_time_brief", Boolean.TRUE);
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        userSession = new UserPrefs(activity);
        isLoggedIn = userSession.isLoggedInMode();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);
    }

    private synchronized void buildGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.enableAutoManage(this, 0, this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        googleApiClient.connect();

    }

    private boolean isCastAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int playServiceCheck = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        boolean castStatus = (playServiceCheck == 0);
        try {
            castContext = CastContext.getSharedInstance(activity);
        } catch (Exception e) {
            return false;
        }
        return castStatus;
    }

    private void setupTabStrip() {
        tabStrip = findViewById(R.id.tabs);
        Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/menutext.ttf");
        tabStrip.setTypeface(type, 0);
        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundColor(Color.parseColor(menuConfig.colorForHorizontalMenu));
        if (activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            if (selectedCategory != null) {
                tabStrip.setBackgroundColor(Color.parseColor(selectedCategory.categoryColor));
            }
        }
        tabStrip.setTextColor(Color.parseColor(menuConfig.horizontalMenuTextColor));
        tabStrip.setIndicatorColor(Color.parseColor(menuConfig.colorForHorizontalDrawerSelector));
        if (activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabStrip.setBackgroundColor(Color.parseColor(accentColor));
        } tabStrip.setTextSize(Helper.dpToSp(menuConfig.type != null && !TextUtils.isEmpty(menuConfig.type) ? menuConfig.horizontalMenuTextSize : 0, activity));
        tabStrip.getLayoutParams().height = (int) Helper.dpToPx(this, menuConfig.height);
        tabStrip.requestLayout();
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Category category = categories2.get(position);
                recordCategoryView(category);
                if (drawerList != null && selectedIndices != null) {
                    int selected_position = 0;
                    if (position != 0) {
                        if (categories.contains(category)) {
                            selected_position = categories.indexOf(category);
                        }
                        selectItem(selected_position);

                        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") && menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus()) {
                            ArrayList<BottomStripActions> bottomStripActions = menuConfig.bottomStripConfig.getBottomStripActions();
                            if (bottomStripActions != null && bottomStripActions.size() > 0) {
                                for (int i = 1; i < bottomStripActions.size(); i++) {
                                    if (category.equals(bottomStripActions.get(i).getValue().getId())) {
                                        applyTabLayout(i);
                                    }
                                }
                            }
                        }

                    } else {
                        selectItem(0);
                    }
                }

                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    accentColor = categories.get(position).categoryColor;
                    tabStrip.setBackgroundColor(Color.parseColor(accentColor));
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void refreshCategories(boolean refreshSelectedTab, CategoryPreferenceDialog preferenceDialog) {
        preferenceDialog.setOnDoneListener(new CategoryPreferenceDialog.OnDoneListener() {
            @Override
            public void onDone() {
                try {
                    Snackbar snackbar = Snackbar
                            .make(activity.findViewById(android.R.id.content), "Categories Updated Successfully", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } catch (Exception e) {
                    Toast.makeText(activity, "Categories Updated Successfully", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                if (refreshSelectedTab) {
                    CategoryFeedFragment selectedFragment = (CategoryFeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    selectedFragment.refreshView();
                } else {
                    openPersonalFeed();
                }
            }
        });
        preferenceDialog.showDialog(refreshSelectedTab);
    }

    /**
     * Shows the session-expired dialog with an option to log in again.
     */
    private void showSessionExpiredDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(R.string.session_expired)
                .setTitle(R.string.session_expired_title)
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSignUp();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.create().show();
    }

    /**
     * Registers the push token in the background once one is available.
     */
    private class PushTokenTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (PushConfig.pushToken != null && !TextUtils.isEmpty(PushConfig.pushToken)) {
                    if (Helper.isPushEnabled(getApplicationContext())) {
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
