package com.android.viewerlib.bestfit;

import android.content.Context;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.storage.StorageUtils;

import java.io.File;

/**
 * The user data the library keeps for the signed-in user: cleared on login and logout, reloaded
 * (profile and token) by CacheCleanupTask.
 */
public class CacheCleaner {
    private static String token;
    private final Context context;

    public CacheCleaner(Context context) {
        this.context = context;
    }

    public void cleanUp() {
        clear();
        token = ViewerSettings.getInstance().getRwToken(context);
        if (token != null) {
            new UserProfileLoader(context).loadProfile();
        }
    }

    public static void clear() {
        token = null;
        UserProfileLoader.clearEmail();
    }

    /** the same, and the volumes' kept page lists, which say which pages the signed-in user may open */
    public static void clear(Context context) {
        clear();
        for (String storage : new String[]{StorageUtils.getStoragePath(context), StorageUtils.getCacheStoragePath(context)}) {
            File[] volumes = new File(storage).listFiles();
            for (int i = 0; volumes != null && i < volumes.length; i++)
                new File(volumes[i], CachePaths.getSdPageMetaName()).delete();
        }
    }

    public static String getToken() {
        return token;
    }
}
