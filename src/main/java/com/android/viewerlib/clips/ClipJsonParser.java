/*
 * Turns clip API responses into lists of Clip objects. parseClip fills one Clip from a JSON
 * object, parseClipArray applies it to each array element, and the two instance parse methods
 * store the result in the clips field for getClips to return. parseDataArray expects the array
 * directly under "data", while parseClipsObject expects it under "data"."clips". When status is
 * false or parsing fails, the previous list is kept.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    public class ClipJsonParser {
        /**
         * Starts as an empty list and is replaced, not appended to, by each successful parse, so
         * getClips never returns null.
         */
        private ArrayList<Clip> clips = new ArrayList<Clip>();

        public ClipJsonParser(Context _context) {
        }

        /**
         * Each field is read in its own try block, so a missing key only leaves that one setter
         * uncalled and the remaining fields are still filled.
         */
        private static Clip parseClip(JSONObject ja) {
            Clip clip = new Clip();
            try {
                // getString coerces numbers and booleans to text, so only an absent key (or JSON
                // null) throws here.
                clip.setId(ja.getString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setX0(ja.getString("x0"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setY0(ja.getString("y0"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setX1(ja.getString("x1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setY1(ja.getString("y1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setPageId(ja.getString("page_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setVolumeId(ja.getString("volume_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setTitleId(ja.getString("title_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setTitleType(ja.getString("title_type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setKey(ja.getString("key"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setDeleted(ja.getString("deleted"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setCreated(ja.getString("created"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setFeatured(ja.getString("is_featured"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                clip.setFeaturedOn(ja.getString("featured_on"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setPageNum(ja.getString("page_num"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setTitleName(ja.getString("title_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setVolumeName(ja.getString("volume_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setThumbUrl(ja.getString("thumb_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setOriginalUrl(ja.getString("original_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                clip.setCaption(ja.getString("caption"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A Clip is returned even when every key was missing; callers get an object with only
            // the defaults Clip itself gives.
            return clip;
        }

        /**
         * Fresh list per call; an element that is not a JSON object makes getJSONObject throw, the
         * element is skipped, and the result can be shorter than the input array.
         */
        public static ArrayList<Clip> parseClipArray(JSONArray ja) {
            ArrayList<Clip> clips = new ArrayList<Clip>();
            for (int i = 0; i < ja.length(); i++) {
                try {
                    clips.add(parseClip(ja.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return clips;
        }

        public ArrayList<Clip> getClips() {
            return clips;
        }
        public void parseDataArray(JSONObject response) {
            try {
                // org.json also accepts the strings "true"/"false" here; a missing "status"
                // throws, is caught below and leaves clips unchanged.
                Boolean status = response.getBoolean("status");
                if(!status)
                    return ;
                JSONArray data = response.getJSONArray("data");
                // Only reached when status is true, so a failed response never clears clips that
                // were loaded earlier.
                clips = ClipJsonParser
                        .parseClipArray(data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void parseClipsObject(JSONObject response) {
            try {
                Boolean status = response.getBoolean("status");
                if(!status)
                    return ;
                JSONObject data = response.getJSONObject("data");
                // A response without a "clips" key returns early and keeps the old list rather
                // than setting an empty one.
                if (!data.has("clips"))
                    return;
                JSONArray clips_data = data.getJSONArray("clips");
                clips = ClipJsonParser.parseClipArray(clips_data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
