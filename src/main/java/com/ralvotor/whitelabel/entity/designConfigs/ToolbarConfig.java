/*
 * Builds toolbar styling from the "toolbar" object inside the given resource JSON. A gradient is
 * looked up by id under resource.resources.gradients, and the toolbar actions are built from
 * "primaryactions". Colours use fixed values in dark theme. Each other value falls back to a
 * default when its key is missing, and so does every value when "toolbar" itself is absent.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolbarConfig {

    public String toolbarColor;
    /**
     * The constructor replaces this empty list with the one from toolbarOrTabBarActions.
     */
    public ArrayList<ToolbarModel> toolbarModelArrayList = new ArrayList<>();
    public String categoryLabelFontColor;
    public String iconsColor;
    public boolean showBannerLogoinAllScreen;
    public float categoryLabelFontSizeMobile;
    public float categoryLabelFontSizeTablet;
    public GradientConfig gradientConfig;

    /**
     * resource must be non-null, because optJSONObject is called on it outside any try block. A
     * missing "toolbar" only makes jsonObject null, which sends every read below to its fallback.
     */
    public ToolbarConfig(JSONObject resource) {
        JSONObject jsonObject;

        jsonObject = resource.optJSONObject("toolbar");

        Context context = WhitelabelApplication.getInstance().getApplicationContext();

        //toolbar color
        try {
            if (Helper.getInstance().isDarkTheme(context)){
                toolbarColor = "#121212";
            }else {
                toolbarColor = jsonObject.getString("bg");
            }
        } catch (Exception e) {
            if (Helper.getInstance().isDarkTheme(context)){
                toolbarColor = "#121212";
            }else {
                toolbarColor = "#FFFFFF";
            }
        }
        //toolbar category label text color
        try {
            if (Helper.getInstance().isDarkTheme(context)){
                categoryLabelFontColor = "#FFFFFF";
            }else {
                categoryLabelFontColor = jsonObject.getString("fc");
            }
        } catch (Exception e) {
            if (Helper.getInstance().isDarkTheme(context)){
                categoryLabelFontColor = "#FFFFFF";
            }else {
                categoryLabelFontColor = "#000000";
            }
        }
        // The try sits inside the light-theme branch, because dark theme never reads "ic".
        if (Helper.getInstance().isDarkTheme(context)){
            iconsColor = "#FFFFFF";
        }else {
            try {
                iconsColor = jsonObject.getString("ic");
            } catch (Exception e) {
                iconsColor = "#000000";
            }
        }

        //show banner
        try {
            // A failed read leaves the banner logo hidden on other screens.
            showBannerLogoinAllScreen = (boolean) Helper.optBooleanOne(jsonObject,"logo");
        } catch (Exception e) {
            showBannerLogoinAllScreen = false;
        }

        //toolbar category label font size
        try {
            categoryLabelFontSizeMobile = (float) jsonObject.getInt("fs");
        } catch (Exception e) {
            categoryLabelFontSizeMobile = 16f;
        }
        try {
            // Mobile and tablet share the "fs" key, so only the fallbacks differ: 16f for mobile
            // and 18f for tablet.
            categoryLabelFontSizeTablet = (float) jsonObject.getInt("fs");
        } catch (Exception e) {
            categoryLabelFontSizeTablet = 18f;
        }

        //gradient
        try {
            String gradientId = (String) jsonObject.optString("g");
            // The gradient id selects an entry in the top-level resources.gradients map. A missing
            // "resources" or "gradients" object, or an id that is not a key there, throws, and
            // gradientConfig becomes null.
            JSONObject jsonObject1 = (JSONObject) (((JSONObject) resource.optJSONObject("resources")).optJSONObject("gradients")).getJSONObject(gradientId);
            gradientConfig = new GradientConfig(jsonObject1);
        } catch (Exception e) {
            gradientConfig = null;
        }
        // The null check is needed here because this line is outside any try. A missing "toolbar"
        // object passes null actions to ToolbarOrTabBarActions.
        JSONArray primaryActionsJSONArray = jsonObject != null ? jsonObject.optJSONArray("primaryactions") : null;
        toolbarOrTabBarActions = new ToolbarOrTabBarActions(primaryActionsJSONArray);
        toolbarModelArrayList = toolbarOrTabBarActions.getActionsModelArrayList();
    }

    private ToolbarOrTabBarActions toolbarOrTabBarActions;

    public ToolbarOrTabBarActions getToolbarOrTabBarActions() {
        return toolbarOrTabBarActions;
    }

    /**
     * Replacing the actions does not refresh toolbarModelArrayList, which keeps the list taken in
     * the constructor.
     */
    public void setToolbarOrTabBarActions(ToolbarOrTabBarActions toolbarOrTabBarActions) {
        this.toolbarOrTabBarActions = toolbarOrTabBarActions;
    }
}
