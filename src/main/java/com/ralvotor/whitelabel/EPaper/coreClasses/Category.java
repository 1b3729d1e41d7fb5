/*
 * Builds a product category from a JSON object. It reads the shared product fields, plus
 * compare_at_price, publications and a titles array whose entries become EpaperTitle objects
 * tagged with the category name. Parsing is lenient: missing keys fall back to defaults, and a bad
 * titles array yields a shorter or empty list instead of an exception.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import app.logging.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category extends Product {
    private ArrayList<EpaperTitle> titles;
    private int compareAtPrice;
    private String publications;

    public Category(JSONObject jsonobject) {

        // With null input every field keeps its default and titles stays null, whereas a present
        // object always gets at least an empty titles list.
        if (jsonobject == null) return;
        setId(jsonobject.optString("id"));
        setName(jsonobject.optString("name"));
        setDescription(jsonobject.optString("description"));
        setImage(jsonobject.optString("image"));
        setItemCount(jsonobject.optString("item_count"));
        setAmount(jsonobject.optInt("amount"));
        setNetAmount(jsonobject.optInt("net_amount"));
        setGrossAmount(jsonobject.optString("gross_amount"));
        setTaxRate(jsonobject.optString("tax_rate"));
        compareAtPrice = jsonobject.optInt("compare_at_price");
        // The explicit null fallback makes an absent key give null here, while the other strings
        // fall back to "".
        publications = jsonobject.optString("publications", null);
        JSONArray titles = jsonobject.optJSONArray("titles");
        try {
            setTitles(parseTitles(titles, getName()));
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * A null array throws on length() inside the try and returns an empty list; a bad element at
     * index k keeps items 0..k-1 and drops the rest.
     */
    private ArrayList<EpaperTitle> parseTitles(JSONArray jsonArray, String categoryText) throws Exception {
        ArrayList<EpaperTitle> news = new ArrayList<EpaperTitle>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                EpaperTitle item = new EpaperTitle(obj);
                // getName() was set above, so each title carries the category name as its section
                // name.
                item.setSectionName(categoryText);
                news.add(item);
            }
        } catch (Exception exception) {
            Logger.debug("Category : parseCategoryJson :: Exception==" + exception.toString());
        }
        return news;
    }

    public int getCompareAtPrice() {
        return compareAtPrice;
    }

    public String getPublications() {
        return publications;
    }

    public ArrayList<EpaperTitle> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<EpaperTitle> titles) {
        this.titles = titles;
    }
}
