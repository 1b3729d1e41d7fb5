/*
 * Uses the context's PackageManager to list the activities that can handle a given intent, such as
 * a share intent.
 */
package com.ralvotor.whitelabel.CustomShare.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ActivityResolver {
    private Context context;

    public ActivityResolver(Context context) {
        this.context = context;
    }

    public List<ResolveInfo> queryActivities(Intent shareIntent) {
        PackageManager packageManager = context.getPackageManager();
        // Flag value 0 adds no extra query options.
        return packageManager.queryIntentActivities(shareIntent, 0);
    }
}
