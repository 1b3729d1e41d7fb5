/*
 * Backs a list of e-paper issues in which each row shows the issue's formatted publish date and
 * its cover image, loaded with Picasso from the getCoverImage300 URL. Each row view carries an
 * EPaperIssueViewHolder in its tag. getView therefore fills the same two widgets whether the row
 * is newly built or recycled. The adapter keeps its own reference to the list it was given, and
 * getCount and getView both read from that list.
 */
package com.ralvotor.whitelabel.EPaper.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EPaperIssueAdapter extends ArrayAdapter<EpaperTitle> {

    /**
     * Layout resource passed to the constructor as pos and inflated for each row; it must contain
     * the date and iv_latest_vol_image views looked up below.
     */
    int layoutId;
    private ArrayList<EpaperTitle> issues;
    private Context context;

    public EPaperIssueAdapter(Context context, int pos, ArrayList<EpaperTitle> objects) {
        super(context, pos, objects);
        this.issues = objects;
        this.layoutId = pos;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        if (issues != null && issues.size() > 0)
            return issues.size();
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflated on every call, but only used when there is no view to reuse
        View itemView = inflater.inflate(layoutId, null);
        EPaperIssueViewHolder listViewHolder;
        // Only a newly built view gets a holder; a recycled view already carries the holder set in
        // its tag on an earlier call.
        if (convertView == null) {
            listViewHolder = new EPaperIssueViewHolder();
            listViewHolder.dateText = (TextView) itemView.findViewById(R.id.date);
            listViewHolder.coverImage = (ImageView) itemView.findViewById(R.id.iv_latest_vol_image);
            itemView.setTag(listViewHolder);
            convertView = itemView;
        }
        // Read back from the tag in both cases, so each row's widgets are looked up only once,
        // when its view is first built.
        listViewHolder = (EPaperIssueViewHolder) convertView.getTag();
        String dateString = Helper.formatDisplayDate(issues.get(position).getPublished());
        listViewHolder.dateText.setText(dateString);

        String imgUrl = issues.get(position).getCoverImage300();
        listViewHolder.coverImage.requestLayout();
        // With a null or empty URL no Picasso request is started and the image view is left as it
        // is.
        if (imgUrl != null && !TextUtils.isEmpty(imgUrl))
            Picasso.with(context).load(imgUrl).error(R.drawable.place_holder_epaper_listing).placeholder(R.drawable.place_holder_epaper_listing).into(listViewHolder.coverImage);
        return convertView;
    }

    /**
     * Caches the two row widgets found when the view was built; stored in that view's tag.
     */
    public class EPaperIssueViewHolder {
        private TextView dateText;
        public ImageView coverImage;
    }
}
