/*
 * Reads an enable flag, a projects array and two colours into public fields, falling back to a
 * white background and black text.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleSitesConfig {
    public boolean isMultipleSitesEnabled;
    public JSONArray projectsMultipleSitesJsonArray = new JSONArray();
    public String backgroundColor = "#FFFFFF";
    public String textColor = "#000000";

    public MultipleSitesConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            isMultipleSitesEnabled = jsonObject.optInt("s") == 1;
            JSONArray projects = jsonObject.optJSONArray("projects");
            // The empty default array is replaced only when projects is a real array, so
            // projectsMultipleSitesJsonArray is never null after construction.
            if (projects != null) projectsMultipleSitesJsonArray = projects;
            backgroundColor = jsonObject.optString("bg", backgroundColor);
            textColor = jsonObject.optString("fc", textColor);
        }
    }
}
