/*
 * Ad-load callback for StoryDetailFragment: whether the ad loads or fails, the fragment continues
 * loading unless its readMoreEnabled flag is set, in which case nothing happens.
 */
package com.ralvotor.whitelabel.FeedActivities;

import app.ads.AdLoadCallback;

class ReloadCallback implements AdLoadCallback {
    final StoryDetailFragment fragment;

    ReloadCallback(StoryDetailFragment storyDetailFragment) {
        this.fragment = storyDetailFragment;
    }

    @Override
    public void onSuccess() {
        if (!this.fragment.readMoreEnabled) {
            this.fragment.continueLoading();
        }
    }

    @Override
    public void onFailure(String str) {
        if (!this.fragment.readMoreEnabled) {
            this.fragment.continueLoading();
        }
    }
}
