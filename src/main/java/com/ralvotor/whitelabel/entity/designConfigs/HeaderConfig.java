/*
 * Converts a section-header JSON object into pixel heights, font sizes, colours, margins and
 * sub-configs. Sizes in dp are changed to pixels through the helper, using the given context. Dark
 * theme replaces the font and background colours with fixed values. Each property has its own
 * fallback, so one bad key does not affect the others. A gradient is looked up by name in a
 * separate gradients object when one is provided.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.HeaderVerticalIcon;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class HeaderConfig {
    public float headerHeightMobile, headerFontSizeMobile, headerFontSizeTablet, headerHeightTablet;
    /**
     * margin holds four pixel values, filled in index order from the comma-separated "m" string.
     */
    public float margin[] = new float[4];
    public String headerFontColor, headerBGColor;
    public GradientConfig gradientConfig;
    public ViewallConfig viewAllConfig;
    public  boolean status;
    public  HeaderVerticalIcon verticalIcon;
    private UnderLineConfig underLineConfig;

    public UnderLineConfig getUnderLineConfig() {
        return underLineConfig;
    }

    public HeaderConfig(Context context, JSONObject gradients, JSONObject jsonObject) {
        // A missing "s" counts as 1, so headers are shown unless the JSON turns them off.
        status = (jsonObject.optInt("s",1)==1);
        try {
            // Tablet and mobile read the same "h" key, so they differ only in their fallbacks:
            // 44dp for tablet and 40dp for mobile.
            headerHeightTablet = Helper.dpToPx(context, jsonObject.getInt("h"));
        } catch (Exception e) {
            headerHeightTablet = Helper.dpToPx(context, 44);
        }

        try {
            headerHeightMobile = Helper.dpToPx(context, jsonObject.getInt("h"));
        } catch (Exception e) {
            headerHeightMobile = Helper.dpToPx(context, 40);
        }

        try {
            viewAllConfig = new ViewallConfig(jsonObject.getJSONObject("viewall"));
        } catch (Exception e) {
            viewAllConfig = null;
        }

        underLineConfig = new UnderLineConfig(context, jsonObject.optJSONObject("ul"));

        try {
            // Font sizes are stored as raw numbers without dp conversion; the fallbacks are 16 for
            // tablet and 14 for mobile.
            headerFontSizeTablet = jsonObject.getInt("fs"); // header font size
        } catch (Exception e) {
            headerFontSizeTablet = 16;
        }

        try {
            headerFontSizeMobile = jsonObject.getInt("fs"); // header font size
        } catch (Exception e) {
            headerFontSizeMobile = 14;
        }

        try {
            // In dark theme the JSON colour is ignored and white text is used.
            if(Helper.getInstance().isDarkTheme(context)){
                headerFontColor = "#FFFFFF";
            }else {
                headerFontColor = jsonObject.getString("fc"); // header font color
            }
        } catch (Exception e) {
            if(Helper.getInstance().isDarkTheme(context)){
                headerFontColor = "#FFFFFF";
            }else {
                headerFontColor = "#000000";
            }

        }

        try {
            if(Helper.getInstance().isDarkTheme(context)){
                headerBGColor = "#121212";
            }else {
                // A missing "bg" key in light theme ends in the catch, which gives white.
                headerBGColor = jsonObject.getString("bg"); // header bg color
            }

        } catch (Exception e) {
            if(Helper.getInstance().isDarkTheme(context)){
                headerBGColor = "#121212";
            }else {
                headerBGColor = "#FFFFFF";
            }
        }

        try {
            // For example, "8,4,8,4" sets all four. For "8,4", index 2 throws after two entries
            // are written, and the catch resets all four to 5dp. "8, 4,8,4" also falls back, since
            // parseInt rejects the space.
            String marginArr[] = jsonObject.getString("m").split(",");
            margin[0] = Helper.dpToPx(context,Integer.parseInt(marginArr[0]));
            margin[1] = Helper.dpToPx(context,Integer.parseInt(marginArr[1]));
            margin[2] = Helper.dpToPx(context,Integer.parseInt(marginArr[2]));
            margin[3] = Helper.dpToPx(context,Integer.parseInt(marginArr[3]));
        } catch (Exception e) {
            margin[0] = Helper.dpToPx(context,5);
            margin[1] = Helper.dpToPx(context,5);
            margin[2] = Helper.dpToPx(context,5);
            margin[3] = Helper.dpToPx(context,5);
        }

        try {
            // A missing "g" gives an empty name; with no "gradients" object the lookup throws and
            // gradientConfig ends null.
            String gradient = jsonObject.optString("g");
            if(gradients!=null)
                gradientConfig = new GradientConfig(gradients.optJSONObject("gradients").getJSONObject(gradient));

        } catch (Exception e) {
            gradientConfig = null;
        }
        // Not guarded, so an exception here escapes the constructor.
        verticalIcon = new HeaderVerticalIcon(jsonObject.optJSONObject("ver_icon"));
    }
}
