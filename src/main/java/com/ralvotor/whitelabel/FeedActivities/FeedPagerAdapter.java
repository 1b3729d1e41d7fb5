/*
 * Serves one fragment per story to a fragment pager: posts whose postType is "nativeAds" become a
 * NativeAdFragment, and all others become a PopularNewsFragment. Fragments come from a two-entry
 * LruCache whose create builds the fragment on a cache miss, and destroyItem evicts the position
 * so the next request rebuilds it. The constructor reads the brief native-ad config from the
 * AppConfiguration singleton; any failure there is printed and leaves nativeAdConfig null.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;

import java.util.ArrayList;

public class FeedPagerAdapter extends FragmentStatePagerAdapter {

    final ArrayList<NewsStory> stories;
    /**
     * Holds at most two fragments; the least recently used one is dropped when a third is created.
     */
    private final FragmentLruCache fragmentCache = new FragmentLruCache(2);
    LinearLayout container;
    CardConfig cardConfig;
    Activity activity;
    private NativeAdConfig nativeAdConfig;
    private AppAdsConfig appAdsConfig;

    public FeedPagerAdapter(Context context, ArrayList<NewsStory> stories, LinearLayout container, CardConfig cardConfig, int cardPosition, FragmentManager fm) {
        super(fm);
        this.stories = stories;
        this.cardConfig = cardConfig;
        this.container = container;
        this.activity=(Activity)context;

        int storyCount = stories.size();

        // If any link in this config chain is missing, the exception is swallowed and ad pages
        // receive a null nativeAdConfig.
        try {
            this.appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            FeedsAdsConfig feedsAdsConfig = this.appAdsConfig.feedsAdsConfig;
            boolean nativeAdsEnabled = feedsAdsConfig.nativeAdsEnabled;
            nativeAdConfig = feedsAdsConfig.briefNativeAdConfig;
            if (nativeAdConfig != null) {
                nativeAdConfig.getNativeAdsCount();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }



    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The position is evicted before the superclass destroys the page, so a later getItem for
        // it creates a new fragment instead of reusing the destroyed one.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }


    @Override
    public int getCount() {
        // A null list gives 0 pages.
        return stories != null && stories.size() > 0 ? stories.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        // On a miss, LruCache calls create below with the position.
        return fragmentCache.get(i);
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    private class FragmentLruCache extends LruCache<Integer, Fragment> {

        public FragmentLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Fragment create(Integer i) {
            Fragment storyCardFragment = null;

            // The match on "nativeAds" ignores case; the fragment receives its position i as well
            // as the ad config.
            if (stories.get(i).getPostType().equalsIgnoreCase("nativeAds")) {
                storyCardFragment = NativeAdFragment.newInstance(i, nativeAdConfig);
            } else {

                NewsStory story = stories.get(i);
                if (story != null) {
                    storyCardFragment = PopularNewsFragment.newInstance(story, stories, cardConfig, i);
                }
            }
            return storyCardFragment;
        }
    }

}
