package com.ralvotor.whitelabel.EPaper.storage;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.download.PageDownloader;
import com.ralvotor.whitelabel.other.helper.CacheHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;

/**
 * The JSON text of an api url (a title's volumes): fetched when the network is there and kept in the cache,
 * else read back from the cache.
 */
public class JsonDataProvider {
    private final Context context;
    private final String url;

    public JsonDataProvider(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public String getData() {
        String cacheDir = CacheHelper.getCachePath(context);
        // Same url, same file name, so a download overwrites the copy read back below.
        String fileName = CacheHelper.toSafeName(url);
        File cached = new File(cacheDir, fileName);
        // Downloads when online. When offline with no cache, it still tries, and that attempt
        // usually returns null.
        if (Helper.isNetworkAvailable(context) || !cached.exists()) {
            String data = new PageDownloader(context, url, cacheDir, fileName).download();
            // A failed download with a cache present falls through to the cached copy. With no
            // cache, the null is returned.
            if (data != null || !cached.exists()) return data;
        }
        return Helper.readFile(cached);
    }
}
