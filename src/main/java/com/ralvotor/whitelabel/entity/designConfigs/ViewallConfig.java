/*
 * Holds "view all" label settings read from JSON: status, text, font colour, icon and two font
 * sizes. Each field is read in its own try block, so one missing or bad key falls back to its own
 * default without affecting the others.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class ViewallConfig {

    public Boolean status;
    public int fontSizeTablet;
    public int fontSizeMobile;
    public String text,color,icon;

    public ViewallConfig(JSONObject viewallObj) {
        try {
            status = Helper.optBooleanOne(viewallObj,"s");
        } catch (Exception epaperJson) {
            status = false;
        }
        try {
            // getString throws on a missing key, so absent "t", "fc" and "icon" each become the
            // empty string.
            text = viewallObj.getString("t");
        } catch (Exception epaperJson) {
            text = "";
        }
        try {
            color = viewallObj.getString("fc");
        } catch (Exception epaperJson) {
            color = "";
        }
        try {
            icon = viewallObj.getString("icon");
        } catch (Exception epaperJson) {
            icon = "";
        }
        try {
            // Both font sizes read the same "fs" key; when it is missing or not an int, the tablet
            // size falls back to 16 and the mobile size to 14.
            fontSizeTablet = viewallObj.getInt("fs");
        } catch (Exception epaperJson) {
            fontSizeTablet = 16;
        }
        try {
            fontSizeMobile = viewallObj.getInt("fs");
        } catch (Exception epaperJson) {
            fontSizeMobile = 14;
        }
    }

}
