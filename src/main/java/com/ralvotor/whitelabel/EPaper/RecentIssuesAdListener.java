package com.ralvotor.whitelabel.EPaper;

import app.ads.AdLoadCallback;

/** The banner above the title page's recent issues: loaded or not, the banner above the recent clips comes next. */
class RecentIssuesAdListener implements AdLoadCallback {
    final TitleDescriptionActivity activity;

    RecentIssuesAdListener(TitleDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.loadRecentClipsAd();
    }

    @Override
    public void onFailure(String error) {
        // A failure still moves on, so one missing banner does not stop the rest from loading.
        activity.loadRecentClipsAd();
    }
}
