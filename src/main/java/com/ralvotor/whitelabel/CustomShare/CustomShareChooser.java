/*
 * Builds a share sheet without the system chooser. show() asks ActivityResolver which activities
 * accept the share intent and lays them out as a titled four-column grid in a bottom sheet, with
 * this object as the grid adapter's listener. A tap starts the chosen activity explicitly, using a
 * copy of that package's registered intent or else the default share intent, then dismisses the
 * sheet. show() reads shareIntent, so setShareIntent comes first, and per-package intents must be
 * registered before a target is tapped.
 */
package com.ralvotor.whitelabel.CustomShare;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvotor.whitelabel.CustomShare.adapter.ShareTargetAdapter;
import com.ralvotor.whitelabel.CustomShare.util.ActivityResolver;
import com.ralvotor.whitelabel.CustomShare.widget.BottomSheetTitleTextView;
import com.ralvotor.whitelabel.CustomShare.widget.GridRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own share sheet: a bottom sheet listing the apps that take the share intent; a package can be
 * given its own intent (e.g. text only for Twitter).
 */
public class CustomShareChooser implements ShareTargetAdapter.Listener {

    private static final int COLUMNS = 4;

    private final Context context;
    /**
     * Keyed by package name; registering a second intent for the same package replaces the first.
     */
    private final Map<String, Intent> packageIntents = new HashMap<>();
    private Intent shareIntent;
    private BottomSheetDialog dialog;

    public CustomShareChooser(Context context) {
        this.context = context;
    }

    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    public void setIntentForPackage(Intent intent, String packageName) {
        packageIntents.put(packageName, intent);
    }

    public void show() {
        List<ResolveInfo> targets = new ActivityResolver(context).queryActivities(shareIntent);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        BottomSheetTitleTextView title = new BottomSheetTitleTextView(context, null);
        title.setText("Share via");
        // 16 dp in pixels, truncated by the cast; at density 2.625 this is 42 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        content.addView(title);

        GridRecyclerView grid = new GridRecyclerView(context, null);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        grid.setAdapter(new ShareTargetAdapter(this, targets, context.getPackageManager()));
        content.addView(grid);

        // A new dialog is made on each show(), and the field keeps only the latest one, which
        // onTargetClick dismisses.
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(content);
        dialog.show();
    }

    @Override
    public void onTargetClick(ResolveInfo target) {
        String packageName = target.activityInfo.packageName;
        // The stored intent is copied, so setting the component here never changes the intent that
        // other targets will use.
        Intent intent = new Intent(packageIntents.containsKey(packageName) ? packageIntents.get(packageName) : shareIntent);
        intent.setComponent(new ComponentName(packageName, target.activityInfo.name));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onTargetLongClick(ResolveInfo target) {
        return false;
    }
}
