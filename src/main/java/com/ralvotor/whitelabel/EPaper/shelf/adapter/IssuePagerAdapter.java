/*
 * Pager adapter that builds one ShelfListFragment per tab, passing it the tab title with one
 * trailing lowercase 's' removed. Fragments come from an LRU cache of two entries that creates a
 * missing fragment when asked for it and drops a position when its page is destroyed. The page
 * count is the count given to the constructor, not the length of titles.
 */
package com.ralvotor.whitelabel.EPaper.shelf.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.EPaper.shelf.ShelfListFragment;

public class IssuePagerAdapter extends FragmentStatePagerAdapter {
    Context context;
    CharSequence[] titles;
    /**
     * Must not exceed titles.length, since getPageTitle and createFragment index titles by
     * position.
     */
    int count;

    public IssuePagerAdapter(Context context, FragmentManager fm, CharSequence[] titles, int count) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.count = count;
        // Holds at most two fragments; asking for a position that is not cached builds a new one
        // through create.
        fragmentCache = new FragmentCache(2);
    }

    private FragmentCache fragmentCache = null;

    /**
     * LruCache calls create on a get miss and stores the returned fragment under that position.
     */
    private class FragmentCache extends LruCache<Integer, Fragment> {

        /**
         * @param maxSize for caches that do not override {@link #sizeOf}, this is
         *                the maximum number of entries in the cache.
         */
        FragmentCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Fragment create(Integer position) {
            return createFragment(position);
        }
    }

    @NonNull
    private Fragment createFragment(Integer position) {

        // Example: title "Editions" becomes "Edition" before being handed to the new fragment.
        String master=titles[position].toString();
        master= singularName(master);
        return ShelfListFragment.newInstance(context, master);
    }

    private String singularName(String master) {
        // Only a single lowercase 's' at the end is removed: "Papers" becomes "Paper", "Weekly"
        // and "" are returned unchanged, and null passes through.
        if (master != null && master.length() > 0 && master.charAt(master.length() - 1) == 's') {
            master = master.substring(0, master.length() - 1);
        }
        return master;
    }

    @Override
    public Fragment getItem(int position) {
        // Always returns a fragment because a cache miss builds one; adding it may evict the least
        // recently used entry.
        return fragmentCache.get(position);
    }

    // Returns the page title
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        return (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull final Object object) {
        // Dropping the cache entry makes a later getItem for this position build a fresh fragment
        // rather than return the destroyed one.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    // Returns the number of pages
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Only a NullPointerException from the superclass is swallowed; any other exception still
        // propagates.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            // ignored
        }
    }
}
