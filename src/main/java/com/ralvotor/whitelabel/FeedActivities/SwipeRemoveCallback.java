/*
 * Turns a left or right swipe on a bookmark row into a confirmation dialog. Remove goes to
 * ConfirmRemoveListener and Cancel to CancelRemoveListener, and a dismissal by back or an outside
 * tap restores the row through the cancel listener while the story is still bookmarked. Rows of
 * item view type 20 ignore the swipe. Both listeners reach the fragment and the story list through
 * this callback's fragment and dataModels fields.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

class SwipeRemoveCallback extends ItemTouchHelper.SimpleCallback {
    final BookmarkedPostsFragment fragment;
    /**
     * Raw list of DataModel; the confirm listener casts element 0 and edits its stories.
     */
    final ArrayList dataModels;

    SwipeRemoveCallback(BookmarkedPostsFragment bookmarkedPostsFragment, int i, int i2, ArrayList arrayList) {
        super(i, i2);
        this.fragment = bookmarkedPostsFragment;
        this.dataModels = arrayList;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        return false;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, int i) {
        // The position indexes fragment.bookmarks, so the adapter rows must match that list one to
        // one and in the same order.
        final int adapterPosition = viewHolder.getPosition();
        switch (viewHolder.getItemViewType()) {
            case 20:
                break;
            default:
                final NewsStory newsStory = (NewsStory) this.fragment.bookmarks.get(adapterPosition);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.context);
                builder.setTitle("Remove From Favorites");
                // setCancelable(true) lets back or an outside tap dismiss the dialog, which
                // reaches the cancel listener below.
                builder.setMessage("Are you sure you want to remove this post from favorites?").setCancelable(true).setPositiveButton("Remove", new ConfirmRemoveListener(this,newsStory,adapterPosition)).setNegativeButton("Cancel", new CancelRemoveListener(this,adapterPosition,newsStory));
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Remove also cancels the dialog; restore the row only while the story is still a bookmark
                        if (fragment.bookmarkStore.isBookmarked(newsStory.postId))
                            new CancelRemoveListener(SwipeRemoveCallback.this, adapterPosition, newsStory).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
                builder.create().show();
                return;
        }
    }
}
