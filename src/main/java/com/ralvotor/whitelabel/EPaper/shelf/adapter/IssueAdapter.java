/*
 * Supplies list rows for a collection of Issue objects. Each row shows the issue name, a relative
 * time built from the issue date, and a thumbnail loaded with AQuery from a URL in the issue's
 * JSON object. A click on a row's card passes that row's Issue to the registered
 * IssueClickListener. The backing list can be replaced with setIssues, and both getCount and
 * getView read it, so it must be non-null before the list view asks for rows.
 */
package com.ralvotor.whitelabel.EPaper.shelf.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.ralvotor.whitelabel.EPaper.shelf.model.Issue;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONException;

public class IssueAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list, indexed by position in getView; a null here makes getCount throw as soon as
     * the list view queries the adapter.
     */
    private ArrayList<Issue> issues = null;
    private IssueClickListener listener;

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list are
     * seen by this adapter.
     */
    public void setIssues(ArrayList<Issue> issues){
        this.issues=issues;
    }

    public IssueAdapter(Context context, ArrayList<Issue> issues, String token,String stNo,String str){

        this.issues = issues;
        this.context = context;
ProgressDialog progressBar = new ProgressDialog(context);
    }

    public void setListener(IssueClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback fired from the card click in getView with the Issue bound to that row.
     */
    public interface IssueClickListener{
        void onIssueClick(Issue issue);
    }

    @Override
    public int getCount() {
        return issues.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.issue_item, null);
        // A holder is built only for a fresh row; a recycled convertView already carries the
        // holder set as its tag below.
        if (convertView == null) {


            IssueViewHolder viewHolder = new IssueViewHolder();

            viewHolder.thumbnail = v.findViewById(R.id.ivProduct);
            viewHolder.cardView = v.findViewById(R.id.cv);
            viewHolder.titleText = v.findViewById(R.id.tvTitle);
            viewHolder.volumeText = v.findViewById(R.id.tvVolume);
            viewHolder.toolbar=v.findViewById(R.id.toolbar);

            v.setTag(viewHolder);
            convertView = v;
        }
        // Works for fresh and recycled rows alike, because every row returned here had its tag set
        // to an IssueViewHolder when it was created.
        IssueViewHolder holder = (IssueViewHolder) convertView.getTag();
        final Issue issue = issues.get(position);
        String title = issue.getName();


        // The literal "null" check covers a name that arrived as the text of a JSON null; for such
        // a name, or an empty one, the text view is left unchanged.
        if (title != null && !title.isEmpty() && !title.equalsIgnoreCase("null"))
            holder.titleText.setText(title);


        if(Helper.isNonEmpty(issue.getDate()))
            holder.volumeText.setText(Helper.getRelativeTime(issue.getDate()));
        try {
            if (issue.getJson() != null) {
                // Key "300" is tried first and "150" only when that value is empty, e.g.
                // {"300":"", "150":"u"} loads u; a missing key makes getString throw
                // JSONException, which the catch logs, and no image is requested.
                String thumbnailUrl =issue.getJson().getString("300");
                if(!Helper.isNonEmpty(thumbnailUrl))
                    thumbnailUrl =issue.getJson().getString("150");
                // AQuery loads the URL into the row's ImageView with memory and file caching
                // enabled.
                new com.androidquery.AQuery(holder.thumbnail)
                        .id(holder.thumbnail)
                        .image(thumbnailUrl, true, true);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        // The listener is read when the click happens, so setListener after binding still takes
        // effect; with no listener the click does nothing.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onIssueClick(issue);
            }
        });

        return convertView;
    }

/**
 * Caches the row's child views so later binds skip findViewById; an instance is stored as the row
 * view's tag.
 */
public class IssueViewHolder {

        public CardView cardView;
        private ImageView thumbnail;
        private TextView titleText;
        private TextView volumeText;
        public Toolbar toolbar;
    }
}
