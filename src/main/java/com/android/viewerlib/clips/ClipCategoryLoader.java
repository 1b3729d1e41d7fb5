/*
 * Fetches clip categories from an API URL and turns the JSON reply into ClipCategory objects. The
 * constructor does the fetch and the parse itself, so getCategories is ready as soon as
 * construction returns. parseResponse checks the top-level status flag and then hands the "data"
 * array to the static parseCategories. That method can also be called directly on any array of
 * objects with "id" and "name".
 */
package com.android.viewerlib.clips;

import android.content.Context;

import com.android.viewerlib.download.ApiFetcher;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipCategoryLoader
{

    private ArrayList<ClipCategory> categories;

    public ClipCategoryLoader(Context context, String apiUrl)
    {
        Logger.debugWithTag("com.ralvotor.app.v3.loader.ClipCategoryLoader", " constractor :: starts");
        Logger.debugWithTag("com.ralvotor.app.v3.loader.ClipCategoryLoader", " api url " + apiUrl);
        ApiFetcher fetcher = new ApiFetcher(context, apiUrl);
        String json = fetcher.fetchJson();
        // When the fetch gives null, categories is never assigned, so getCategories returns null
        // rather than an empty list; callers have to handle both.
        if (json == null)
        {
            Logger.debugWithTag("com.ralvotor.app.v3.loader.ClipCategoryLoader", "returning from  constructor loader!!!!!!!!!!!!!!");
            return;
        }
        categories = new ArrayList<ClipCategory>();
        parseResponse(json);
    }

    public static ArrayList<ClipCategory> parseCategories(JSONArray jsonArr)
    {
        ArrayList<ClipCategory> data = new ArrayList<ClipCategory>();
        try
        {
            // A missing or mistyped id or name, or a non-object element, throws out of the whole
            // loop, so the result keeps only the earlier entries; a bad third element yields two
            // categories.
            for (int i = 0; i < jsonArr.length(); i++)
            {
                ClipCategory clipCat = new ClipCategory();
                clipCat.setId(jsonArr.getJSONObject(i).getInt("id"));
                clipCat.setName(jsonArr.getJSONObject(i).getString("name"));
                data.add(clipCat);
            }
        }

        catch (Exception e)
        {
            Logger.error("com.ralvotor.app.v3.loader.ClipCategoryLoader", "getTitleListByJsonObj :: outer exception==" + e.toString());
        }
        return data;
    }

    public ArrayList<ClipCategory> getCategories()
    {
        return categories;
    }

    public void parseResponse(String jSonResponse)
    {
        // Reset first so a false status, a missing "status" key or any parse failure leaves an
        // empty list instead of stale results.
        categories = new ArrayList<ClipCategory>();
        JSONObject joResponse;
        try
        {
            joResponse = new JSONObject(jSonResponse);
            Boolean status = joResponse.getBoolean("status");

            if (!status)
            {
                return;
            }

            JSONArray jsonArr = joResponse.getJSONArray("data");
            Logger.debugWithTag("TitleLoader", "TitleLoader : handleJSON :: jsonArr.length() === " + jsonArr.length());
            categories = parseCategories(jsonArr);
        }

        catch (Exception e)
        {}
    }
}
