/*
 * Builds the menu, tab bar and bottom bar styling from the "menu" object of a configuration JSON,
 * setting every field once in the constructor. Each value is read in its own try block, so a
 * missing key or a missing "menu" object falls back to a default instead of stopping the parse. In
 * dark theme most colours are forced to fixed values. Several horizontal-menu settings fall back
 * to the vertical values read before them, so the order of the reads matters.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BottomStripConfig;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuConfig {
    public String type;
    public boolean isSubMenuAsTabsEnabled;
    public int fontSizeTablet;
    public int fontSizeMobile;
    public String colorForMenu;
    public String colorForMenuText;
    public String colorForDrawerSelector;
    public String colorForHorizontalMenu;
    public int height;

    public String horizontalMenuTextColor;
    public int horizontalMenuTextSize;
    public String colorForHorizontalDrawerSelector;
    public String highlightedMenuTextColor;
    public String horizontalMenuSelectedTextColor;
    public SubMenuConfig subMenuConfig;

    public String bottomBackgroundColor;
    public String bottomSelectedIconColor;
    public String bottomUnselectedIconColor;
    private int bottomBarheight;
    private ToolbarOrTabBarActions toolbarOrTabBarActions;
    public GradientConfig gradientConfig;
    public ArrayList<ToolbarModel> tabBarModelArrayList = new ArrayList<>();
    public BottomStripConfig bottomStripConfig;

    /**
     * jsonObjectOriginal is the whole configuration, because the gradient key is looked up in its
     * "resources". If "menu" is absent, jsonObject is null and each getter call before the null
     * replacement below throws, so those fields take their catch defaults.
     */
    public MenuConfig(Context context, JSONObject jsonObjectOriginal) {
        JSONObject jsonObject = jsonObjectOriginal.optJSONObject("menu");
        try {type = jsonObject.getString("type"); }
        catch (Exception e) {type = "LeftSlidingMenuDrawer";}
        try {isSubMenuAsTabsEnabled = Helper.optBooleanOne(jsonObject.getJSONObject("submenu"), "s");}
        catch (Exception e) {isSubMenuAsTabsEnabled = false;}
        // A TopTabsPagerMenu type, compared ignoring case, turns submenu tabs on whatever
        // "submenu.s" says.
        if (type.equalsIgnoreCase("TopTabsPagerMenu")) isSubMenuAsTabsEnabled = true;
        // Both font sizes read the same "fs" key, so the 15 and 16 defaults differ only when that
        // key is missing or not an int.
        try {fontSizeMobile = jsonObject.getInt("fs");}
        catch (Exception e) {fontSizeMobile = 15;}
        try {fontSizeTablet = jsonObject.getInt("fs");}
        catch (Exception e) {fontSizeTablet = 16;}
        try {
            // optString does not throw for a missing "mc", so the white default in the catch
            // applies only when jsonObject is null.
            colorForMenu = Helper.getInstance().isDarkTheme(context)?"#121212":jsonObject.optString("mc");
        } catch (Exception e) {
            colorForMenu = Helper.getInstance().isDarkTheme(context)? "#121212" :"#ffffff";
        }
        try {
            colorForMenuText = Helper.getInstance().isDarkTheme(context)? "#FFFFFF" : jsonObject.getString("fc");
        } catch (Exception e) {
            colorForMenuText = Helper.getInstance().isDarkTheme(context)? "#FFFFFF" :"#000000";
        }
        try {colorForDrawerSelector = jsonObject.getString("smc");}
        catch (Exception e) {colorForDrawerSelector = "#888888";}
        // This must run after colorForMenu is set, since a missing "horiz_mc" falls back to it;
        // the horizontal text and selector colours below likewise reuse the vertical values.
        try {colorForHorizontalMenu = Helper.getInstance().isDarkTheme(context)? "#121212" : jsonObject.getString("horiz_mc");}
        catch (Exception e) {colorForHorizontalMenu = Helper.getInstance().isDarkTheme(context)? "#121212" :colorForMenu;}
        try {height = jsonObject.getInt("h");}
        catch (Exception e) {height = 50;}

        try {horizontalMenuTextColor = Helper.getInstance().isDarkTheme(context)? "#FFFFFF" : jsonObject.getString("horiz_fc");}
        catch (Exception e) {horizontalMenuTextColor = Helper.getInstance().isDarkTheme(context)? "#FFFFFF" : colorForMenuText;}
        // Replacing a null menu with an empty object lets the opt reads below use their defaults.
        // For example, horiz_fs becomes fontSizeMobile, which is 15 when "fs" was also missing.
        if (jsonObject == null) jsonObject = new JSONObject();
        horizontalMenuTextSize = jsonObject.optInt("horiz_fs", fontSizeMobile);
        try {colorForHorizontalDrawerSelector = jsonObject.getString("horiz_smc");}
        catch (Exception e) {colorForHorizontalDrawerSelector = colorForDrawerSelector;}
        try {highlightedMenuTextColor = Helper.getInstance().isDarkTheme(context)? "#FFFFFF" : jsonObject.optString("hfc");}
        catch (Exception e) {highlightedMenuTextColor = Helper.getInstance().isDarkTheme(context)? "#FFFFFF" : "";}
        try {horizontalMenuSelectedTextColor = Helper.getInstance().isDarkTheme(context)? "#FFFFFF" : jsonObject.getString("horiz_hfc");}
        catch (Exception e) {horizontalMenuSelectedTextColor = Helper.getInstance().isDarkTheme(context)? "#FFFFFF" : highlightedMenuTextColor;}

        try {subMenuConfig = new SubMenuConfig(jsonObject.getJSONObject("submenu"));}
        catch (Exception e) {subMenuConfig = null;}

        // Dark theme ignores the bbc, bsc and buc keys, while the bar height is read in both
        // themes and defaults to 50.
        if (Helper.getInstance().isDarkTheme(context)){
            bottomBackgroundColor = "#121212";
            bottomSelectedIconColor = "#FFFFFF";     bottomUnselectedIconColor = "#FFFFFF";
        }else{
            bottomBackgroundColor = jsonObject.optString("bbc", "#000000");
            bottomSelectedIconColor = jsonObject.optString("bsc", "#cccccc");     bottomUnselectedIconColor = jsonObject.optString("buc", "#ffffff");
        }
         bottomBarheight= jsonObject.optInt("bbh",50);

        JSONArray actionsArray = jsonObject.optJSONArray("tabbaractions");

        this.toolbarOrTabBarActions = new  ToolbarOrTabBarActions(actionsArray);
        // The public list is replaced by the reference the actions object returns, so the initial
        // empty list is dropped.
        tabBarModelArrayList=toolbarOrTabBarActions.getActionsModelArrayList();
        // The "g" value names an entry under resources.gradients of the full config. If any level
        // is missing or the name matches nothing, a null access or getJSONObject throws and
        // gradientConfig stays null.
        try {
            String gradientKey = jsonObject.optString("g");
            gradientConfig = new GradientConfig(jsonObjectOriginal.optJSONObject("resources").optJSONObject("gradients").getJSONObject(gradientKey));}
        catch (Exception e) {gradientConfig = null;}

        bottomStripConfig = new BottomStripConfig(jsonObject.optJSONObject("bottom_strip"));

    }

    public int getBottomBarheight() {
        return bottomBarheight;
    }

    public ToolbarOrTabBarActions getToolbarOrTabBarActions() {
        return toolbarOrTabBarActions;
    }

    public void setToolbarOrTabBarActions(ToolbarOrTabBarActions toolbarOrTabBarActions) {
        this.toolbarOrTabBarActions = toolbarOrTabBarActions;
    }
}
