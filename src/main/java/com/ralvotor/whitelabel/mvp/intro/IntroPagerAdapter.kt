/*
 * Supplies tour page fragments to a ViewPager, one per image URL, through a two-entry LRU cache
 * keyed by position. getItem asks the cache, which builds a missing fragment in create.
 * destroyItem drops the cache entry before the base class removes the fragment.
 */
package com.ralvotor.whitelabel.mvp.intro

import android.content.Context
import android.view.ViewGroup
import androidx.collection.LruCache
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class IntroPagerAdapter(context: Context, val imageUrls: ArrayList<String>, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Holds at most two fragments; requesting a third position evicts the least recently used one.
     */
    private val fragmentCache = FragmentLruCache(2)

    override fun getItem(position: Int): Fragment {
        return fragmentCache[position]!! as Fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragmentCache.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun getItemPosition(item: Any): Int {
        return super.getItemPosition(item)
    }

    inner class FragmentLruCache(maxSize: Int) : LruCache<Any, Any>(maxSize) {
        override fun create(key: Any): Fragment {
            // Keys arrive as boxed Int positions from getItem and destroyItem.
            val position: Int = (key as Number).toInt()
            return createFragment(position)
        }

        protected fun createFragment(position: Int): Fragment {
            return IntroPageFragment.newInstance(
                imageUrls[position],position
            )
        }
    }


}
