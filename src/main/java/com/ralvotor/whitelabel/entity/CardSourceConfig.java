/*
 * Reads the styling for the source label on a card from JSON: a visibility flag, a font color and
 * a font size. A dark theme forces the color to white and ignores "fc". With null data only status
 * is set, to false, so fontColor stays null and fontSize stays 0.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class CardSourceConfig {
    private boolean status;
    private String fontColor;
    private int fontSize;

    public String getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isStatus() {
        return status;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public CardSourceConfig(JSONObject data) {
        if (data != null) {
            setStatus(data.optInt("s") == 1);
            if (Helper.getInstance().isDarkTheme(WhitelabelApplication.getInstance().getApplicationContext())) {
                setFontColor("#FFFFFF");
            } else {
                setFontColor(data.optString("fc"));
            }
            // optInt gives 0 when "fs" is missing.
            setFontSize(data.optInt("fs"));
        } else {
            setStatus(false);
        }
    }
}
