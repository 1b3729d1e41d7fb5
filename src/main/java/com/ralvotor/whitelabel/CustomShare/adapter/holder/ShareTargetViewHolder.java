/*
 * Inflates one share-target row and keeps its icon and label views, so binding does not have to
 * search the row again.
 */
package com.ralvotor.whitelabel.CustomShare.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.newindianexpress.R;

public class ShareTargetViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;

    public ShareTargetViewHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.mac_item_activity_icon);
        label = (TextView) view.findViewById(R.id.mac_item_activity_label);
    }

    public static ShareTargetViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity, parent, false);
        return new ShareTargetViewHolder(view);
    }
}
