/*
 * Reads an on/off flag, a font colour and a font size from JSON, falling back to black and 12.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class StoryDetailSource {
    private boolean status;
    private String fontColor = "#000000";
    private int fontSize = 12;

    public StoryDetailSource(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
            // The defaults in the fields are passed as fallbacks, so a missing key keeps them:
            // {"s":1} gives "#000000" and 12, while {"fs":"14"} gives 14 because optInt converts
            // numeric strings.
            fontColor = jsonObject.optString("fc", fontColor);
            fontSize = jsonObject.optInt("fs", fontSize);
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }
}
