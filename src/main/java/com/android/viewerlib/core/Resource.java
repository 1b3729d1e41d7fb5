/*
 * Serializable pairing of a resource name with its JSON data object, as listed in CurrentVolume's
 * resources. Only setName and setData store their arguments.
 */
package com.android.viewerlib.core;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Resource implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String name;
	private JSONObject data;

	public String getName() {
		return name;
	}

	public JSONObject getData() {
		return data;
	}	
	
	public void setKey(String key) {

	}

	public void setItems(JSONArray resourceItems) {

	}

	public void setName(String key) {
		name = key;
	}
	
	public void setData(JSONObject jsonObject) {
		data = jsonObject;

	}

}
