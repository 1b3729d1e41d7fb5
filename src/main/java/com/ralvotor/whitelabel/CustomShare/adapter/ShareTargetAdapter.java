/*
 * Shows a list of ResolveInfo entries as rows with an app icon and label, and passes taps and long
 * presses on a row to the Listener along with that row's entry. The RecyclerView gets holders from
 * onCreateViewHolder and takes the row count from getItemCount. onBindViewHolder fills each holder
 * from the list by position, using the PackageManager given to the constructor.
 */
package com.ralvotor.whitelabel.CustomShare.adapter;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.CustomShare.adapter.holder.ShareTargetViewHolder;

import java.util.List;

public class ShareTargetAdapter extends RecyclerView.Adapter<ShareTargetViewHolder> {
    public interface Listener {
        void onTargetClick(ResolveInfo target);

        /**
         * The returned value becomes the long-click result, so returning true marks the press as
         * handled.
         */
        boolean onTargetLongClick(ResolveInfo target);
    }

    @NonNull
    private final Listener listener;
    @NonNull
    private final List<ResolveInfo> resolveInfos;
    @NonNull
    private final PackageManager packageManager;

    public ShareTargetAdapter(@NonNull Listener listener,
                              @NonNull List<ResolveInfo> resolveInfos,
                              @NonNull PackageManager packageManager) {
        this.listener = listener;
        // The list is stored by reference, not copied, so the adapter must be notified after the
        // caller changes it.
        this.resolveInfos = resolveInfos;
        this.packageManager = packageManager;
    }

    @Override
    public ShareTargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ShareTargetViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ShareTargetViewHolder holder, int position) {
        final ResolveInfo info = resolveInfos.get(position);

        // The icon and label are loaded again on every bind, on the thread that binds.
        holder.icon.setImageDrawable(info.loadIcon(packageManager));
        holder.label.setText(info.loadLabel(packageManager));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTargetClick(info);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return listener.onTargetLongClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resolveInfos.size();
    }
}
