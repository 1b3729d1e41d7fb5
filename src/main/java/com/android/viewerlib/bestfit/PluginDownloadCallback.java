/*
 * Fetches a volume's plugin list through ApiClient and hands it to the background loader. Callers
 * set volumeId, pdfKey and pageKey, then call start, which requests pdfKey with the cache flag on.
 * Success passes the response JSON, and failure passes null, to a PluginDownloaderAsync, whose
 * result returns through notifyPlugins to ContentDownloader.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import com.android.viewerlib.core.Chapter;
import com.android.viewerlib.network.ApiCallback;
import com.android.viewerlib.network.ApiClient;
import com.android.viewerlib.utility.RWException;
import com.android.volley.VolleyError;

public class PluginDownloadCallback implements ApiCallback {
    /**
     * Static, so the context of the newest instance is used by all.
     */
    private static Context appContext;
    private String pageKey, pdfKey;
    String volumeId;

    public PluginDownloadCallback(Context c) {
        appContext = c;
    }

    /**
     * Called from PluginDownloaderAsync.onPostExecute, on the main thread.
     */
    public static void notifyPlugins(ArrayList<Chapter> plugins) {
        ContentDownloader.setPluginList(plugins);
    }

    @Override
    public void onPrepare() {

    }

    private void startDownload(JSONObject jsonObj) {
        // pageKey fills the loader's baseUrl slot.
        PluginDownloaderAsync pluginDownloaderAsync = new PluginDownloaderAsync(appContext, jsonObj, pageKey, volumeId);
        pluginDownloaderAsync.execute();
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public void setPdfKey(String pdfKey) {
        this.pdfKey = pdfKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * All three setters must have run first, or RWException 404 is thrown before any request.
     */
    public void start() throws RWException {
        if (this.pageKey == null || this.volumeId == null || this.pdfKey == null) {
            throw new RWException(404, "Some values are null");
        }
        ApiClient apiClient = new ApiClient(appContext, this);
        apiClient.getWithCacheFlag(this.pdfKey, true, "load.plugin.volley.tag");
    }

    @Override
    public void onError2(VolleyError error, String tag) {
        // Tag matching ignores case; callbacks with other tags do nothing.
        if (tag.equalsIgnoreCase("load.plugin.volley.tag")) {
            // Without a response the loader can still use a cached plugin file.
            startDownload(null);
        }
    }

    @Override
    public void onSuccess2(JSONObject response, String tag) {
        if (tag.equalsIgnoreCase("load.plugin.volley.tag")) {
            startDownload(response);
        }
    }

}
