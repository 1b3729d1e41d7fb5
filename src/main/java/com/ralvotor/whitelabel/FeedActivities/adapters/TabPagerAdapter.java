/*
 * Backs a two-page pager with a fixed tab count: position 0 gets a first-tab fragment and every
 * other position a second-tab fragment, each created anew whenever the pager asks for it.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.FeedActivities.FirstTabFragment;
import com.ralvotor.whitelabel.FeedActivities.SecondTabFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public TabPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 falls through to the second tab, which matches the count of 2.
        if(position==0){
            return FirstTabFragment.newInstance();
        }else {
            return SecondTabFragment.newInstance();
        }
    }
    @Override
    public int getCount() {
        return 2;
    }
}
