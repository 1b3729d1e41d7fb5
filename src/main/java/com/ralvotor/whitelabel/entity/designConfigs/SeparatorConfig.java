/*
 * Parses a separator's visibility, color and four margins from a JSON object. Each field falls
 * back to its own default whenever its value is missing or malformed.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class SeparatorConfig {
    public Boolean status;
    public String separatorColor;
    public float[] margin = new float[4];
    /**
     * A missing "status" counts as visible (true), and a missing "c" gives "#EEEEEE".
     */
    public SeparatorConfig(Context context, JSONObject jsonObject) {
        try {
            status = jsonObject.getBoolean("status");
        } catch (Exception exception) {
            status = true;
        }
        try {
            separatorColor = jsonObject.getString("c");
        } catch (Exception exception) {
            separatorColor = "#EEEEEE";
        }
        try {
            // "m" must hold at least four comma-separated integers, for example "8,4,8,4", and
            // each is converted from dp with Helper.dpToPx. Only the first four values are used.
            // Fewer than four parts, or a part such as " 4" with a space, throws. The catch then
            // resets all four margins to 5 dp, overwriting any values already parsed.
            String m = jsonObject.getString("m");
            String[] split = m.split(",");
            margin[0] = Helper.dpToPx(context, Integer.parseInt(split[0]));
            margin[1] = Helper.dpToPx(context, Integer.parseInt(split[1]));
            margin[2] = Helper.dpToPx(context, Integer.parseInt(split[2]));
            margin[3] = Helper.dpToPx(context, Integer.parseInt(split[3]));

        } catch (Exception exception) {
            margin[0] = Helper.dpToPx(context, 5);
            margin[1] = Helper.dpToPx(context, 5);
            margin[2] = Helper.dpToPx(context, 5);
            margin[3] = Helper.dpToPx(context, 5);
        }
    }
}
