/*
 * Supplies pager pages, one per entry in newsStories, building a NativeAdFragment for entries
 * whose post type is nativeAds and a GoodNewsCardFragment otherwise. Pages are built lazily
 * through a two-entry LRU cache keyed by position: getItem reuses a cached fragment, and
 * destroyItem evicts it so the next request builds a fresh one.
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

import app.logging.Logger;

import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsCardFragment;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;

import java.util.ArrayList;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    final ArrayList<NewsStory> newsStories;
    CardConfig cardConfig;
    Activity activity;
    private final FragmentCache fragmentCache;
    private Context context;
    private NativeAdConfig nativeAdConfig;
    private AppAdsConfig appAdsConfig;
    private boolean featureEnabled;

    public NewsPagerAdapter(GoodNewsActivity context, ArrayList<NewsStory> newsStories,
                            LinearLayout linearLayoutDots, CardConfig cardConfig, int count, FragmentManager fm,
                            boolean featureEnabled) {
        super(fm);
        new ArrayList<>();
        fragmentCache = new FragmentCache(2);
        this.context = context;
        this.newsStories = newsStories;
        this.cardConfig = cardConfig;
        this.activity = context;
        this.featureEnabled = featureEnabled;



        // Reads the brief native ad settings from the AppConfiguration singleton. Any exception
        // along this field chain is caught and printed, so construction still succeeds, and
        // nativeAdConfig stays null if the failure comes before it is assigned.
        try {
            appAdsConfig = AppConfiguration.getInstance().
                    platFormConfig.
                    appAdsConfig;
            FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
            boolean nativeAdsEnabled = feedsAdsConfig.nativeAdsEnabled;
            nativeAdConfig = feedsAdsConfig.briefNativeAdConfig;
            Logger.debug("Good Story", "brief" + nativeAdConfig);
            if (nativeAdConfig != null) {
                int nativeAdsCount = nativeAdConfig.getNativeAdsCount();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Evicting first stops the cache from handing back a fragment the state adapter has just
        // destroyed.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }


    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        if (newsStories == null || newsStories.size() <= 0) {
            return 0;
        } else
            return newsStories.size();
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        // On a miss LruCache calls create below, stores the result and returns it; for example,
        // with positions 0 and 1 cached, get(2) builds page 2 and evicts whichever of 0 and 1 was
        // used less recently.
        return fragmentCache.get(position);
    }




    private class FragmentCache extends LruCache<Integer, Fragment> {
        public FragmentCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Fragment create(Integer key) {
            Fragment fragment = null;

            // The match ignores case, so nativeAds or NATIVEADS both select the ad page, which
            // receives the position and the shared nativeAdConfig.
            if (newsStories.get(key).getPostType().equalsIgnoreCase("nativeAds")) {
                fragment = NativeAdFragment.newInstance(key, nativeAdConfig);
            } else {
                NewsStory n = newsStories.get(key);
                if (n != null) {
                    fragment = GoodNewsCardFragment.newInstance(n,
                            newsStories, cardConfig, key, featureEnabled);
                }
            }
            return (Fragment) fragment;
        }
    }
}
