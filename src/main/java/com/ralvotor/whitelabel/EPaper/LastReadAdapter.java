/*
 * Backs LastReadActivity's grid of last-read documents and tracks which cells are checked.
 * Selection is kept as a sorted set of positions, so getSelectedPositions and getSelectedIds come
 * out in ascending order. Each change to the selection reports the new count through
 * activity.updateSelectionCount. isSelectMode only sets check box visibility and is read when a
 * cell is bound, so a change takes effect once the grid rebinds its cells.
 */
package com.ralvotor.whitelabel.EPaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.viewerlib.utility.LastReadDocument;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The last-read issues of LastReadActivity: cover and name; in select mode each cell shows a check box,
 * and the checked ones are what the activity deletes.
 */
public class LastReadAdapter extends BaseAdapter {
    private final LastReadActivity activity;
    private final ArrayList<LastReadDocument> items;
    /**
     * Holds indices into items, so a selection keeps its meaning only while items keeps the same
     * order and size.
     */
    private final TreeSet<Integer> selected = new TreeSet<>();
    public boolean isSelectMode = false;

    public LastReadAdapter(LastReadActivity activity, ArrayList<LastReadDocument> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LastReadDocument getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<Integer> getSelectedPositions() {
        // A copy, so callers can walk it while the selection changes.
        return new ArrayList<>(selected);
    }

    public ArrayList<String> getSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        // Ascending by position, because TreeSet iterates in sorted order.
        for (int position : selected) ids.add(items.get(position).getVid());
        return ids;
    }

    public void selectAll() {
        // Positions already selected are not added twice, so the count always ends at
        // items.size().
        for (int i = 0; i < items.size(); i++) selected.add(i);
        activity.updateSelectionCount(selected.size());
    }

    public void deselectAll() {
        selected.clear();
        activity.updateSelectionCount(0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so everything below is set again for each position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.lastread_item, parent, false);
        LastReadDocument document = items.get(position);
        ((TextView) view.findViewById(R.id.tv_lastreadname)).setText(document.getName());
        ImageView cover = view.findViewById(R.id.iv_lastreadcover);
        if (document.getThumbUrl() != null && document.getThumbUrl().length() > 0) {
            Picasso.with(activity).load(document.getThumbUrl()).into(cover);
        }
        CheckBox checkBox = view.findViewById(R.id.cb_lastreaditem);
        // The listener is detached first. Otherwise setChecked on a recycled cell would fire the
        // previous position's listener and change that position's selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selected.contains(position));
        checkBox.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        // The position is boxed, so remove takes the Object overload and removes the value rather
        // than an index.
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) selected.add(position);
            else selected.remove(position);
            activity.updateSelectionCount(selected.size());
        });
        return view;
    }
}
