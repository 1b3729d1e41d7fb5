/*
 * Reads Taboola settings from a JSON object into public fields. Each key is read in its own
 * try/catch, so a missing key gives false for the flags and "" for the strings.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class TaboolaConfig {
    public boolean isTaboolaEnabled;
    public boolean isScrollEnabled;
    public String appkey;
    public String publisherId;
    public String design;
    public String placement;
    public String mode;
    public int postCount;

    /**
     * If jsonObject is null, each getString throws and is caught, so the string fields become "".
     */
    public TaboolaConfig(JSONObject jsonObject) {

        try {
            // The enabled and scroll flags go through Helper.optBooleanOne, and any exception it
            // raises leaves the flag false.
            isTaboolaEnabled = Helper.optBooleanOne(jsonObject,"s");
        } catch (Exception e) {
            isTaboolaEnabled = false;
        }
        try {

            isScrollEnabled  = Helper.optBooleanOne(jsonObject,"is_scroll");
         } catch (Exception e) {
             isScrollEnabled  = false;
        }

        try {

            publisherId  = jsonObject.getString("pid");
        } catch (Exception e) {
            publisherId   = "";
        }

        try {

            design = jsonObject.getString("design");
        } catch (Exception e) {
            design = "";
        }

        try {

            placement = jsonObject.getString("placement");
        } catch (Exception e) {
            placement  = "";
        }

        try {

            mode = jsonObject.getString("mode");
        } catch (Exception e) {
            mode    = "";
        }

    }

}
