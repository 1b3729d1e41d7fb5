/*
 * Turns a per-page plugin JSON file into a list of clickable regions, or makes sure that file is
 * in the cache. The two-argument constructor only reads an already cached file for pdfKey and
 * passes the string Helper2.getFileDigest returns for it to handleJson. handleJson sends the
 * "link", "video", "upload_video" and "gallery" arrays of the "data" object to four parse methods,
 * each appending LinkItem objects to the shared links list. The six-argument constructor instead
 * runs loadPlugins, which downloads the file when it is not cached, records the outcome in loaded
 * and broadcasts the page number; it parses nothing, so links stays empty for that instance.
 */
package com.android.viewerlib.bestfit;

import com.android.viewerlib.download.CacheDirUtil;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.LinkItem;
import com.android.viewerlib.download.FileDownloader;
import com.android.viewerlib.utility.Logger;

public class PerPdfPluginLoader {
    /**
     * Boxed flag written only by the six-argument constructor, so an instance built from a cached
     * file reports false even when its links were parsed.
     */
    private Boolean loaded = false;
    /**
     * Shared by all four parse methods, which append in the order links, YouTube videos, uploaded
     * videos, galleries; getLinks hands out this same list.
     */
    private ArrayList<LinkItem> links = new ArrayList();

    /**
     * Tells listeners that plugin handling for a page is done; the page number travels as the
     * "pagenum" int extra of a pluginDownloadedAction intent.
     */
    private void sendPageBroadcast(Context context,int pagenum){
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.pluginDownloadedAction);
        intent.putExtra("pagenum", pagenum);
        context.sendBroadcast(intent);
    }

    /**
     * Expects a top-level object whose "data" member is an object, with each of the four keys
     * optional. A malformed document or a failed array lookup is caught below and ends parsing,
     * but items already appended stay in links.
     */
    private void handleJson(Context context,String jsonStr) {
        Logger.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader :handleJSON starts jsonObj " + jsonStr);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr).getJSONObject("data");
            if (jsonObj.has("link")) {
                JSONArray linkArr = jsonObj.getJSONArray("link");
                // An empty array is skipped without calling the parser; a present value that is
                // not an array throws and lands in the catch.
                if (linkArr != null && linkArr.length() > 0) {
                    parseLinkJson(linkArr);
                }
            }
            if (jsonObj.has("video")) {
                JSONArray videoArr = jsonObj.getJSONArray("video");
                if (videoArr != null && videoArr.length() > 0) {
                    parseYoutubeJson(videoArr);
                }
            }
            // Kept apart from "video": items from this key get type "upload_video" and their value
            // from "video_url", while "video" items get type "youtube-link".
            if (jsonObj.has("upload_video")) {
                JSONArray videoArr = jsonObj.getJSONArray("upload_video");
                if (videoArr != null && videoArr.length() > 0){
                    parseUploadVideoJson(videoArr);
                }
            }
            if (jsonObj.has("gallery")) {
                JSONArray galleryArr = jsonObj.getJSONArray("gallery");
                if (galleryArr != null && galleryArr.length() > 0){
                    parseGalleryJson(galleryArr);
                }
            }
        } catch (Exception e) {
            Logger.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
        }
    }

    /**
     * Each element needs an "attributes" object with an "images" array, x0, x1, y0, y1 and
     * page_key. An element missing any of them throws, is logged and skipped, and the loop goes
     * on; gallery items carry images but no value.
     */
    private void parseGalleryJson(JSONArray galleryArr ) {
        Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader","parseVideoJson : galleryArr=" + galleryArr);
        for (int i = 0; i < galleryArr.length(); i++) {
            LinkItem linkitem = new LinkItem();
            try {
                JSONObject attributes = galleryArr.getJSONObject(i).getJSONObject("attributes");
                linkitem.setImages(attributes.getJSONArray("images"));
                linkitem.setType("gallery");
                linkitem.setX0(attributes.getString("x0"));
                linkitem.setX1(attributes.getString("x1"));
                linkitem.setY0(attributes.getString("y0"));
                linkitem.setY1(attributes.getString("y1"));
                linkitem.setPageKey(attributes.getString("page_key"));
                // Added only after every field was read, so a half-filled item never reaches the
                // list.
                this.links.add(linkitem);
                Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader","parseLinkJson : linkArrlist=" + this.links.size());
            } catch (JSONException e) {
                Logger.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }
        }
    }

    /**
     * Unlike the other parsers, the item type comes from the JSON "type" field. Example: three
     * elements where the second lacks y1 give two items.
     */
    private void parseLinkJson(JSONArray jsonArray) {
        Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader","parseLinkJson : linkArr=" + jsonArray);
        for (int i = 0; i < jsonArray.length(); i++) {
            LinkItem linkitem = new LinkItem();
            try {
                JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                linkitem.setValue(attributes.getString("value"));
                linkitem.setType(attributes.getString("type"));
                linkitem.setX0(attributes.getString("x0"));
                linkitem.setX1(attributes.getString("x1"));
                linkitem.setY0(attributes.getString("y0"));
                linkitem.setY1(attributes.getString("y1"));
                linkitem.setPageKey(attributes.getString("page_key"));
                this.links.add(linkitem);
                Logger.logTagged( "com.ralvotor.app.v3.viewer.PerPdf_PluginLoader","parseLinkJson : linkArrlist=" + this.links.size());
            } catch (JSONException e) {
                Logger.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }
        }

    }
    private void parseUploadVideoJson(JSONArray videoArr) {
        Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader","parseVideoJson : videoArr=" + videoArr);
        for (int i = 0; i < videoArr.length(); i++) {
            LinkItem linkitem = new LinkItem();
            try {
                JSONObject attributes = videoArr.getJSONObject(i).getJSONObject("attributes");
                linkitem.setValue(attributes.getString("video_url"));
                linkitem.setType("upload_video");
                linkitem.setX0(attributes.getString("x0"));
                linkitem.setX1(attributes.getString("x1"));
                linkitem.setY0(attributes.getString("y0"));
                linkitem.setY1(attributes.getString("y1"));
                linkitem.setPageKey(attributes.getString("page_key"));
                this.links.add(linkitem);
                Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader","parseLinkJson : linkArrlist=" + this.links.size());
            } catch (JSONException e) {
                Logger.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }
        }
    }

    /**
     * The key "youtube-link" serves both as the attribute holding the value and as the fixed item
     * type.
     */
    private void parseYoutubeJson(JSONArray jsonArray) {

        Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader","parseVideoJson : videoArr=" + jsonArray);
        for (int i = 0; i < jsonArray.length(); i++) {
            LinkItem linkitem = new LinkItem();
            try {
                JSONObject attributes = jsonArray.getJSONObject(i).getJSONObject("attributes");
                linkitem.setValue(attributes.getString("youtube-link"));
                linkitem.setType("youtube-link");
                linkitem.setX0(attributes.getString("x0"));
                linkitem.setX1(attributes.getString("x1"));
                linkitem.setY0(attributes.getString("y0"));
                linkitem.setY1(attributes.getString("y1"));
                linkitem.setPageKey(attributes.getString("page_key"));
                this.links.add(linkitem);
                Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader","parseLinkJson : linkArrlist=" + this.links.size());
            } catch (JSONException e) {
                Logger.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }
        }

    }

    /**
     * Returns the live list; it is empty when no cached file existed, nothing parsed, or the
     * six-argument constructor was used.
     */
    public ArrayList<LinkItem> getLinks() {
        return this.links;
    }

    public Boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Cache first: when pdfKey already maps to a cached file, the method returns true without
     * downloading. Otherwise FileDownloader fetches perSource into folderPath/fileName and the
     * cache is checked again by pdfKey, so pdfKey must name the file that download writes. False
     * comes from a reported download failure, a file still missing afterwards, or any exception.
     */
    public Boolean loadPlugins(Context context, String perSource, String folderPath, String fileName, String pdfKey, int pageNum) {
        Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader"," getperPluginData :perSource" + perSource);
        File dir = CacheDirUtil.getCachedFile(context, pdfKey);
        Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader"," getperPluginData : :file=" + dir);
        // Starts true so that the cached-file branch, which changes nothing, yields success.
        boolean isloaded = true;
        if (dir != null) {
            Logger.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file exists");
        } else {
            try {
                if (new FileDownloader(context, perSource, folderPath, fileName).downloadPdf()) {
                    // A true result from downloadPdf is not enough; success needs the file to be
                    // found through pdfKey.
                    if (CacheDirUtil.getCachedFile(context, pdfKey) != null) {
                        Logger.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file now exists");
                    } else {
                        Logger.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : plugins not loaded");
                        isloaded = false;
                    }
                } else {
                    Logger.error("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "getperPluginMemDownData :file download failed");
                    isloaded = false;
                }
            } catch (Exception e) {
               isloaded = false;
            }
        }
        // The page is announced whether or not the plugin data could be loaded.
        sendPageBroadcast(context, pageNum);
        return isloaded;
    }
    /**
     * Reads only: with no cached file it leaves links empty, and it never downloads, broadcasts or
     * sets loaded.
     */
    public PerPdfPluginLoader(Context context,String pdfKey) {

        File dir = CacheDirUtil.getCachedFile(context, pdfKey);
        Logger.logTagged("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader"," PerPdf_PluginLoader : :file=" + dir);
        if (dir != null) {
            Logger.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file exists");
            handleJson(context,Helper2.getFileDigest(dir));

        }
    }

    /**
     * Built inside PerPluginDownloaderAsync.doInBackground, since loadPlugins may download.
     */
    public PerPdfPluginLoader(Context context,String perSource, String folderPath, String fileName, String pdfKey,int pageNum){
        this.loaded = loadPlugins(context,perSource, folderPath, fileName, pdfKey, pageNum);
    }
}
