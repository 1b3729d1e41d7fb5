/*
 * Shows a list of comment strings in a RecyclerView, one white TextView with 8 dp padding per row.
 * New comments are appended at the end with an insert notification, so only the new row is bound.
 * The adapter keeps the list it was given and changes it in place.
 */
package com.ralvotor.whitelabel.video;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The comments typed under a video, newest last, kept on the device only. */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentHolder> {

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView text;

        CommentHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    private final ArrayList<String> comments;

    public CommentsAdapter(ArrayList<String> comments) {
        this.comments = comments;
    }

    /**
     * Notifies the position of the appended item: with three comments already present, the new one
     * is at index 3.
     */
    public void addComment(String comment) {
        comments.add(comment);
        notifyItemInserted(comments.size() - 1);
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 8 dp to pixels, e.g. 24 at density 3; the cast truncates any fraction.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(Color.WHITE);
        return new CommentHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        holder.text.setText(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
