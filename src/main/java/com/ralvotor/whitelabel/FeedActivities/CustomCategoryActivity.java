/*
 * Shows one category, passed in the launching intent, as swipeable feed pages under a tab strip,
 * with a themed toolbar, an optional Cast button and a sticky bottom banner ad. onCreate reads the
 * Category extra, stores it as the single entry of categories, then calls setupToolbar,
 * setupPager, setupTabs and setupAd in that order: setupPager styles the header view that
 * setupToolbar looks up, and setupTabs attaches the strip to the ViewPager that setupPager
 * creates. The pages are the category's subcategories if it has any, otherwise the category
 * itself. The adapter builds one CategoryFeedFragment per page through a three-entry LRU cache,
 * and the lifecycle callbacks forward pause, resume and destroy to the ad manager.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import app.ads.BannerAdManager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CustomCategoryActivity extends BaseActivity {
    Toolbar toolbar;
    MenuTextView titleText, categoryHeaderView;
    ProgressBar progressBar;
    ImageView toolbarIcon;
    /**
     * Tab strip background used only when the package name equals one hard-coded value;
     * onPageSelected replaces it with the selected page's categoryColor.
     */
    String accentColor="#ee6100";
    RelativeLayout noInternetLayout;
    PagerSlidingTabStrip tabStrip;
    /**
     * The list the adapter and tab titles read from. It starts empty, so the pager reports zero
     * pages until setupTabs assigns the real list and notifies the adapter.
     */
    ArrayList<Category> displayedCategories=new ArrayList<>();
    private Category category;
    /**
     * Holds exactly the one category from the intent, because onCreate clears it before adding.
     */
    private ArrayList<Category> categories =new ArrayList<>();
    ViewPager viewPager;
    private BannerAdManager bannerAdManager;
    private CastContext castContext;
    private MediaRouteButton castButton;
    private CastStateListener castStateListener;
    /**
     * Set to this at the start of onCreate; the setup methods use it as their Context, so they
     * must run after that assignment.
     */
    private CustomCategoryActivity activity;
    /**
     * The adapter reads displayedCategories on every call, so replacing that field and calling
     * notifyDataSetChanged is enough to change the pages.
     */
    CategoryPagerAdapter pagerAdapter=new CategoryPagerAdapter(getSupportFragmentManager());

    public CustomCategoryActivity() {
        System.currentTimeMillis();
    }
    /**
     * Called only from setupToolbar when the Chromecast feature is enabled. It sets the receiver
     * app id only when the config supplies a non-empty one, and shows the button unless the state
     * is NO_DEVICES_AVAILABLE. The listener keeps the button in sync later and is removed again in
     * onDestroy.
     */
    private void setupCast() {
        if (castContext!=null){
            PlatformConfig config=AppConfiguration.getInstance(activity).platFormConfig;
            // Stays empty when platFormConfig is null, which skips setReceiverApplicationId below.
            String receiverAppId= "";
            if (config!=null){
                receiverAppId = config.castRecieverAppId;
            }
            if(Helper.isNonEmpty(receiverAppId)){
                castContext.setReceiverApplicationId(receiverAppId);
            }
            if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                castButton.setVisibility(View.VISIBLE);
            } else {
                castButton.setVisibility(View.GONE);
            }
            castStateListener = new CastStateListener() {
                @Override
                public void onCastStateChanged(int state) {
                    if (state==CastState.NO_DEVICES_AVAILABLE){
                        castButton.setVisibility(View.GONE);
                    }else{
                        // Only a GONE button is made visible again; an INVISIBLE one is left as it
                        // is.
                        if (castButton.getVisibility()== View.GONE){
                            castButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            castContext.addCastStateListener(castStateListener);
            final CastPlayer castPlayer = new CastPlayer(castContext);
            castPlayer.isCastSessionAvailable();
            // When a session becomes available the player's repeat mode is set to 0 and the
            // helper's pending flag is set to true; when it ends, the flag is cleared.
            castPlayer.setSessionAvailabilityListener(new SessionAvailabilityListener() {
                @Override
                public void onCastSessionAvailable() {
                    castPlayer.setRepeatMode(0);
                    Helper.setPendingFlag(true);
                }

                @Override
                public void onCastSessionUnavailable() {
                    Helper.setPendingFlag(false);
                }
            });
        }
    }
    /**
     * Requires category to be non-null. Every colour comes from the configuration through
     * Color.parseColor, which throws IllegalArgumentException on a malformed colour string. It
     * also fetches the shared CastContext and decides whether the Cast button is shown.
     */
    private void setupToolbar() {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.appBackground);
        mainLayout.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.appBackgroundColor));
        toolbarIcon = findViewById(R.id.toolbar_icon);
        titleText = findViewById(R.id.titleText);
        categoryHeaderView = findViewById(R.id.categoryHeaderIfLogoUsed);
        categoryHeaderView.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(activity).design.toolbarConfig.toolbarColor));
        titleText.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor));
        categoryHeaderView.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarActionBar(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Concatenating with "" avoids passing null; a null Name is shown as the text "null".
        getSupportActionBar().setTitle(category.Name + "");
        titleText.setText(category.Name + "");
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);
        progressBar= (ProgressBar) findViewById(R.id.pw_spinner);
        // castContext is fetched whether or not Cast is enabled, so onDestroy also checks
        // castStateListener, which only setupCast assigns.
        castContext= CastContext.getSharedInstance(activity);
        castButton= findViewById(R.id.media_route_button_casted);
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isChromeCast){
            castButton.setVisibility(View.VISIBLE);
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), castButton);
            setupCast();
        }else{
            castButton.setVisibility(View.GONE);
        }
    }
    /**
     * Clears the container before adding the banner, so calling this again does not stack ads. The
     * manager is kept for the pause, resume and destroy calls.
     */
    private void setupAd(){
        LinearLayout linearLayout_ad = findViewById(R.id.linearLayoutAd);
        linearLayout_ad.removeAllViews();
        bannerAdManager= new BannerAdManager(linearLayout_ad,activity,false,"Banner - bottom",false);
        bannerAdManager.loadStickyBanner();
    }
    private void setupTabs(){
        int textSize;
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        Typeface typeface=Typeface.createFromAsset(activity.getAssets(),"fonts/menutext.ttf");

        tabStrip.setTypeface(typeface,Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        // A white toolbar gets menu colours for the strip so the tabs stay visible; any other
        // toolbar colour is reused with white text and indicator. The comparison ignores case, so
        // "#FFFFFF" matches but the short form "#fff" does not.
        if (AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor.equalsIgnoreCase("#ffffff")){
            tabStrip.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(activity).design.menuConfig.colorForMenu));
            tabStrip.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.menuConfig.colorForMenuText));
            tabStrip.setIndicatorColor(Color.parseColor(AppConfiguration.getInstance(this).design.menuConfig.colorForDrawerSelector));
        }else{
            tabStrip.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }
        // For one specific package name the background is overridden with accentColor, and text
        // and indicator are forced to white further down.
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")){
            tabStrip.setBackgroundColor(Color.parseColor(accentColor));
        }
        textSize= Helper.dpToSp(AppConfiguration.getInstance(this).design.menuConfig.horizontalMenuTextSize,activity);

        tabStrip.setTextSize(textSize);
        // The configured height is in dp and is converted to pixels; requestLayout is needed
        // because only the existing LayoutParams object is changed.
        tabStrip.getLayoutParams().height=(int)Helper.dpToPx(this, AppConfiguration.getInstance(this).design.menuConfig.height);

        tabStrip.requestLayout();
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")){
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Any failure while building the screen name or tracking it is caught, so
                    // analytics problems never block the page change.
                    String screenName = "Category List category name = " + displayedCategories.get(position).Name;
                    AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(screenName, activity);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")){
                    // Each page's categoryColor becomes the strip background;
                    // invalidateOptionsMenu asks the activity to rebuild its options menu.
                    accentColor=displayedCategories.get(position).categoryColor;
                    tabStrip.setBackgroundColor(Color.parseColor(accentColor));
                    invalidateOptionsMenu();
                }            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // categories always has one element here. For example, a category with 4 subcategories
        // gives 4 tabs, while a category whose subcategories are null or empty gives a single page
        // showing the category itself.
        ArrayList<Category> subCategories=categories.get(0).subCategories;
        if (subCategories != null && subCategories.size()>0){
            displayedCategories = subCategories;
        }else{
            displayedCategories = categories;
        }
        tabStrip.setVisibility(View.VISIBLE);
        // With a single page the strip is hidden, because one tab has nothing to switch to.
        if (displayedCategories.size()==1){
            tabStrip.setVisibility(View.GONE);
        }
        // The adapter is notified first so getCount reflects the new list; the strip then rebuilds
        // its tabs from the adapter's page titles.
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }
    public void openBookmarks() {
        Intent intent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        startActivity(intent);
    }
    /**
     * Must run after setupToolbar, which finds categoryHeaderView, and before setupTabs, which
     * needs viewPager.
     */
    public void setupPager(){
        viewPager=(ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        Typeface font=Typeface.createFromAsset(activity.getAssets(),"fonts/menutext.ttf");
        categoryHeaderView.setTypeface(font);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_category);
        activity=this;
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            if (bundle.containsKey("custom_cat_object")) {
                category= (Category) bundle.get("custom_cat_object");
            }
        }
        if(category!=null){
            categories.clear();
            categories.add(category);
            setupToolbar();
            setupPager();
            setupTabs();
            setupAd();
        }else{
            try {
                Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAdManager!=null){
            bannerAdManager.destroy2();
        }
        if (castContext!=null && castStateListener!=null){
            castContext.removeCastStateListener(castStateListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else
            return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onPause() {
        if (bannerAdManager!=null) {
            bannerAdManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdManager!=null) {
            bannerAdManager.resume();
        }
    }

    /**
     * Opens BookmarkedPostsActivity through openBookmarks; the View argument is not used.
     */
    public void onSavedArticleTapped(View view) {
        openBookmarks();
    }
    /**
     * FragmentStatePagerAdapter calls getItem when a page needs a fragment. getItem takes it from
     * the cache, which creates it on a miss, and destroyItem evicts that position so the next
     * getItem builds a fresh fragment.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keeps at most 3 fragments; the least recently used one is dropped when a fourth position
         * is requested.
         */
        private PageFragmentCache fragmentCache = new PageFragmentCache(3);

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return displayedCategories.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentCache.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return displayedCategories.get(position).Name.toUpperCase();
        }

        private class PageFragmentCache extends LruCache<Integer,Fragment> {
            public PageFragmentCache(int maxSize) {
                super(maxSize);
            }
            @Override
            protected Fragment create(Integer k) {
                return CategoryFeedFragment.newForCategory(displayedCategories.get(k),true);
            }
        }

    }
}
