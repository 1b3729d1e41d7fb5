/*
 * Shows each tag string as "#" followed by the capitalised tag in a RecyclerView, and opens
 * StoryListFromTagsActivity for the tapped tag. A tap with network first calls the optional
 * OnTagClickListener, then logs the tap with AnalyticsTracker against the owning story, then
 * starts the activity with the extras "tag" and "from" = "tags". With no network it shows a
 * Snackbar on the tapped view, or a Toast if the Snackbar throws.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.apache.commons.lang3.text.WordUtils;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {
    OnTagClickListener listener;
    /**
     * The list must not be null, because getItemCount reads its size directly.
     */
    private ArrayList<String> tags;
    private Context context;
    private NewsStory story;

    public TagsAdapter(Context context, ArrayList<String> tags, NewsStory story, OnTagClickListener listener) {
        this.context = context;
        this.tags = tags;
        this.story = story;
        this.listener = listener;
    }

    /**
     * The position is captured when the item is bound and used to read the tag again at click
     * time, and the listener is set again on every bind.
     */
    private void setTagClickListener(final int position, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.isNetworkAvailable(context)) {
                    // The tag-click callback is optional; a null listener is skipped.
                    if(listener != null){
                        listener.onTagClick();
                    }

                    AnalyticsTracker tracker = AnalyticsTracker.getInstance(context);
                    tracker.trackTagTap(story,tags.get(position));


                    Intent tagIntent = new Intent(context, StoryListFromTagsActivity.class);
                    tagIntent.putExtra("tag", tags.get(position));
                    tagIntent.putExtra("from", "tags");
                    context.startActivity(tagIntent);
                } else {
                    try {
                        Snackbar.make(view, "No Internet Connection",
                                Snackbar.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                    }


                }
            }
        });
    }
    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // WordUtils.capitalize upper-cases the first letter of each whitespace-separated word, so
        // "breaking news" is shown as "#Breaking News".
        holder.tagText.setText("#"+WordUtils.capitalize(tags.get(position)));
        setTagClickListener(position, holder.tagsLayout);
    }

    @Override
    public TagsAdapter.TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.story_tags, parent, false);

        return new TagViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public interface OnTagClickListener{
        void onTagClick();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;
        public LinearLayout tagsLayout;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tagTextView);
            tagsLayout = itemView.findViewById(R.id.tagsLinearLayout);
        }
    }
}
