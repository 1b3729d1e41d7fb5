/*
 * Holds tour settings read once from a widget JSON object in the constructor: an on/off status
 * from "s", a list of image URLs from "image_urls", and three string values under "dec", "dfc" and
 * "sbc". The getters and setters then expose these settings. A failed status read is logged and
 * leaves status false.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourConfig {


    boolean status;
    private String dec,dfc,sbc;

    /**
     * Starts empty, so getImageUrls never returns null unless setImageUrls replaces it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();


    public TourConfig(Context context, JSONObject widget) {
        try {
            status = Helper.optBooleanOne(widget,"s");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray widjetImages = widget.optJSONArray("image_urls");
        // A missing or empty "image_urls" array leaves the list empty.
        if (widjetImages != null && widjetImages.length() != 0) {
            for (int i = 0; i < widjetImages.length(); i++) {
                try {
                    // Each element is cast to String. An element that cannot be read as JSON is
                    // logged and skipped, and the remaining elements are still added.
                    imageUrls.add((String) widjetImages.get(i));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        // optString returns an empty string for any of these keys when it is absent.
        dec = widget.optString("dec");
        dfc = widget.optString("dfc");
        sbc = widget.optString("sbc");

    }

    public String getDec() {
        return dec;
    }

    public String getDfc() {
        return dfc;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getSbc() {
        return sbc;
    }

    public boolean isStatus() {
        return status;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public void setDfc(String dfc) {
        this.dfc = dfc;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSbc(String sbc) {
        this.sbc = sbc;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
