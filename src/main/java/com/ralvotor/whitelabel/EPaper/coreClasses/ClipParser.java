/*
 * Turns clip JSON into Clip lists. The constructor loads the raw text for a volume through
 * ClipLoader and parses it at once. clipsMode chooses whether clips sit under data.clips or data
 * is itself the array. Each parsing step swallows its exceptions, so a bad reply leaves an empty
 * or partial list instead of failing.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipParser {
	private ArrayList<Clip>	clips		= new ArrayList<Clip>();
	private Boolean	clipsMode;
	public ClipParser(Context context,String volId,Boolean clipsMode) {
		ClipLoader newsLoader = new ClipLoader(context,volId);
		String data = newsLoader.load();
		// With no data, the mode stays unset and clips stays the empty list.
		if (data == null) return;
		this.clipsMode = clipsMode;
		parse(data);
	}
	
	/**
	 * Fills through setters in its own key order, starting with id; the first missing key stops
	 * filling and the clip is returned with the remaining fields null.
	 */
	public static Clip parseClip(JSONObject  json){
		Clip clip=new Clip();
		
		try {
			clip.setId(json.getString("id"));
			clip.setX0(json.getString("x0"));
			clip.setY0(json.getString("y0"));
			clip.setX1(json.getString("x1"));
			clip.setY1(json.getString("y1"));
			clip.setPageId(json.getString("page_id"));
			clip.setVolumeId(json.getString("volume_id"));
			clip.setTitleId(json.getString("title_id"));
			clip.setTitleType(json.getString("title_type"));
			clip.setKey(json.getString("key"));
			clip.setDeleted(json.getString("deleted"));
			clip.setCreated(json.getString("created"));
			clip.setFeatured(json.getString("is_featured"));
			clip.setFeaturedOn(json.getString("featured_on"));
			clip.setPageNum(json.getString("page_num"));
			clip.setTitleName(json.getString("title_name"));
			clip.setVolumeName(json.getString("volume_name"));
			clip.setThumbUrl(json.getString("thumb_url"));
			clip.setOriginalUrl(json.getString("original_url"));
			clip.setCaption(json.getString("caption"));
		} catch (Exception e) {
		}
    
		return clip;
	}
	
	/**
	 * parseClip never throws, so each object element yields a clip, possibly partial; only an
	 * element that is not a JSON object is skipped.
	 */
	public static ArrayList<Clip> parseClips(JSONArray clips){
		ArrayList<Clip> clip = new ArrayList<Clip>();
		for (int i = 0; i < clips.length(); i++) {
            try {
            	clip.add(parseClip(clips.getJSONObject(i)));
            } catch (Exception e) {
            }
        }
		return clip;
	}
	
	public ArrayList<Clip> getClips() {
		return clips;
	}
	
	
	/**
	 * clipsMode must be set first: a null mode throws on unboxing, the catch swallows it, and
	 * clips stays as it was.
	 */
	public void parse(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			Boolean success = json.getBoolean("status");
			// A false status returns early; a missing status throws and is swallowed; both keep
			// the current list.
			if (!success) return;
			if(clipsMode){
				JSONObject data = json.getJSONObject("data");
	    		JSONArray jsonClips = data.getJSONArray("clips");
	    		// An empty clips array returns early and keeps the existing list.
	    		if (jsonClips.length() <= 0) return;
	    		clips = parseClips(jsonClips);	
			}
			
			else{
				JSONArray jsonClips = json.getJSONArray("data");
	    		clips = parseClips(jsonClips);	
			}
			
		} catch (Exception e) {
		}
	}
}
