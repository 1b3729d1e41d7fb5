/*
 * Reads a gradient's on/off flag, type and colour list from JSON into public fields.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GradientConfig {
    public boolean gradientStatus;
    public List<String> colorListGradient = new ArrayList<>();
    public String typeGradient = "";

    public GradientConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            gradientStatus = jsonObject.optInt("s") == 1;
            typeGradient = jsonObject.optString("type");
            // Colours are added in array order. A missing array leaves the list empty, and a
            // non-string element is stored as its string form, so ["#FF0000",5] gives "#FF0000"
            // and "5".
            JSONArray colors = jsonObject.optJSONArray("colors");
            if (colors != null) {
                for (int i = 0; i < colors.length(); i++) {
                    colorListGradient.add(colors.optString(i));
                }
            }
        }
    }
}
