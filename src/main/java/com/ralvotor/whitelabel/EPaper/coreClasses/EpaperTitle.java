/*
 * Holds one e-paper title or volume built from a JSON object by the JSON constructor. The
 * constructor copies each string field with optString, stores the market_price object as JSON text
 * and builds the digicases list from its array. It also updates two static values shared by every
 * instance: lastPid, the most recent non-empty pid seen, and types, the distinct type strings met
 * so far. A null JSON object makes the first read throw; the exception is logged and every field
 * keeps its default.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import app.logging.Logger;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EpaperTitle implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * Values are read with optString, so absent keys become empty strings rather than null; json
     * stays null when market_price is missing or not an object.
     */
    private String name, titleId, volumeId, volumeName, coverImage300,sectionName, coverImage600, description,published,  pid, price, volumeDescription, type ,webUrl,language,category,json,subscriptionType;
    /**
     * Static and shared by all titles; it is overwritten whenever a parsed title carries a
     * non-empty pid that differs from it, ignoring case.
     */
    public static String lastPid;
    private boolean subscription,digicaseOnly;
    private ArrayList<Product> digicases;
    /**
     * Static list filled by the JSON constructor; a title with no type adds the empty string once.
     */
    private static ArrayList<String> types = new ArrayList<>();

    public EpaperTitle() {
    }

    public static ArrayList<String> getTypes() {
        return types;
    }

    /**
     * Returns an empty list, never null, when the array is missing or empty, so titles built from
     * JSON always have a digicases list.
     */
    private ArrayList<Product> parseDigicases(JSONArray jsonArray)
    {
        ArrayList<Product> digicases = new ArrayList<>();
        if (jsonArray!=null && jsonArray.length() > 0) {
            for (int index = 0; index < jsonArray.length(); index++)
            {
                digicases.add(new Product(jsonArray.optJSONObject(index)));
            }
        }
        return digicases;
    }

    public ArrayList<Product> getDigicases() {
        return digicases;
    }

    public String getJson() {
        return json;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public String getCoverImage600() {
        return coverImage600;
    }

    public String getCoverImage300() {
        return coverImage300;
    }

    public String getDescription() {
        return description;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getVolumeDescription() {
        return volumeDescription;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public String getPrice() {
        return price;
    }

    public String getPublished() {
        return published;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isDigicaseOnly() {
        return digicaseOnly;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setDigicaseOnly(boolean digicaseOnly) {
        this.digicaseOnly = digicaseOnly;
    }

    public void setDigicases(ArrayList<Product> digicases) {
        this.digicases = digicases;
    }

    /**
     * Stores the market price object as its JSON text, which getJson returns; a null argument
     * leaves the previous value in place.
     */
    public void setMarketPrice(JSONObject jsonObject)
    {
        if(jsonObject != null)
            this.json=jsonObject.toString();
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public EpaperTitle(JSONObject titleObj )
    {
        try
        {
            titleId=titleObj.optString("title_id");
            name=titleObj.optString("name");
            volumeId=titleObj.optString("volume_id");
            volumeName=titleObj.optString("volume_name");
            coverImage300=titleObj.optString("coverimage_300");
            coverImage600=titleObj.optString("coverimage_600");
            published=titleObj.optString("published");
            pid = titleObj.optString("pid");
            // While lastPid is still null, equalsIgnoreCase returns false, so the first non-empty
            // pid is always recorded.
            if(Helper.isNonEmpty(pid) && !pid.equalsIgnoreCase(lastPid))
                lastPid = pid;
            price=titleObj.optString("price");
            volumeDescription =titleObj.optString("volume_description");
            type=titleObj.optString("type");
            // contains keeps the shared list free of duplicates; this comparison is
            // case-sensitive, unlike the pid check above.
            if(!types.contains(type))
                types.add(type);
            description=titleObj.optString("description");
            category=titleObj.optString("category");
            titleObj.optString("pname");
            language=titleObj.optString("language");
            webUrl=titleObj.optString("web_url");
            setMarketPrice(titleObj.optJSONObject("market_price"));
            subscription = titleObj.optBoolean("subscription");
            subscriptionType = titleObj.optString("subscription_type");
            setDigicases(parseDigicases(titleObj.optJSONArray("digicases")));
            setDigicaseOnly(titleObj.optBoolean("digicase_only"));

        }
        catch (Exception e)
        {
            Logger.debug("Category : parseCategoryJson :: Exception=="+e.toString());
        }
    }
}
