/*
 * Positive-button handler for the remove dialog: it deletes the bookmark from the store, drops the
 * row from the first DataModel's story list when the position is still in range, notifies the
 * adapter and then reloads the fragment's bookmarks from the store.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.DialogInterface;
import android.view.View;

import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    final SwipeRemoveCallback callback;
    final int position;
    final NewsStory story;

    ConfirmRemoveListener(SwipeRemoveCallback swipeRemoveCallback, NewsStory newsStory, int i) {
        this.callback = swipeRemoveCallback;
        this.story = newsStory;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The store is updated before the dialog is cancelled, because cancelling fires the cancel
        // listener in SwipeRemoveCallback, which checks the store to decide whether to restore the
        // row.
        this.callback.fragment.bookmarkStore.removeBookmark(this.story.postId);
        dialogInterface.cancel();
        // When the position is past the end of the list, the list and adapter are left unchanged
        // even though the bookmark is already gone from the store.
        if (((DataModel) this.callback.dataModels.get(0)).getNewStories().size() > this.position) {
            ((DataModel) this.callback.dataModels.get(0)).getNewStories().remove(this.position);
            this.callback.fragment.adapter.notifyItemRemoved(this.position);
            this.callback.fragment.adapter.notifyItemRangeChanged(this.position, ((DataModel) this.callback.dataModels.get(0)).getNewStories().size());
            this.callback.fragment.adapter.notifyDataSetChanged();
            this.callback.fragment.loadBookmarks();
            if (this.callback.fragment.bookmarks.size() == 0) {
                this.callback.fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
