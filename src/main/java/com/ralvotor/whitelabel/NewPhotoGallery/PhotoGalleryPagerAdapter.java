/*
 * Supplies the gallery's pages, one NewsPhotoGalleryFragment per story in the list, built lazily
 * through an LRU cache keyed by page index. getItem asks the cache, whose create builds the
 * fragment on a miss. destroyItem evicts that index before the base class tears the page down, so
 * a page scrolled back into view gets a fresh fragment.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.view.ViewGroup;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

public class PhotoGalleryPagerAdapter extends FragmentStatePagerAdapter {
    private final FragmentCache fragmentCache;
    private ArrayList<NewsStory> stories;
    private boolean fromDetailPage = false;

    public PhotoGalleryPagerAdapter(FragmentManager fm, ArrayList<NewsStory> stories, boolean fromDetailPage) {
        super(fm);
        this.stories = stories;
        // A max size of 1 keeps only the most recently requested fragment: a call to get(2) after
        // get(1) evicts the fragment for index 1.
        this.fragmentCache = new FragmentCache(1);
        this.fromDetailPage = fromDetailPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // The page count equals the list size, so the list passed in must not be null.
        return this.stories.size() == 0 ? 0 : stories.size();
    }

    @Override
    public Fragment getItem(int position) {

        return fragmentCache.get(position);
    }

    /**
     * LRU cache of pager fragments keyed by position; a missing fragment is
     * created on demand for the story at that position.
     */

    private class FragmentCache extends LruCache<Integer, Fragment> {

        public FragmentCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Fragment create(Integer key) {


            // The key serves both as the list index and as the fragment's position argument, so it
            // must be within the list's range.
            return NewsPhotoGalleryFragment.newInstance(
                    stories.get(key),
                    fromDetailPage,
                    key
            );
        }
    }
}
