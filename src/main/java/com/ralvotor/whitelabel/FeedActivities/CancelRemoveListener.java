/*
 * Negative-button handler for the remove dialog that puts the swiped story back: it removes
 * whatever row the adapter holds at the swiped position, reinserts the saved story there,
 * refreshes the whole list and cancels the dialog.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.DialogInterface;

import com.ralvotor.whitelabel.entity.NewsStory;

class CancelRemoveListener implements DialogInterface.OnClickListener {
    final SwipeRemoveCallback callback;
    final int position;
    final NewsStory story;

    CancelRemoveListener(SwipeRemoveCallback swipeRemoveCallback, int i, NewsStory newsStory) {
        this.callback = swipeRemoveCallback;
        this.position = i;
        this.story = newsStory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.callback.fragment.adapter.removeStory(this.position);
        this.callback.fragment.adapter.insertStory(this.story, this.position);
        this.callback.fragment.adapter.notifyDataSetChanged();
        dialogInterface.cancel();
    }
}
