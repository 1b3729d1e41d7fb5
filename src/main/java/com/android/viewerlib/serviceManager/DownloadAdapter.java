package com.android.viewerlib.serviceManager;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.ViewerIds;

/** The "My Downloads" grid: one cell a queued or downloaded volume, with its progress and a delete button. */
public class DownloadAdapter extends CursorAdapter {
    private final DownloadServiceActivity activity;

    public DownloadAdapter(DownloadServiceActivity activity, Cursor c, int flags) {
        super(activity, c, flags);
        this.activity = activity;
    }

    /** Takes the cursor the next changeCursor will show. */
    public void updateCursor(Cursor c) {
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(LayoutResources.download_service_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        final String volumeId = c.getString(c.getColumnIndex("vid"));
        final int rowId = c.getInt(c.getColumnIndex("_id"));
        int downloaded = c.getInt(c.getColumnIndex("downloadPages"));
        int total = c.getInt(c.getColumnIndex("totalPages"));
        ((TextView) view.findViewById(ViewerIds.tvTitle)).setText(c.getString(c.getColumnIndex("name")));
        ((TextView) view.findViewById(ViewerIds.tvDownloadStatus)).setText(
                total > 0 && downloaded >= total ? "Downloaded" : downloaded + " / " + total + " pages");
        ProgressBar progress = (ProgressBar) view.findViewById(ViewerIds.pbProgress);
        progress.setMax(Math.max(total, 1));
        progress.setProgress(downloaded);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openPdf(volumeId);
            }
        });
        view.findViewById(ViewerIds.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onDeleteClicked(rowId);
            }
        });
    }
}
