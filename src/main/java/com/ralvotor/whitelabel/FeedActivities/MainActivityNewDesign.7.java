package com.ralvotor.whitelabel.FeedActivities;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import common.ui.tooltip.ToolTipView;
import app.logging.Logger;
import app.net.ApiClient;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.BottomStripConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.helper.CategoryRepository;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.weather.WeatherCard;
import com.ralvotor.whitelabel.weather.WeatherFetcher;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class  MainActivityNewDesign  extends BaseActivity implements WeatherFetcher.WeatherCallback,
        LocationListener, GoogleApiClient.OnConnectionFailedListener ,ConfirmDialog.ConfirmListener{
    String currentTitle = "";
    private final String tag = MainActivityNewDesign.class.getSimpleName();

    private boolean isReceiverRegistered;
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBreakingNews2(true);
        }
    };

    int currentIndex;
    private ArrayList<Category> categories;
    ArrayList<Category> categories4;
    private ArrayList<Category> originalCategories;
    private static final int GOODNEW_REQUEST_CODE = 43;


    CategoryPagerAdapter pagerAdapter;
    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    private Map<String, LanguageItem> categoryMap;
    private List<ToolTipView> menuItems;
    private MenuItem weatherMenuItem;
    private DrawerLayout drawerLayout;
    public static int requestCode = 100;
    private WeatherData currentWeather;

    RelativeLayout contentLayout2;
    RelativeLayout contentLayout;
    private RelativeLayout bottomBarLayout;
    int[] selectedIndices;
    ImageView avatarImage;
    MenuTextView menuTextView;



    private String logTag;

    private Boolean isConnected;
    private static final int REQUEST_CHECK_SETTINGS = 7894;


    private ActionBarDrawerToggle drawerToggle;
    private ExpandableListView drawerList;
    public static ArrayList<Category> allCategories = new ArrayList<>();
    private ArrayList<String> readStories;
    private Category selectedCategory;
    private MenuConfig menuConfig;
    ProgressBar progressBar;
    private Category homeCategory;
    private NavigationMenuAdapter menuAdapter;
    ConfirmDialog presenter;
    private Category pendingCategory;
    private static final int REQ_CODE_SPEECH_INPUT = 33;
    private int flexibleUpdateRequestCode;
    private int appUpdateRequestCode;
    private AppAdsConfig adsConfig;
    private TextView fourthTabLabel;
    private static final int REQ_CODE_SPEECH_INPUT2 = 103;

    private Category currentCategory;
    Toolbar toolbar;
    private MenuItem closeMenuItem;
    MainActivityNewDesign activity;

    public void setupMenu() {
        selectedIndices = new int[]{0,1};
        MenuConfig currentMenuConfig = this.menuConfig;
        GradientConfig gradientConfig = currentMenuConfig.gradientConfig;
        if (currentMenuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            drawerList = findViewById(R.id.left_drawer_list);
            contentLayout = findViewById(R.id.left_drawer);
            setupDrawerView(gradientConfig, drawerList);
            BottomStripConfig bottomStripConfig = menuConfig.bottomStripConfig;
            if (bottomStripConfig != null && bottomStripConfig.isStatus()) {
                setupBottomStrip();
            }
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                    this,                  /* host Activity */
                    drawerLayout,          /* DrawerLayout object */
                    toolbar,
                    R.string.app_name,  /* "open drawer" description for accessibility */
                    R.string.app_name  /* "close drawer" description for accessibility */) {
                private Fragment getFragmentForPage(Integer pageIndex) {
                    if (pagerAdapter.getItem(pageIndex) instanceof CategoryFeedFragment) {
                        CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(pageIndex);
                        viewPager.setCurrentItem(pageIndex);
                        return fragment;
                    } else {
                        BriefNewsFragment fragment = (BriefNewsFragment) pagerAdapter.getItem(pageIndex);
                        viewPager.setCurrentItem(pageIndex);
                        return fragment;
                    }
                }

                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    if (pendingCategory != null) {
                        if (Helper.isNonEmpty(selectedCategory.categoryId)
                                && selectedCategory.categoryId.equalsIgnoreCase("0")
                                && pendingCategory.getParentIndex() != 0) {
                            dismissProgressHud();
                            int parentIndex = pendingCategory.getParentIndex();
                            viewPager.setCurrentItem(parentIndex);
                        } else {

                            HomeConfig homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;
                            ArrayList<String> stringList = homeConfig != null ? homeConfig.getHomeSectionsHorizantolCatList() : null;

                            if (stringList != null && stringList.size() > 0 && stringList.contains(pendingCategory.categoryId)) {
                                homeCategory = new Category(categories.get(0).categoryId, categories.get(0).Name, categories.get(0).type, categories.get(0).icon, categories.get(0).subCategories, categories.get(0).link);

                                openCategory(homeCategory,1,false);
                                if(menuConfig!=null ) {
                                    ArrayList<BottomStripActions> bottomStripActions = menuConfig.bottomStripConfig.getBottomStripActions();

                                    if (bottomStripActions != null && bottomStripActions.size() > 0) {
                                        applyTabLayout(1);
                                    }
                                }
                                dismissProgressHud();
                                Integer parentIndex = pendingCategory.getParentIndex();
                                viewPager.setCurrentItem(parentIndex);
                            } else {
                                openCategory(pendingCategory, 1,false);
                            }
                        }
                        pendingCategory = null;
                    }


                    if (currentCategory != null) {
                        int currentParentIndex = selectedIndices[0];
                        Category currentItem = categories.get(currentParentIndex);
                        Integer parentIndex = currentItem.getParentIndex();
                        if (Helper.isNonEmpty(selectedCategory.categoryId)
                                && selectedCategory.categoryId.equalsIgnoreCase("0")
                                && (currentCategory.getParentIndex() != 0 || parentIndex != 0)) {
                            dismissProgressHud();


                            if (currentCategory.getChildeIndex() == -1) {
                                getFragmentForPage(currentCategory.getParentIndex());

                            } else {


                                Fragment fragment = getFragmentForPage(parentIndex);
                                if(fragment instanceof CategoryFeedFragment) {
                                    ((CategoryFeedFragment) fragment).setCurrentPage(currentCategory.getChildeIndex());
                                }

                            }


                        } else {

                            HomeConfig homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;
                            ArrayList<String> stringList = homeConfig != null ? homeConfig.getHomeSectionsHorizantolCatList() : null;
                            ArrayList<BottomStripActions> bottomStripActions=null;
                            if(menuConfig!=null ) {
                                bottomStripActions = menuConfig.bottomStripConfig.getBottomStripActions();
                            }


                            if (stringList != null && stringList.size() > 0 && stringList.contains(currentCategory.categoryId) && bottomStripActions!=null && bottomStripActions.size()>0) {
                                homeCategory = new Category(categories.get(0).categoryId, categories.get(0).Name, categories.get(0).type, categories.get(0).icon, categories.get(0).subCategories, categories.get(0).link);
                                openCategory(homeCategory,1,false);
                                applyTabLayout(1);
                                dismissProgressHud();
                                if (currentCategory.getChildeIndex() == -1) {
                                    getFragmentForPage(currentCategory.getParentIndex());

                                } else {


                                    Fragment fragment = getFragmentForPage(parentIndex);
                                    if(fragment instanceof CategoryFeedFragment) {
                                        ((CategoryFeedFragment) fragment).setCurrentPage(currentCategory.getChildeIndex());
                                    }

                                }
                            } else {
                                openCategory(currentCategory,1,false);
                            }

                        }

                        currentCategory = null;
                    }

                    avatarImage.setVisibility(View.INVISIBLE);
                    menuTextView.setText(currentTitle);

                    if (AppConfiguration.getInstance(activity).design.toolbarConfig.showBannerLogoinAllScreen || menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                        avatarImage.setVisibility(View.VISIBLE);
                        menuTextView.setText("");
                    }
                    invalidateOptionsMenu();


                }

                @Override
                public void onDrawerOpened(View view) {
                    super.onDrawerOpened(view);
                    currentTitle = menuTextView.getText().toString();
                    menuTextView.setText("");
                    avatarImage.setVisibility(View.VISIBLE);
                    invalidateOptionsMenu();
                }
            };

            actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));

            drawerToggle = actionBarDrawerToggle;
            drawerLayout.addDrawerListener(actionBarDrawerToggle);
        }


        setupViewPager();
        setupTabStrip();
        if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            drawerList = findViewById(R.id.left_drawer_list_for_bottom_view);
            contentLayout = findViewById(R.id.left_drawer_for_bottom_view);
            setupDrawerView(gradientConfig, drawerList);
            setupBottomNavigation();
            attachBottomBar(bottomBarLayout.getId());
        } else {
            setupDefaultMenu();
        }

        if (categories.size() == 0) {

            String url = Helper.buildConfigUrl(this);
            contentLayout2.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if (AppConfiguration.getInstance(this).isNetworkAvailable()) {
                ApiClient.getInstance(activity).getJson(url, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                progressBar.setVisibility(View.INVISIBLE);

                                if (response != null) {

                                    try {
                                        RwPref objRwPref = RwPref.getInstance(activity, "AppConfig");
                                        objRwPref.putString("menu", response.toString());
                                        objRwPref.apply();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (response.getBoolean("status")) {
                                            parseCategories(response);

                                            if (Helper.getPrefString(activity, MainActivityNewDesign.class.getName(), "homePageToolTip").isEmpty())
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        if (MainActivityNewDesign.this.toolbar.getMenu().hasVisibleItems()) {
                                                            showHomeTooltip();
                                                        }
                                                    }
                                                }, 2000);

                                            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.weatherConfig != null && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus()) {


                                                createLocationCallback();
                                                createLocationRequest();

                                                showWeatherCard();
                                                refreshWeather();

                                            }
                                        }
                                    } catch (Exception e) {
                                        contentLayout2.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                RwPref objRwPref = RwPref.getInstance(activity, "AppConfig");
                                String menuString = objRwPref.getString("menu", "");


                                if (menuString != null && !TextUtils.isEmpty(menuString)) {

                                    try {
                                        parseCategories(new JSONObject(menuString));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        },
                        true, false);
            } else {

                RwPref objRwPref = RwPref.getInstance(activity, "AppConfig");
                String menuString = objRwPref.getString("menu", "");


                if (menuString != null && !TextUtils.isEmpty(menuString)) {

                    try {
                        parseCategories(new JSONObject(menuString));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        } else {

            if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") || menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                menuAdapter = new NavigationMenuAdapter(activity, categories, selectedIndices,
                        new NavigationMenuAdapter.OnHeaderClickListener() {
                            @Override
                            public void onHeaderClick() {
                                openLoginOrProfile();
                            }
                        });
                drawerList.setAdapter(menuAdapter);
            }

            if (categories.get(0).subCategories.size() == 0) {
                Category object = new Category(categories.get(0).categoryId, categories.get(0).Name, categories.get(0).type,
                        categories.get(0).icon, categories.get(0).subCategories, categories.get(0).link);
                openCategory(object,1,false);
            } else {
                String heading = categories.get(0).Name + " › " + categories.get(0).subCategories.get(0).Name;
                Category object = categories.get(0).subCategories.get(0);
                Category object1 = new Category(object.categoryId, heading, object.type,
                        object.icon, object.subCategories, object.link);
                openCategory(object1,1,false);
            }
        }
    }

    public void openNewsForMe() {
        Intent intent = new Intent(getBaseContext(), NewsForMeActivity.class);
        intent.putExtra("original_categories_to_be_pass", originalCategories);
        startActivity(intent);
    }

    public void onCategorySelected(Category category, boolean refresh,int order) {
        if (refresh) {
            applyPreferredCategory(false);
        } else {
            if (order == GOODNEW_REQUEST_CODE) {
                openGoodNews();
            } else {

                Integer parentIndex = category.getParentIndex();
                int childeIndex = category.getChildeIndex();
                if (parentIndex == 0 || !Helper.isNonEmpty(selectedCategory.categoryId) || !selectedCategory.categoryId.equalsIgnoreCase("0")) {

                    for (int i = 0; i < allCategories.size(); i++) {

                        if (allCategories.get(i).categoryId != null && allCategories.get(i).categoryId.equalsIgnoreCase(category.parentCid)) {
                            category = allCategories.get(i); // Parent Category Name
                            break;
                        }
                    }


                   if (activity.getPackageName().equalsIgnoreCase("com.indiatv.livetv")){
                       openCategory(category,1,false);
                   }else {
                       startActivity(new Intent(this, CustomCategoryActivity.class).putExtra("custom_cat_object", category));
                   }

                } else {
                    viewPager.setCurrentItem(parentIndex);
                    if (childeIndex != 0) {
                        CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(parentIndex);
                        fragment.setCurrentPage(childeIndex);
                    }
                }
            }

        }

    }

    class ClearDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            AppDatabase.getInstance(activity).dao().clearAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    @Override
    public void onConfirm() {
        handleConfirm();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 2) {
            FeaturesConfig featuresConfig = null;
            try {
                featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (featuresConfig != null && featuresConfig.isReadStoryFeatureEnabled && data != null) {
                CategoryRepository repository = CategoryRepository.getInstance(this);


                readStories.clear();
                readStories = repository.getReadStories(this);

                try {
                    CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.applyStoryList(readStories);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    BriefNewsFragment fragment = (BriefNewsFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.reloadAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == 1) {

            try {
                CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.refreshView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BriefNewsFragment fragment = (BriefNewsFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.reloadAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 3) {

            menuAdapter.notifyDataSetChanged();

        } else if (requestCode == REQ_CODE_SPEECH_INPUT2 || requestCode == REQ_CODE_SPEECH_INPUT) {
            try {
                CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.refreshView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 102) {

            try {
                CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.removeVotedPolls();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == MainActivityNewDesign.requestCode) {
            if (resultCode == RESULT_OK) {
                String city;
                Place place = Autocomplete.getPlaceFromIntent(data);

                city=place.getName().toString();

                if (Helper.isNonEmpty(city)){
                    Helper.putStringPref(activity,WeatherCard.class.getName(),"CITY",city);
                }
                try {
                    CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.updateFeed(city);

                    if (weatherMenuItem != null) {
                        new WeatherFetcher(activity,this,city);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }
        }else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                String city=Helper.getPrefString(activity,WeatherCard.class.getName(),"CITY");

                try {
                    CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.updateFeed(city);

                    if(weatherMenuItem!=null && currentWeather!=null){
                        new WeatherFetcher(activity,this,city);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } else if (requestCode == 4444) {
            try {
                CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == flexibleUpdateRequestCode) {
            if (resultCode != RESULT_OK) {
                Logger.debug("MainActivity", "Update Failed");
            }
        } else if (requestCode == appUpdateRequestCode) {
            if (resultCode != RESULT_OK) {
                Logger.debug("MainActivity", "Update Failed");
            }
        }else if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // All required changes were successfully made
                    Logger.debug(logTag, "User agreed to make required location settings changes.");
                    startLocationUpdates2();
                    break;
                case Activity.RESULT_CANCELED:
                    Logger.debug(logTag, "User chose not to make required location settings changes.");
                    isConnected = false;
                    break;
            }
        }
    }

}
