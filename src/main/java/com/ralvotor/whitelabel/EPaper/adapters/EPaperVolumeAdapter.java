/*
 * Backs a list of e-paper clips in which each row shows the clip's creation date, its page number
 * and a thumbnail loaded with Picasso. As in the issue list, each row view carries its holder in
 * its tag, so recycled rows skip the view lookups. getCount and getView both read from the list
 * given to the constructor.
 */
package com.ralvotor.whitelabel.EPaper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.coreClasses.Clip;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EPaperVolumeAdapter extends ArrayAdapter<Clip> {

    /**
     * Layout resource passed in as pos; it must contain the date and iv_latest_vol_image views.
     */
    int layoutId;
    private ArrayList<Clip> volumes;
    private Context context;

    public EPaperVolumeAdapter(Context context, int pos, ArrayList<Clip> objects) {
        super(context, pos, objects);
        this.layoutId = pos;
        this.volumes = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null here.
        return volumes.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflated on every call, but only used when there is no view to reuse
        View itemView = inflater.inflate(layoutId, null);
        EPaperVolumeViewHolder listViewHolder;
        if (convertView == null) {
            listViewHolder = new EPaperVolumeViewHolder();
            listViewHolder.dateText = (TextView) itemView.findViewById(R.id.date);
            listViewHolder.coverImage = (ImageView) itemView.findViewById(R.id.iv_latest_vol_image);
            itemView.setTag(listViewHolder);
            convertView = itemView;
        }
        listViewHolder = (EPaperVolumeViewHolder) convertView.getTag();


        // Two-line label: the formatted creation date, then the page, e.g. "<date>\nPage : 4" for
        // a clip on page 4.
        String dateString = Helper.formatDisplayDate(volumes.get(position).getCreated())+"\nPage : "+volumes.get(position).getPageNum();
        listViewHolder.dateText.setText(dateString);
        String imgUrl = volumes.get(position).getThumbUrl();
        // Picasso rejects an empty path with an exception but accepts null and shows the
        // placeholder, so a blank or whitespace-only URL is turned into null before loading.
        if (imgUrl != null && imgUrl.trim().isEmpty()) {
            imgUrl = null;
        }
        listViewHolder.coverImage.requestLayout();
        Picasso.with(context).load(imgUrl).error(R.drawable.place_holder_epaper_listing).placeholder(R.drawable.place_holder_epaper_listing).into(listViewHolder.coverImage);

        return convertView;
    }

    /**
     * Caches the row's date text and thumbnail view; stored in the row view's tag.
     */
    public class EPaperVolumeViewHolder {
        private TextView dateText;
        public ImageView coverImage;
    }
}
