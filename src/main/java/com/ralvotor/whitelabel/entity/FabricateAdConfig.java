/*
 * Parses an ad configuration object: an on/off flag, an ad unit ID, a count and a "width,height"
 * size. Unit, count and size are read only when the flag is on. Otherwise they keep their field
 * defaults.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FabricateAdConfig {

    private String fabricateAdUnitID = "";
    private boolean fabricateAdsEnabled;
    /**
     * Stays 5 when ads are disabled or the object is null.
     */
    private int fabricateAdsCount = 5;
    private String height = "";
    private String width = "";

    public FabricateAdConfig(JSONObject object) {
        if (object != null) {
            // Only "s" equal to 1 enables ads. A missing key, 0, or any other number leaves them
            // off.
            if (object.optInt("s") == 1) {
                try {
                    setFabricateAdsEnabled(true);
                } catch (Exception e) {
                    setFabricateAdsEnabled(false);
                }
            } else {
                setFabricateAdsEnabled(false);
            }
            // With ads off, the ad unit ID, height and width stay "".
            if (getFabricateAdsEnabled()) {

                try {
                    setFabricateAdUnitID(object.optString("adunit"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // optInt falls back to 5 when "count" is absent or not numeric.
                    setFabricateAdsCount(object.optInt("count", 5));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String strSize = object.optString("size");
                if (Helper.isNonEmpty(strSize)) {
                    // Splits "width,height": "320,50" gives width "320" and height "50". "320"
                    // alone has no second entry, so get(1) throws and height becomes "250". A
                    // missing or empty size leaves both "".
                    List<String> sizeArr = Arrays.asList(strSize.split(","));
                    try {
                        this.height = sizeArr.get(1);
                    } catch (Exception e) {
                        this.height = "250";
                    }
                    try {
                        this.width = sizeArr.get(0);
                    } catch (Exception e) {
                        this.width = "300";
                    }
                }
            }
        }
    }

    public String getFabricateAdUnitID() {
        return fabricateAdUnitID;
    }

    public void setFabricateAdUnitID(String fabricateAdUnitID) {
        this.fabricateAdUnitID = fabricateAdUnitID;
    }

    public int getFabricateAdsCount() {
        return fabricateAdsCount;
    }

    public void setFabricateAdsCount(int fabricateAdsCount) {
        this.fabricateAdsCount = fabricateAdsCount;
    }

    /**
     * Boxes the primitive flag, so it never returns null.
     */
    public Boolean getFabricateAdsEnabled() {
        return fabricateAdsEnabled;
    }

    public void setFabricateAdsEnabled(Boolean fabricateAdsEnabled) {
        this.fabricateAdsEnabled = fabricateAdsEnabled;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }


}
