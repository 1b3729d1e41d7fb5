/*
 * Turns shelf API JSON into Title objects, each carrying its own list of issues.
 * loadTitlesFromResponse checks the status flag and hands the data array to loadTitles, whose
 * result getTitles returns. parseTitle reads each key in a separate try block, so a bad field
 * stays unset while the others still parse. It then runs a fresh ShelfIssueParser over the title's
 * issues array. The context is only passed on to that issue parser.
 */
package com.ralvotor.whitelabel.EPaper.shelf.parsers;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralvotor.whitelabel.EPaper.shelf.model.Title;

public class ShelfTitleParser {

    private final Context context;
    /**
     * Starts empty, so getTitles returns an empty list instead of null before any load or after a
     * false status.
     */
    private ArrayList<Title> titles = new ArrayList<>();

    public ShelfTitleParser(Context context) {
        this.context = context;
    }

    private Title parseTitle(JSONObject json) {

        Title title = new Title();

        try {
            title.setId(json.getString("t_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            title.setName(json.getString("t_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            title.setType(json.getString("t_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            title.setStartDate(json.getString("start_date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            title.setEndDate(json.getString("end_date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // org.json's getBoolean accepts a JSON boolean or the strings "true" and "false", and
            // getInt accepts numbers and numeric strings.
            title.setSubscribed(json.getBoolean("subscribed"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            title.setIssueCount(json.getInt("total_issues"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            title.setLabel(json.getString("subscription_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A new parser per title keeps each title's issues separate. If the issues key is
            // missing, getJSONArray throws before loadIssues runs, and the title's issues stay
            // unset.
            ShelfIssueParser parser = new ShelfIssueParser(context);
            parser.loadIssues(json.getJSONArray("issues"));
            title.setIssues(parser.getIssues());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    public ArrayList<Title> getTitles() {
        return this.titles;
    }

    public ArrayList<Title> parseTitles(JSONArray json) {
        ArrayList<Title> arrayList = new ArrayList<>();
        try {
            // The first element that cannot be read as an object ends the loop; titles parsed
            // before it are kept.
            for (int i = 0; i < json.length(); i++) {
                Title curr = parseTitle(json.getJSONObject(i));
                if (curr != null) {
                    arrayList.add(curr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public void loadTitles(JSONArray json) {
        // parseTitles catches its own errors and always returns a list, so titles is never null
        // after this call.
        this.titles = new ArrayList<>();
        try {
            this.titles = parseTitles(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadTitlesFromResponse(JSONObject response) {
        try {

            // A false status keeps the previously loaded titles; a missing status or data key
            // throws and is caught below.
            if (!response.getBoolean("status")) {
                return;
            }

            loadTitles(response.getJSONArray("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
