/*
 * Builds the list of plugin chapters for a volume, each a key and a page number, from a cached
 * JSON file or, failing that, from a response body. The constructor works synchronously.
 * fetchPluginJson returns the cached file's text, or first writes the body to folderPath/fileName
 * and reads it back through the cache key. parsePluginJson then takes the "data" array, and
 * parsePlugins turns each element into a Chapter.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.Chapter;
import com.android.viewerlib.download.CacheDirUtil;
import com.android.viewerlib.download.FileDownloader;
import com.android.viewerlib.utility.Logger;

public class PluginLoader {

    /**
     * Stays null until parsePlugins runs, which happens only once the text parses and has a "data"
     * array.
     */
    private ArrayList<Chapter> plugins;

    /**
     * Does file I/O, so it is constructed from PluginDownloaderAsync.doInBackground.
     */
    public PluginLoader(Context context, JSONObject requestBody, String baseUrl, String volumeId, String pocFolderHash) {
        String jsonStr = fetchPluginJson(context, requestBody, baseUrl, volumeId, pocFolderHash);
        parsePluginJson(context, jsonStr);
    }

    /**
     * Exceptions, including a missing "data" array, are logged and leave plugins unchanged.
     */
    private void parsePluginJson(Context context, String jsonStr) {
        Logger.log("com.ralvotor.app.viewer.PluginLoader :handleJSON starts jsonObj " + jsonStr);

        try {
            JSONArray jsonObj = new JSONObject(jsonStr).getJSONArray("data");
            this.plugins = parsePlugins(jsonObj);
            Logger.log("com.ralvotor.app.viewer.PluginLoader handleJSON PluginList "+ plugins.size());
        } catch (Exception e) {
            Logger.log("com.ralvotor.app.viewer.PluginLoader Exception e " + e.getMessage());
        }
    }

    /**
     * Both fills and returns the field. A bad element stops the loop but keeps earlier ones: with
     * three elements where the second lacks "num", the list holds one chapter.
     */
    private ArrayList<Chapter> parsePlugins(JSONArray jsonArray) throws Exception {
        plugins = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Chapter tempPlugin = new Chapter();
                JSONObject obj = jsonArray.getJSONObject(i);
                tempPlugin.setTitle(obj.getString("key"));
                tempPlugin.setPageNumber(obj.getInt("num"));
                plugins.add(tempPlugin);
            }
        } catch (Exception e) {
            Logger.error("com.ralvotor.app.viewer.PluginLoader parseJson :: Exception==" + e.toString());
        }
        return plugins;
    }

    /**
     * A cached file wins even when a fresh requestBody is given. Returns null when nothing is
     * cached and requestBody is null, when the write fails, when the file is not found afterwards,
     * or when anything throws.
     */
    public String fetchPluginJson(Context context, JSONObject requestBody, String folderPath, String fileName, String path) {
        Logger.log("com.ralvotor.app.viewer.PluginLoader getData :start path " + path);
        File dir = CacheDirUtil.getCachedFile(context, path);
        Logger.log("com.ralvotor.app.viewer.PluginLoader getData : :file=" + dir);
        if (dir != null) {
            Logger.log("com.ralvotor.app.viewer.PluginLoader getData : file exists");
            return Helper2.getFileDigest(dir);

        } else if (requestBody != null) {
            Logger.log("com.ralvotor.app.viewer.PluginLoader getData : file not exists");
            try {
                // The response is cached to a file first, then read back.
                if (new FileDownloader(context, null, folderPath, fileName).writeStringToFile(requestBody.toString())) {
                    dir = CacheDirUtil.getCachedFile(context, path);
                    if (dir != null) {
                        Logger.log("com.ralvotor.app.viewer.PluginLoader getData : file now exists");
                        String plugins = Helper2.getFileDigest(dir);
                        return plugins;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Null when the JSON never reached parsePlugins.
     */
    public ArrayList<Chapter> getPlugins() {
        return plugins;
    }
}
