/*
 * Passes the feed adapter's request for more ads to the fragment, together with the activity this
 * callback was built with, so that new native ads load against that activity.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.app.Activity;

import com.ralvotor.whitelabel.mvp.FeedAdapter;

class ActivityNavigationCallback implements FeedAdapter.AdRequestListener {
    final PersonalisedFeedFragment fragment;
    final Activity activity;

    ActivityNavigationCallback(PersonalisedFeedFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void requestAds() {
        fragment.loadNativeAds(activity);
    }
}
