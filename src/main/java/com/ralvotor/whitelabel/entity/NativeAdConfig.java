/*
 * Builds native-ad settings from a JSON object. The "s" flag decides whether ads are on, and only
 * when it equals 1 are the ad unit, count, height and width read. With a null object nothing is
 * set, so nativeAdsEnabled stays null and the other fields keep their initial values: an empty
 * unit ID, count 5 and zero size. The getters and setters give plain access afterwards.
 */
package com.ralvotor.whitelabel.entity;

import app.logging.Logger;

import org.json.JSONObject;

public class NativeAdConfig {

    private int height;

    private String nativeAdUnitID = "";

    private int nativeAdsCount = 5;

    /**
     * Boxed, so it stays null when the constructor gets a null object; every non-null object sets
     * it to true or false.
     */
    private Boolean nativeAdsEnabled;

    private int width;

    public NativeAdConfig(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            Logger.debug("NativeAdConfig" , "jsonObject: " + jsonObject.optInt("count"));

            if (jsonObject.optInt("s") == 1) {

                try
                {
                    setNativeAdsEnabled(true);
                }
                catch (Exception ex)
                {
                    setNativeAdsEnabled(false);
                }
            }
            else
                setNativeAdsEnabled(false);

            if (getNativeAdsEnabled())
            {
                setNativeAdUnitID(jsonObject.optString("adunit"));

                // optInt falls back to 5 when "count" is absent or not numeric, matching the
                // field's initial value.
                setNativeAdsCount(jsonObject.optInt("count", 5));

                try
                {
                    // A missing or non-numeric "h" yields 250; in the same way a missing or
                    // non-numeric "w" yields 300 below.
                    setHeight(jsonObject.optInt("h", Integer.parseInt("250")));
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();

                    setHeight(Integer.parseInt("250"));
                }

                try
                {
                    setWidth(jsonObject.optInt("w", Integer.parseInt("300")));
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();

                    setWidth(Integer.parseInt("300"));
                }
            }
        }
    }

    public int getHeight()
    {
        return this.height;
    }

    public String getNativeAdUnitID()
    {
        return this.nativeAdUnitID;
    }

    public int getNativeAdsCount()
    {
        return this.nativeAdsCount;
    }

    public Boolean getNativeAdsEnabled()
    {
        return this.nativeAdsEnabled;
    }

    public int getWidth()
    {
        return this.width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setNativeAdUnitID(String nativeAdUnitID)
    {
        this.nativeAdUnitID = nativeAdUnitID;
    }

    public void setNativeAdsCount(int nativeAdsCount)
    {
        this.nativeAdsCount = nativeAdsCount;
    }

    public void setNativeAdsEnabled(Boolean nativeAdsEnabled)
    {
        this.nativeAdsEnabled = nativeAdsEnabled;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }
}
