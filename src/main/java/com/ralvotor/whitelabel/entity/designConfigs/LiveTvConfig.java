/*
 * Reads the live TV settings from one JSON object: the enabled flag from "s", the URL from "url"
 * and the type from "type". Each value falls back to false or an empty string when it cannot be
 * read.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class LiveTvConfig {
    public boolean isLiveTvEnabled;
    public String liveTvYoutubeUrl;
    public String type;

    public LiveTvConfig(JSONObject liveTvObject) {

        try {
            isLiveTvEnabled = Helper.optBooleanOne(liveTvObject,"s");
        } catch (Exception e) {
            isLiveTvEnabled = false;
        }
        try {
            liveTvYoutubeUrl = liveTvObject.getString("url");
        } catch (Exception e) {
            liveTvYoutubeUrl = "";
        }

        try {
            type = liveTvObject.getString("type");
        } catch (Exception e) {
            type = "";
        }



    }
}
