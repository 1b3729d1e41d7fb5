package com.android.viewerlib.download;

import android.content.Context;

import com.android.viewerlib.api.Helper2;

/** GETs one API url when the network is up. */
public class ApiFetcher {
    private final Context context;
    private final String url;

    public ApiFetcher(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public String fetchJson() {
        if (!Helper2.isNetworkAvailable(context)) {
            return null;
        }
        return ApiPoster.fetch(url);
    }
}
