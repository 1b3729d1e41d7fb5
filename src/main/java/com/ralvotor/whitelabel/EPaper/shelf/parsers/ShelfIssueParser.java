/*
 * Turns shelf API JSON into Issue objects. loadIssuesFromResponse checks the response's status
 * flag and passes its data array to loadIssues, which stores the parsed list for getIssues. Each
 * field of an issue is read in its own try block, so a missing or wrongly typed key leaves only
 * that field unset, prints the stack trace, and parsing carries on.
 */
package com.ralvotor.whitelabel.EPaper.shelf.parsers;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralvotor.whitelabel.EPaper.shelf.model.Issue;

public class ShelfIssueParser {

    /**
     * Null until loadIssues runs; a false or missing status leaves it as it was.
     */
    private ArrayList<Issue> issues;

    /**
     * The context is not used.
     */
    public ShelfIssueParser(Context context) {

    }

    private Issue parseIssue(JSONObject json) {

        Issue issue = new Issue();

        try {
            issue.setId(json.getString("v_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            issue.setName(json.getString("v_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            issue.setDate(json.getString("v_published"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Keys are mapped as written: via to volume, added_on to edition, coverimage object to
            // json, and v_content_type to cover URL.
            issue.setVolume(json.getString("via"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            issue.setEdition(json.getString("added_on"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            issue.setJson(json.getJSONObject("coverimage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            issue.setCoverUrl(json.getString("v_content_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return issue;
    }

    public ArrayList<Issue> getIssues() {
        return this.issues;
    }

    public ArrayList<Issue> parseIssues(JSONArray json) {
        ArrayList<Issue> arrayList = new ArrayList<>();
        try {
            // An element that cannot be read as an object ends the loop, and the issues parsed
            // before it are still returned.
            for (int i = 0; i < json.length(); i++) {
                Issue curr = parseIssue(json.getJSONObject(i));
                if (curr != null) {
                    arrayList.add(curr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public void loadIssues(JSONArray json) {
        // parseIssues catches its own errors and always returns a list, even for a null array, so
        // issues is never null after this call.
        this.issues = new ArrayList<>();
        try {
            this.issues = parseIssues(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadIssuesFromResponse(JSONObject response) {
        try {

            // A false status returns without touching the stored list; a missing status or data
            // key throws and is caught below.
            if (!response.getBoolean("status")) {
                return;
            }

            loadIssues(response.getJSONArray("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
