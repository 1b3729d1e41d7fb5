/*
 * Builds an e-paper collection category from a JSON section: a height in px, a banner, a list of
 * default titles, a display name and four margins in px. Each field is parsed in its own try
 * block, so a bad or missing piece falls back on its own default without affecting the others.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EpaperCollectionCategory extends Category {
    public String name;
    public int height;
    public String banner;
    public float[] margin = new float[4];
    public ArrayList<String> epaperTitlesAL = new ArrayList<>();

    public EpaperCollectionCategory(Context context, JSONObject epaperObject) {
        super();

        try {
            JSONObject designJO = epaperObject.optJSONObject("design");
            // The "h" value is converted from dp to px, and a present "design" without "h" gives 0
            // px. If "design" is missing, the call throws and the fallback 250 is stored as it is,
            // without dpToPx.
            height = (int) Helper.dpToPx(context, designJO.optInt("h"));
        } catch (Exception e) {
            height = 250;
        }

        try {
            JSONObject desiogObj = epaperObject.optJSONObject("design");
            banner = desiogObj.optString("banner");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject valueJO = epaperObject.optJSONObject("value");
            JSONArray defaultTitlesArray = valueJO.optJSONArray("default_titles");
            if (defaultTitlesArray != null) {
                for (int i = 0; i < defaultTitlesArray.length(); i++) {
                    // If an element cannot be read as a string, the loop stops there: earlier
                    // titles stay in the list and later ones are skipped.
                    epaperTitlesAL.add(defaultTitlesArray.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject valueJO = epaperObject.optJSONObject("value");
            // A missing "value" object throws and sets "Epapers". A present object without "name"
            // gives "" instead.
            name = valueJO.optString("name");
        } catch (Exception e) {
            name = "Epapers";
        }

        try {


            JSONObject designObject = epaperObject.optJSONObject("design");

            String ir = designObject.optString("m");

            // "m" must hold four comma-separated dp integers, each converted to px in the order
            // given. A missing key, fewer than four parts or a non-number throws, and all four
            // margins reset to 5 dp.
            String[] margin_string = ir.split(",");
            margin[0] = Helper.dpToPx(context, Integer.parseInt(margin_string[0]));
            margin[1] = Helper.dpToPx(context, Integer.parseInt(margin_string[1]));
            margin[2] = Helper.dpToPx(context, Integer.parseInt(margin_string[2]));
            margin[3] = Helper.dpToPx(context, Integer.parseInt(margin_string[3]));

        } catch (Exception e) {

            margin[0] = Helper.dpToPx(context, 5);
            margin[1] = Helper.dpToPx(context, 5);
            margin[2] = Helper.dpToPx(context, 5);
            margin[3] = Helper.dpToPx(context, 5);
        }

    }
}
