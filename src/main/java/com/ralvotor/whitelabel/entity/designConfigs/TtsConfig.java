/*
 * Reads text-to-speech settings from a JSON object. The enabled flag comes from "s" and the
 * language from "l". If either read throws, including when the object is null, that field falls
 * back to false or the empty string.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class TtsConfig {

    private boolean isEnable;
    private String language;

    public TtsConfig(JSONObject jsonObject) {
        try {
            setEnable(Helper.optBooleanOne(jsonObject,"s"));
        }catch (Exception e){
            setEnable(false);
        }
        try {
            // getString throws when "l" is missing, which sends the language to the empty-string
            // fallback.
            setLanguage(jsonObject.getString("l"));
        }catch (Exception e){
            setLanguage("");
        }
    }

    public String getLanguage() {
        return language;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
