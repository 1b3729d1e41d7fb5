package com.ralvotor.whitelabel.EPaper;

import app.ads.AdLoadCallback;

/** The title page's top banner: loaded or not, the banner above the recent issues comes next. */
class TopAdListener implements AdLoadCallback {
    final TitleDescriptionActivity activity;

    TopAdListener(TitleDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.loadRecentIssueAd();
    }

    @Override
    public void onFailure(String error) {
        // Failure chains on as success does, so the recent-issues banner always gets its turn.
        activity.loadRecentIssueAd();
    }
}
