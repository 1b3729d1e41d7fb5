/*
 * Reads a comment setting from JSON: an "s" flag through Helper.optBooleanOne plus "type" and "k"
 * strings, each falling back to false or an empty string.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class CommentConfig {
    public boolean status;
    public String key;
    public String type;

    public CommentConfig(JSONObject jsonObject) {
        try {
            status = Helper.optBooleanOne(jsonObject,"s");
        } catch (Exception ex) {
            status = false;
        }
        try {

            // A null jsonObject leaves type and key empty, because the NullPointerException is
            // caught.
            type = jsonObject.getString("type");
        } catch (Exception ex) {
            type = "";
        }
        try {

            key = jsonObject.getString("k");
        } catch (Exception ex) {
            key = "";
        }

    }
}
