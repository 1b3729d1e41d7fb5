/*
 * Connects the feed adapter's ad requests to the presenter: each requestAds call loads native ads
 * using the stored activity.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;

import com.ralvotor.whitelabel.mvp.FeedAdapter;

class FeedLoadCallback implements FeedAdapter.AdRequestListener {
    final Activity activity;
    final  CategoryListingUi presenter;

    FeedLoadCallback(CategoryListingUi presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void requestAds() {
        presenter.loadNativeAds(activity);
    }
}
