package com.android.viewerlib.bestfit;

import android.content.Context;

import com.android.viewerlib.ViewerSettings;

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

    public static String getToken() {
        return token;
    }
}
