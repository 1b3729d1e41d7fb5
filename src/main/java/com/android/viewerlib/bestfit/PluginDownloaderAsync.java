/*
 * Runs PluginLoader off the main thread and, when it finishes, passes the parsed chapter list to
 * PluginDownloadCallback.notifyPlugins.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

import com.android.viewerlib.core.Chapter;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

public class PluginDownloaderAsync extends AsyncTask<Void, Void, Void> {

    private final JSONObject requestJson;
    /**
     * baseUrl and volumeId reach PluginLoader.fetchPluginJson as its folder and file name, while
     * the cache key comes from CurrentVolume's volume id below.
     */
    private String baseUrl, volumeId;

    private Context appContext;
    private String tag;
    ArrayList<Chapter> plugins = new ArrayList();

    public PluginDownloaderAsync(Context context, JSONObject jsonObj, String baseUrl, String volumeId) {
        this.appContext = context;
        this.baseUrl = baseUrl;
        this.volumeId = volumeId;
        this.requestJson = jsonObj;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Logger.log("com.ralvotor.app.v3.viewer.PluginDownloaderAsync doInBackground :: starts "+ tag);
        String pluginFolder = CachePaths.getPluginFilePath(CurrentVolume.getVolumeId());
        PluginLoader pluginLoader = new PluginLoader(this.appContext, this.requestJson, this.baseUrl, this.volumeId, pluginFolder);
        plugins = pluginLoader.getPlugins();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Stays null unless PluginLoader reached parsePlugins, so nothing is published then.
        if (this.plugins != null)
            PluginDownloadCallback.notifyPlugins(plugins);
    }
}
