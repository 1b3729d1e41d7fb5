package com.android.viewerlib.core;

import org.json.JSONArray;

/**
 * A hot-spot on a page (link, page destination, video or gallery) read from the page's plugin json.
 * Coordinates are relative to the page size (0..1), kept as the strings the server sends.
 */
public class LinkItem {
    private String value;
    private String type;
    private String x0, x1, y0, y1;
    private String pageKey;
    private JSONArray images;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getX0() { return x0; }
    public void setX0(String x0) { this.x0 = x0; }
    public String getX1() { return x1; }
    public void setX1(String x1) { this.x1 = x1; }
    public String getY0() { return y0; }
    public void setY0(String y0) { this.y0 = y0; }
    public String getY1() { return y1; }
    public void setY1(String y1) { this.y1 = y1; }
    public void setPageKey(String pageKey) { this.pageKey = pageKey; }
    public void setImages(JSONArray images) { this.images = images; }

    /** The gallery images of a "gallery" item. */
    public JSONArray getItems() { return images; }
}
