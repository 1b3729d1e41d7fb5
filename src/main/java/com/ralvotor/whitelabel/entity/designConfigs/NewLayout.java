/*
 * Holds a layout's on/off flag and its bottom bar, back icon and selected/unselected dot colours,
 * read once from a JSON object in the constructor, with dark theme replacing every colour.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class NewLayout {
    private boolean status;
    private String bottomBarBackgroundColor;
    private String dotsUnselectedColor;
    private String dotsSelectedColor;
    private String backIconColor;

    public NewLayout( JSONObject joNewPaperLayoutConfig) {
        // A null object leaves the layout disabled and sets every colour to an empty string, so
        // the getters return no nulls right after construction.
        if (joNewPaperLayoutConfig != null) {
            // Only an "s" value of 1 enables the layout; a missing key reads as 0 through optInt.
            setStatus( joNewPaperLayoutConfig.optInt("s") == 1);
            setDotsUnselectedColor( joNewPaperLayoutConfig.optString("inactive_color"));
            setDotsSelectedColor( joNewPaperLayoutConfig.optString("active_color"));

            // Dark theme is checked with the application-wide context rather than a passed-in one.
            // It overwrites the dot colours just read, so inactive_color and active_color take
            // effect only in light theme.
            if (Helper.getInstance().isDarkTheme(WhitelabelApplication.getInstance().getApplicationContext())) {
                setBottomBarBackgroundColor( "#121212");
                setBackIconColor( "#FFFFFF");
                setDotsUnselectedColor( "#A16F6F");
                setDotsSelectedColor( "#FF0000");
            }
            else {
                // optString gives an empty string for a missing bbc or bic, so these colours can
                // be empty in light theme.
                setBottomBarBackgroundColor( joNewPaperLayoutConfig.optString("bbc"));
                setBackIconColor( joNewPaperLayoutConfig.optString("bic"));
            }
        } else {
            setStatus( false);
            setDotsUnselectedColor( "");
            setDotsSelectedColor( "");
            setBottomBarBackgroundColor( "");
            setBackIconColor( "");
        }
    }

    public String getBackIconColor() {
        return backIconColor;
    }

    public String getBottomBarBackgroundColor() {
        return bottomBarBackgroundColor;
    }

    public String getDotsSelectedColor() {
        return dotsSelectedColor;
    }

    public String getDotsUnselectedColor() {
        return dotsUnselectedColor;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBackIconColor(String backIconColor) {
        this.backIconColor = backIconColor;
    }

    public void setBottomBarBackgroundColor(String bottomBarBackgroundColor) {
        this.bottomBarBackgroundColor = bottomBarBackgroundColor;
    }

    public void setDotsSelectedColor(String dotsSelectedColor) {
        this.dotsSelectedColor = dotsSelectedColor;
    }

    public void setDotsUnselectedColor(String dotsUnselectedColor) {
        this.dotsUnselectedColor = dotsUnselectedColor;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
