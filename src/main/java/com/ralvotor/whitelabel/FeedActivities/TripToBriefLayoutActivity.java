/*
 * Shows a ViewPager filled by TabPagerAdapter and one button that steps through it. On the first
 * page the button moves to the second page; on any later page it closes the activity.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.FeedActivities.adapters.TabPagerAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.newindianexpress.R;

/** The one-time tour of the brief (swipe-card) layout, shown on the first visit of a brief page: two tabs, then done. */
public class TripToBriefLayoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_to_brief);
        final ViewPager pager = findViewById(R.id.tripToBriefPager);
        pager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        findViewById(R.id.tripToBriefDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page index 0 is the first tab. Any other index ends the tour, so a tap on the
                // last page finishes rather than paging further.
                if (pager.getCurrentItem() == 0) {
                    pager.setCurrentItem(1);
                } else {
                    finish();
                }
            }
        });
    }
}
