/*
 * Reads underline settings from JSON and converts the margins from dp to pixels with the given
 * Context. The settings are a status flag ("s" equal to 1), a colour ("bg") and four margins taken
 * from a comma-separated "m" string. A null object leaves status false, the colour null and every
 * margin 0.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class UnderLineConfig {

    private boolean status;
    private String underLineColor;
    /**
     * Four margin values in pixels, in the order given by "m"; each stays 0 when "m" is absent,
     * empty or has fewer than four parts.
     */
    private float[] margin = new float[4];

    public UnderLineConfig(Context context, JSONObject underline) {
        if (underline != null) {
            status = underline.optInt("s") == 1;
            // The default colour applies only when "bg" is missing; an empty-string value is kept
            // as is.
            underLineColor = underline.optString("bg","#cccccc");
            try {
                String[] marginvalue = new String[0];
                if(Helper.isNonEmpty(underline.optString("m"))){
                    marginvalue = underline.optString("m").split(",");
                }
                // Extra parts beyond four are ignored. For example, "4,8,4,8" becomes dpToPx of 4,
                // 8, 4 and 8.
                if(marginvalue.length >= 4) {
                    margin[0] = Helper.dpToPx(context, Integer.parseInt(marginvalue[0]));
                    margin[1] = Helper.dpToPx(context, Integer.parseInt(marginvalue[1]));
                    margin[2] = Helper.dpToPx(context, Integer.parseInt(marginvalue[2]));
                    margin[3] = Helper.dpToPx(context, Integer.parseInt(marginvalue[3]));
                }
            } catch (Exception e) {
                // Any parse failure, such as "4, 8,4,8", where the space makes parseInt throw,
                // sets all four margins to 5dp, overwriting any already converted.
                margin[0] = Helper.dpToPx(context, 5.0F);
                margin[1] = Helper.dpToPx(context, 5.0F);
                margin[2] = Helper.dpToPx(context, 5.0F);
                margin[3] = Helper.dpToPx(context, 5.0F);
            }
        }
    }

    public float[] getMargin() {
        return margin;
    }

    public String getUnderLineColor() {
        return underLineColor;
    }

    public boolean isStatus() {
        return status;
    }

}
