/*
 * Builds the sub menu's colours, font sizes and height from a JSON object, taking the application
 * context from the WhitelabelApplication singleton to check dark theme. Each value is read in its
 * own try/catch with a default. In dark theme the JSON colours are skipped in favour of fixed
 * values.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class SubMenuConfig {

     /**
      * A null jsonObject makes each getString or getInt throw, so every field takes its fallback.
      */
     public SubMenuConfig(JSONObject jsonObject) {

         Context context = WhitelabelApplication.getInstance().getApplicationContext();
        //get the sub menu color, default is white
        try {
            if (Helper.getInstance().isDarkTheme(context)){
                colorForSubMenu = "#121212";
            }else {
                // The light-theme menu background comes from "mc" and defaults to white.
                colorForSubMenu = jsonObject.getString("mc");
            }

        } catch (Exception e) {
            if (Helper.getInstance().isDarkTheme(context)){
                colorForSubMenu = "#121212";
            }else {
                colorForSubMenu = "#ffffff";
            }
        }

        //get the sub menu font size for the mobile
        try {
            // Mobile and tablet both read "fs", so when it is present they are equal. Only the
            // fallbacks differ: 15 for mobile and 16 for tablet.
            fontSizeMobile = jsonObject.getInt("fs");
        } catch (Exception e) {
            fontSizeMobile = 15;
        }

        //get the sub menu font size for the tablet
        try {
            fontSizeTablet = jsonObject.getInt("fs");
        } catch (Exception e) {
            fontSizeTablet = 16;
        }

        //get the sub menu the height, default is 50
        try {
            // The height falls back to 50 when "h" is missing or not numeric.
            height = jsonObject.getInt("h");
        } catch (Exception e) {
            height = 50;
        }

        //get the sub menu the font color, default is black
        try {
            if (Helper.getInstance().isDarkTheme(context)){
                colorForSubMenuText = "#FFFFFF";
            }else {
                colorForSubMenuText = jsonObject.getString("fc");
            }
        } catch (Exception e) {
            if (Helper.getInstance().isDarkTheme(context)){
                colorForSubMenuText = "#FFFFFF";
            }else {
                colorForSubMenuText = "#000000";
            }
        }

        //get the text color for highlighted menu item
        try {
            if (Helper.getInstance().isDarkTheme(context)){
                highlightedSubMenuTextColor = "#FFFFFF";
            }else {
                // The highlighted item text uses "hfc" and falls back to light grey "#cccccc" in
                // light theme.
                highlightedSubMenuTextColor = jsonObject.getString("hfc");
            }
        } catch (Exception e) {
            if (Helper.getInstance().isDarkTheme(context)){
                highlightedSubMenuTextColor = "#FFFFFF";
            }else {
                highlightedSubMenuTextColor = "#cccccc";
            }
        }

        //get the text color for selector
        try {
            if (Helper.getInstance().isDarkTheme(context)){
                colorForHorizontalDrawerSelector = "#FFFFFF";
            }else {
                colorForHorizontalDrawerSelector = jsonObject.getString("smc");
            }
        } catch (Exception e) {
            // The selector fallback is "#ffffff" in both themes. In dark theme the value is also
            // fixed white without reading "smc".
            if (Helper.getInstance().isDarkTheme(context)){
                colorForHorizontalDrawerSelector = "#ffffff";
            }else {
                colorForHorizontalDrawerSelector = "#ffffff";
            }
        }

     }

    public String colorForSubMenu;
    public int fontSizeMobile;
    public int fontSizeTablet;
    public int height;
    public String colorForSubMenuText;
    public String highlightedSubMenuTextColor;
    public String colorForHorizontalDrawerSelector;

}
