/*
 * Picks API base URLs from ViewerSettings: the guest or logged-in base, depending on whether a
 * session token exists, plus the separately configured post API base.
 */
package com.android.viewerlib.api;

import android.content.Context;

import com.android.viewerlib.ViewerSettings;

public class UrlProvider {
    public static String resolveUrl(Context context){
        return Helper2.getSessionId(context)==null?ViewerSettings.getInstance().getGuestApiBaseUrl():ViewerSettings
                .getInstance().getLoggedinApiBaseUrl();
    }

    public static String getBaseUrl(){
        return ViewerSettings.getInstance().getPostApiBaseUrl();
    }
}
