/*
 * Supplies the brief-news pager with one fragment per story: a native-ad fragment for entries
 * whose post type is "nativeAds", and a story fragment otherwise. Fragments come from a two-entry
 * LRU cache keyed by position. getItem asks the cache, a miss builds the fragment in create, and
 * destroyItem drops the entry before the base class saves state. Calling setNeedsRefresh(true)
 * makes every existing page report POSITION_NONE so the pager rebuilds them, and the next fragment
 * creation clears the flag.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.view.ViewGroup;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.FeedActivities.BriefNewsFragment;
import com.ralvotor.whitelabel.FeedActivities.BriefStoryFragment;
import com.ralvotor.whitelabel.FeedActivities.NativeAdFragment;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;

import java.util.ArrayList;

public class StoryPagerAdapter extends FragmentStatePagerAdapter {
    private boolean needsRefresh;
    private FragmentActivity activity;
    private BriefNewsFragment listener;
    /**
     * Starts as an empty list so getCount and the cache never see null when the constructor gets a
     * null or empty list; a non-empty list is kept by reference, not copied.
     */
    ArrayList<NewsStory> stories = new ArrayList<>();
    /**
     * Holds at most two fragments; older positions are evicted and rebuilt through create when
     * requested again.
     */
    private FragmentCache fragmentCache = new FragmentCache(2);
    private OtherConfigModel otherConfig;
    private NativeAdConfig nativeAdConfig;
    private AppAdsConfig appAdsConfig;

    public StoryPagerAdapter(FragmentActivity activity, FragmentManager fm, ArrayList<NewsStory> items, OtherConfigModel otherConfig, BriefNewsFragment listener) {
        super(fm);
        if (items!=null && items.size()>0)
            this.stories = items;

        this.otherConfig = otherConfig;
        this.activity = activity;
        // Any missing link in the configuration chain throws here and is only logged, leaving
        // nativeAdConfig null for the ad fragments.
        try{
            this.appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
            boolean nativeAdsEnabled = feedsAdsConfig.nativeAdsEnabled;
            nativeAdConfig = feedsAdsConfig.briefNativeAdConfig;
            if (nativeAdConfig != null) {
                int adsCount = nativeAdConfig.getNativeAdsCount();
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }

        this.listener = listener;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the cached entry makes a later getItem for this position build a new fragment
        // instead of returning the destroyed one.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public int getCount() {
        return (stories != null && stories.size() > 0)?stories.size():0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentCache.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The base class returns POSITION_UNCHANGED, so pages are only rebuilt while this flag is
        // set.
        if (needsRefresh)
            return POSITION_NONE;
        return super.getItemPosition(object);
    }

    private class FragmentCache extends LruCache<Integer, Fragment> {
        public FragmentCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Fragment create(final Integer position) {
            // Clearing the flag here means a refresh lasts only until the first fragment is
            // rebuilt.
            needsRefresh=false;
            Fragment fragment;
            if (stories.get(position).getPostType().equalsIgnoreCase("nativeAds")) {
                fragment = NativeAdFragment.newInstance(position,nativeAdConfig);
            } else {
                NewsStory story = stories.get(position);
                if(story!=null){
                    fragment = BriefStoryFragment.newInstance(story,stories,otherConfig, position, listener);
                }else{
                    // A null return makes the cache's get return null without storing anything.
                    fragment = null;
                }

            }
            return fragment;
        }
    }

}
