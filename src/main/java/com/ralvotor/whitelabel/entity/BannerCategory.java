/*
 * Builds a banner category from a JSON object. The "value" child goes to the parent Category, and
 * the "design" child supplies the banner, margins, row height, image ratio and card radius. Each
 * field is read in its own try block, so a missing or malformed part falls back alone and leaves
 * the others as read. jcat itself must not be null, because the super call dereferences it.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerCategory extends Category {
    public String banner;
    public String type;
    public String tvUrl;

    public int height;
    public String imageRatio;
    public int cardRadius;

    /**
     * Margins are stored in pixels, already converted from dp.
     */
    public float[] margin = new float[4];//left,top,right,bottom

    public BannerCategory(Context context, JSONObject jcat, String type) {
        super(jcat.optJSONObject("value"));
        this.type = type;

        try {
            banner = jcat.getJSONObject("design").getString("banner");
        } catch (JSONException ignored) {
        }

        try {
            // If "value" is absent, the resulting NullPointerException is caught and tvUrl stays
            // null.
            tvUrl = jcat.optJSONObject("value").optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // "m" must hold four comma-separated integers in dp, such as "8,4,8,4". Any parse
            // failure or fewer than four parts sets all four margins to 5dp.
            String m[] = jcat.getJSONObject("design").getString("m").split(",");
            margin[0] = Helper.dpToPx(context, Integer.parseInt(m[0]));
            margin[1] = Helper.dpToPx(context, Integer.parseInt(m[1]));
            margin[2] = Helper.dpToPx(context, Integer.parseInt(m[2]));
            margin[3] = Helper.dpToPx(context, Integer.parseInt(m[3]));
        } catch (Exception ex) {
            margin[0] = Helper.dpToPx(context, 5.0F);
            margin[1] = Helper.dpToPx(context, 5.0F);
            margin[2] = Helper.dpToPx(context, 5.0F);
            margin[3] = Helper.dpToPx(context, 5.0F);
        }

        try {
            // "h" is in dp and is converted to pixels. When it is missing, 200 is stored as is,
            // without conversion.
            height = (int) Helper.dpToPx(context, jcat.getJSONObject("design").getInt("h"));
        } catch (JSONException ignored) {
            height = 200;
        }

        try {
            // A missing "design" object leaves imageRatio null and cardRadius 0, because each
            // NullPointerException is caught.
            imageRatio = jcat.optJSONObject("design").optString("ir");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cardRadius = jcat.optJSONObject("design").optInt("cr");
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*
         * h: height of row
         * ir: image ratio
         * cr: card radius
         * */
    }
}
