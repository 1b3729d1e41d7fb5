/*
 * Reads one font source string for each of six text styles from a fonts JSON object into public
 * fields. A missing key or a null object leaves that source empty.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

public class FontConfig {
    public String tittleFontSrc = "";
    public String byLineFontSrc = "";
    public String menuFontSrc = "";
    public String dateFontSrc = "";
    public String descriptionFontSrc = "";
    public String storyTitleFontSrc = "";

    /**
     * The JSON keys differ from the field names: desc fills descriptionFontSrc and story_title
     * fills storyTitleFontSrc.
     */
    public FontConfig(Context context, JSONObject fontsJson) {
        if (fontsJson != null) {
            tittleFontSrc = fontsJson.optString("title");
            byLineFontSrc = fontsJson.optString("byline");
            menuFontSrc = fontsJson.optString("menu");
            dateFontSrc = fontsJson.optString("date");
            descriptionFontSrc = fontsJson.optString("desc");
            storyTitleFontSrc = fontsJson.optString("story_title");
        }
    }
}
