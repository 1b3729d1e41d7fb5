/*
 * Serializable model of one issue: id, name, a date that is formatted on entry by
 * Helper.formatShortDate, and a JSON object from which the adapters read thumbnail URLs under the
 * keys "300" and "150". The cover URL, volume and edition setters accept values but store nothing.
 */
package com.ralvotor.whitelabel.EPaper.shelf.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.Serializable;

import org.json.JSONObject;

public class Issue implements Serializable {
    private static final long serialVersionUID = 1L;


    public JSONObject getJson() {
        return json;
    }

    public String getDate() {
        return date;
    }

    /**
     * Thumbnail URLs keyed by size label, read by IssueAdapter and TitleAdapter.
     */
    private JSONObject json;

    public String getId() {
        return id;
    }
    private String id,name;


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setJson(JSONObject json) {
        this.json = json;
    }



    private String date;

    public void setDate(String date) {
        // The argument must be non-null, since toString is called on it; getDate returns the
        // formatted value, not the raw input.
        this.date = Helper.formatShortDate(date.toString());
    }



    public void setCoverUrl(String coverUrl) {
    }


    public void setVolume(String volume) {

    }

    public void setEdition(String edition) {

    }

}
