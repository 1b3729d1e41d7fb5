/*
 * RecyclerView adapter for a shelf of titles. Each row shows the title name, an optional
 * subscription end date, up to four issue thumbnails added into a container, and a view-all link
 * when the title reports more than four issues. Issue card clicks go to the
 * TitleIssueClickListener, and the view-all link starts ShelfTitleIssuesActivity with the title's
 * id, name and type as extras. Titles can be appended with addTitles or replaced with setTitles,
 * and both refresh every row.
 */
package com.ralvotor.whitelabel.EPaper.shelf.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.shelf.ShelfTitleIssuesActivity;
import com.ralvotor.whitelabel.EPaper.shelf.model.Issue;
import com.ralvotor.whitelabel.EPaper.shelf.model.Title;
import com.ralvotor.whitelabel.newindianexpress.R;

import java.util.ArrayList;

import org.json.JSONException;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {

    private final Context context;
    /**
     * Backing list; addTitles appends to this same object, so it must be non-null and mutable, and
     * a list passed to the constructor or setTitles is changed in place.
     */
    private ArrayList<Title> titles = null;
    private TitleIssueClickListener listener = null;

    public TitleAdapter(Context context, ArrayList<Title> titles, boolean showType) {

        this.context = context;
        this.titles = titles;
        ProgressDialog progressBar = new ProgressDialog(context);
    }

    /**
     * Rebuilds the issue strip on every bind, so a recycled holder never keeps thumbnails from the
     * title it showed before.
     */
    private void bindIssues(TitleViewHolder holder, int position) {
        holder.issuesContainer.removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        ArrayList<Issue> issues = titles.get(position).getIssues();

        int issueCount = 4;
        // Caps the strip at four: null issues gives 0, two issues gives 2, seven issues gives 4.
        issueCount = issues == null ? 0 : (issues.size() > 4 ? 4 : issues.size());

        // One AQuery instance serves the whole loop; id(thumbnail) points it at the current
        // ImageView before each image call.
        com.androidquery.AbstractAQuery<com.androidquery.AQuery> bitmap = new com.androidquery.AQuery(this.context);
        for (int i = 0; i < issueCount; i++) {
            final Issue issue = issues.get(i);
             v = mInflater.inflate(R.layout.shelf_issue_item, null);

            ImageView thumbnail = v.findViewById(R.id.ivProduct);
            CardView cardView = v.findViewById(R.id.cv);
            TextView issueName = v.findViewById(R.id.tvIssueName);

            try {
                if (issue.getJson() != null) {
                    // Only the "300" key is used here; if it is missing, the JSONException is
                    // logged and the thumbnail stays empty, while the name and click handler below
                    // are still set.
                    String thumbnailUrl = issue.getJson().getString("300");
                    // Starts the image load with memory and file caching enabled.
                    bitmap.id(thumbnail).image(thumbnailUrl, true, true,0, 0, null, -1);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }


            String iName = issue.getName();


            // Same guard as for the title name: an empty name or the literal text "null" leaves
            // the text view unchanged.
            if (iName != null && !iName.isEmpty() && !iName.equalsIgnoreCase("null"))
                issueName.setText(iName);

            holder.issuesContainer.addView(v);

            // The listener is read at click time, so a listener set after binding still receives
            // clicks.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onIssueClick(issue);
                }
            });
        }

    }

    /**
     * Appends to the current list and redraws all rows; the list field must be non-null here.
     */
    public void addTitles(ArrayList<Title> titles) {
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setTitles(ArrayList<Title> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        final Title title = titles.get(position);

        String titleString= title.getName();

        if (titleString != null && !titleString.isEmpty() && !titleString.equalsIgnoreCase("null"))
            holder.titleText.setText(titleString);

        // Reset to GONE on every bind so a recycled row does not keep the previous title's
        // subscription info; it is shown only when both dates are present, although only the end
        // date is displayed.
        holder.subscriptionInfo.setVisibility(View.GONE);
        if(title.getStartDate()!=null&&title.getEndDate()!=null) {
            holder.subscriptionInfo.setVisibility(View.VISIBLE);
            // The HTML renders "Till" in bold, followed by the formatted end date.
            holder.endDateText.setText(Html.fromHtml("<b>Till</b>    " + title.getEndDate()));
        }


        int count= title.getIssueCount();

        bindIssues(holder,position);
        // The choice uses the reported issueCount, not the loaded list: issueCount 10 with four
        // loaded issues shows the link, and issueCount 3 hides it. INVISIBLE keeps the link's
        // space in the layout.
        if(title.getIssueCount()>4) {

            holder.viewAllText.setVisibility(View.VISIBLE);
            holder.viewAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras carry the title's id, name and type under the keys "title_id",
                    // "title_name" and "title_type".
                    Intent intent = new Intent(context, ShelfTitleIssuesActivity.class);

                    intent.putExtra("title_id", title.getId());
                    intent.putExtra("title_name", title.getName());
                    intent.putExtra("title_type", title.getType());

                    context.startActivity(intent);
                }
            });
        }
        else
            holder.viewAllText.setVisibility(View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
        // Requires a non-null titles list.
        return titles.size();
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_title_item, null);
        TitleViewHolder viewHolder = new TitleViewHolder(v);
        return viewHolder;
    }

    public void setListener(TitleIssueClickListener listener) {
        this.listener = listener;
    }

    public interface TitleIssueClickListener {
        void onIssueClick(Issue issue);
    }

    /**
     * Looks up the row's child views once, when the holder is created, and keeps them for every
     * later bind.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout issuesContainer;
        public LinearLayout subscriptionInfo;
        public TextView endDateText;
        public TextView viewAllText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitleName);
            issuesContainer = itemView.findViewById(R.id.llThumbsContainer);
            subscriptionInfo = itemView.findViewById(R.id.llSubscriptionInfo);
            endDateText = itemView.findViewById(R.id.tvEndDate);
            viewAllText = itemView.findViewById(R.id.viewAllTV);
        }
    }
}
