/*
 * Converts a JSON response string into Clip objects. parseResponse checks "status", then reads the
 * array from "data"."clips" when wrapped is true or straight from "data" otherwise. It stores the
 * result for getClips. On a false status, an empty wrapped array, or any parse error, the previous
 * list stays, starting as an empty list.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipLoader {

    private ArrayList<Clip> clips = new ArrayList<Clip>();
    private Boolean wrapped;
    public ClipLoader(Context _context, Boolean wrapped) {
        this.wrapped = wrapped;
    }


    /**
     * All fields share one try block, so the first missing key stops the rest: if "page_id" is
     * absent, id and the four coordinates are set, the later fields are not, and the partly filled
     * clip is still returned.
     */
    public static Clip parseClip(JSONObject clip_jo) {

        Clip clip = new Clip();
        try {

            clip.setId(clip_jo.getString("id"));
            clip.setX0(clip_jo.getString("x0"));
            clip.setY0(clip_jo.getString("y0"));
            clip.setX1(clip_jo.getString("x1"));
            clip.setY1(clip_jo.getString("y1"));
            clip.setPageId(clip_jo.getString("page_id"));
            clip.setVolumeId(clip_jo.getString("volume_id"));
            clip.setTitleId(clip_jo.getString("title_id"));
            clip.setTitleType(clip_jo.getString("title_type"));
            clip.setKey(clip_jo.getString("key"));
            clip.setDeleted(clip_jo.getString("deleted"));
            clip.setCreated(clip_jo.getString("created"));
            clip.setFeatured(clip_jo.getString("is_featured"));
            clip.setFeaturedOn(clip_jo.getString("featured_on"));
            clip.setPageNum(clip_jo.getString("page_num"));
            clip.setTitleName(clip_jo.getString("title_name"));
            clip.setVolumeName(clip_jo.getString("volume_name"));
            clip.setThumbUrl(clip_jo.getString("thumb_url"));
            clip.setOriginalUrl(clip_jo.getString("original_url"));
            clip.setCaption(clip_jo.getString("caption"));

        } catch (Exception e) {
            Logger.error(LOG_TAG,"getClipListByJsonObj :: outer exception=="+ e.toString());
        }
        return clip;
    }

    private static final String LOG_TAG = "com.ralvotor.app.v3.Loader.ClipsLoader";

    /**
     * Elements that are not JSON objects are logged and skipped, so the result can be shorter than
     * the array.
     */
    public static ArrayList<Clip> parseClipArray(JSONArray ja) {
        ArrayList<Clip> clips = new ArrayList<Clip>();
        for (int i = 0; i <ja.length(); i++) {
            try {
                JSONObject clip_jo = ja.getJSONObject(i);
                clips.add(parseClip(clip_jo));
            } catch (Exception e) {
                Logger.error(LOG_TAG,"getClipListByJsonArray :: outer exception=="	+ e.toString());
            }
        }
        return clips;
    }

    public ArrayList<Clip> getClips() {
        return clips;
    }

    public void parseResponse(String response) {
        try {
            JSONObject clips_jo = new JSONObject(response);
            Boolean status = clips_jo.getBoolean("status");
            if (!status)
                return;
            if (wrapped){
                JSONArray ja = clips_jo.getJSONObject("data").getJSONArray(
                        "clips");
                // An empty wrapped array returns early, keeping the earlier list instead of
                // replacing it with an empty one.
                if(ja.length()<=0)
                    return;
                clips = ClipLoader.parseClipArray(ja);
            }
            else
            {
                clips = ClipLoader.parseClipArray(clips_jo.getJSONArray("data"));
            }
        } catch (Exception e) {

        }
    }
}
