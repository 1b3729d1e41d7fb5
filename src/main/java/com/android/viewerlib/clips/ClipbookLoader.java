/*
 * Fetches the user's clipbooks from an API URL and parses the JSON reply into ClipbookItem
 * objects. The constructor fetches and then calls parseResponse. That method checks the top-level
 * status and passes the "data" array to parseClipbooks, which calls parseClipbook once per
 * element. Every stage catches its own exceptions, so failures show up as shorter or empty lists,
 * never as thrown errors.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import com.android.viewerlib.download.ApiFetcher;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipbookLoader
{

    private ArrayList<ClipbookItem> clipbooks;

    public ClipbookLoader(Context context, String apiUrl)
    {
        Logger.debugWithTag("com.ralvotor.app.v3.loader.ClipBookLoader", " constractor :: starts");
        ApiFetcher fetcher = new ApiFetcher(context, apiUrl);
        String json = fetcher.fetchJson();
        // Unlike ClipCategoryLoader, a null fetch result still goes through parseResponse, whose
        // catch leaves the empty list, so getClipbooks does not return null after construction.
        parseResponse(json);
    }

    public static ArrayList<ClipbookItem> parseClipbooks(JSONArray jsonClipBookArr)
    {
        String LOG_TAG = "com.ralvotor.app.v3.loader.ClipBookLoader";

        ArrayList<ClipbookItem> parsedClipbooks;
        parsedClipbooks = new ArrayList<ClipbookItem>();
        try
        {
            // A non-object element throws from getJSONObject and ends the loop; entries parsed
            // before it are kept, so a bad fourth element yields three clipbooks.
            for (int i = 0; i < jsonClipBookArr.length(); i++)
            {
                ClipbookItem clipbook = ClipbookLoader.parseClipbook(jsonClipBookArr.getJSONObject(i));
                if (clipbook != null)
                {
                    parsedClipbooks.add(clipbook);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(LOG_TAG, "getLanguageListByJsonArray :: outer exception==" + e.toString());
        }
        Logger.debugWithTag(LOG_TAG, " getLanguageListByJsonArray::end  return count=" + parsedClipbooks.size());
        return parsedClipbooks;
    }

    /**
     * Keys are read in order and all are required. The first missing key or wrong type stops
     * filling, and the partly filled item is still returned. For example, a missing "slug" gives
     * an item with id and name set but alreadyAdded still null.
     */
    public static ClipbookItem parseClipbook(JSONObject json)
    {
        ClipbookItem parsedBook = null;
        try
        {
            parsedBook = new ClipbookItem();
            parsedBook.setClipbookId(json.getString("clipbook_id"));
            parsedBook.setName(json.getString("name"));
            parsedBook.setSlug(json.getString("slug"));
            parsedBook.setDescription(json.getString("description"));
            parsedBook.setCategoryId(json.getString("category_id"));
            parsedBook.setAlreadyAdded(json.getBoolean("already_added"));
            parsedBook.setTotalClips(json.getString("total_clips"));
            parsedBook.setCategoryName(json.getString("category_name"));
            parsedBook.setLatestClipThumbUrl(json.getString("latest_clip_thumburl"));
        }
        catch (Exception e)
        {
            Logger.error("com.ralvotor.app.v3.loader.ClipBookLoader", "getLanguageByJsonObj :: outer exception==" + e.toString());
        }

        Logger.debugWithTag("com.ralvotor.app.v3.loader.ClipBookLoader", " getLanguageByJsonObj::end");
        return parsedBook;
    }

    public ArrayList<ClipbookItem> getClipbooks()
    {
        return clipbooks;
    }

    public void parseResponse(String jSonResponse)
    {
        // Reset first so a false status or any parse error leaves an empty list rather than an
        // earlier result.
        clipbooks = new ArrayList<ClipbookItem>();
        JSONObject joResponse;
        try
        {
            joResponse = new JSONObject(jSonResponse);
            Boolean status = joResponse.getBoolean("status");

            if (!status)
            {
                return;
            }

            JSONArray jaLanguages = joResponse.getJSONArray("data");
            clipbooks = parseClipbooks(jaLanguages);
        }

        catch (Exception e)
        {}
    }
}
