/*
 * Builds one ad slot's settings, either from an enable flag and unit ID with fixed defaults or
 * from a JSON object. The JSON constructor first settles the ad network from "ad_type", falling
 * back to the caller's defaultType. That network then chooses which JSON key fills the unit ID. It
 * then fills the viewer unit and the "width,height" size. Setters let callers change any value
 * after construction.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdNetwork;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AdConfig {
    private AdNetwork adType;
    private boolean isEnable;
    private String adUnitID;
    private String viewerAdUnit;

    private String pubmaticAdUnitID;
    private String inmobiAdUnitID;

    private String width;

    private String height;
    private boolean isAdaptiveSizeForStickyBanner;

    /**
     * Defaults are Google Ad Manager, a 300x250 size and adaptive sticky sizing, and the viewer
     * unit starts equal to the main unit.
     */
    public AdConfig(boolean isEnable, String adUnitID) {
        this.isEnable = isEnable;
        this.adUnitID = adUnitID;
        this.setAdaptiveSizeForStickyBanner(true);
        this.viewerAdUnit = adUnitID;
        this.setWidth("300");
        this.setHeight("250");
        this.adType = AdNetwork.GOOGLE_AD_MANAGER;
    }

    public AdNetwork getAdType() {
        return adType;
    }

    public String getAdUnitID() {
        return adUnitID;
    }

    public String getHeight() {
        return height;
    }

    public String getPubmaticAdUnitID() {
        return pubmaticAdUnitID;
    }

    public String getViewerAdUnit() {
        return viewerAdUnit;
    }

    public String getWidth() {
        return width;
    }

    public boolean isAdaptiveSizeForStickyBanner() {
        return isAdaptiveSizeForStickyBanner;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setAdUnitID(String adUnitID) {
        this.adUnitID = adUnitID;
    }

    public void setAdaptiveSizeForStickyBanner(boolean adaptiveSizeForStickyBanner) {
        isAdaptiveSizeForStickyBanner = adaptiveSizeForStickyBanner;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPubmaticAdUnitID(String pubmaticAdUnitID) {
        this.pubmaticAdUnitID = pubmaticAdUnitID;
    }

    public void setViewerAdUnit(String viewerAdUnit) {
        this.viewerAdUnit = viewerAdUnit;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * With a null config no field is set, so adType, the unit IDs and the size stay null and
     * isEnable stays false.
     */
    public AdConfig(JSONObject config, AdNetwork defaultType) {
        if (config != null) {
            // Enabled only when "s" is the number 1, and a missing key reads as 0, which disables
            // the slot.
            this.setEnable(config.optInt("s") == 1);
            // The explicit fallback of 1 makes adaptive sizing on when the key is absent.
            this.setAdaptiveSizeForStickyBanner(config.optInt("is_adaptive_size", 1) == 1);
            this.adType = defaultType;
            String adTypeString = config.optString("ad_type");
            // An empty or missing "ad_type" keeps defaultType, but any unrecognised non-empty
            // value, such as "other", gives Google Ad Manager rather than defaultType.
            if (Helper.isNonEmpty(adTypeString)) {
                if (adTypeString.equalsIgnoreCase("ad_manager")) {
                    this.adType = AdNetwork.GOOGLE_AD_MANAGER;
                } else if (adTypeString.equalsIgnoreCase("inmobi")) {
                    this.adType = AdNetwork.IN_MOBI_ADS;
                } else if (adTypeString.equalsIgnoreCase("pubmatic")) {
                    this.adType = AdNetwork.PUBMATIC;
                } else {
                    this.adType = AdNetwork.GOOGLE_AD_MANAGER;
                }
            }

            // adType must be final before this point, because it decides which key supplies the
            // unit ID.
            if (adType == AdNetwork.PUBMATIC) {
                this.setAdUnitID(config.optString("adunit"));
                this.setPubmaticAdUnitID(config.optString("pub_adunit"));
            } else if (adType == AdNetwork.IN_MOBI_ADS) {
                this.setAdUnitID(config.optString("inmobi_adunit"));
            } else {
                this.setAdUnitID(config.optString("adunit"));
            }

             // The fallback reads the raw "adunit" key, not adUnitID, so an InMobi slot whose unit
             // came from "inmobi_adunit" still gets its viewer unit from "adunit".
             if (Helper.isNonEmpty(config.optString("viewer_adunit"))) {
               this.setViewerAdUnit(config.optString("viewer_adunit", ""));
            } else {
                 this.setViewerAdUnit(config.optString("adunit", ""));
            }

            // "size" is given as "width,height"
            String size = config.optString("size");
            // Without "size", width and height stay null because this constructor sets no
            // defaults; the pieces are not trimmed, so "320, 50" gives height " 50".
            if (Helper.isNonEmpty(size)) {
                // String.split drops trailing empty pieces, so "300," yields just ["300"], and
                // ",50" yields ["", "50"], which gives an empty width.
                List<String> sizes = Arrays.asList(size.split(","));

                String height = "250";
                try {
                    // With fewer than two pieces, get(1) throws and the default "250" stays, so
                    // "728" gives width "728" and height "250".
                    height = sizes.get(1);
                } catch (Exception e) {
                }
                this.setHeight(height);

                String width = "300";
                try {
                    width = sizes.get(0);
                } catch (Exception ex) {
                }
                this.setWidth(width);
            }
        }
    }
}
