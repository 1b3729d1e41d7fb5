package com.ralvotor.whitelabel.FeedActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.ads.BannerAdManager;
import app.logging.Logger;
import app.net.ApiClient;
import app.tooltip.ToolTipView;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BreakingNewsClass;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.GetCreditsResponse;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleHomeCategoryConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.ralvotor.whitelabel.weather.WeatherFetcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

// Members declared elsewhere in this class:
//   private void setSelectedStripColor(ImageView view, TextView view1)
//   private void setUnselectedStripColor(ImageView view, TextView view1)
//   private void recordCategoryView(Category category)
//   private void setupProfileMenuItem(@NonNull Bitmap bitmap, MenuItem item, int showAsAction)
//   private void loadCategory(Category category)
//   private void setupSsoMenuItem(@NonNull Bitmap bitmap, MenuItem item, int showAsAction)
//   private void registerCategory(String id, Category category, int position, String parentId)
//   private void dismissProgressHud()
//   private class CategoryPagerAdapter extends FragmentStatePagerAdapter
public class MainActivityNewDesign extends BaseActivity implements WeatherFetcher.WeatherCallback, LocationListener,
        GoogleApiClient.OnConnectionFailedListener, ConfirmDialog.ConfirmListener  {
    private UserPrefs userSession;
    private final String tag = MainActivityNewDesign.class.getSimpleName();
    private String logTag;


    private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;
    private MenuItem closeMenuItem;
    private MenuItem checkedMenuItem;


    private MenuItem favouriteItem;

    private MenuItem menuItem;

    private MenuItem notificationItem;

    private MenuItem actionMenuItem;

    private Category selectedCategory;
    private Category defaultCategory;
    private Integer selectedPosition;
    private boolean menuLoaded;
    private Queue<UnifiedNativeAd> adQueue;
    private List<ToolTipView> toolTips;

    String currentTitle = "";
    ArrayList<Category> categories2;
    private ArrayList<Category> categories;
    private ArrayList<Category> originalCategories;

    private void fetchUserCredits(){
        final String url = AppConfiguration.API_BASE_POSTREQ + "v3/sso/getusercredits/token/" + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        if (userSession != null) {
            params.put("userId", userSession.getUserId());
            Logger.debug(logTag,userSession.getUserId());
        } else {
            return;
        }

        ApiClient.getInstance(activity).postRequest(url, params, new ApiClient.ResponseListener() {
            @Override
            public void onError(VolleyError error) {
                Logger.debug(logTag,error.getLocalizedMessage());
            }

            @Override
            public void onSuccess(JSONObject response) {
                Logger.debug(logTag,response+" credits api response");
                GetCreditsResponse creditsResponse = new GetCreditsResponse(response);
                if(creditsResponse.isStatus()){
                    userSession.setCredits(creditsResponse.getData().getCredits().getTotalPoints());
                    invalidateOptionsMenu();

                }

            }
        });

    }

    private void showBottomBanner() {
        if(!menuConfig.type.equalsIgnoreCase("TabBarMenu")){
            LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
            bannerLayout.removeAllViews();
            adManager = new BannerAdManager(bannerLayout, activity, false, "Banner - bottom", false);
            adManager.loadStickyBanner();
        }


    }


    private Category createHomeCategory(HomeConfig homeConfig, ArrayList<Category> categories) {
        Category homeCategory=new Category("0",homeConfig.homeCatName,"home",homeConfig.homeCatIcon,categories,"");
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")){
            homeCategory.categoryColor="#EE6100";
        }
        return homeCategory;
    }

    private void uncheckMenuItems() {
        if (closeMenuItem != null) {
            closeMenuItem.setChecked(false);
        }
        if (checkedMenuItem != null) {
            checkedMenuItem.setChecked(false);
        }
        if (favouriteItem != null) {
            favouriteItem.setChecked(false);
        }
        if (menuItem != null) {
            menuItem.setChecked(false);
        }
    }

    public static int requestCode=100;

    private String getLocalityName(Location location){

        Geocoder myLocation = new Geocoder(activity, Locale.getDefault());
        double latitude = 0;
        double longitude = 0;
        if (location!=null){
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }else {
            return "";
        }

        List<Address> addressList;
        try {
            addressList = myLocation.getFromLocation(latitude, longitude, 1);
            if (addressList.size() > 0) {
                String place = addressList.get(0).getLocality();
                System.out.println(place);
                return place;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return  "";

    }


    private void applyTabLayout(int tabPosition) {
        switch (tabPosition) {
            case 0:
                break;
            case 1:
                setSelectedStripColor(drawerIcon, firstTabLabel);
                setUnselectedStripColor(secondTabIcon, secondTabLabel);
                setUnselectedStripColor(stripIcon3, stripLabel3);
                setUnselectedStripColor(fourthTabIcon, fourthTabLabel);
                break;
            case 2:
                setUnselectedStripColor(drawerIcon, firstTabLabel);
                setSelectedStripColor(secondTabIcon, secondTabLabel);
                setUnselectedStripColor(stripIcon3, stripLabel3);
                setUnselectedStripColor(fourthTabIcon, fourthTabLabel);
                break;
            case 3:
                setUnselectedStripColor(drawerIcon, firstTabLabel);
                setUnselectedStripColor(secondTabIcon, secondTabLabel);
                setSelectedStripColor(stripIcon3, stripLabel3);
                setUnselectedStripColor(fourthTabIcon, fourthTabLabel);
                break;
            case 4:
                setUnselectedStripColor(drawerIcon, firstTabLabel);
                setUnselectedStripColor(secondTabIcon, secondTabLabel);
                setUnselectedStripColor(stripIcon3, stripLabel3);
                setSelectedStripColor(fourthTabIcon, fourthTabLabel);
                break;
            default:
                break;
        }
    }

    @NonNull
    private ArrayList<Category> parseSubCategories(JSONObject category, String categoryName) {
        JSONArray categories = category.optJSONArray("sub_category");
        ArrayList<Category> categorie = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject cat = categories.optJSONObject(i);

            String categoryId = cat.optString("id");

            String name = cat.optString("name");
            String icon = cat.optString("icon");
            String type = cat.optString("type");
            String topicArn = cat.optString("topic_arn");
            boolean isMyFeed = cat.optBoolean("ismyfeed");
            boolean isVisible = cat.optBoolean("is_visible");
            String link = "";
            try {
                link = cat.optString("webpage_link");

            } catch (Exception e) {

            }


            JSONArray sub_cat = cat.optJSONArray("sub_category");
            ArrayList<Category> subCategories = null;
            if (sub_cat != null && sub_cat.length() > 0) {
                subCategories = parseSubCategories(cat, categoryId);
            }
            Category category1 = new Category(categoryId, name, type, icon, subCategories, link, topicArn);
            category1.setMyFeed(isMyFeed);
            registerCategory(categoryId, category1, i, categoryName);
            if (isVisible)
                categorie.add(category1);

        }
        return categorie;
    }

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadBreakingNews2(true);
        }

    };

    private void loadBreakingNews2(boolean isScheduled) {
        try {
            if (AppConfiguration.getInstance(this).platFormConfig.featuresConfig.isBreakingNewsEnabled) {
                LinearLayout fixedLinearLayout = (LinearLayout) findViewById(R.id.breakingnewsrelativeLayout).findViewById(R.id.linearLayout);
                new BreakingNewsClass(this, fixedLinearLayout, isScheduled).loadBreakingNews();

            }} catch (Exception e){
                e.printStackTrace();
            }
    }

    private void openSsoUrl(String urlDestination){
        final String url = AppConfiguration.API_BASE_STAGING + "v3/sso/getuserurl/token/" + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", userSession.getSessionKey());
        params.put("url_destination", urlDestination);
        Logger.debug(tag, "params: " + params);
        ApiClient.getInstance(activity).postRequest(url, params, new ApiClient.ResponseListener() {
            @Override
            public void onError(VolleyError error) {
                Logger.debug(tag, "error: " + error.getLocalizedMessage());
                Snackbar.make(activity.findViewById(android.R.id.content), "Please try again", Snackbar.LENGTH_SHORT).O();
            }

            @Override
            public void onSuccess(JSONObject response) {
                if(response != null) {
                    Logger.debug(tag, "response: " + response);
                    if(response.optBoolean("status")) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            String redirectUrl = data.optString("url");
                            if (redirectUrl != null && Helper.isValidUrl(redirectUrl)) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
                                startActivity(browserIntent);
                            }
                        } else {
                            Snackbar.make(activity.findViewById(android.R.id.content), "Please try again", Snackbar.LENGTH_SHORT).O();
                        }
                    } else {
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please try again", Snackbar.LENGTH_SHORT).O();
                    }
                }
            }
        });
    }

    public ArrayList<ToolbarModel> toolbarModels = new ArrayList<>();

    private void loadMenuIcon(final Drawable icon, final MenuItem item, String iconUrl) {
        if ((iconUrl == null || TextUtils.isEmpty(iconUrl) || iconUrl.equalsIgnoreCase("default"))) {
            item.setIcon(icon);
        } else {
            try {
                if (!TextUtils.isEmpty(iconUrl)) {
                    RequestBuilder builder = Glide.with(activity).asBitmap();
                    builder.load(iconUrl);
                    ((RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.a_4)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            item.setIcon(new BitmapDrawable(getResources(), resource));
                        }
                    });
                }

            } catch (Exception e) {
                item.setIcon(icon);
                e.printStackTrace();
            }
        }
    }
    private void selectItem(int position) {
        selectedPosition = position;
        drawerList.setItemChecked(position, true);

        selectedIndices[0] = position;
        selectedIndices[1] = -1;

    }


    private void setActionViewIcon(MenuItem item, Drawable icon, final String iconUrl) {
        item.setActionView(R.layout.livetv_imageview);
        final ImageView iconImageView = (ImageView) item.getActionView();
        RequestBuilder builder = Glide.with(activity).asBitmap();
        builder.load(iconUrl);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder.i0(icon)).n(icon)).diskCacheStrategy(DiskCacheStrategy.a_4)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iconImageView.setImageDrawable(new BitmapDrawable(activity.getResources(), resource));
                int imageHeight = resource.getHeight();
                int imageWidth = resource.getWidth();
                float height = Helper.dpToPx(activity, 24);
                int width = (int) ((((float) imageWidth) / ((float) imageHeight)) * height);
                Logger.info("livetv", "width- " + width);
                iconImageView.getLayoutParams().width = width;
                Logger.info("livetv", "height standard- " + height);
                iconImageView.getLayoutParams().height = (int) height;
            }
        });
        iconImageView.setOnClickListener(view -> {
            Helper.openLiveTv(this);
        });

    }

    private void openGoodNews(){
        Intent intent = new Intent(activity, GoodNewsActivity.class);
        startActivity(intent);
    }

    private ImageView drawerIcon;
    private TextView firstTabLabel;
    private ImageView secondTabIcon;
    private TextView secondTabLabel;
    private ImageView stripIcon3;
    private TextView stripLabel3;
    private ImageView fourthTabIcon;
    private TextView fourthTabLabel;




    private View overlayView;



    private void setMenuItemIcon(MenuItem item, Drawable icon, String iconUrl, int tabStyle) {
         Logger logger=null;
        logger.debug(this.logTag,"setMenuItem: " + iconUrl);
        try {
            RequestBuilder builder = Glide.with(activity).asBitmap();
            builder.load(iconUrl);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder.i0(icon)).n(icon)).diskCacheStrategy(DiskCacheStrategy.a_4)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if(AppConfiguration.getInstance().design.getSsoLogin()!=null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && userSession != null && userSession.isLoggedInMode() && item.getItemId()==18 && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()){
                        notificationItem=item;
                        setupSsoMenuItem(resource,item,tabStyle);
                    }else {
                        item.setIcon(new BitmapDrawable(activity.getResources(), resource)).setShowAsAction(tabStyle);
                    }
                    if(AppConfiguration.getInstance().design.getSsoLogin()!=null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && userSession != null && userSession.isLoggedInMode() && item.getItemId()==19 && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()){
                       setupProfileMenuItem(resource,item,tabStyle);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNativeAds(Queue<UnifiedNativeAd> adQueue) {
        this.adQueue = adQueue;
    }

    public void openSettings() {
        Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
        intent.putExtra("original_categories_to_be_pass", originalCategories);
        intent.putExtra("from", "Feed");
        startActivity(intent);

    }

    public void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(1);
        if (menuConfig.type.equalsIgnoreCase("TabBarMenu")){
            ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)viewPager.getLayoutParams();
            layoutParams.bottomMargin = (int) Helper.dpToPx(activity,50);
        }
        viewPager.setAdapter(pagerAdapter);
        Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/menutext.ttf");
        menuLabel.setTypeface(type);
    }

    private BannerAdManager adManager;

    public void openBookmarks() {
        startActivityForResult(new Intent(getBaseContext(), BookmarkedPostsActivity.class), 1);
    }


    private MenuConfig menuConfig;

    public void openSignUp() {
        Intent intent = new Intent(getBaseContext(), SsoLoginActivity.class);
        intent.putExtra("screen_open","signUp");
        startActivity(intent);
    }

    public void openCategory(Category category, int position, boolean isSubCat) {
        recordCategoryView(category);
        System.currentTimeMillis();
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")||menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            if(overlayView!=null){
                overlayView.setVisibility(View.GONE);
            }
            MultipleHomeCategoryConfig multipleHomeCategoryConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();
            boolean isMultipleCat = false;
            if (multipleHomeCategoryConfig != null) {
                ArrayList<String> multiCategoryList = multipleHomeCategoryConfig.getMultiCategoryList();
                if (multiCategoryList != null && multiCategoryList.size() > 0 && multiCategoryList.contains(category.categoryId)) {
                    isMultipleCat = true;
                }
            }
            if (isSubCat || isMultipleCat) {
                loadCategory(category);
            } else {
                categories2 = new ArrayList<>();
                pagerAdapter.notifyDataSetChanged();
                categories2 = category.subCategories;
                if (categories2 == null) {
                    categories2 = new ArrayList<>();
                }
                if (category.subCategories != null) {
                    if (category.subCategories.size() > 1) {
                        tabStrip.setVisibility(View.VISIBLE);
                        pagerAdapter.notifyDataSetChanged();

                    } else {
                        loadCategory(category);
                    }
                } else {
                    loadCategory(category);
                }
            }
        } else {
            categories2 = categories;
            pagerAdapter.notifyDataSetChanged();
            tabStrip.setVisibility(View.VISIBLE);
        }

        if (menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu")|| menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        if (categories2.size() == 1) {
            tabStrip.setVisibility(View.GONE);
        }
        viewPager.setAdapter(null);
        viewPager.setAdapter(pagerAdapter);
        avatarImage.setVisibility(View.INVISIBLE);
        if (category == null || categories.size()== 0) {
            return;
        }
        selectedCategory = category;
        avatarImage.setVisibility(View.INVISIBLE);
        if (!AppConfiguration.getInstance(this).design.toolbarConfig.showBannerLogoinAllScreen && !menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu")) {
            avatarImage.setVisibility(View.INVISIBLE);
            if (menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                menuTextView.setText(category.Name);
            } else if (!isSubCat && menuConfig.isSubMenuAsTabsEnabled) {
                menuTextView.setText(category.Name);
            } else if (!menuConfig.isSubMenuAsTabsEnabled) {
                menuTextView.setText(category.Name);
            }

        } else {
            avatarImage.setVisibility(View.VISIBLE);
            menuTextView.setText("");
            if(AppConfiguration.getInstance(this).design.toolbarConfig.showBannerLogoinAllScreen) {
                if (category.subCategories != null && category.subCategories.size() > 0) {
                    menuLabel.setText("");
                    menuLabel.setVisibility(View.GONE);
                } else {
                    menuLabel.setText(category.Name);
                    menuLabel.setVisibility(View.GONE);
                }
            }
        }

        currentTitle = menuTextView.getText().toString();
        dismissProgressHud();


    }

    public void closeSideMenu() {
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            drawerLayout.closeDrawer(contentLayout);
        }

        Helper.hideKeyboard(activity);
    }

    public void openCategoryLink(Category category) {
        if (Helper.isExternalLink(category.link)) {
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(category.link));
            startActivity(browser);
        } else {
            Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
            intent.putExtra("url", category.link);
            intent.putExtra("header", category.Name);
            startActivity(intent);
        }
    }

    private LinearLayout bannerContainer;
    RelativeLayout contentLayout;
    MainActivityNewDesign activity;
    int[] selectedIndices;
    RelativeLayout mainLayout;
    private RelativeLayout contentLayout2;
    ImageView avatarImage;
    MenuTextView menuTextView;
    MenuTextView menuLabel;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;

    CategoryPagerAdapter pagerAdapter;
    ConfirmDialog presenter;
}
