/*
 * Reads one banner ad placement from JSON: an enable flag, an ad network, a single ad unit ID,
 * listing arrays of ad unit IDs, a display count and a width and height. The network passed in is
 * the default, and a non-empty "ad_type" in the object overrides it. The chosen network then
 * decides which keys fill the banner unit ID and which arrays are filled. With null data, no
 * fields are set: the flag is false, the count is 0, and the strings, arrays and network are null.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdNetwork;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdConfig {
    private boolean isEnable;
    private String bannerAdUnitID, inmobiAdUnitID, pubmaticAdUnitID;
    private String height, width;
    public int bannerAdsAndroidCount;
    private String[] adsArrayForListing, inmobiAdsArrayForListing, pubmaticAdsArrayForListing;

    private AdNetwork adType;

    public AdNetwork getAdType() {
        return adType;
    }

    public String[] getAdsArrayForListing() {
        return adsArrayForListing;
    }

    public String getBannerAdUnitID() {
        return bannerAdUnitID;
    }

    public String getHeight() {
        return height;
    }

    public String getInmobiAdUnitID() {
        return inmobiAdUnitID;
    }

    public String[] getInmobiAdsArrayForListing() {
        return inmobiAdsArrayForListing;
    }

    public String getPubmaticAdUnitID() {
        return pubmaticAdUnitID;
    }

    public String[] getPubmaticAdsArrayForListing() {
        return pubmaticAdsArrayForListing;
    }

    public String getWidth() {
        return width;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setAdsArrayForListing(String[] adsArrayForListing) {
        this.adsArrayForListing = adsArrayForListing;
    }

    public void setBannerAdUnitID(String bannerAdUnitID) {
        this.bannerAdUnitID = bannerAdUnitID;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setInmobiAdUnitID(String inmobiAdUnitID) {
        this.inmobiAdUnitID = inmobiAdUnitID;
    }

    public void setInmobiAdsArrayForListing(String[] inmobiAdsArrayForListing) {
        this.inmobiAdsArrayForListing = inmobiAdsArrayForListing;
    }

    public void setPubmaticAdUnitID(String pubmaticAdUnitID) {
        this.pubmaticAdUnitID = pubmaticAdUnitID;
    }

    public void setPubmaticAdsArrayForListing(String[] pubmaticAdsArrayForListing) {
        this.pubmaticAdsArrayForListing = pubmaticAdsArrayForListing;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * The constructor first fills the banner unit ID and the listing array from the ad manager
     * keys. It may replace them below, once the network is known.
     */
    public BannerAdConfig(JSONObject data, AdNetwork adNetwork) {
        if (data != null) {
            setEnable(data.optInt("s") == 1);

            setBannerAdUnitID(data.optString("adunit"));
            setAdsArrayForListing(getAdUnitArrayList(data.optJSONArray("adunit_array")));

            try {
                // optInt gives 0 when "count" is missing or not numeric.
                bannerAdsAndroidCount = data.optInt("count");
            } catch (Exception e) {
                bannerAdsAndroidCount = 4;
                e.printStackTrace();
            }

            adType = adNetwork;

            // This local variable shadows the adType field, so the lines below must write to
            // this.adType.
            String adType = data.optString("ad_type");
            // An empty "ad_type" keeps the network passed in. A non-empty value that is not
            // "inmobi" or "pubmatic" maps to GOOGLE_AD_MANAGER.
            if (Helper.isNonEmpty(adType)) {
                if (adType.equalsIgnoreCase("ad_manager")) {
                    this.adType = AdNetwork.GOOGLE_AD_MANAGER;
                } else if (adType.equalsIgnoreCase("inmobi")) {
                    this.adType = AdNetwork.IN_MOBI_ADS;
                } else if (adType.equalsIgnoreCase("pubmatic")) {
                    this.adType = AdNetwork.PUBMATIC;
                } else {
                    this.adType = AdNetwork.GOOGLE_AD_MANAGER;
                }
            }

            // With PubMatic, the PubMatic unit ID and array are filled too.
            if (this.adType == AdNetwork.PUBMATIC) {
                setBannerAdUnitID(data.optString("adunit"));

                setPubmaticAdUnitID(data.optString("pub_adunit"));
                setPubmaticAdsArrayForListing(getAdUnitArrayList(data.optJSONArray("pubad_array")));
            } else if (this.adType == AdNetwork.IN_MOBI_ADS) {
                setBannerAdUnitID(data.optString("inmobi_adunit"));

                setPubmaticAdUnitID(data.optString("pub_adunit"));
                setAdsArrayForListing(getAdUnitArrayList(data.optJSONArray("inmobiad_array")));
            } else {
                setBannerAdUnitID(data.optString("adunit"));
            }

            // The size is "width,height". For example, "320,50" gives width "320" and height "50".
            // "300" alone has no second item, so height falls back to "250". A missing size leaves
            // width and height null.
            String sizes = data.optString("size");
            if (Helper.isNonEmpty(sizes)) {
                String sSizes[] = sizes.split(",");

                List sizeArray = Arrays.asList(sSizes);
                try {
                    setHeight((String) sizeArray.get(1));
                } catch (Exception e) {
                    setHeight("250");
                }

                try {
                    setWidth((String) sizeArray.get(0));
                } catch (Exception e) {
                    setWidth("300");
                }
            }
        }
    }

    /**
     * A null array gives an empty array, not null, so callers can loop over the result without a
     * check. Each item is read with optString.
     */
    private String[] getAdUnitArrayList(JSONArray jsonArray) {
        String AdUnit[] = new String[0];
        if (jsonArray != null) {
            try {
                AdUnit = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdUnit[i] = jsonArray.optString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return AdUnit;
    }


}
