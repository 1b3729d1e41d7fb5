/*
 * Shows one category's content in a fragment, building one of three views in onCreateView: a web
 * page, a single story feed run by the presenter, or a tabbed pager with one FeedFragment per
 * subcategory. The presenter (CategoryListingUi) owns the list adapter and data models that most
 * package-level methods update. In pager mode, pageFragments maps page positions to live child
 * fragments, so calls such as applyStoryList and removeVotedPolls can reach the current tab
 * instead. A category must be set through a static factory before onCreateView; without one, an
 * error layout is shown and the presenter restarts the app.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleHomeCategoryConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.polls.Poll;
import com.ralvotor.whitelabel.polls.PollInfo;
import app.logging.Logger;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;

public class CategoryFeedFragment extends Fragment
{
    View feedView;
    Activity activity;
    private Category category;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private SubCategoryPagerAdapter pagerAdapter;
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the pager pages
     * currently alive. It stays empty in feed mode, so lookups there return null.
     */
    private HashMap<Integer, FeedFragment> pageFragments = new HashMap<>();
    /**
     * Replaced by each loadVotedPolls call with the list read from the database; only the home
     * branch of removeVotedPolls reads it.
     */
    private ArrayList<PollInfo> votedPolls = new ArrayList<>();
    private CategoryListingUi presenter;
    /**
     * Set only by newWithNativeAds. addFeedView passes it to the presenter only when it is
     * non-null, and the pager path never uses it.
     */
    private Queue<UnifiedNativeAd> nativeAds;
    /**
     * Set by newForCategory and passed to presenter.setMultiHomeSkipped. It is separate from the
     * framework's user-visible hint, which setupView receives on its own.
     */
    private boolean visibleHint;
    /**
     * For Multi Page Support with Native Ads
     *
     * @param feed feed
     * @return feed for the page.
     */
    public static Fragment newWithNativeAds(Category feed, Queue<UnifiedNativeAd> unifiedNativeAds)
    {
        // Fields are assigned directly rather than through an arguments Bundle. If the framework
        // rebuilds the fragment with the empty constructor, category is null and onCreateView
        // takes the error branch.
        CategoryFeedFragment fragment = new CategoryFeedFragment();
        fragment.category = feed;
        fragment.nativeAds = unifiedNativeAds;
        return fragment;
    }
    /**
     * For Categories listings to be displayed
     *
     * @param category category
     * @return feed for the category.
     */
    public static CategoryFeedFragment newForCategory(Category category,boolean visibleHint)
    {
        // Unlike newWithNativeAds, this leaves nativeAds null, so addFeedView gives the presenter
        // no ads; addNativeAds can supply them later.
        final CategoryFeedFragment fragment = new CategoryFeedFragment();
        fragment.category = category;
        fragment.visibleHint= visibleHint;
        return fragment;
    }
    private void addFeedView(LayoutInflater inflater, ViewGroup container)
    {
        feedView = inflater.inflate(R.layout.feedfragmentview, container, false);
        // presenter was created in onCreateView before this runs. setupView receives the current
        // user-visible hint as it stands at inflation time.
        presenter.setMultiHomeSkipped(visibleHint);
        presenter.setupView(feedView, activity, category, false, getUserVisibleHint());
        if (nativeAds != null) {
            presenter.setNativeAds(nativeAds);
        }
    }

    private void addSubCategoryView(LayoutInflater inflater, ViewGroup container)
    {
        feedView = inflater.inflate(R.layout.feed_fragment_subcategory_view, container, false);
        viewPager = (ViewPager) feedView.findViewById(R.id.pager);
        // The visibility flag is captured once and passed to every child the adapter creates.
        // Later visibility changes reach children only through notifyPageVisible.
        pagerAdapter = new SubCategoryPagerAdapter(getChildFragmentManager(), getUserVisibleHint());
        viewPager.setAdapter(null);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one, so at most three children are alive and
        // tracked in pageFragments at a time.
        viewPager.setOffscreenPageLimit(1);
        tabStrip = feedView.findViewById(R.id.tabs);
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/menutext.ttf");
        tabStrip.setTypeface(tf, Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        styleTabs();
        // Any exception in the configuration chain skips only the text size and the height below;
        // the typeface and colors set above still apply.
        try {
            int fontSizeMobile = AppConfiguration.getInstance(activity).design.menuConfig.subMenuConfig.fontSizeMobile;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            float scaledDensity = displaymetrics.scaledDensity;
            // scaledDensity is truncated before the multiply. For example, 2.75 with
            // fontSizeMobile 14 gives 2 × 14 = 28, not 38.5.
            int sp = (int) scaledDensity;
            sp *= fontSizeMobile;
            tabStrip.setTextSize(sp);
            int convertedHeightPx = (int) Helper.dpToPx(activity, AppConfiguration.getInstance(activity).design.menuConfig.subMenuConfig.height);
            tabStrip.getLayoutParams().height = convertedHeightPx;
            tabStrip.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
            }

            @Override
            public void onPageSelected(int pos)
            {
                Logger.error("setUserVisibleHint","onPageSelected - pos- "+pos+" currentCategory- "+category.Name);
                if(getUserVisibleHint()){
                    // The child is marked visible only when this parent fragment is the visible
                    // one, so a hidden parent's tab change does nothing here. The 100 ms post runs
                    // notifyPageVisible after the current selection callback returns.
                    new Handler().postDelayed(() -> notifyPageVisible(pos),100);
                }
                // Category tracking runs whether or not the fragment is visible. pos indexes
                // subCategories, the same list that sets the adapter's page count.
                AnalyticsTracker.getInstance(activity).trackCategoryView(category.subCategories.get(pos));
                // The screen name joins parent and child names, for example "Sports/Cricket".
                // Failures here are printed and do not stop page selection.
                try {String screenNameforAnalytics = category.Name+"/"+category.subCategories.get(pos).Name;
                    AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(screenNameforAnalytics, activity);
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });
    }

    private void styleTabs() {
        // Later setter calls win. For one specific package, the background is replaced with the
        // category's own color, and the text and indicator colors are replaced after the
        // configured colors are applied.
        tabStrip.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(getActivity()).design.menuConfig.subMenuConfig.colorForSubMenu));
        if(getActivity().getPackageName().equalsIgnoreCase("com.sampledaily.reader")) {
            tabStrip.setBackgroundColor(Color.parseColor(category.categoryColor));
        }
        tabStrip.setTextColor(Color.parseColor(AppConfiguration.getInstance(getActivity()).design.menuConfig.subMenuConfig.colorForSubMenuText));
        tabStrip.setIndicatorColor(Color.parseColor(AppConfiguration.getInstance(getActivity()).design.menuConfig.subMenuConfig.colorForHorizontalDrawerSelector));
        if(getActivity().getPackageName().equalsIgnoreCase("com.sampledaily.reader")) {
            tabStrip.setTextColor(-1);
            tabStrip.setIndicatorColor(-1);
        }
    }

    /**
     * The live child is looked up first. If none exists, a fresh instance comes from
     * createFragment; that instance is not added to the pager. A child is marked visible and
     * handed its feed view only when its rootView exists and is VISIBLE. notifyDataSetChanged runs
     * in every case.
     */
    private void notifyPageVisible(int pos) {
        if (pageFragments != null) {
            FeedFragment currentChild = pageFragments.get(pos);
            if (currentChild == null)
                currentChild = (FeedFragment) pagerAdapter.createFragment(pos);
            if (currentChild != null) {
                if (currentChild.rootView != null) {
                    if (currentChild.rootView.getVisibility() == View.VISIBLE) {
                        currentChild.setVisibleToUser(true);
                        currentChild.onFeedReady(currentChild.getFeedContentView());
                    }
                }
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * getVotedPolls runs between beginTransaction2 and endTransactionAndClose. The field is then
     * replaced by the returned list, so clear() affects only the previous list.
     */
    private void loadVotedPolls(Context context) {
        votedPolls.clear();
        FeedDatabaseHelper helper = FeedDatabaseHelper.getInstance(context);
        helper.beginTransaction2();
        votedPolls = helper.getVotedPolls("VotedPolls");
        helper.endTransactionAndClose();
    }

    /**
     * Updates the presenter's adapter only; any exception, such as one from a missing adapter, is
     * printed and ignored.
     */
    void updateFeed(String cityName)
    {
        try
        {
            presenter.adapter.setCityName(cityName);
            presenter.adapter.notifyDataSetChanged();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Read ids go to the presenter's adapter when the category has no subcategories or is in the
     * multi-home list. Otherwise they go to the current pager child. A missing child makes the
     * call throw, and the exception is caught below.
     */
    void applyStoryList(ArrayList<String> list)
    {
        try {
            if (category.subCategories !=null && category.subCategories.size()>0) {
                MultipleHomeCategoryConfig multipleHomeCategoryConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();
                if (multipleHomeCategoryConfig!=null) {
                    ArrayList<String> catList = multipleHomeCategoryConfig.getMultiCategoryList();
                    // This uses the same test as onCreateView, so the update targets whichever
                    // view was actually built.
                    if (catList!=null && catList.size()>0 && catList.contains(category.categoryId)) {
                        presenter.adapter.setReadIds(list);
                        presenter.adapter.notifyDataSetChanged();
                    } else {
                        FeedFragment currentChild = pageFragments.get(viewPager.getCurrentItem());
                        currentChild.refreshCategories(list);
                    }
                } else {
                    // for sub category view
                    FeedFragment currentChild = pageFragments.get(viewPager.getCurrentItem());
                    currentChild.refreshCategories(list);
                }
            } else {
                presenter.adapter.setReadIds(list);
                presenter.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addNativeAds(Queue<UnifiedNativeAd> unifiedNativeAds)
    {
        try
        {
            presenter.setNativeAds(unifiedNativeAds);
            presenter.adapter.setAdSource(unifiedNativeAds, null);
            presenter.adapter.notifyDataSetChanged();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showProgress()
    {
        try
        {
            presenter.adapter.setPaged(true);
            presenter.adapter.notifyDataSetChanged();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Three branches: pager mode delegates to the current child, home feed filters the adapter's
     * poll list in place, and other feeds rebuild polls through the presenter.
     */
    void removeVotedPolls() {
        try{
            if (category.subCategories !=null && category.subCategories.size()>0){
                FeedFragment currentChild = pageFragments.get(viewPager.getCurrentItem());
                currentChild.filterVotedPolls();
            } else if (presenter.isHome){
                ArrayList<Poll> polls = presenter.adapter.getPollList();
                loadVotedPolls(activity);
                boolean isVoted = false;
                // For each poll, the inner loop sets isVoted when a voted label matches the poll
                // id ignoring case. The decrement after remove keeps i on the element that shifted
                // in. For example, with polls [A, B] where A is voted, A is removed, i goes to -1
                // then 0, and B is checked next.
                for (int i=0; i<polls.size(); i++){
                    try {
                        for (int v=0; v<votedPolls.size(); v++){
                            PollInfo pollInfo = votedPolls.get(v);
                            if(pollInfo.getLabel().equalsIgnoreCase(polls.get(i).getId())){
                                isVoted = true;
                                break;
                            } else {
                                isVoted = false;
                            }
                        }
                        if(isVoted) {
                            polls.remove(i);
                            i--;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                presenter.adapter.setPollList(polls);
                presenter.adapter.notifyDataSetChanged();
            } else {
                // Clearing both flags lets insertPolls insert polls into dataModels again from
                // scratch, now without the voted ones.
                presenter.pollsAdded = false;
                presenter.pollsLoaded = false;
                presenter.insertPolls(activity,presenter.dataModels,true);
                presenter.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        if (presenter == null)
        {
            // The presenter survives view recreation because the fragment keeps it between
            // onCreateView calls.
            presenter = new CategoryListingUi();
        }
        if (category!=null && category.type!=null){
            // The four web types are compared ignoring case. Any other non-null type goes to the
            // feed or subcategory path.
            if (category.type.equalsIgnoreCase("webpage") ||
                    (category.type.equalsIgnoreCase("weblink") ||
                            category.type.equalsIgnoreCase("link") ||
                            category.type.equalsIgnoreCase("url"))){
                feedView = inflater.inflate(R.layout.feedfragmentwebview, container, false);
                presenter.loadWebPage(feedView,category, activity);
            } else {
                if (category.subCategories !=null && category.subCategories.size()>0){
                    MultipleHomeCategoryConfig multipleHomeCategoryConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();
                    if (multipleHomeCategoryConfig!=null) {
                        ArrayList<String> catList = multipleHomeCategoryConfig.getMultiCategoryList();
                        if (catList!=null && catList.size()>0 && catList.contains(category.categoryId)) {
                            addFeedView(inflater, container);
                        } else {
                            addSubCategoryView(inflater, container);
                        }
                    } else {
                        addSubCategoryView(inflater, container);
                    }
                } else {
                    addFeedView(inflater, container);
                }
            }
        } else {
            // Reached when category or its type is null, including after the framework rebuilds
            // the fragment without its fields.
            feedView = inflater.inflate(R.layout.no_internet_goto_saved_article, container, false);
            ((TextView)feedView.findViewById(R.id.errorTV)).setText("Some thing went wrong");
            presenter.restartApp(activity);
        }

        if (feedView == null) {
            presenter.restartApp(activity);
        }
        return feedView;
    }

    /**
     * The framework uses this empty constructor to recreate the fragment; the static factories set
     * the fields afterwards.
     */
    public CategoryFeedFragment()
    {
    }

    @Override
    public void onDestroyView()
    {
        try
        {
            // Banner views of three SDK types are destroyed before super.onDestroyView. A story's
            // ad view of any other type is only logged.
            if (presenter != null && presenter.dataModels != null && presenter.dataModels.size() > 0)
            {
                for (int i = 0; i < presenter.dataModels.size(); i++) {
                    ArrayList<NewsStory> newsStoryArrayList = presenter.dataModels.get(i).getNewStories();
                    for (NewsStory newsStory : newsStoryArrayList) {
                        if (newsStory.getAdView()!=null) {
                            if (newsStory.getAdView() instanceof AdView) {
                                ((AdView) newsStory.getAdView()).destroy();
                            } else if (newsStory.getAdView() instanceof POBBannerView) {
                                ((POBBannerView) newsStory.getAdView()).destroy();
                            } else if (newsStory.getAdView() instanceof InMobiBanner) {
                                ((InMobiBanner) newsStory.getAdView()).destroy();
                            }
                            Logger.debug("MyBannerAd-feedfragment", "ad-destroy()");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        try {
            // Shimmer is stopped only for non-home feeds and only while it is running.
            if (!presenter.isHome && presenter.shimmerLayout != null && presenter.shimmerLayout.isShimmerStarted()){
                presenter.shimmerLayout.stopShimmer();
            }
            if (presenter != null && presenter.dataModels != null && presenter.dataModels.size() > 0)
            {
                for (int i = 0; i < presenter.dataModels.size(); i++)
                {
                    ArrayList<NewsStory> newsStoryArrayList = presenter.dataModels.get(i).getNewStories();
                    for (int j = 0; j < newsStoryArrayList.size(); j++)
                    {
                        NewsStory newsStory = newsStoryArrayList.get(j);
                        if (newsStory.getAdView()!=null) {
                            // Only Google AdView banners are paused; other ad view types are just
                            // logged.
                            if (newsStory.getAdView() instanceof AdView) {
                                ((AdView) newsStory.getAdView()).pause();
                            }
                            Logger.debug("MyBannerAd-feedfragment", "ad-pause()");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause, but runs after super.onResume and resumes only Google AdView banners.
        if (presenter != null && presenter.dataModels != null && presenter.dataModels.size() > 0)
        {
            for (int i = 0; i < presenter.dataModels.size(); i++)
            {
                ArrayList<NewsStory> newsStoryArrayList = presenter.dataModels.get(i).getNewStories();
                for (int j = 0; j < newsStoryArrayList.size(); j++)
                {
                    NewsStory newsStory = newsStoryArrayList.get(j);
                    if (newsStory.getAdView()!=null) {
                        if (newsStory.getAdView() instanceof AdView) {
                            ((AdView) newsStory.getAdView()).resume();
                        }
                        Logger.debug("MyBannerAd-feedfragment", "ad-resume()");
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && category != null){
            Logger.error("setMenuVisibility","currentCategory- "+category.Name);
        }
    }

    /**
     * The framework can call this before onCreateView, when presenter is still null, and then
     * nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && presenter != null && category != null)
        {
            Logger.error("setUserVisibleHint","currentCategory- "+category.Name);
            // Pager mode forwards visibility to the current tab once the adapter exists. Feed mode
            // sets insertAdsOnLoad and inserts ads into dataModels starting at index 0.
            if(category.subCategories !=null && category.subCategories.size()>0){
                if(pagerAdapter !=null){
                    notifyPageVisible(viewPager.getCurrentItem());
                }
            } else {
                presenter.insertAdsOnLoad = true;
                presenter.insertAdsForSection(presenter.dataModels,0, presenter.isHome,activity);
            }
        }
    }

    /**
     * Supplies one FeedFragment per subcategory. FragmentStatePagerAdapter reuses fragments it
     * still holds and calls getItem only when it needs a new one.
     */
    public class SubCategoryPagerAdapter extends FragmentStatePagerAdapter
    {
        private final FragmentCache fragmentCache = new FragmentCache(2);
        private final boolean userVisible;

        SubCategoryPagerAdapter(FragmentManager fm, boolean userVisible)
        {
            super(fm);
            this.userVisible = userVisible;
        }


        @NonNull
        private Fragment createFragment(Integer position) {
            // Each child receives its own subcategory, the full sibling list, and the visibility
            // flag captured when the adapter was built.
            return FeedFragment.newInstance(category.subCategories.get(position), category.subCategories,userVisible);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Both maps drop the position before the base class removes the fragment, so
            // pageFragments never points at a destroyed page.
            fragmentCache.remove(position);
            pageFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position)
        {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            // Safe to call only in pager mode, which is built only when subCategories is non-null
            // and non-empty.
            return category.subCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are upper-cased using the default locale.
            return category.subCategories.get(position).Name.toUpperCase();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Every fragment returned by the base class is recorded here, whether it was reused or
            // newly created, so lookups find the instance the pager actually shows.
            pageFragments.put(position, (FeedFragment) fragment);
            return fragment;
        }

        /**
         * LRU cache to store previously created fragments.
         */
        private class FragmentCache extends LruCache<Integer, Fragment> {

            /**
             * @param maxSize maximum cache size.
             */
            FragmentCache(int maxSize) {
                super(maxSize);
            }

            /**
             * Create the fragment if its not found in the cache.
             *
             * @param position fragment position.
             * @return fragment at the given position.
             */
            @NonNull
            @Override
            protected Fragment create(@NonNull Integer position)
            {
                return createFragment(position);
            }
        }
    }

    /**
     * Does nothing in feed mode. The 100 ms post delays the page change until after the current
     * message is handled.
     */
    void setCurrentPage(int selected)
    {
        if(viewPager != null)
            new Handler().postDelayed(() -> { viewPager.setCurrentItem(selected);},100);
    }

    void refreshView() {
        try {
            // Only the presenter's adapter is refreshed; pager children are not affected.
            presenter.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
